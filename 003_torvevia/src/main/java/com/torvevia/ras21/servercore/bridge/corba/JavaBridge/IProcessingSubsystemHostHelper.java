/*
 * Static helpers for IProcessingSubsystemHost references, built the same way as the other
 * interface helpers. insert writes the reference into an Any tagged with this interface's
 * TypeCode. extract reads it back only when the Any's type matches. read and write move the
 * reference on a CDR stream. narrow turns a generic CORBA object into the typed interface,
 * creating a stub around the same delegate when needed.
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

public final class IProcessingSubsystemHostHelper
{

	public static void insert(Any a, IProcessingSubsystemHost that)
	{
		OutputStream out = a.create_output_stream();
		write(out, that);
		a.read_value(out.create_input_stream(), type());
	}

	public static IProcessingSubsystemHost extract(Any a)
	{
		// A type mismatch raises BAD_OPERATION rather than returning null.
		if (a.type().equivalent(type()))
		{
			return read(a.create_input_stream());
		}
		else
		{
			throw new BAD_OPERATION();
		}
	}

	/**
	 * Created lazily by type() and kept for all later calls.
	 */
	private static TypeCode typeCode_ = null;

	public static TypeCode type()
	{
		if (typeCode_ == null)
		{
			ORB orb = ORB.init();
			// The TypeCode pairs the repository id from id() with the interface name.
			typeCode_ = orb.create_interface_tc(id(), "IProcessingSubsystemHost");
		}

		return typeCode_;
	}

	public static String id()
	{
		return "IDL:JavaBridge/IProcessingSubsystemHost:1.0";
	}

	public static IProcessingSubsystemHost read(InputStream istream)
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = istream.read_Object();

		if (obj == null)
		{
			return null;
		}

		try
		{
			// A reference that is already typed needs no stub.
			return(IProcessingSubsystemHost)obj;
		}
		catch(ClassCastException e)
		{
			// Untyped references get a new stub that shares the original delegate; no _is_a check
			// is made here.
			ObjectImpl impl = (ObjectImpl) obj;
			_IProcessingSubsystemHostStub stub = new _IProcessingSubsystemHostStub();
			stub._set_delegate(impl._get_delegate());
			return stub;
		}
	}

	public static void write(OutputStream out, IProcessingSubsystemHost that)
	{
		out.write_Object(that);
	}

	public static IProcessingSubsystemHost narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
	{
		if (obj != null)
		{
			try
			{
				return (IProcessingSubsystemHost) obj;
			}
			catch (ClassCastException c)
			{
				// Only an object that reports support for this repository id is wrapped; any other
				// object raises BAD_PARAM.
				if (obj._is_a(id()))
				{
					_IProcessingSubsystemHostStub stub = new _IProcessingSubsystemHostStub();
					ObjectImpl impl = (ObjectImpl) obj;
					stub._set_delegate(impl._get_delegate());
					return stub;
				}

				throw new BAD_PARAM();
			}
		}
		else
		{
			// A null reference narrows to null.
			return null;
		}
	}
} // class IProcessingSubsystemHostHelper

// -- end of file --
