/*
 * Static helpers that move IGenericCacheKeyProvider references to and from CORBA streams and Any
 * values, build the interface's TypeCode, and turn a generic object reference into the typed
 * interface. read and narrow return null for a null reference. Otherwise they return the object
 * itself if it already implements the interface, or a new _IGenericCacheKeyProviderStub that
 * shares the source object's delegate.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public final class IGenericCacheKeyProviderHelper
{
    /**
     * Cached TypeCode, built on the first type() call and reused afterwards.
     */
    private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type = null;

    public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any, IGenericCacheKeyProvider s)
    {
        // Encodes the reference into a fresh stream, then loads that stream into the Any, tagged
        // with this interface's TypeCode.
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
        write (out, s);
        any.read_value (out.create_input_stream (), type ());
    }

    public static IGenericCacheKeyProvider extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any)
    {
        // Only an Any whose TypeCode is equivalent to this interface's is decoded; anything else
        // raises BAD_OPERATION.
        if (any.type ().equivalent (type ()))
            return read (any.create_input_stream ());
        else
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
    }

    public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
    {
        if (_type == null) {
            // The argument-less ORB.init returns the singleton ORB, used here only to build the
            // interface TypeCode.
            com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ();
            _type = orb.create_interface_tc (id (), "IGenericCacheKeyProvider");
        }

        return _type;
    }

    public static java.lang.String id ()
    {
        return "IDL:JavaBridge/IGenericCacheKeyProvider:1.0";
    }

    public static IGenericCacheKeyProvider read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object ();
        if (obj == null)
            return null;
        else if (obj instanceof IGenericCacheKeyProvider)
            return (IGenericCacheKeyProvider)obj;
        else {
            // Unlike narrow, read does no _is_a check: any non-null object that is not already the
            // interface is cast to ObjectImpl and wrapped in a stub.
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl impl = (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl)obj;
            _IGenericCacheKeyProviderStub stub = new _IGenericCacheKeyProviderStub();
            stub._set_delegate(impl._get_delegate());
            return stub;
        }
    }

    public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out, IGenericCacheKeyProvider s)
    {
        out.write_Object (s);
    }

    public static IGenericCacheKeyProvider narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        else if (obj instanceof IGenericCacheKeyProvider)
            return (IGenericCacheKeyProvider)obj;
        else if (obj._is_a (id ())) {
            _IGenericCacheKeyProviderStub stub = new _IGenericCacheKeyProviderStub();
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl impl = (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl)obj;
            stub._set_delegate(impl._get_delegate());
            return stub;
        } else
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM();
    }
}
