/*
 * Moves ResultListener object references through CORBA streams and Any values, and converts plain
 * references into ResultListener. The Any paths call write and read and rely on type(), an
 * interface TypeCode keyed by id() that is created on first use and stored in typeCode_.
 * ProcChildWorkerPOA uses read to take the listener argument of post, so that listener arrives as
 * null, as a local ResultListener, or as a _ResultListenerStub sharing the incoming reference's
 * delegate.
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
 * Helper class for : ResultListener
 *
 * @see ResultListener
 */
public final class ResultListenerHelper
{
  public static void insert(Any a, ResultListener that)
  {
    OutputStream out = a.create_output_stream();
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static ResultListener extract(Any a)
  {
    // A TypeCode that is not equivalent to type() means the Any holds something else, so
    // BAD_OPERATION is thrown.
    if (!a.type().equivalent(type()))
      throw new BAD_OPERATION();
    return read(a.create_input_stream());
  }

  private static TypeCode typeCode_ = null;
  public static TypeCode type()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc(id(), "ResultListener");
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:RAS21Internal/ResultListener:1.0";
  }

  public static ResultListener read(InputStream istream)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = istream.read_Object();
    if (obj == null)
      return null;
    else if (obj instanceof ResultListener)
      return (ResultListener)obj;
    else
    {
      // a reference read from the stream is trusted without an _is_a check
      _ResultListenerStub stub = new _ResultListenerStub();
      ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (ResultListener)stub;
    }
  }

  public static void write(OutputStream ostream, ResultListener value)
  {
    ostream.write_Object(value);
  }

  /**
   * Unlike read, this asks obj through _is_a whether it supports id() before wrapping it, and
   * throws BAD_PARAM when it does not.
   */
  public static ResultListener narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof ResultListener)
      return (ResultListener)obj;
    else if (!obj._is_a(id()))
      throw new BAD_PARAM();
    else
    {
      _ResultListenerStub stub = new _ResultListenerStub();
      ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (ResultListener)stub;
    }
  }
}
