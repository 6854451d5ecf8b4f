/*
 * Converts BlockingDocumentConnection references to and from their CORBA forms. write and read put
 * an object reference on a stream or take one off it, insert and extract do the same through an
 * Any tagged with this interface's TypeCode, and narrow turns a generic CORBA object into the
 * typed interface. When a plain cast fails, read and narrow both wrap the object's delegate in a
 * _BlockingDocumentConnectionStub, so calls still go to the same remote object. type() builds its
 * TypeCode from id() and keeps it in _type for later calls.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class BlockingDocumentConnectionHelper {
    /**
     * Stays null until type() is first called, then holds the interface TypeCode that is handed
     * back on every later call.
     */
    private static TypeCode _type;

    public static void insert(Any any, BlockingDocumentConnection value) {
	OutputStream out = any.create_output_stream();
	write(out, value);
	// The reference is marshalled and then read back into the Any along with the TypeCode, which
	// is what lets extract check the type later.
	any.read_value(out.create_input_stream(), type());
    }

    public static BlockingDocumentConnection extract(Any any) {
	// Only an Any whose TypeCode is equivalent to this interface's is unmarshalled; any other Any
	// gives BAD_OPERATION.
	if (any.type().equivalent(type())) {
	    return read(any.create_input_stream());
	}
	throw new BAD_OPERATION();
    }

    public static TypeCode type() {
	if (_type == null) {
	    ORB orb = ORB.init();
	    _type = orb.create_interface_tc(id(), "BlockingDocumentConnection");
	}
	return _type;
    }

    public static String id() {
	return "IDL:RAS21Internal/BlockingDocumentConnection:1.0";
    }

    public static BlockingDocumentConnection read(InputStream in) {
	com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
	// A nil reference on the stream comes back as null, not as a stub.
	if (obj == null)
		return null;
	try {
	    return (BlockingDocumentConnection) obj;
	}
	catch (ClassCastException ex) {
 	    // Unlike narrow, read does not call _is_a; it trusts the stream and wraps any foreign
 	    // reference in a stub that shares its delegate.
 	    ObjectImpl impl = (ObjectImpl) obj;
	    _BlockingDocumentConnectionStub stub = 
		new _BlockingDocumentConnectionStub();
	    stub._set_delegate(impl._get_delegate());
	    return stub;
	}
    }

    public static void write(OutputStream out, BlockingDocumentConnection value) {
	out.write_Object(value);
    }

    public static BlockingDocumentConnection narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj) {
	if (obj == null)
	    return null;
	try {
            return (BlockingDocumentConnection) obj;
        } catch (ClassCastException ex) {
            // If the object does not support this repository id, narrow throws BAD_PARAM instead
            // of handing back a stub that would fail later.
            if (obj._is_a(id())) {
                _BlockingDocumentConnectionStub stub = new _BlockingDocumentConnectionStub();
                ObjectImpl impl = (ObjectImpl) obj;
                stub._set_delegate(impl._get_delegate());
                return stub;
            }
             throw new BAD_PARAM();
        }
    }
}
