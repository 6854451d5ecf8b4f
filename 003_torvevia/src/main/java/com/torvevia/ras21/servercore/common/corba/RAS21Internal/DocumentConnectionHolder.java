/*
 * Streamable holder that carries a DocumentConnection as an out argument, reading and writing it
 * through DocumentConnectionHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class DocumentConnectionHolder implements Streamable
{

	public DocumentConnectionHolder()
	{
	}

	public DocumentConnectionHolder(DocumentConnection initial)
	{
		value = initial;
	}

	/**
	 * Replaces value with the reference read from the stream, which may be null.
	 */
	public void _read(InputStream in)
	{
		value = DocumentConnectionHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		DocumentConnectionHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return DocumentConnectionHelper.type();
	}

	public DocumentConnection value;

}
