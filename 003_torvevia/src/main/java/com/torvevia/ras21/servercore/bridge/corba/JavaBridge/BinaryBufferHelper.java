/*
 * Reads and writes byte arrays on CORBA streams as an unsigned long count followed by that many
 * octets, and builds the alias type code once, on first request. read allocates the array from the
 * count before filling it, so both sides of a stream must use this same layout.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals BinaryBuffer, a sequence of octets: its length, then the bytes.
 */
public final class BinaryBufferHelper
{
  private static TypeCode typeCode_;

  public static synchronized TypeCode type()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      // Bound 0 makes the octet sequence unbounded.
      typeCode_ = orb.create_alias_tc(id(), "BinaryBuffer",
                                      orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet)));
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:JavaBridge/BinaryBuffer:1.0";
  }

  public static byte[] read(InputStream in)
  {
    byte[] value = new byte[in.read_ulong()];
    in.read_octet_array(value, 0, value.length);
    return value;
  }

  public static void write(OutputStream out, byte[] value)
  {
    out.write_ulong(value.length);
    out.write_octet_array(value, 0, value.length);
  }
}
