/*
 * Services the host offers to the processing subsystem: reading server configuration, temporary
 * directories and names, caching and processing switches, the document file cache, user right
 * descriptions, the factory for provided types and the security snapshot manager. Each call takes
 * a locale and may throw PSSException.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.util.Locale;

public interface IProcessingSubsystemHost
{
	/**
	 * Returns the configuration node together with the source its value came from; both are public
	 * fields with no defaults.
	 */
	public static class GetConfigPropertyResult
	{
		public ConfigValueSource eValueSource;
		public IServerConfigurationNode configurationNode;
	}

	GetConfigPropertyResult getServerConfigProperty(String i_sPropertyKey, Locale i_productLocale) throws PSSException;

	String getTemporaryDirectory(Locale i_productLocale) throws PSSException;
	String getCommonTemporaryDirectory(Locale i_productLocale) throws PSSException;
	String getNameserverName(Locale i_productLocale) throws PSSException;
	String getProcessingEngineName(Locale i_productLocale) throws PSSException;

	boolean usesCaching(Locale i_productLocale) throws PSSException;
	boolean usesProcessing(Locale i_productLocale) throws PSSException;

	IDocumentFileCache getDocumentFileCache(Locale i_productLocale) throws PSSException;

	String getUserRightDescription(int i_nUserRight, Locale i_productLocale) throws PSSException;

	/**
	 * The factory is where callers get instances of the provided interfaces, such as audit events
	 * and document properties.
	 */
	IProvidedImplFactory getProvidedImplFactory(Locale i_productLocale) throws PSSException;

	ISecuritySnapshotManager getSecuritySnapshotManager(Locale i_productLocale)
		throws PSSException;
	
}
