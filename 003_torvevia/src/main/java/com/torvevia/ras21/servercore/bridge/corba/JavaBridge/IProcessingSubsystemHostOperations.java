package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public interface IProcessingSubsystemHostOperations
{
	/**
	 * valueHolder is an extra result that the implementation fills in, alongside the returned
	 * string.
	 */
	String getServerConfigProperty(String i_sPropertyKey, String i_sLocale, StringHolder valueHolder) throws PSSAdapterException;

	String getTemporaryDirectory(String i_sLocale) throws PSSAdapterException;

	String getCommonTemporaryDirectory(String i_sLocale) throws PSSAdapterException;

	String getNameserverName(String i_sLocale) throws PSSAdapterException;

	String getProcessingEngineName(String i_sLocale) throws PSSAdapterException;

	boolean usesCaching(String i_sLocale) throws PSSAdapterException;

	boolean usesProcessing(String i_sLocale) throws PSSAdapterException;

	/**
	 * Returns a cache object reference. Every operation here takes the caller's locale string as
	 * i_sLocale and may throw PSSAdapterException.
	 */
	IDocumentFileCache getDocumentFileCache(String i_sLocale) throws PSSAdapterException;
} // interface IProcessingSubsystemHostOperations

// -- end of file --
