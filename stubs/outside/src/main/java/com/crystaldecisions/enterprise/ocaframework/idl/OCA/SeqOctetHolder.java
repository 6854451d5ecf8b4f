// Stand-in for outside code not available here: replaces the OCA IDL holder for
// OCA::SeqOctet (sequence<octet>), used for out parameters.
package com.crystaldecisions.enterprise.ocaframework.idl.OCA;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/** Holds a byte[] for an out or inout SeqOctet parameter. */
public final class SeqOctetHolder implements Streamable
{
    public byte[] value;

    public SeqOctetHolder()
    {
    }

    public SeqOctetHolder(final byte[] i_value)
    {
        value = i_value;
    }

    public void _read(final InputStream i_in)
    {
        value = SeqOctetHelper.read(i_in);
    }

    public void _write(final OutputStream o_out)
    {
        SeqOctetHelper.write(o_out, value);
    }

    public TypeCode _type()
    {
        return SeqOctetHelper.type();
    }
}
