/*
 * Marshals ErrorMessage structs as three consecutive wstrings and wraps them in Any values under a
 * struct TypeCode. read, write and the members built in type() all use the order message,
 * rootCauseId, debugMessage. Changing one of them without the others would misalign the fields on
 * the wire.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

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
	/**
	 * Cached after the first type() call, so the struct TypeCode is built only once.
	 */
	private static TypeCode typeCode_;

	public static void insert( Any any, ErrorMessage val )
	{
		OutputStream out = any.create_output_stream();
		write(out,val);
		// Reading the written stream back stores the struct in the Any under type(). extract
		// compares against that TypeCode with equivalent before decoding and raises BAD_OPERATION
		// on a mismatch.
		any.read_value(out.create_input_stream(),type());
	}

	public static ErrorMessage extract( Any any )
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
				StructMember[] _members0 = new StructMember[3];
				TypeCode _tcOf_members0 = null;
				// Every member is a wide string, which matches the read_wstring and write_wstring
				// calls below.
				_tcOf_members0 = orb.get_primitive_tc( TCKind.tk_wstring );
				_members0[0] = new StructMember(
					"message",
					_tcOf_members0,
					null);
				_tcOf_members0 = orb.get_primitive_tc( TCKind.tk_wstring );
				_members0[1] = new StructMember(
					"rootCauseId",
					_tcOf_members0,
					null);
				_tcOf_members0 = orb.get_primitive_tc( TCKind.tk_wstring );
				_members0[2] = new StructMember(
					"debugMessage",
					_tcOf_members0,
					null);
				typeCode_ = orb.create_struct_tc( id(), "ErrorMessage", _members0 );
			}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:RAS21Internal/ErrorMessage:1.0";
	}

	public static ErrorMessage read( InputStream in )
	{
		// Each read returns a new ErrorMessage instead of reusing an instance.
		ErrorMessage result = new ErrorMessage();
		result.message = in.read_wstring();
		result.rootCauseId = in.read_wstring();
		result.debugMessage = in.read_wstring();
		return result;
	}

	public static void write( OutputStream out, ErrorMessage val )
	{
		out.write_wstring(val.message);
		out.write_wstring(val.rootCauseId);
		out.write_wstring(val.debugMessage);
	}

} //class ErrorMessageHelper
