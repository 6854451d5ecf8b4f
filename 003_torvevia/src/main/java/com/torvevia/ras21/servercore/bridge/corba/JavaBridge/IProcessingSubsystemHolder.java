/*
 * Holder for an IProcessingSubsystem reference used as an out or inout parameter. It delegates
 * stream reading, writing and its TypeCode to IProcessingSubsystemHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class IProcessingSubsystemHolder implements Streamable
{
	public IProcessingSubsystem value;

	public IProcessingSubsystemHolder()
	{
	}

	public IProcessingSubsystemHolder(IProcessingSubsystem initialvalue)
	{
		value = initialvalue;
	}

	public void _read(InputStream istream)
	{
		// Replaces value with the reference read from the stream, which is null when a nil
		// reference was sent.
		value = IProcessingSubsystemHelper.read(istream);
	}

	public void _write(OutputStream ostream)
	{
		IProcessingSubsystemHelper.write(ostream, value);
	}

	public TypeCode _type()
	{
		return IProcessingSubsystemHelper.type();
	}
} // class IProcessingSubsystemHolder

// -- end of file --
