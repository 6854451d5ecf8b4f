package com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces;

import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;

import java.util.Locale;

/** Interface implemented on the child process and called by the parent process to push data.
 */
public interface IResultListener
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Pushed to the child.
	 *  @param i_sRequestId Id of the request that triggers these results.
	 *  @param i_sRequestType The request type.
	 *  @param i_abRequestData The data provided as the request argument.
	 *  @param i_sResultType The type of the results pushed.
	 *  @param i_abData The data transferred.
	 *  @param i_locale Application locale.
	 */
	public void pushData(String i_sRequestId, String i_sRequestType, byte[] i_abRequestData, String i_sResultType, byte[] i_abData, Locale i_locale) throws ServerCoreException;

	/** Tells the child that a results transfer timed out.
	 *  @param i_locale Application locale.
	 */
	public void timeout(Locale i_locale) throws ServerCoreException;

	/** Signals the worker that it can free the files in the local cache.
	 *  @param i_locale Application locale.
	 */
	public void free(Locale i_locale) throws ServerCoreException;
}
