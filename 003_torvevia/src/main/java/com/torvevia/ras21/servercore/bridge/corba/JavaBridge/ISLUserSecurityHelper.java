/*
 * Converts ISLUserSecurity object references to and from CORBA streams and Any values, and
 * supplies the interface's repository id and a TypeCode that is built on first use. References
 * that arrive as plain CORBA objects are wrapped in an _ISLUserSecurityStub sharing the original
 * delegate. read does this without a type check, while narrow first confirms the type with _is_a.
 * ISLUserSecurityHolder uses these methods for its marshalling.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "ISLUserSecurity".
 */


public final class ISLUserSecurityHelper
{



    // Insert ISLUserSecurity into an any.
    public static void insert( Any any, ISLUserSecurity val ) {
         // Marshals the reference into a temporary stream, then loads that stream into the Any
         // together with the interface TypeCode.
         OutputStream out = any.create_output_stream();
         write( out, val );
         any.read_value( out.create_input_stream(), type() );
    }


    // Extract ISLUserSecurity from an any.
    public static ISLUserSecurity extract( Any any ) {
        // Accepts only an Any whose TypeCode is equivalent to this interface's; anything else
        // raises BAD_OPERATION.
        if ( any.type().equivalent( type() ) )
            return read( any.create_input_stream() );
        throw new BAD_OPERATION();
    }

    private static TypeCode typeCode_;

    // Get the TypeCode for the Helper
    public static TypeCode type() {
        // Created on the first call with the ORB from ORB.init() and cached in typeCode_ for later
        // calls.
        if ( typeCode_ == null ) {
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc( id(), "ISLUserSecurity" );
        }
        return typeCode_;
    }


    // Get the repository id for the Helper

    public static String id() {
        return "IDL:JavaBridge/ISLUserSecurity:1.0";
    }


    // Return ISLUserSecurity from a stream
    public static ISLUserSecurity read( InputStream in )
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object value = in.read_Object();
        // A nil reference read from the stream comes back as null.
        if ( value == null ) {
            return null;
        }
        else {
            try {
                return (ISLUserSecurity)value;
            } catch( ClassCastException ex ) {

                // A reference that is not already the Java type is wrapped in a stub sharing its
                // delegate, without asking the object whether it supports the interface.
                ObjectImpl impl = (ObjectImpl)value;
                _ISLUserSecurityStub stub = new _ISLUserSecurityStub();
                stub._set_delegate( impl._get_delegate() );
                return stub;

            }
        }
    }


    // Write ISLUserSecurity to a stream
    public static void write( OutputStream out, ISLUserSecurity val )
    {
        out.write_Object( val );
    }


    // Narrow CORBA::Object to ISLUserSecurity
    public static ISLUserSecurity narrow( com.crystaldecisions.thirdparty.org.omg.CORBA.Object val )
    {
        if ( val == null )
            return null;

        try {
            return (ISLUserSecurity)val;
        } catch( ClassCastException ex ) {
            // Unlike read, narrow asks the object through _is_a whether it supports this
            // repository id before wrapping it; a refusal raises BAD_PARAM.
            if ( val._is_a( id() ) ) {
                _ISLUserSecurityStub stub = new _ISLUserSecurityStub();
                ObjectImpl impl = (ObjectImpl)val;
                stub._set_delegate( impl._get_delegate() );
                return stub;
            }
            else
                throw new BAD_PARAM();
        }
    }


}
