/*
 * CORBA user exception carrying an error code and a stack of ErrorMessage entries, with its
 * message built from the RasServerError repository ID.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UserException;

/**
 * Class definition: RasServerError
 */
public final class RasServerError extends UserException
{
	public short errCode;
	public ErrorMessage stack[];

	public RasServerError()
	{
		super(RasServerErrorHelper.id());
	}

	public RasServerError (short _errCode, ErrorMessage[] _stack)
	{
		super(RasServerErrorHelper.id());
		errCode 		= _errCode;
		stack 		= _stack;
	}

	public RasServerError (String $reason, short _errCode, ErrorMessage[] _stack)
	{
		// With the reason "x", the message becomes the repository ID, a space, and then "x".
		super(RasServerErrorHelper.id() + " " + $reason);
		errCode 		= _errCode;
		stack 		= _stack;
	}
} // final class RasServerError
