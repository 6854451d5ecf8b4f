// Stand-in for outside code not available here: replaces the OCA IDL helper for
// OCA::SeqOctet (sequence<octet>).
package com.crystaldecisions.enterprise.ocaframework.idl.OCA;

import com.crystaldecisions.thirdparty.org.omg.CORBA.MARSHAL;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/** Marshals OCA::SeqOctet: an unsigned long length, then that many octets. */
public final class SeqOctetHelper
{
    public static String id()
    {
        return "IDL:OCA/SeqOctet:1.0";
    }

    public static synchronized TypeCode type()
    {
        if (null == s_type)
        {
            final ORB orb = ORB.init();
            s_type = orb.create_alias_tc(id(), "SeqOctet",
                                         orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet)));
        }
        return s_type;
    }

    public static byte[] read(final InputStream i_in)
    {
        final int nLength = i_in.read_ulong();
        if (nLength < 0)
        {
            throw new MARSHAL("SeqOctet length out of range: " + (nLength & 0xffffffffL));
        }
        final byte[] value = new byte[nLength];
        i_in.read_octet_array(value, 0, nLength);
        return value;
    }

    /** A null value is written as an empty sequence (a CORBA sequence cannot be null). */
    public static void write(final OutputStream o_out, final byte[] i_value)
    {
        final byte[] value = null == i_value ? new byte[0] : i_value;
        o_out.write_ulong(value.length);
        o_out.write_octet_array(value, 0, value.length);
    }

    private static TypeCode s_type;

    private SeqOctetHelper()
    {
    }
}
