/*
 * Converts DocumentFileCache object references to and from CORBA streams, Any values and plain
 * CORBA Object references. read and write carry the reference itself, insert and extract pass it
 * through an Any tagged with the interface TypeCode from type(), and narrow turns a generic
 * reference into the typed interface. When a reference is not already a DocumentFileCache, read
 * and narrow copy its delegate into a new _DocumentFileCacheStub, so calls on the result use the
 * same ORB connection.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class DocumentFileCacheHelper
{
    public static void insert(Any any, DocumentFileCache val)
    {
        // The value is marshalled into a scratch stream and then read back as the Any's content,
        // so the Any holds its own encoded copy tagged with type().
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }
    
    public static DocumentFileCache extract(Any any)
    {
        // TypeCode equivalence, not Java class, decides acceptance; any other content raises
        // BAD_OPERATION rather than returning null.
        if (any.type().equivalent(type()))
        {
            return read(any.create_input_stream());
        }
        else
        {
            throw new BAD_OPERATION();
        }
    }
    
    private static TypeCode typeCode_;
    
    public static TypeCode type()
    {
        // Built once on first use from the repository id and reused by every later call; the
        // argument-less ORB.init() supplies the ORB that is used here only to create the TypeCode.
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            typeCode_ = orb.create_interface_tc(id(), "DocumentFileCache");
        }
        return typeCode_;
    }
    
    public static String id()
    {
        return "IDL:RAS21Internal/DocumentFileCache:1.0";
    }
    
    public static DocumentFileCache read(InputStream in)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object _ob_v = in.read_Object();
        if (_ob_v == null)
        {
            return null;
        }
        try
        {
            // Local implementations and existing stubs pass this cast directly; unlike narrow, the
            // catch below wraps the delegate without an _is_a check.
            return (DocumentFileCache)_ob_v;
        }
        catch (ClassCastException ex)
        {
            ObjectImpl _ob_impl = (ObjectImpl)_ob_v;
            _DocumentFileCacheStub _ob_stub = new _DocumentFileCacheStub();
            _ob_stub._set_delegate(_ob_impl._get_delegate());
            return _ob_stub;
        }
    }
    
    public static void write(OutputStream out, DocumentFileCache val)
    {
        out.write_Object(val);
    }
    
    public static DocumentFileCache narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object val)
    {
        if (val != null)
        {
            try
            {
                return (DocumentFileCache)val;
            }
            catch (ClassCastException ex)
            {
                // _is_a may ask the remote object; a reference of another interface raises
                // BAD_PARAM, while null is returned only for a null input.
                if (val._is_a(id()))
                {
                    _DocumentFileCacheStub _ob_stub = new _DocumentFileCacheStub();
                    ObjectImpl _ob_impl = (ObjectImpl)val;
                    _ob_stub._set_delegate(_ob_impl._get_delegate());
                    return _ob_stub;
                }
                else
                {
                    throw new BAD_PARAM();
                }
            }
        }
        else
        {
            return null;
        }
    }
}
