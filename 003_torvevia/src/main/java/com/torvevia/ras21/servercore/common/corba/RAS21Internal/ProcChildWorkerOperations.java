/*
 * Declares the single post operation that a ProcChildWorker servant implements, taking two
 * strings, raw bytes and a ResultListener reference.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

/**
 * Interface definition: ProcChildWorker.
 */
public interface ProcChildWorkerOperations 
{
	public void post(String serverCoreRequestText, String processingRequestText, byte[] processingRequestData, ResultListener listener) throws RasServerError;
} // interface ProcChildWorkerOperations
