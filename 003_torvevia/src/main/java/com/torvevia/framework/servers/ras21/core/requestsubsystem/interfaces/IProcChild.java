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
	 *  @param i_sWorkerName The worker name that can be prefixed by another character so that to force new a new worker creation.
	 *  @param i_locale Application locale.
	 *  @return The object representing the worker.
	 */
	public IProcChildWorker getProcChildWorker(int i_nWorkerId, String i_sWorkerName, Locale i_locale) throws ServerCoreException;

	/** Stops the worker specified.
	 *  @param i_nVersion IProcChild interface's version.
	 *  @param i_nWorkerId The worker identifier.
	 *  @param i_locale Application locale.
	 */
	public void stopWorker(int i_nVersion, int i_nWorkerId, Locale i_locale) throws ServerCoreException;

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
