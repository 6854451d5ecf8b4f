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
	 *  @param i_sRASResultText The server core result text.
	 *  @param i_sProcResultText The processing result text.
	 *  @param i_procResultData The processing result data.
	 *  @param i_sProcResultTextForFutureRequests The processing result text kept for future requests.
	 *  @param i_procResultDataForFutureRequests The processing result data kept for future requests.
	 *  @param i_locale Application locale.
	 */
	public void pushData(String i_sRASResultText, String i_sProcResultText, byte[] i_procResultData, String i_sProcResultTextForFutureRequests, byte[] i_procResultDataForFutureRequests, Locale i_locale) throws ServerCoreException;

	/** Tells the child that a results transfer timed out.
	 *  @param i_locale Application locale.
	 */
	public void timeout(Locale i_locale) throws ServerCoreException;

	/** Signals the worker that it can free the files in the local cache.
	 *  @param i_locale Application locale.
	 */
	public void free(Locale i_locale) throws ServerCoreException;
}
