/*
 * Holder for an IProcessingSubsystemHost reference passed as an out or inout parameter. Reading,
 * writing and the TypeCode are delegated to IProcessingSubsystemHostHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class IProcessingSubsystemHostHolder implements Streamable
{
	public IProcessingSubsystemHost value;

	public IProcessingSubsystemHostHolder()
	{
	}

	public IProcessingSubsystemHostHolder(IProcessingSubsystemHost initialvalue)
	{
		// The no-argument constructor leaves value null until it is set or read from a stream.
		value = initialvalue;
	}

	public void _read(InputStream istream)
	{
		// May set value to null if the stream carries a nil reference.
		value = IProcessingSubsystemHostHelper.read(istream);
	}

	public void _write(OutputStream ostream)
	{
		IProcessingSubsystemHostHelper.write(ostream, value);
	}

	public TypeCode _type()
	{
		return IProcessingSubsystemHostHelper.type();
	}
} // class IProcessingSubsystemHostHolder

// -- end of file --
