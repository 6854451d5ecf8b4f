/*
 * Static marshalling support for DocumentConnectionRepository references: writing, reading,
 * narrowing and Any conversion. References that already implement the interface are returned as
 * they are; other references are wrapped in a _DocumentConnectionRepositoryStub that shares their
 * ORB delegate. The interface TypeCode is built lazily from id() and cached in typeCode_, and
 * insert and extract both compare against it.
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

public final class DocumentConnectionRepositoryHelper
{

	/**
	 * Writes the reference to a scratch stream, then reads it back into the Any with this
	 * interface's TypeCode.
	 */
	public static void insert(Any a, DocumentConnectionRepository that)
	{
		OutputStream out = a.create_output_stream();
		write(out, that);
		a.read_value(out.create_input_stream(), type());
	}

	/**
	 * Accepts only an Any whose TypeCode is equivalent; any other content raises BAD_OPERATION.
	 */
	public static DocumentConnectionRepository extract(Any a)
	{
		if (a.type().equivalent(type()))
		{
			return DocumentConnectionRepositoryHelper.read(a.create_input_stream());
		}
		throw new BAD_OPERATION();
	}

	/**
	 * Built on first use from the singleton ORB and then reused.
	 */
	public static TypeCode type()
	{
		if (typeCode_ == null)
		{
			ORB orb = ORB.init();
			typeCode_ = orb.create_interface_tc(id(), "DocumentConnectionRepository");
		}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:RAS21Internal/DocumentConnectionRepository:1.0";
	}

	/**
	 * Returns null for a null reference; otherwise casts, or falls back to a stub when the object
	 * is a plain ObjectImpl.
	 */
	public static DocumentConnectionRepository read(InputStream in)
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		if (obj == null)
		{
			return null;
		}
		try
		{
			return (DocumentConnectionRepository) obj;
		}
		catch (ClassCastException ex)
		{
			ObjectImpl objimpl = (ObjectImpl) obj;
			_DocumentConnectionRepositoryStub stub = new _DocumentConnectionRepositoryStub();
			stub._set_delegate(objimpl._get_delegate());
			return stub;
		}
	}

	public static void write(OutputStream os, DocumentConnectionRepository that)
	{
		os.write_Object(that);
	}

	/**
	 * Tries a direct cast first, then asks the remote object with _is_a before wrapping it; a
	 * reference of another type raises BAD_PARAM, and null gives null.
	 */
	public static DocumentConnectionRepository narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
	{
		if (obj != null)
		{
			try
			{
				return (DocumentConnectionRepository) obj;
			}
			catch (ClassCastException ex)
			{
			}
			if (obj._is_a(id()))
			{
				_DocumentConnectionRepositoryStub stub = new _DocumentConnectionRepositoryStub();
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
