/*
 * Holds one IProcessingResultCache reference for out and inout parameters. Every stream and
 * TypeCode operation delegates to IProcessingResultCacheHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public final class IProcessingResultCacheHolder
    implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{
    /**
     * Null until it is set by a constructor, by the callee, or by _read.
     */
    public IProcessingResultCache value;

    public IProcessingResultCacheHolder ()
    {
    }

    public IProcessingResultCacheHolder (IProcessingResultCache initial)
    {
        value = initial;
    }

    public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in)
    {
        value = IProcessingResultCacheHelper.read (in);
    }

    public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out)
    {
        IProcessingResultCacheHelper.write (out, value);
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
    {
        return IProcessingResultCacheHelper.type ();
    }
}
