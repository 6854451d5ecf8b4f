package com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces;

import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;

/** Interface implemented by the worker in the child process to be called upon to the parent process asynchronously.
 */
public interface IProcChildWorker
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Runs the request specified.
	 *  @param i_sRASRequestText The server core request text.
	 *  @param i_sProcRequestText The processing request text.
	 *  @param i_procRequestData The processing request data.
	 * 	@param i_resultListener The implemented object called on the child process for the parent process to push any output data belonging to the result of the request.
	 */
	public void post(String i_sRASRequestText, String i_sProcRequestText, byte[] i_procRequestData, IResultListener i_resultListener) throws ServerCoreException;
}
