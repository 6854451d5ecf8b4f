/*
 * Marshals the ErrorMessage struct: read and write move its three fields as wstrings in a fixed
 * order, type() describes that layout as a struct TypeCode, and insert and extract carry a value
 * through an Any checked against that TypeCode.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ErrorMessageHelper
{
    public static void insert(Any any, ErrorMessage val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The value is encoded once, then re-read into the Any under the struct TypeCode.
        any.read_value(out.create_input_stream(), type());
    }
    
    public static ErrorMessage extract(Any any)
    {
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
    
    /**
     * Cached on first call; the member order here must match the order read and write use, or Any
     * values would be decoded into the wrong fields.
     */
    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[3];
            members[0] = new StructMember();
            members[0].name = "message";
            members[0].type = orb.get_primitive_tc(TCKind.tk_wstring);
            members[1] = new StructMember();
            members[1].name = "rootCauseId";
            members[1].type = orb.get_primitive_tc(TCKind.tk_wstring);
            members[2] = new StructMember();
            members[2].name = "debug";
            members[2].type = orb.get_primitive_tc(TCKind.tk_wstring);
            typeCode_ = orb.create_struct_tc(id(), "ErrorMessage", members);
        }
        return typeCode_;
    }
    
    public static String id()
    {
        return "IDL:RAS21Internal/ErrorMessage:1.0";
    }
    
    public static ErrorMessage read(InputStream in)
    {
        // A fresh instance is filled in struct order, message, rootCauseId, debug, matching write
        // below.
        ErrorMessage _ob_v = new ErrorMessage();
        _ob_v.message = in.read_wstring();
        _ob_v.rootCauseId = in.read_wstring();
        _ob_v.debug = in.read_wstring();
        return _ob_v;
    }
    
    public static void write(OutputStream out, ErrorMessage val)
    {
        // A null val fails with NullPointerException on the first field access, before anything is
        // written.
        out.write_wstring(val.message);
        out.write_wstring(val.rootCauseId);
        out.write_wstring(val.debug);
    }
}
