/*
 * Mutable box for one IGenericCacheKeyProvider reference, used for out and inout arguments.
 * Streaming and the TypeCode go through IGenericCacheKeyProviderHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public final class IGenericCacheKeyProviderHolder
    implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{
    /**
     * Starts as null with the no-argument constructor; _read replaces it with the decoded
     * reference.
     */
    public IGenericCacheKeyProvider value;

    public IGenericCacheKeyProviderHolder ()
    {
    }

    public IGenericCacheKeyProviderHolder (IGenericCacheKeyProvider initial)
    {
        value = initial;
    }

    public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in)
    {
        value = IGenericCacheKeyProviderHelper.read (in);
    }

    public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out)
    {
        IGenericCacheKeyProviderHelper.write (out, value);
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
    {
        return IGenericCacheKeyProviderHelper.type ();
    }
}
