/*
 * Answers a processing subsystem's questions about its host, using values fixed at construction or
 * looked up on demand. The constructor stores the directory paths, the nameserver name and the
 * document file cache, and their getters return them unchanged. The provided-implementation
 * factory is created with the object, so every caller gets the same instance. Configuration
 * lookups go to the server configuration: its result is copied into the subsystem's own result
 * type, and its ServerCoreException becomes a PSSException. Capability queries give fixed answers:
 * processing on, caching and auditing off.
 */
package com.torvevia.framework.servers.ras21.core.servercontainer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ProvidedImplFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProcessingSubsystemHost;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProvidedImplFactory;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.internal.RightID;

import java.util.Locale;

// ---------------------------------------------------------------------------
// Class ProcessingSubsystemHost.
// Provides interfaces to host functions.
//
// ---------------------------------------------------------------------------

public class ProcessingSubsystemHost implements IProcessingSubsystemHost
{
    /**
     * Every argument is stored as given without checks, so a null passed here is exactly what the
     * matching getter later returns.
     */
    public ProcessingSubsystemHost( String i_sHostName,
                                    String i_sTempDir,
                                    String i_sCommonTempDir,
                                    String i_sNameserverName,
                                    IServerConfiguration i_serverConfig,
                                    IDocumentFileCache i_documentFileCache )
    {
        // load the values that we were provided.
        m_sHostName = i_sHostName;
        m_sTempDir = i_sTempDir;
        m_sCommonTempDir = i_sCommonTempDir;
        m_sNameserverName = i_sNameserverName;
        m_serverConfiguration = i_serverConfig;
        m_documentFileCache = i_documentFileCache;
    }

    /**
     * Bridges the two layers: the key is forwarded to the server configuration, and the returned
     * value source and configuration node are copied field by field into the subsystem's
     * GetConfigPropertyResult, so callers never handle server-core result types or exceptions.
     */
    public IProcessingSubsystemHost.GetConfigPropertyResult getServerConfigProperty(
                                String i_sPropertyKey,
                                Locale i_locale )
                                throws PSSException
    {
        // A null key is rejected before it reaches the configuration; the assertion flags it as a
        // programming error, and the caller receives an INTERNAL PSSException carrying a localized
        // generic message and this point's RCI.
        if ( null == i_sPropertyKey )
        {
            final   String  sRCI = "RCIRASJ5056";
            final   String  sMessage = "i_sPropertyKey is null (rci=" + sRCI + ")";
            LOGGER.assertTrue( false, sMessage );

            String  sPSSMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL, sPSSMessage, sRCI, sPSSMessage );
        }

        IProcessingSubsystemHost.GetConfigPropertyResult ret = new IProcessingSubsystemHost.GetConfigPropertyResult();
        ret.eValueSource = ConfigValueSource.NO_VALUE;

        try
        {
            IServerConfiguration.GetConfigPropertyResult getPropRes =
                m_serverConfiguration.getServerConfigurationProperty( i_sPropertyKey, i_locale );

            ret.eValueSource = getPropRes.eValueSource;
            ret.configurationNode = getPropRes.configurationNode;
            return ret;
        }
        catch( ServerCoreException except )
        {
            // The key and the original exception are logged before conversion; the helper then
            // rethrows the failure as the subsystem's exception type, with i_locale passed along.
            if ( LOGGER.isErrorEnabled() ) LOGGER.error("Could not get server configuration property " + i_sPropertyKey, except);

            throw PSSExceptionHelper.toPSSException( except, i_locale );
        }
    }


    /**
     * Auditing is reported as unavailable and the holder is left untouched, so callers should not
     * read enabled events from it when false comes back.
     */
    public boolean getAuditConfiguration(Locale i_locale, IntArrayHolder o_arrEnabledAuditEvents)
        throws PSSException
    {
        // Auditing is not supported by this host.
        return false;
    }


    /**
     * Called by the server to ask whether caching features are available
     * to it.
     */
    public boolean  usesCaching( Locale i_locale )
    {
        // Fixed answer whatever the locale; usesProcessing below always answers true instead.
        return false;
    }


    /**
     * Called by the server to ask whether processing features are available
     * to it.
     */
    public  boolean usesProcessing( Locale i_locale )
    {
        return true;
    }


    /**
     * Called by the server to retrieve the temp directory path
     */
    public String getTemporaryDirectory( Locale i_locale )
        throws PSSException
    {
        return m_sTempDir;
    }

    /**
     * Called by the server to retrieve common temp directory path
     */
    public String getCommonTemporaryDirectory( Locale i_locale )
        throws PSSException
    {
        return m_sCommonTempDir;
    }

    public String getNameserverName( Locale i_locale )
        throws PSSException
    {
        return m_sNameserverName;
    }


    public String getUserRightDescription( int i_nRightId, Locale i_locale )
        throws PSSException
    {
        // The integer is wrapped in RightID only to fetch its description in i_locale; no range
        // check happens here, so what an id means is decided entirely by RightID.
        IRightID rightId = new RightID( i_nRightId );
        return rightId.getDescription( i_locale );
    }

    public IProvidedImplFactory getProvidedImplFactory( Locale i_locale )
    throws PSSException
    {
        // Returns the same factory instance, created together with this host, on every call.
        return m_providedImplFactory;
    }

    public IDocumentFileCache getDocumentFileCache( Locale i_locale )
        throws PSSException
    {
        return m_documentFileCache;
    }

    // logger for this type
    private static final            ILogger LOGGER = LoggerManager.getLogger(ProcessingSubsystemHost.class);

    private final                   String  m_sTempDir;
    private final                   String  m_sCommonTempDir;
    private final                   String  m_sNameserverName;
    private final                   String  m_sHostName;
    private final                   IServerConfiguration   m_serverConfiguration;
    /**
     * Cache supplied by the constructor and handed to every caller of getDocumentFileCache.
     */
    private final                   IDocumentFileCache     m_documentFileCache;

    // Provided interface impl factory, created once and stored.
    private final ProvidedImplFactory m_providedImplFactory = new ProvidedImplFactory();        
}
