/*
 * Wraps an array of ErrorMessage for out and inout arguments; _read replaces the whole array with
 * the one MessageSeqHelper decodes, and _write and _type also delegate to MessageSeqHelper.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class MessageSeqHolder implements Streamable
{
    public ErrorMessage[] value;
    
    public MessageSeqHolder()
    {
    }
    
    public MessageSeqHolder(ErrorMessage[] initial)
    {
        value = initial;
    }
    
    public void _read(InputStream in)
    {
        // The previous array is dropped, not filled in place.
        value = MessageSeqHelper.read(in);
    }
    
    public void _write(OutputStream out)
    {
        MessageSeqHelper.write(out, value);
    }
    
    public TypeCode _type()
    {
        return MessageSeqHelper.type();
    }
}
