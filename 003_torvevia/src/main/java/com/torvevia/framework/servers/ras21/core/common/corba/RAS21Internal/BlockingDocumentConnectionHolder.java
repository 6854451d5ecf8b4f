/*
 * Carries a BlockingDocumentConnection reference for CORBA out and inout parameters, and delegates
 * marshalling and the TypeCode to BlockingDocumentConnectionHelper.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BlockingDocumentConnectionHolder implements Streamable
{
  /**
   * Null until it is set by the constructor or by _read; _write passes whatever it holds straight
   * to the helper.
   */
  public BlockingDocumentConnection value = null;

  public BlockingDocumentConnectionHolder ()
  {
  }

  public BlockingDocumentConnectionHolder (BlockingDocumentConnection initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
    value = BlockingDocumentConnectionHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    BlockingDocumentConnectionHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return BlockingDocumentConnectionHelper.type ();
  }

} // class BlockingDocumentConnectionHolder
