/*
 * Static marshalling support for DocumentConnection references: writing, reading, narrowing and
 * Any conversion. read and narrow return the object itself when it already implements the
 * interface; otherwise they wrap its delegate in a _DocumentConnectionStub so calls go over the
 * ORB. The interface TypeCode is built once from id() and kept in typeCode_ for type, insert and
 * extract.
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

public final class DocumentConnectionHelper
{

	/**
	 * Marshals the reference into a scratch stream, then loads it back into the Any tagged with
	 * this interface's TypeCode.
	 */
	public static void insert(Any a, DocumentConnection that)
	{
		OutputStream out = a.create_output_stream();
		write(out, that);
		a.read_value(out.create_input_stream(), type());
	}

	/**
	 * Throws BAD_OPERATION unless the Any holds an equivalent TypeCode.
	 */
	public static DocumentConnection extract(Any a)
	{
		if (a.type().equivalent(type()))
		{
			return DocumentConnectionHelper.read(a.create_input_stream());
		}
		throw new BAD_OPERATION();
	}

	/**
	 * Created on the first call through the singleton ORB and reused afterwards.
	 */
	public static TypeCode type()
	{
		if (typeCode_ == null)
		{
			ORB orb = ORB.init();
			typeCode_ = orb.create_interface_tc(id(), "DocumentConnection");
		}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:RAS21Internal/DocumentConnection:1.0";
	}

	/**
	 * A null reference on the wire gives null; a reference that is not a local DocumentConnection
	 * is wrapped in a stub sharing its delegate.
	 */
	public static DocumentConnection read(InputStream in)
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		if (obj == null)
		{
			return null;
		}
		try
		{
			return (DocumentConnection) obj;
		}
		catch (ClassCastException ex)
		{
			ObjectImpl objimpl = (ObjectImpl) obj;
			_DocumentConnectionStub stub = new _DocumentConnectionStub();
			stub._set_delegate(objimpl._get_delegate());
			return stub;
		}
	}

	public static void write(OutputStream os, DocumentConnection that)
	{
		os.write_Object(that);
	}

	/**
	 * Unlike read, this checks the remote type with _is_a and throws BAD_PARAM on a mismatch; null
	 * input returns null.
	 */
	public static DocumentConnection narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
	{
		if (obj != null)
		{
			try
			{
				return (DocumentConnection) obj;
			}
			catch (ClassCastException ex)
			{
			}
			if (obj._is_a(id()))
			{
				_DocumentConnectionStub stub = new _DocumentConnectionStub();
				ObjectImpl objimpl = (ObjectImpl) obj;
				stub._set_delegate(objimpl._get_delegate());
				return stub;
			}
			throw new BAD_PARAM();
		}
		return null;
	}

	private static TypeCode typeCode_;

}
