/*
 * Streamable holder for passing a BlockingDocumentConnectionRepository as a CORBA out or inout
 * parameter; reading, writing and the TypeCode all delegate to
 * BlockingDocumentConnectionRepositoryHelper.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BlockingDocumentConnectionRepositoryHolder implements Streamable
{
  public BlockingDocumentConnectionRepository value = null;

  public BlockingDocumentConnectionRepositoryHolder ()
  {
  }

  public BlockingDocumentConnectionRepositoryHolder (BlockingDocumentConnectionRepository initialValue)
  {
    value = initialValue;
  }

  /**
   * Replaces value with the reference read from the stream, which may be null or a newly built
   * stub.
   */
  public void _read (InputStream i)
  {
    value = BlockingDocumentConnectionRepositoryHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    BlockingDocumentConnectionRepositoryHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return BlockingDocumentConnectionRepositoryHelper.type ();
  }

} // class BlockingDocumentConnectionRepositoryHolder
