/*
 * Streamable holder that carries a DocumentConnectionRepository reference as an out argument. Its
 * _read, _write and _type methods delegate to DocumentConnectionRepositoryHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class DocumentConnectionRepositoryHolder implements Streamable
{

	public DocumentConnectionRepositoryHolder()
	{
	}

	public DocumentConnectionRepositoryHolder(DocumentConnectionRepository initial)
	{
		value = initial;
	}

	/**
	 * Overwrites value with whatever reference the stream holds, including null.
	 */
	public void _read(InputStream in)
	{
		value = DocumentConnectionRepositoryHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		DocumentConnectionRepositoryHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return DocumentConnectionRepositoryHelper.type();
	}

	public DocumentConnectionRepository value;

}
