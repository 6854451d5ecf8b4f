package com.torvevia.ras21.servercore.common.except;

/**
 * Helper class to rethrow exceptions in an intelligent manner.
 */
public class ExceptionRethrower
{
	/**
	 * Rethrows a Throwable. The method never returns normally.
     * @param i_except        Throwable to rethrow
     * @param i_rciString     Error code used for the embedded RuntimeException
	 * @throws RuntimeException The exception thrown depends on the type of <code>i_except</code>:<br>
	 * Throwable is a Throwable: <code>RuntimeException</code> containing <code>i_except</code> along with the
     *                           supplied <code>i_rciString</code><br>
	 * Throwable is an Error: <code>i_except</code><br>
	 * Throwable is an RuntimeException: <code>i_except</code><br>
     * @note Error and RuntimeException don't set the rci. It's up to the caller to add that.
	 */
	public static void rethrow(Throwable i_except, String i_rciString)
	{
		// Unchecked throwables are rethrown unchanged, keeping their type and stack trace, and the
		// rci is not added to them.
		if(i_except instanceof RuntimeException)
		{
			throw (RuntimeException) i_except;
		}

		if(i_except instanceof Error) 
		{
			throw (Error) i_except;
		}

		// Only checked throwables reach this point; they are wrapped with the rci in the message.
		// A null i_except also ends here and yields a RuntimeException with no cause.
		throw new RuntimeException("Unknown exception (rci=" + i_rciString + ")", i_except);
	}
}
