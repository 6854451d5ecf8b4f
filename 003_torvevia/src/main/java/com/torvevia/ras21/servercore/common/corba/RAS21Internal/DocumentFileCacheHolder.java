/*
 * Carries a DocumentFileCache reference as a Streamable, for example as an out parameter, by
 * forwarding _read, _write and _type to DocumentFileCacheHelper. Each _read replaces the public
 * value field.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class DocumentFileCacheHolder implements Streamable
{
	public DocumentFileCache value;

	public DocumentFileCacheHolder()
	{
	}

	public DocumentFileCacheHolder( DocumentFileCache initial )
	{
		value = initial;
	}

	public void _read(InputStream in)
	{
			value = DocumentFileCacheHelper.read(in);
	}

	public void _write(OutputStream out)
	{
			DocumentFileCacheHelper.write(out,value);
	}

	public TypeCode _type()
	{
		return DocumentFileCacheHelper.type();
	}

} //class DocumentFileCacheHolder
