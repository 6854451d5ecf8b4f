/*
 * Wraps one ErrorMessage in a Streamable so it can travel as an out or inout value. _read, _write
 * and _type all delegate to ErrorMessageHelper, and _read replaces the public value field.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ErrorMessageHolder implements Streamable
{
	public ErrorMessage value;

	public ErrorMessageHolder()
	{
	}

	public ErrorMessageHolder( ErrorMessage initial )
	{
		value = initial;
	}

	public void _read(InputStream in)
	{
			value = ErrorMessageHelper.read(in);
	}

	public void _write(OutputStream out)
	{
			ErrorMessageHelper.write(out,value);
	}

	public TypeCode _type()
	{
		return ErrorMessageHelper.type();
	}

} //class ErrorMessageHolder
