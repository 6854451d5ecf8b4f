package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public interface IProcessingSubsystemHostOperations
{
	/**
	 * valueHolder is an extra result that the implementation fills in, alongside the returned
	 * string.
	 */
	String getServerConfigProperty(String subsystemName, String propertyName, StringHolder valueHolder) throws PSSAdapterException;

	String getTemporaryDirectory(String subsystemName) throws PSSAdapterException;

	String getCommonTemporaryDirectory(String subsystemName) throws PSSAdapterException;

	String getNameserverName(String subsystemName) throws PSSAdapterException;

	String getProcessingEngineName(String subsystemName) throws PSSAdapterException;

	boolean usesCaching(String subsystemName) throws PSSAdapterException;

	boolean usesProcessing(String subsystemName) throws PSSAdapterException;

	/**
	 * Returns a cache object reference. Every operation here is keyed by subsystemName and may
	 * throw PSSAdapterException.
	 */
	IDocumentFileCache getDocumentFileCache(String subsystemName) throws PSSAdapterException;
} // interface IProcessingSubsystemHostOperations

// -- end of file --
