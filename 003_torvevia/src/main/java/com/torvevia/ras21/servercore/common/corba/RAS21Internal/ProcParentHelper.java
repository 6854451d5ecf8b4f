/*
 * Marshals ProcParent object references through CORBA streams and Any values and converts generic
 * references into the ProcParent type. insert and extract route through write and read and check
 * the Any against type(), an interface TypeCode that is created on first use from id() and then
 * kept in typeCode_. read accepts a stream reference by wrapping its delegate in a
 * _ProcParentStub, while narrow wraps a reference only after _is_a confirms id().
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
 * Helper class for : ProcParent
 *
 * @see ProcParent
 */
public final class ProcParentHelper
{
  public static void insert(Any a, ProcParent that)
  {
    OutputStream out = a.create_output_stream();
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static ProcParent extract(Any a)
  {
    // Only an Any whose TypeCode is equivalent to type() is read; anything else raises
    // BAD_OPERATION.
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
      typeCode_ = orb.create_interface_tc(id(), "ProcParent");
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:RAS21Internal/ProcParent:1.0";
  }

  public static ProcParent read(InputStream istream)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = istream.read_Object();
    if (obj == null)
      return null;
    else if (obj instanceof ProcParent)
      return (ProcParent)obj;
    else
    {
      // a reference read from the stream is trusted without an _is_a check
      _ProcParentStub stub = new _ProcParentStub();
      ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (ProcParent)stub;
    }
  }

  public static void write(OutputStream ostream, ProcParent value)
  {
    ostream.write_Object(value);
  }

  public static ProcParent narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof ProcParent)
      return (ProcParent)obj;
    else if (!obj._is_a(id()))
      throw new BAD_PARAM();
    else
    {
      // The new stub receives the same delegate as obj, so calls made through the typed
      // _ProcParentStub methods go to the same remote object.
      _ProcParentStub stub = new _ProcParentStub();
      ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (ProcParent)stub;
    }
  }
}
