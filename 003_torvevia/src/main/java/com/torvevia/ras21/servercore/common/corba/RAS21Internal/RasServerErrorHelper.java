/*
 * Marshals RasServerError exceptions to and from CORBA streams and Any values. On the wire the
 * exception is its repository ID string, then errCode as an unsigned short, then the stack through
 * MessageSeqHelper; read and write must keep that order. type() describes the same two members in
 * an exception TypeCode that is built once and cached. insert and extract reuse read and write, so
 * the ID check in read also applies to Any extraction.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.MARSHAL;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : RasServerError
 *
 * @see RasServerError
 */
public final class RasServerErrorHelper
{
  public static void insert(Any a, RasServerError that)
  {
    OutputStream out = a.create_output_stream();
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static RasServerError extract(Any a)
  {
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
      StructMember[] _members0 = new StructMember[2];
      _members0[0] = new StructMember();
      _members0[0].name = "errCode";
      // Declared unsigned, although the Java field is a signed short.
      _members0[0].type = orb.get_primitive_tc(TCKind.tk_ushort);
      _members0[1] = new StructMember();
      _members0[1].name = "stack";
      _members0[1].type = MessageSeqHelper.type();
      typeCode_ = orb.create_exception_tc(RasServerErrorHelper.id(), "RasServerError", _members0);
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:RAS21Internal/RasServerError:1.0";
  }

  public static RasServerError read(InputStream istream)
  {
    // read and check the repository ID
    if (!id().equals(istream.read_string()))
      throw new MARSHAL();
    // The no-argument constructor leaves errCode 0 and stack null until the two reads below fill
    // them.
    RasServerError value = new RasServerError();
    value.errCode = istream.read_ushort();
    value.stack = com.torvevia.ras21.servercore.common.corba.RAS21Internal.MessageSeqHelper.read(istream);
    return value;
  }

  public static void write(OutputStream ostream, RasServerError value)
  {
    // write the repository ID
    ostream.write_string(id());
    // errCode is written as unsigned, so a negative Java short goes out as its 16-bit two's
    // complement value; for example, -1 is sent as 65535.
    ostream.write_ushort(value.errCode);
    com.torvevia.ras21.servercore.common.corba.RAS21Internal.MessageSeqHelper.write(ostream, value.stack);
  }
}
