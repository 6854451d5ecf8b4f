/*
 * Converts ProcChild object references to and from CORBA streams, Any values and generic CORBA
 * Object references. write sends the reference, read turns a received reference back into a
 * ProcChild, insert and extract pass it through an Any tagged with the interface TypeCode from
 * type(), and narrow checks a generic reference against the repository id. References that are not
 * already ProcChild instances are wrapped by copying their delegate into a new _ProcChildStub.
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

public final class ProcChildHelper
{
    public static void insert(Any any, ProcChild val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }
    
    public static ProcChild extract(Any any)
    {
        // A TypeCode mismatch raises BAD_OPERATION instead of returning null.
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
        // Created lazily from id() and kept for every later call.
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            typeCode_ = orb.create_interface_tc(id(), "ProcChild");
        }
        return typeCode_;
    }
    
    public static String id()
    {
        return "IDL:RAS21Internal/ProcChild:1.0";
    }
    
    public static ProcChild read(InputStream in)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object _ob_v = in.read_Object();
        // A nil reference on the stream comes back as null instead of a stub.
        if (_ob_v == null)
        {
            return null;
        }
        try
        {
            return (ProcChild)_ob_v;
        }
        catch (ClassCastException ex)
        {
            ObjectImpl _ob_impl = (ObjectImpl)_ob_v;
            _ProcChildStub _ob_stub = new _ProcChildStub();
            _ob_stub._set_delegate(_ob_impl._get_delegate());
            return _ob_stub;
        }
    }
    
    public static void write(OutputStream out, ProcChild val)
    {
        out.write_Object(val);
    }
    
    public static ProcChild narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object val)
    {
        if (val != null)
        {
            try
            {
                return (ProcChild)val;
            }
            catch (ClassCastException ex)
            {
                // _is_a may consult the remote object; if it denies the repository id, BAD_PARAM
                // is raised, since null is returned only for a null input.
                if (val._is_a(id()))
                {
                    _ProcChildStub _ob_stub = new _ProcChildStub();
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
