/*
 * Carries an ISLUserSecurity reference through inout and out parameters, handing its reading,
 * writing and TypeCode to ISLUserSecurityHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL interface "ISLUserSecurity".
 */


public final class ISLUserSecurityHolder
    implements Streamable
{



    /**
     * Null until set through the constructor or _read; _read replaces it with whatever reference
     * the stream holds, which may be null.
     */
    public ISLUserSecurity value;

    public ISLUserSecurityHolder() {
    }

    public ISLUserSecurityHolder( ISLUserSecurity initial ) {
        value = initial;
    }


    public void _read( InputStream in ) {
        value = ISLUserSecurityHelper.read( in );
    }


    public void _write( OutputStream out ) {
        ISLUserSecurityHelper.write( out, value );
    }


    public TypeCode _type() {
        return ISLUserSecurityHelper.type();
    }


}
