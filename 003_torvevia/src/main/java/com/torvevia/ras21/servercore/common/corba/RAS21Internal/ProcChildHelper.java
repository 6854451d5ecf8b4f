/*
 * Converts ProcChild references to and from CORBA streams and Any values, and narrows generic
 * references to ProcChild. The id() repository string is shared by the lazily built interface
 * TypeCode and the _is_a check in narrow.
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

public final class ProcChildHelper
{
	/**
	 * Filled on the first type() call and reused afterwards.
	 */
	private static TypeCode typeCode_;

	public static void insert( Any any, ProcChild val )
	{
		OutputStream out = any.create_output_stream();
		write(out,val);
		// The Any ends up holding the reference under type(). extract accepts only an Any whose
		// TypeCode is equivalent and otherwise raises BAD_OPERATION.
		any.read_value(out.create_input_stream(),type());
	}

	public static ProcChild extract( Any any )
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
				typeCode_ = orb.create_interface_tc( id(), "ProcChild" );
			}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:RAS21Internal/ProcChild:1.0";
	}

	public static ProcChild read( InputStream in )
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		if ( obj == null ) return null;
		ProcChild result = null;
		try {
            // A null reference reads as null. A reference not already of this Java type has its
            // delegate moved into a new stub, with no _is_a check.
            result = (ProcChild) obj;
		}
		catch ( ClassCastException ex ) {
            ObjectImpl stub = (ObjectImpl) obj;
  			_ProcChildStub ps = new _ProcChildStub();
  			ps._set_delegate(stub._get_delegate());
			result = ps;
		}
		return result;
	}

	public static void write( OutputStream out, ProcChild val )
	{
		out.write_Object(val);
	}

	public static ProcChild narrow( com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj )
	{
		if ( obj == null ) return null;
		ProcChild result = null;
		try {
            result = (ProcChild) obj;
		}
		catch ( ClassCastException ex ) {
			// Here the check is made: a reference that does not report id() causes BAD_PARAM.
			if ( obj._is_a( id() ) ) {
                _ProcChildStub ps = new _ProcChildStub();
                ObjectImpl stub = (ObjectImpl) obj;
    			ps._set_delegate(stub._get_delegate());
    			result = ps;
			}
			else
		  		throw new BAD_PARAM();
		}
		return result;
	}

} //class ProcChildHelper
