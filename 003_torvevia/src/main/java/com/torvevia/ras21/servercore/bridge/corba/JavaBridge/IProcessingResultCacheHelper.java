/*
 * Static helpers that convert IProcessingResultCache references to and from CORBA streams and Any
 * values, supply the interface TypeCode, and narrow generic references. When the decoded or given
 * object is not already a local IProcessingResultCache, read and narrow wrap its delegate in a new
 * _IProcessingResultCacheStub. Both return null for a null reference.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public final class IProcessingResultCacheHelper
{
    /**
     * Lazily filled by type() and kept for all later calls.
     */
    private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type = null;

    public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any, IProcessingResultCache s)
    {
        // Writes the reference to a scratch stream, then reads it back into the Any under this
        // interface's TypeCode.
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
        write (out, s);
        any.read_value (out.create_input_stream (), type ());
    }

    public static IProcessingResultCache extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any)
    {
        // Decodes only when the Any holds this interface's type; otherwise BAD_OPERATION is
        // raised.
        if (any.type ().equivalent (type ()))
            return read (any.create_input_stream ());
        else
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
    }

    public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
    {
        if (_type == null) {
            // The singleton ORB from ORB.init() is used here only to create the interface
            // TypeCode.
            com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ();
            _type = orb.create_interface_tc (id (), "IProcessingResultCache");
        }

        return _type;
    }

    public static java.lang.String id ()
    {
        return "IDL:JavaBridge/IProcessingResultCache:1.0";
    }

    public static IProcessingResultCache read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object ();
        if (obj == null)
            return null;
        else if (obj instanceof IProcessingResultCache)
            return (IProcessingResultCache)obj;
        else {
            // No type check happens here: a non-null reference that is not the interface is cast
            // to ObjectImpl and wrapped, so a non-ObjectImpl would fail with ClassCastException.
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl impl = (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl)obj;
            _IProcessingResultCacheStub stub = new _IProcessingResultCacheStub();
            stub._set_delegate(impl._get_delegate());
            return stub;
        }
    }

    public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out, IProcessingResultCache s)
    {
        out.write_Object (s);
    }

    public static IProcessingResultCache narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        else if (obj instanceof IProcessingResultCache)
            return (IProcessingResultCache)obj;
        else if (obj._is_a (id ())) {
            _IProcessingResultCacheStub stub = new _IProcessingResultCacheStub();
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl impl = (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl)obj;
            stub._set_delegate(impl._get_delegate());
            return stub;
        } else
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM();
    }
}
