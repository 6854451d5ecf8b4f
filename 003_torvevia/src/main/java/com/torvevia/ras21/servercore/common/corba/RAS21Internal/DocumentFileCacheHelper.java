/*
 * Converts DocumentFileCache object references to and from CORBA streams and Any values, and
 * narrows generic references to that interface. The repository id from id() is used twice: it
 * builds the cached interface TypeCode and it drives the _is_a check in narrow. insert and extract
 * go through write, read and type().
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

public final class DocumentFileCacheHelper
{
	/**
	 * Built on the first type() call and reused by every later call.
	 */
	private static TypeCode typeCode_;

	public static void insert( Any any, DocumentFileCache val )
	{
		OutputStream out = any.create_output_stream();
		write(out,val);
		// Reading the written stream back into the Any stores the reference under this interface
		// TypeCode. extract checks that TypeCode and raises BAD_OPERATION when it does not match.
		any.read_value(out.create_input_stream(),type());
	}

	public static DocumentFileCache extract( Any any )
	{
		if ( any.type().equivalent( type() ) )
			return read( any.create_input_stream() );
		else
  			throw new BAD_OPERATION();
	}

	public static TypeCode type()
	{
		if ( typeCode_ == null )
			{
				ORB orb = ORB.init();
				typeCode_ = orb.create_interface_tc( id(), "DocumentFileCache" );
			}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:RAS21Internal/DocumentFileCache:1.0";
	}

	public static DocumentFileCache read( InputStream in )
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		if ( obj == null ) return null;
		DocumentFileCache result = null;
		try {
            // A reference that already implements DocumentFileCache is returned unchanged. Any
            // other reference has its delegate moved into a new stub, and the remote side is never
            // asked whether it supports the interface.
            result = (DocumentFileCache) obj;
		}
		catch ( ClassCastException ex ) {
            ObjectImpl stub = (ObjectImpl) obj;
  			_DocumentFileCacheStub ps = new _DocumentFileCacheStub();
  			ps._set_delegate(stub._get_delegate());
			result = ps;
		}
		return result;
	}

	public static void write( OutputStream out, DocumentFileCache val )
	{
		out.write_Object(val);
	}

	public static DocumentFileCache narrow( com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj )
	{
		if ( obj == null ) return null;
		DocumentFileCache result = null;
		try {
            result = (DocumentFileCache) obj;
		}
		catch ( ClassCastException ex ) {
			// Unlike read, narrow requires a reference of another Java type to answer _is_a for
			// id(), and raises BAD_PARAM if it does not.
			if ( obj._is_a( id() ) ) {
                _DocumentFileCacheStub ps = new _DocumentFileCacheStub();
                ObjectImpl stub = (ObjectImpl) obj;
    			ps._set_delegate(stub._get_delegate());
    			result = ps;
			}
			else
		  		throw new BAD_PARAM();
		}
		return result;
	}

} //class DocumentFileCacheHelper
