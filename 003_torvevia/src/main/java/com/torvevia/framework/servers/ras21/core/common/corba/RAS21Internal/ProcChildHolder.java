/*
 * Holds a ProcChild reference for out and inout arguments; _read, _write and _type all delegate to
 * ProcChildHelper, so value is replaced on each read and may be null for a nil reference.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ProcChildHolder implements Streamable
{
    public ProcChild value;
    
    public ProcChildHolder()
    {
    }
    
    public ProcChildHolder(ProcChild initial)
    {
        value = initial;
    }
    
    public void _read(InputStream in)
    {
        value = ProcChildHelper.read(in);
    }
    
    public void _write(OutputStream out)
    {
        ProcChildHelper.write(out, value);
    }
    
    public TypeCode _type()
    {
        return ProcChildHelper.type();
    }
}
