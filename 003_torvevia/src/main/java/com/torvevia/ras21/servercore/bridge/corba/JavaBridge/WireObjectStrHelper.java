/*
 * Passes serialized object strings over CORBA as plain wide strings: read and write call the
 * stream's wstring methods directly, and type builds once, under a lock, an alias of the wstring
 * type code registered under this helper's repository id.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals WireObjectStr, a serialized object travelling as a wide string.
 */
public final class WireObjectStrHelper
{
  private static TypeCode typeCode_;

  public static synchronized TypeCode type()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      typeCode_ = orb.create_alias_tc(id(), "WireObjectStr", orb.get_primitive_tc(TCKind.tk_wstring));
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:JavaBridge/WireObjectStr:1.0";
  }

  public static String read(InputStream in)
  {
    return in.read_wstring();
  }

  public static void write(OutputStream out, String value)
  {
    out.write_wstring(value);
  }
}
