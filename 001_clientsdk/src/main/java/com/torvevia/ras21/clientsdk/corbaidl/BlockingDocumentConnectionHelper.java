/*
 * Converts between CORBA object references and BlockingDocumentConnection: read takes a reference
 * off an input stream, write puts one on, and narrow turns a generic reference into a typed one.
 * Both read and narrow go through _toConnection, which returns the reference itself when it
 * already implements the interface and otherwise wraps its delegate in a new
 * _BlockingDocumentConnectionStub.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Moves BlockingDocumentConnection references through CORBA streams, and narrows object
 * references to them.
 */
public final class BlockingDocumentConnectionHelper
{
    /**
     * Built on the first call to type and reused after; type is synchronized, so concurrent first
     * calls build it once.
     */
    private static TypeCode _type;

    public static synchronized TypeCode type()
    {
        if( _type == null )
        {
            _type = ORB.init().create_interface_tc( id(), "BlockingDocumentConnection" );
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0";
    }

    public static BlockingDocumentConnection read( InputStream in )
    {
        return _toConnection( in.read_Object(), false );
    }

    public static void write( OutputStream out, BlockingDocumentConnection value )
    {
        out.write_Object( value );
    }

    /**
     * A reference that does not support this interface gets BAD_PARAM.
     */
    public static BlockingDocumentConnection narrow( com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj )
    {
        return _toConnection( obj, true );
    }

    private static BlockingDocumentConnection _toConnection( com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj, boolean i_bCheck )
    {
        if( obj == null || obj instanceof BlockingDocumentConnection )
        {
            return (BlockingDocumentConnection) obj;
        }
        // Only narrow asks the remote object whether it supports id(); read passes false and skips
        // that remote check.
        if( i_bCheck && !obj._is_a( id() ) )
        {
            throw new BAD_PARAM();
        }
        _BlockingDocumentConnectionStub stub = new _BlockingDocumentConnectionStub();
        // The stub takes over the same delegate, so calls on it go to the same remote object.
        stub._set_delegate( ( (ObjectImpl) obj )._get_delegate() );
        return stub;
    }
}
