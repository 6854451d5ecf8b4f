/*
 * Holds one error as three wide strings: a message, a root cause id and a debug message. Each
 * stays null until set through the constructor or directly.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ErrorMessage implements IDLEntity
{
	public String message = null;
	public String rootCauseId = null;
	public String debugMessage = null;

	public ErrorMessage()
	{
	}

	public ErrorMessage(String message,String rootCauseId,String debugMessage)
	{
		this.message = message;
		this.rootCauseId = rootCauseId;
		this.debugMessage = debugMessage;
	}

} //class ErrorMessage
