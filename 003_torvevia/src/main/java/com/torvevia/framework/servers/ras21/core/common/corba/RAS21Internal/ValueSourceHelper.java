/*
 * Marshals ValueSource as a CORBA enum whose wire form is the instance's code sent as an unsigned
 * long. The enum TypeCode is built on first use and cached in a static field, and insert and
 * extract pack or unpack the value in an Any under that TypeCode.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

//----------------------------------------------------------------------------------------
public final class ValueSourceHelper
{
    //
    // Static fields
    //
    private static TypeCode typeCode_;

    //
    // Static methods
    //
    public static void insert(Any any, ValueSource val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Writing to a scratch stream and letting the Any read it back stores both the encoded
        // code and the enum TypeCode in the Any.
        any.read_value(out.create_input_stream(), type());
    }

    public static ValueSource extract(Any any)
    {
        if (any.type().equivalent(type()))
        {
            return read(any.create_input_stream());
        }
        else
        {
            throw new BAD_OPERATION();
        }
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Member order must match the codes in ValueSource, since position 4 here names the
            // value whose code is 4.
            String[] members =
            {
                "ValueSourceNoValue", "ValueSourceDefaultValue", "ValueSourceFromCommandLineArgument", "ValueSourceFromServerStoredConfiguration", "ValueSourceFromRegistry", "ValueSourceFromServerConfigurationProxy", "ValueSourceSetValue"
            };
            typeCode_ = orb.create_enum_tc(id(), "ValueSource", members);
        }

        return typeCode_;
    }

    public static String id()
    {
        return "IDL:RAS21Internal/ValueSource:1.0";
    }

    public static ValueSource read(InputStream in)
    {
        // An unknown code from the stream, such as 9, fails inside from_int with
        // ArrayIndexOutOfBoundsException.
        return ValueSource.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, ValueSource val)
    {
        out.write_ulong(val.value());
    }

}  // end class ValueSourceHelper
