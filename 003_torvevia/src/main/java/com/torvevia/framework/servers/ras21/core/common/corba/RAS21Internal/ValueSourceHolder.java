/*
 * Wraps a ValueSource in a public mutable field so it can be passed as a CORBA out or inout
 * argument; _read, _write and _type all go through ValueSourceHelper, so the value crosses the
 * wire as its unsigned-long code.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ValueSourceHolder
    implements Streamable
{
    //
    // Instance fields
    //
    public ValueSource value;

    //
    // Constructors
    //
    public ValueSourceHolder()
    {
    }

    public ValueSourceHolder(ValueSource initialValue)
    {
        value = initialValue;
    }

    //
    // Instance methods
    //
    public void _read(InputStream in)
    {
        value = ValueSourceHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Writing while value is still null throws NullPointerException, since
        // ValueSourceHelper.write calls value() on it.
        ValueSourceHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ValueSourceHelper.type();
    }
}
