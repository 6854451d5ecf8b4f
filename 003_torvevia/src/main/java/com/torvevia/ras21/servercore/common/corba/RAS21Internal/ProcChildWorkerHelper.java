/*
 * Converts ProcChildWorker object references to and from CORBA streams and Any values, and turns
 * generic references into typed ones. insert and extract go through write and read, with type()
 * supplying an interface TypeCode built once from id() and then cached. narrow and read both wrap
 * a foreign reference in a _ProcChildWorkerStub that shares its delegate, but only narrow first
 * asks the object whether it supports id().
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : ProcChildWorker
 *
 * @see ProcChildWorker
 */
public final class ProcChildWorkerHelper
{
  /**
   * Writes the reference into the Any's own stream, then reads it back with type(), so the Any
   * ends up holding both the value and its TypeCode.
   */
  public static void insert(Any a, ProcChildWorker that)
  {
    OutputStream out = a.create_output_stream();
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static ProcChildWorker extract(Any a)
  {
    // An Any carrying any other TypeCode is refused with BAD_OPERATION before its stream is read.
    if (!a.type().equivalent(type()))
      throw new BAD_OPERATION();
    return read(a.create_input_stream());
  }

  /**
   * Cached interface TypeCode, null until the first type() call builds it.
   */
  private static TypeCode typeCode_ = null;
  public static TypeCode type()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc(id(), "ProcChildWorker");
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:RAS21Internal/ProcChildWorker:1.0";
  }

  public static ProcChildWorker read(InputStream istream)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = istream.read_Object();
    // A nil reference comes back as null, and a local object that already implements
    // ProcChildWorker is returned as it is.
    if (obj == null)
      return null;
    else if (obj instanceof ProcChildWorker)
      return (ProcChildWorker)obj;
    else
    {
      // a reference read from the stream is trusted without an _is_a check
      _ProcChildWorkerStub stub = new _ProcChildWorkerStub();
      ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (ProcChildWorker)stub;
    }
  }

  public static void write(OutputStream ostream, ProcChildWorker value)
  {
    ostream.write_Object(value);
  }

  /**
   * _is_a may be answered by the remote object; a reference that denies id() gets BAD_PARAM, while
   * null passes through as null.
   */
  public static ProcChildWorker narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof ProcChildWorker)
      return (ProcChildWorker)obj;
    else if (!obj._is_a(id()))
      throw new BAD_PARAM();
    else
    {
      _ProcChildWorkerStub stub = new _ProcChildWorkerStub();
      ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (ProcChildWorker)stub;
    }
  }
}
