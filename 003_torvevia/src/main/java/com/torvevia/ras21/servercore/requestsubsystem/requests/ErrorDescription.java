/*
 * Wraps a ServerCoreException and serializes it as an object named "PE". The object holds the
 * top-level error code under "E", then three parallel string arrays with the message, root cause
 * and debug text of each exception in the cause chain. The constructor refuses a null exception,
 * so fillInSerializer can always read the error code.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ErrorDescription
{
	private static final Logger LOGGER = Logger.getLogger( ErrorDescription.class );

	/**
	 * The class ID string
	 */
	private static final String ERROR_DESC_CLASS_ID 	= "PE";

	/**
	 * The key strings 
	 */
	private static final String ERROR_CODE_KEY_STR		= "E";
	private static final String ERROR_MESSAGE_KEY_STR	= "M";
	private static final String ROOT_CAUSE_KEY_STR		= "R";
	private static final String DEBUG_STACK_KEY_STR		= "D";

	/**
	 * The server core exception
	 */
	final private ServerCoreException		m_rasServerExcept;


	/**
	 * Create an error description from the internal server exception.
	 * 
	 * @param i_rasServerExcept the server core exception
	 */
	public ErrorDescription( ServerCoreException i_rasServerExcept )
	{
		if( null == i_rasServerExcept )
		{
			LOGGER.assertLog( false, "i_rasServerExcept is null" );
			throw new IllegalArgumentException();
		}
		m_rasServerExcept = i_rasServerExcept;
	}

	
	/**
	 * Fill in a serializer with the item data.
	 * 
	 * @param	 io_serializer	the serializer
	 */
	public void fillInSerializer( IServerSerializer io_serializer )
	{
		// Only the outermost exception's code is written; the causes contribute text but no codes.
		io_serializer.setInteger( ERROR_CODE_KEY_STR, m_rasServerExcept.getErrorCode().nValue );

		ArrayList<String> alistMessages		= new ArrayList<String>();
		ArrayList<String> alistRootCauses	= new ArrayList<String>();
		ArrayList<String> alistDebugStrings	= new ArrayList<String>();

		// Walks getCause() down from the wrapped exception and adds one entry to each list per
		// exception, so index i of all three arrays describes the same exception. For example, a
		// ServerCoreException caused by an IOException gives two entries in each array.
		Throwable currentExcept = m_rasServerExcept;
		while( null != currentExcept )
		{
			if( currentExcept instanceof ServerCoreException )
			{
				ServerCoreException except = (ServerCoreException)currentExcept;
				alistMessages.add( except.getMessage() );
				alistRootCauses.add( except.getRootCause() );
				alistDebugStrings.add( except.getDebugMessage() );
			}
			else
			{
				// Exceptions of other types carry no root cause or debug text, so empty strings
				// keep the three arrays the same length.
				alistMessages.add( currentExcept.getMessage() );
				alistRootCauses.add( "" );
				alistDebugStrings.add( "" );				
			}

			currentExcept = currentExcept.getCause();
		}

		String[] sarrMessages	= alistMessages.toArray( new String[0] );
		String[] sarrRootCauses	= alistRootCauses.toArray( new String[0] );
		String[] sarrDebugStrings = alistDebugStrings.toArray( new String[0] );

		io_serializer.setStringArray( ERROR_MESSAGE_KEY_STR, sarrMessages );
		io_serializer.setStringArray( ROOT_CAUSE_KEY_STR, sarrRootCauses );
		io_serializer.setStringArray( DEBUG_STACK_KEY_STR, sarrDebugStrings );

		io_serializer.setObjectName( ERROR_DESC_CLASS_ID );
	}


	public ServerCoreException getServerCoreException()
	{
		return m_rasServerExcept;
	}
}
