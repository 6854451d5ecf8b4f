/*
 * Converts IAdapterBootstrap references to and from CORBA streams and Any values, and narrows
 * plain object references to that interface. read and narrow return the object itself when it
 * already implements the interface; otherwise they return a new _IAdapterBootstrapStub that shares
 * its delegate. insert, extract and the holder all go through read, write and the one cached type
 * code.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class IAdapterBootstrapHelper
{
  /**
   * Built on the first call to type() and reused after that.
   */
  private static TypeCode typeCode_;

  public static void insert(Any any, IAdapterBootstrap that)
  {
    OutputStream out = any.create_output_stream();
    write(out, that);
    // The reference is first marshalled into a scratch stream, then the Any loads it back under
    // this interface's type code, so extract will accept it later.
    any.read_value(out.create_input_stream(), type());
  }

  public static IAdapterBootstrap extract(Any any)
  {
    if (any.type().equivalent(type()))
    {
      InputStream in = any.create_input_stream();
      return read(in);
    }
    throw new BAD_OPERATION();
  }

  public static TypeCode type()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc(id(), "IAdapterBootstrap");
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:JavaBridge/IAdapterBootstrap:1.0";
  }

  public static IAdapterBootstrap read(InputStream in)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
    if (obj == null) {
      return null;
    }
    try
    {
      return (IAdapterBootstrap)obj;
    }
    catch (ClassCastException ex)
    {
      // This path runs when the reference is not a local implementation; it must be an ObjectImpl
      // so its delegate can be handed to the stub.
      ObjectImpl impl = (ObjectImpl)obj;
      _IAdapterBootstrapStub stub = new _IAdapterBootstrapStub();
      stub._set_delegate(impl._get_delegate());
      return stub;
    }
  }

  public static void write(OutputStream out, IAdapterBootstrap that)
  {
    out.write_Object(that);
  }

  public static IAdapterBootstrap narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object that)
  {
    if (that == null) {
      return null;
    }
    try
    {
      return (IAdapterBootstrap)that;
    }
    catch (ClassCastException ex)
    {
      if (that._is_a(id()))
      {
        _IAdapterBootstrapStub stub = new _IAdapterBootstrapStub();
        ObjectImpl impl = (ObjectImpl)that;
        stub._set_delegate(impl._get_delegate());
        return stub;
      }
    }throw new BAD_PARAM();
  }
}
