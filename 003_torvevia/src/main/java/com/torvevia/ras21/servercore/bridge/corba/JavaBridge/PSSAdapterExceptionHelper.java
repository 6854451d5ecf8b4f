/*
 * Marshals PSSAdapterException for CORBA streams and Any values. write emits the repository id
 * followed by the error code and both wide strings, and read checks that id before reading the
 * fields in the same order. Those two methods and the TypeCode built by type must therefore change
 * together. insert and extract route the exception through an Any by way of write and read.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.MARSHAL;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PSSAdapterExceptionHelper {

    /**
     * Built on the first call to type() and reused afterwards.
     */
    private static TypeCode typeCode;

    public static void insert(Any a, PSSAdapterException that) {
        OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    public static PSSAdapterException extract(Any a) {
        // An Any holding any other type is refused with BAD_OPERATION rather than misread.
        if (a.type().equivalent(type())) {
            return read(a.create_input_stream());
        } else {
            throw new BAD_OPERATION();
        }
    }

    public static TypeCode type() {
        if (typeCode == null) {
            ORB orb = ORB.init();
            // Member names, order and kinds (long, wstring, wstring) mirror the fields that read
            // and write handle.
            StructMember[] members = new StructMember[3];
            members[0] = new StructMember();
            members[0].name = "eErrorCode";
            members[0].type = orb.get_primitive_tc(TCKind.tk_long);
            members[1] = new StructMember();
            members[1].name = "sRootCause";
            members[1].type = orb.get_primitive_tc(TCKind.tk_wstring);
            members[2] = new StructMember();
            members[2].name = "sMessage";
            members[2].type = orb.get_primitive_tc(TCKind.tk_wstring);
            typeCode = orb.create_exception_tc(id(), "PSSAdapterException", members);
        }
        return typeCode;
    }

    public static String id() {
        return "IDL:JavaBridge/PSSAdapterException:1.0";
    }

    public static PSSAdapterException read(InputStream in) {
        // The stream must be positioned at the repository id; any other leading string raises
        // MARSHAL before a field is read.
        if (!id().equals(in.read_string())) {
            throw new MARSHAL();
        }
        PSSAdapterException that = new PSSAdapterException();
        that.eErrorCode = in.read_long();
        that.sRootCause = in.read_wstring();
        that.sMessage = in.read_wstring();
        return that;
    }

    public static void write(OutputStream out, PSSAdapterException that) {
        out.write_string(id());
        out.write_long(that.eErrorCode);
        out.write_wstring(that.sRootCause);
        out.write_wstring(that.sMessage);
    }
}
