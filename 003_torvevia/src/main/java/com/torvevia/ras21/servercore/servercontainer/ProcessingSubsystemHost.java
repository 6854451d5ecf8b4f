/*
 * Implements the host environment interface that the Processing Subsystem uses to query its
 * surroundings. Values set at construction (directories, nameserver and engine names, document
 * file cache) are returned as they are, and the locale arguments of those getters are ignored.
 * Configuration lookups are passed to the server configuration, and any ServerCoreException is
 * turned into a PSSException. The host reports processing but no caching. It keeps one
 * provided-implementation factory for its lifetime but builds a new security snapshot manager on
 * each request.
 */
package com.torvevia.ras21.servercore.servercontainer;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProvidedImplFactory;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.ISecuritySnapshotManager;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ProvidedImplFactory;
import com.torvevia.ras21.servercore.requestsubsystem.provided.SecuritySnapshotManager;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.internal.RightID;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Simple class that implements the host environment interface for the Processing 
 * Subsystem (PSS).
 */
public class ProcessingSubsystemHost
	implements IProcessingSubsystemHost
{
	
	public ProcessingSubsystemHost(	String i_sHostName,
											String i_sTempDir,
											String i_sCommonTempDir,
											String i_sNameserverName,
											String i_sProcEngineName,
											IServerConfiguration i_serverConfig,
											IDocumentFileCache i_documentFileCache)
	{
		m_sHostName = i_sHostName;
		m_sTempDir = i_sTempDir;
		m_sCommonTempDir = i_sCommonTempDir;
		m_sNameserverName = i_sNameserverName;
		m_sProcEngineName = i_sProcEngineName;
		m_serverConfiguration = i_serverConfig;
		m_documentFileCache = i_documentFileCache;
	}
	
	/**
	 * Returns the value source and configuration node for a key, as reported by the server
	 * configuration.
	 */
	public GetConfigPropertyResult getServerConfigProperty(String i_sPropertyKey, Locale i_locale)
		throws PSSException
	{
		// A null key is a caller error: it is assert-logged and reported as an INTERNAL
		// PSSException before the configuration is consulted.
		if (null == i_sPropertyKey) {
			String rci = "RCIRASJ5056";
			String sMessage = "i_sPropertyKey is null (rci=" + rci + ")";
			LOGGER.assertLog(false, sMessage);
			String sMsg = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, sMsg, rci, sMsg);
		}
		
		GetConfigPropertyResult ret = new GetConfigPropertyResult();
		ret.eValueSource = ConfigValueSource.NO_VALUE;
		try {
			IServerConfiguration.GetConfigPropertyResult getPropRes = 
				m_serverConfiguration.getServerConfigurationProperty(i_sPropertyKey, i_locale);
			// Copies both fields from the server-side result type into the PSS-facing result type,
			// which uses the same field names.
			ret.eValueSource = getPropRes.eValueSource;
			ret.configurationNode = getPropRes.configurationNode;
		}
		catch (ServerCoreException except) {
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error("Could not get server configuration property " + i_sPropertyKey, except);
			}
			// Callers of this interface see only PSSException, so the ServerCoreException is
			// logged and converted with the same locale.
			throw PSSExceptionHelper.toPSSException(except, i_locale);
		}
		
		return ret;
	}
	
	/**
	 * The locale is not used here or in the other plain getters, since the value was fixed in the
	 * constructor.
	 */
	public String getTemporaryDirectory(Locale i_locale) throws PSSException
	{
		return m_sTempDir;
	}
	
	public String getCommonTemporaryDirectory(Locale i_locale) throws PSSException
	{
		return m_sCommonTempDir;
	}
	
	public String getNameserverName(Locale i_locale) throws PSSException
	{
		return m_sNameserverName;
	}
	
	public String getProcessingEngineName(Locale i_locale) throws PSSException
	{
		return m_sProcEngineName;
	}
	
	/**
	 * Fixed answer: this host reports no caching, whatever the locale.
	 */
	public boolean usesCaching(Locale i_locale)
	{
		return false;
	}
	
	/**
	 * Fixed answer: this host always reports that it does processing.
	 */
	public boolean usesProcessing(Locale i_locale)
	{
		return true;
	}
	
	public IDocumentFileCache getDocumentFileCache(Locale i_locale) throws PSSException
	{
		return m_documentFileCache;
	}
	
	public String getUserRightDescription(int i_nRightId, Locale i_locale) throws PSSException
	{
		// The numeric right id is wrapped in a RightID so that its description can be looked up in
		// the caller's locale.
		IRightID rightId = new RightID(i_nRightId);
		return rightId.getDescription(i_locale);
	}
	
	public IProvidedImplFactory getProvidedImplFactory(Locale i_locale) throws PSSException
	{
		return m_providedImplFactory;
	}
	
	public ISecuritySnapshotManager getSecuritySnapshotManager(Locale i_locale) throws PSSException
	{
		// Each call creates a new manager, so callers never share snapshot state through this
		// host.
		return new SecuritySnapshotManager();
	}
	
	// private data members
	
	private static final Logger LOGGER = Logger.getLogger(ProcessingSubsystemHost.class);
	
	private final String m_sTempDir;
	private final String m_sCommonTempDir;
	private final String m_sNameserverName;
	private final String m_sProcEngineName;
	private final String m_sHostName;
	private final IServerConfiguration m_serverConfiguration;
	private final IDocumentFileCache m_documentFileCache;
	/**
	 * Created once with the host and returned to every caller of getProvidedImplFactory.
	 */
	private final ProvidedImplFactory m_providedImplFactory = new ProvidedImplFactory();
}
