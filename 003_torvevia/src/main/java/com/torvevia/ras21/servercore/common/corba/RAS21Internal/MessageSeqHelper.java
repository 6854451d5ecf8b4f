/*
 * Marshals arrays of ErrorMessage as an unsigned long length followed by each element through
 * ErrorMessageHelper, and moves them in and out of a CORBA Any. insert writes the array to a
 * scratch stream and loads it into the Any with this alias type code; extract reads it back only
 * when the Any's type code is equivalent, otherwise it throws BAD_OPERATION.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals MessageSeq, a sequence of ErrorMessage: its length, then each message in order.
 */
public final class MessageSeqHelper
{
	private static TypeCode typeCode_;

	public static void insert( Any any, ErrorMessage[] val )
	{
		OutputStream out = any.create_output_stream();
		write(out,val);
		any.read_value(out.create_input_stream(),type());
	}

	public static ErrorMessage[] extract( Any any )
	{
		if ( any.type().equivalent( type() ) )
			return read( any.create_input_stream() );
		else
  			throw new BAD_OPERATION();
	}

	public static synchronized TypeCode type()
	{
		if ( typeCode_ == null )
			{
				ORB orb = ORB.init();
				// The element type code comes from ErrorMessageHelper, and bound 0 leaves the
				// sequence unbounded.
				typeCode_ = orb.create_alias_tc( id(), "MessageSeq", orb.create_sequence_tc( 0, ErrorMessageHelper.type() ) );
			}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:RAS21Internal/MessageSeq:1.0";
	}

	public static ErrorMessage[] read( InputStream in )
	{
		ErrorMessage[] result = new ErrorMessage[in.read_ulong()];
		for ( int i = 0; i < result.length; i++ )
			result[i] = ErrorMessageHelper.read( in );
		return result;
	}

	public static void write( OutputStream out, ErrorMessage[] val )
	{
		out.write_ulong( val.length );
		for ( int i = 0; i < val.length; i++ )
			ErrorMessageHelper.write( out, val[i] );
	}
}
