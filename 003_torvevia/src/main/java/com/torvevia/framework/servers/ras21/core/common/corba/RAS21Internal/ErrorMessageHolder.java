/*
 * Wraps an ErrorMessage for out and inout arguments; _read replaces value with a freshly read
 * struct, _write sends the current value and _type returns the struct TypeCode, all through
 * ErrorMessageHelper.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ErrorMessageHolder implements Streamable
{
    public ErrorMessage value;
    
    public ErrorMessageHolder()
    {
    }
    
    public ErrorMessageHolder(ErrorMessage initial)
    {
        value = initial;
    }
    
    public void _read(InputStream in)
    {
        value = ErrorMessageHelper.read(in);
    }
    
    public void _write(OutputStream out)
    {
        ErrorMessageHelper.write(out, value);
    }
    
    public TypeCode _type()
    {
        return ErrorMessageHelper.type();
    }
}
