package com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces;

import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;

import java.util.Locale;

/** Interface implemented by the process child in the child process to be called upon to the parent process asynchronously.
 */
public interface IProcChild
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Retrieves a newly created worker or an existing one.
	 *  @param i_nWorkerId The worker identifier.
	 *  @param i_sDataSetId The data set the worker's document processor is made for.
	 *  @param i_locale Application locale.
	 *  @return The object representing the worker.
	 */
	public IProcChildWorker getProcChildWorker(int i_nWorkerId, String i_sDataSetId, Locale i_locale) throws ServerCoreException;

	/** Stops the worker specified.
	 *  @param i_nWorkerId The worker identifier.
	 *  @param i_nWaitTimeoutSec How long to wait for the worker to stop, in seconds.
	 *  @param i_locale Application locale.
	 */
	public void stopWorker(int i_nWorkerId, int i_nWaitTimeoutSec, Locale i_locale) throws ServerCoreException;

	/** Stops the worker pool.
	 *  @param i_locale Application locale.
	 */
	public void stop(Locale i_locale) throws ServerCoreException;

	/** Used to inform that the parent process is still alive.
	 *  @param i_locale Application locale.
	 */
	public void parentIsAlive(Locale i_locale) throws ServerCoreException;

    /** Used to warn the child process that its configuration has changed.
     *  @param i_locale Application locale.
     */
    public void configurationHasChanged(Locale i_locale) throws ServerCoreException;
}
