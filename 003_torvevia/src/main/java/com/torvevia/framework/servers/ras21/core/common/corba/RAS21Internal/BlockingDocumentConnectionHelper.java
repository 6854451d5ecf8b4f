/*
 * Converts BlockingDocumentConnection references to and from CORBA streams, Any values and generic
 * object references. When the object already implements the interface, read and narrow return it
 * as is; otherwise they wrap its ORB delegate in a new _BlockingDocumentConnectionStub. insert,
 * extract and the Holder all go through write, read and the cached TypeCode.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class BlockingDocumentConnectionHelper
{
  /**
   * Built on the first call to type() and reused afterwards.
   */
  private static TypeCode __typeCode = null;

  public static void insert (Any a, BlockingDocumentConnection that)
  {
    OutputStream out = a.create_output_stream ();
    write (out, that);
    // The reference is marshalled into a scratch stream and then loaded into the Any together with
    // this interface's TypeCode, so extract can check it later.
    a.read_value (out.create_input_stream (), type ());
  }

  public static BlockingDocumentConnection extract (Any a)
  {
    // Only an Any whose TypeCode is equivalent to this interface's can be extracted; any other
    // type gives BAD_OPERATION.
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new BAD_OPERATION ();
  }

  public static TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = ORB.init ().create_interface_tc (BlockingDocumentConnectionHelper.id (), "BlockingDocumentConnection");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:RAS21Internal/BlockingDocumentConnection:1.0";
  }

  public static BlockingDocumentConnection read (InputStream istream)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
    if (obj == null)
      return null;
    try
    {
      return (BlockingDocumentConnection)obj;
    }
    catch (ClassCastException c)
    {
      // here obj is a proxy; wrap its delegate in a stub
      _BlockingDocumentConnectionStub stub = new _BlockingDocumentConnectionStub ();
      ((ObjectImpl)stub)._set_delegate( ((ObjectImpl)obj)._get_delegate());
      return (BlockingDocumentConnection)stub;
    }
  }

  public static void write (OutputStream ostream, BlockingDocumentConnection value)
  {
    ostream.write_Object (value);
  }

  public static BlockingDocumentConnection narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else try
    {
      return (BlockingDocumentConnection)obj;
    }
    catch (ClassCastException c)
    {
      // Unlike read, narrow asks the object whether it supports this repository id before wrapping
      // it, and rejects a mismatch with BAD_PARAM; a null argument returns null.
      if (obj._is_a (id ()))
      {
        _BlockingDocumentConnectionStub stub = new _BlockingDocumentConnectionStub ();
        ((ObjectImpl)stub)._set_delegate( ((ObjectImpl)obj)._get_delegate());
        return (BlockingDocumentConnection)stub;
      }
      else
        throw new BAD_PARAM ();
    }
  }
} // class BlockingDocumentConnectionHelper
