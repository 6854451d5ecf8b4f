// Stand-in for outside code not available here: replaces the OCA IDL helper for
// OCA::OCAras21::WireObjectStr, the string type that carries serialized objects.
package com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals a WireObjectStr as a CORBA wide string, so any Unicode text passes. A null value is
 * written as the empty string (a CORBA string cannot be null).
 */
public final class WireObjectStrHelper
{
    public static String read(final InputStream i_in)
    {
        return i_in.read_wstring();
    }

    public static void write(final OutputStream o_out, final String i_value)
    {
        o_out.write_wstring(null == i_value ? "" : i_value);
    }

    private WireObjectStrHelper()
    {
    }
}
