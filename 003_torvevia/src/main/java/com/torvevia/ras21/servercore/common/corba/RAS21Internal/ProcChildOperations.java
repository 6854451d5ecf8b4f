/*
 * Declares the five ProcChild calls. Only getProcChildWorker and stopWorkerThread may raise
 * RasServerError; the three calls without arguments declare no exceptions.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public interface ProcChildOperations
{
	public ProcChildWorker getProcChildWorker (int workerId, String dataSetId, String locale) throws RasServerError;
	public boolean stopWorkerThread (int workerId, int timeout, String locale) throws RasServerError;
	public void parentIsAlive ();
	public void configurationHasChanged ();
	public void stop ();
} //interface ProcChildOperations
