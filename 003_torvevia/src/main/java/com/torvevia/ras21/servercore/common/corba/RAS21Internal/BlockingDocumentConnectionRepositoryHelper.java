/*
 * Converts BlockingDocumentConnectionRepository references to and from their CORBA forms. write
 * and read move an object reference on a stream, insert and extract wrap it in an Any tagged with
 * this interface's TypeCode, and narrow casts a generic CORBA object to the typed interface. When
 * the cast fails, read and narrow wrap the object's delegate in a
 * _BlockingDocumentConnectionRepositoryStub. narrow first checks _is_a against id(), while read
 * does not. type() builds the TypeCode from id() and the interface name once and caches it in
 * _type.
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

public final class BlockingDocumentConnectionRepositoryHelper {
    /**
     * Null until type() first runs; after that every call returns this same TypeCode.
     */
    private static TypeCode _type;

    public static void insert(Any any, BlockingDocumentConnectionRepository value) {
	OutputStream out = any.create_output_stream();
	write(out, value);
	// Reading the marshalled reference back into the Any stores it together with the TypeCode that
	// extract compares against.
	any.read_value(out.create_input_stream(), type());
    }

    public static BlockingDocumentConnectionRepository extract(Any any) {
	// An Any that holds some other type is rejected with BAD_OPERATION rather than read.
	if (any.type().equivalent(type())) {
	    return read(any.create_input_stream());
	}
	throw new BAD_OPERATION();
    }

    public static TypeCode type() {
	if (_type == null) {
	    // The argument-less ORB is used only to create the interface TypeCode from the repository
	    // id and the name.
	    ORB orb = ORB.init();
	    _type = orb.create_interface_tc(id(), "BlockingDocumentConnectionRepository");
	}
	return _type;
    }

    public static String id() {
	return "IDL:RAS21Internal/BlockingDocumentConnectionRepository:1.0";
    }

    public static BlockingDocumentConnectionRepository read(InputStream in) {
	com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
	// A nil reference is returned as null, so callers must check for null before invoking.
	if (obj == null)
		return null;
	try {
	    return (BlockingDocumentConnectionRepository) obj;
	}
	catch (ClassCastException ex) {
 	    // The fallback shares the foreign object's delegate, so the stub and the original object
 	    // reach the same target.
 	    ObjectImpl impl = (ObjectImpl) obj;
	    _BlockingDocumentConnectionRepositoryStub stub = 
		new _BlockingDocumentConnectionRepositoryStub();
	    stub._set_delegate(impl._get_delegate());
	    return stub;
	}
    }

    public static void write(OutputStream out, BlockingDocumentConnectionRepository value) {
	out.write_Object(value);
    }

    public static BlockingDocumentConnectionRepository narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj) {
    	if (obj == null)
    	    return null;
    	try {
            return (BlockingDocumentConnectionRepository) obj;
        } catch (ClassCastException ex) {
            // _is_a asks whether the object supports this repository id; if it does not, BAD_PARAM
            // is thrown.
            if (obj._is_a(id())) {
                _BlockingDocumentConnectionRepositoryStub stub = new _BlockingDocumentConnectionRepositoryStub();
                ObjectImpl impl = (ObjectImpl) obj;
                stub._set_delegate(impl._get_delegate());
                return stub;
            }
             throw new BAD_PARAM();
        }
    }
}
