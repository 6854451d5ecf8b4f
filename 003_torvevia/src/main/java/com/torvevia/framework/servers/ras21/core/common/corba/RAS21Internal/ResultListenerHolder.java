/*
 * Wraps a ResultListener reference in a public mutable field so it can travel as a CORBA out or
 * inout argument; reading, writing and the type code are all delegated to ResultListenerHelper.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResultListenerHolder
    implements Streamable
{
    //
    // Instance fields
    //
    public ResultListener value;

    //
    // Constructors
    //
    public ResultListenerHolder()
    {
    }

    public ResultListenerHolder(ResultListener initialValue)
    {
        // The no-argument constructor leaves value null until it is assigned here or filled by
        // _read.
        value = initialValue;
    }

    //
    // Instance methods
    //
    public void _read(InputStream in)
    {
        value = ResultListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ResultListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ResultListenerHelper.type();
    }
}
