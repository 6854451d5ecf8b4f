/*
 * Converts ValueSource to and from its CORBA forms. On the wire the int code is written as an
 * unsigned long. The Any form goes through the same write and read calls, tagged with an enum type
 * code that is built on first use.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public final class ValueSourceHelper
{
  private static String  _id = "IDL:RAS21Internal/ValueSource:1.0";

  public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a, ValueSource that)
  {
    // The value is marshalled into a scratch stream created from the Any, then read back into the
    // Any together with the enum type code.
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static ValueSource extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a)
  {
    // Only an Any whose type code is equivalent to this enum's is decoded; any other Any throws
    // BAD_OPERATION.
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION ();
  }

  private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode __typeCode = null;
  public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
  {
    // The type code is built on the first call and cached in __typeCode for every later call.
    if (__typeCode == null)
    {
      com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ();
      // Member names must stay in the same order as the int codes in ValueSource, because a name's
      // position in this array is the code a receiver maps it to.
      String [] _members0 = new String [7];
        _members0[0] = "ValueSourceNoValue";
        _members0[1] = "ValueSourceDefaultValue";
        _members0[2] = "ValueSourceFromCommandLineArgument";
        _members0[3] = "ValueSourceFromServerStoredConfiguration";
        _members0[4] = "ValueSourceFromRegistry";
        _members0[5] = "ValueSourceFromServerConfigurationProxy";
        _members0[6] = "ValueSourceSetValue";
      __typeCode = orb.create_enum_tc (ValueSourceHelper.id (), "ValueSource", _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static ValueSource read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream istream)
  {
    // A received code outside 0 to 6 makes from_int throw. This includes an unsigned value large
    // enough to come back as a negative int.
    return ValueSource.from_int (istream.read_ulong ());
  }

  public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream ostream, ValueSource value)
  {
    // value must be non-null, since its value() method is called to get the code.
    ostream.write_ulong (value.value ());
  }

}
