/*
 * Lets a ProcChild reference travel as a Streamable value, for instance an out parameter, by
 * forwarding _read, _write and _type to ProcChildHelper. Each _read overwrites the public value
 * field.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ProcChildHolder implements Streamable
{
	public ProcChild value;

	public ProcChildHolder()
	{
	}

	public ProcChildHolder( ProcChild initial )
	{
		value = initial;
	}

	public void _read(InputStream in)
	{
			value = ProcChildHelper.read(in);
	}

	public void _write(OutputStream out)
	{
			ProcChildHelper.write(out,value);
	}

	public TypeCode _type()
	{
		return ProcChildHelper.type();
	}

} //class ProcChildHolder
