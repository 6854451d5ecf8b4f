// Stand-in for outside code not available here: replaces the OCA IDL helper for the user
// exception OCA::oca_abuse.
package com.crystaldecisions.enterprise.ocaframework.idl.OCA;

import com.crystaldecisions.thirdparty.org.omg.CORBA.MARSHAL;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/** Marshals oca_abuse: its repository id, then errCode as a long. */
public final class oca_abuseHelper
{
    public static String id()
    {
        return "IDL:OCA/oca_abuse:1.0";
    }

    /** Reads the exception from a reply, starting at its repository id. */
    public static oca_abuse read(final InputStream i_in)
    {
        final String sId = i_in.read_string();
        if (! id().equals(sId))
        {
            throw new MARSHAL("Expected " + id() + " but read " + sId);
        }
        return new oca_abuse(i_in.read_long());
    }

    public static void write(final OutputStream o_out, final oca_abuse i_value)
    {
        o_out.write_string(id());
        o_out.write_long(i_value.errCode);
    }

    private oca_abuseHelper()
    {
    }
}
