package com.torvevia.framework.servers.ras21.core.common.except;

/**
 * Every path of rethrow throws, so it never returns normally. Unchecked exceptions keep their own
 * type, and checked ones are wrapped.
 */
public class ExceptionRethrower
{
	/**
	 * Utility class to rethrow an exception. Use this in catch statement
	 * to rethrow an exception that you dont' want to process and you
	 * want to rethrow without writing endless type-cheking code.
	 * 
	 * example of catch method
	 * 
	 * try
	 * {
	 *   // Some code 
	 * }
	 * catch (PssServerFaultException e)
	 * {
	 * 	 // Trap the PssServerFaultException exception and throw again
	 *   throw e;
	 * }
	 * catch (Throwable e)
	 * {
	 * 	 try
	 * 	 {
	 * 		ExceptionRethrower.rethrow(e, "RCIRAJ....");
	 * 	 }
	 *   catch(Throwable i)
	 *   {
	 *   	 // Log exception
	 *   	 throw i // or whatever you want to do
	 *   }
	 * }
	 * 
	 * @param i_except [in] exception to be rethrown
	 * @param i_rci [in] RCI to be used when wrapping the exception into a RuntimeException
	 */
	public static void rethrow(Throwable i_except, String i_rci)
	{
		// 
		// If exception is a RuntimeException, rethrow as is
		//
		if (i_except instanceof RuntimeException)
		{
		  	// Explicitly rethrow RuntimeException exception
		  	throw (RuntimeException) i_except;
		}
		//
		// If exception is an Error exception, rethrow as is
		//
		else if (i_except instanceof Error)
		{
			// Explicitly rethrow Error exception
		  	throw (Error) i_except;
		}
		else
		{
			// Exception is neither a RuntimeException or an Error so wrap 
			// the exception in a RuntimeException.
			String errorMsg = "Unknown exception" + " (rci=" + i_rci + ")";
			// The original is kept as the cause so its stack trace survives. A null i_except fails
			// both instanceof tests and is wrapped here with a null cause.
			throw new RuntimeException(errorMsg, i_except);
		}		
	}
}
