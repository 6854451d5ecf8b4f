package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IConfigurationValidator;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.TimeSpanHolder;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyInfos;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyValue;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.TimeSpan;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfos;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;

import java.io.File;
import java.util.Locale;

/**
 * PSS helper functions for server configuration
 *
 * This class contains the code dealing with server configuration properties that
 * will be used by the various implementations of core server configurations.
 * As such, and even though all the methods are "static", it shouldn't have a private
 * constructor so it can be extended.<br>
 *
 * The code uses fixed names for the properties (the only one accepted).<br>
 */
public abstract class CoreConfigurationHelper
{
    // trace stuff
    private final static ILogger LOGGER = LoggerManager.getLogger( CoreConfigurationHelper.coreConfigurationHelperClass == null ? (CoreConfigurationHelper.coreConfigurationHelperClass = loadClass("com.torvevia.framework.servers.ras21.core.servercontainer.config.CoreConfigurationHelper")) : CoreConfigurationHelper.coreConfigurationHelperClass );

    // Property keys in the PSS configuration structures (do not change these names)
    private final static String BoaPort = "BoaPort";
    private final static String ClientWorkers = "ClientWorkers";
    private final static String DebugChild = "DebugChild";
    private final static String InitFileName = "InitFileName";
    private final static String IsProcServerChild = "IsProcServerChild";
    private final static String MaxConcModelThreadPool = "MaxConcModelThreadPool";
    private final static String NameServer = "NameServer";
    private final static String NoNumeric = "NoNumeric";
    private final static String OrphanTimeoutSeconds = "OrphanTimeoutSeconds";
    private final static String ProcChildName = "ProcChildName";
    private final static String ProcCommonTempDir = "ProcCommonTempDir";
    private final static String ProcessingSubsystemDllName = "ProcessingSubsystemDllName";
    private final static String ProcParentIor = "ProcParentIor";
    private final static String ProcTempDir = "ProcTempDir";
    private final static String RasCoreTrace = "RasCoreTrace";
    private final static String RequestTimeoutSeconds = "RequestTimeoutSeconds";
    private final static String SingleSignOnConfiguration = "SingleSignOnConfiguration";
    private final static String TempDir = "TempDir";

    // Names of the core commands line arguments
    private final static String CMDLINESWITCH_BOAPORT = "requestPort";
    private final static String CMDLINESWITCH_CLIENTWORKERS = "clientWorkers";
    private final static String CMDLINESWITCH_DEBUGCHILD = "debugChild";
    private final static String CMDLINESWITCH_INITFILENAME = "initFileName";
    private final static String CMDLINESWITCH_PROCCHILD = "psChild";
    private final static String CMDLINESWITCH_MAXCONCMODELTHREADPOOL = "concModelThreadPool";
    private final static String CMDLINESWITCH_NS = "ns";
    private final static String CMDLINESWITCH_NONUMERIC = "nonumeric";
    private final static String CMDLINESWITCH_ORPHANTIMEOUT = "orphanTimeout";
    private final static String CMDLINESWITCH_PROCCHILDNAME = "psChildName";
    private final static String CMDLINESWITCH_PSCOMMONDIR = "pscommondir";
    private final static String CMDLINESWITCH_PSSDLL = "lib";
    private final static String CMDLINESWITCH_PROCPARENTIOR = "procParentIOR";
    private final static String CMDLINESWITCH_PSDIR = "psdir";
    private final static String CMDLINESWITCH_RASCORETRACE = "rasCoreTrace";
    private final static String CMDLINESWITCH_REQTIMEOUT = "requestTimeout";
    private final static String CMDLINESWITCH_DIR = "dir";

    // Default values
    private final static int DEFAULT_REQUEST_TIMEOUT_MS = 600000;
    /**
     * This is the default for MaxConcModelThreadPool and equals the lower bound of its
     * 0..Integer.MAX_VALUE range.
     */
    private final static int DEFAULT_CONC_MODEL_THREAD_POOL = 0;

    /**
     * Sets the core configuration property information in the specified configuration manager,
     * then reads the current server configuration again.
     *
     * NO METHOD OTHER THAN THIS ONE MAY ADD OR MODIFY PROPERTIES
     *
     * @param i_locale The locale of the client
     * @param io_configurationManager The configuration manager in which to set the properties
     */
    public static void setCoreConfigPropertyInfos( Locale i_locale, ConfigurationManager io_configurationManager )
            throws ServerCoreException
    {
        if( null == io_configurationManager )
        {
            String sDebugMsg = "io_configurationManager is null (rci=RCIRASJ5085)";
            String sRci = "RCIRASJ5085";
            // The ServerCoreException is thrown after the assertion line whatever the assertion
            // does, so a null manager always ends the call.
            LOGGER.assertTrue( false, sDebugMsg );
            String sMsg = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.INTERNAL, sMsg, sRci, sDebugMsg );
        }

        // A fresh validator and info set are built on every call, so nothing is shared between
        // configuration managers.
        IConfigurationValidator pssValidator = new CoreConfigurationValidator();
        IConfigPropertyInfos pssConstantConfigPropertyInfos = new ConfigPropertyInfos();
        _getCoreConfigPropertyInfos( i_locale, pssConstantConfigPropertyInfos );
        // The property infos and their validator must be registered before the configuration is
        // re-read. Otherwise the update would run without the core property definitions.
        io_configurationManager.addConfigPropertyInfos( pssConstantConfigPropertyInfos, pssValidator, i_locale );

        // Now that the core configuration properties are set, fully read the core server configuration
        io_configurationManager.updateCurrentServerConfiguration( i_locale );
        return;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // get<XxxXxx>
    // Methods used to get the property value for each core configuration property.
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Get the BoaPort property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getBoaPort( IServerConfiguration i_serverConfig, Locale i_locale,
            StringHolder o_value ) throws ServerCoreException
    {
        // The port is returned as the trimmed string without numeric parsing or a range check. It
        // is read from the "-requestPort" switch, not from a switch named after the property.
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, BoaPort, CMDLINESWITCH_BOAPORT, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the ClientWorkers property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getClientWorkers(
            IServerConfiguration i_serverConfig, Locale i_locale, IntHolder o_value )
            throws ServerCoreException
    {
        // ClientWorkers must lie in 0..100 inclusive. Its default is 5.
        ConfigValueSource eRetValueSource = _getIntPropertyValue(
            i_serverConfig, ClientWorkers, CMDLINESWITCH_CLIENTWORKERS, _minClientWorkers(),
            _maxClientWorkers(), i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the DebugChild property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getDebugChild(
            IServerConfiguration i_serverConfig, Locale i_locale, BooleanHolder o_value )
            throws ServerCoreException
    {
        // false means an empty "-debugChild" flag counts as true.
        ConfigValueSource eRetValueSource = _getBooleanPropertyValue(
            i_serverConfig, DebugChild, CMDLINESWITCH_DEBUGCHILD, false, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the InitFileName property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getInitFileName(
            IServerConfiguration i_serverConfig, Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        StringHolder pssValue = new StringHolder();
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, InitFileName, CMDLINESWITCH_INITFILENAME, i_locale, pssValue );
        // The slash normalization is applied only when a value was found. With NO_VALUE, o_value
        // is left unchanged.
        if( ConfigValueSource.NO_VALUE != eRetValueSource )
        {
            // Convert the value
            String sValue = _unifyAllSlashes( pssValue.get() );
            o_value.set( sValue );
        }
        return eRetValueSource;
    }

    /**
     * Get the IsProcServerChild property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getIsProcServerChild(
            IServerConfiguration i_serverConfig, Locale i_locale, BooleanHolder o_value )
            throws ServerCoreException
    {
        ConfigValueSource eRetValueSource = _getBooleanPropertyValue(
            i_serverConfig, IsProcServerChild, CMDLINESWITCH_PROCCHILD, false, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the MaxConcModelThreadPool property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getMaxConcModelThreadPool(
            IServerConfiguration i_serverConfig, Locale i_locale, IntHolder o_value )
            throws ServerCoreException
    {
        // Any non-negative int is accepted. Only negative values are rejected.
        ConfigValueSource eRetValueSource = _getIntPropertyValue(
            i_serverConfig, MaxConcModelThreadPool, CMDLINESWITCH_MAXCONCMODELTHREADPOOL,
            _minMaxConcModelThreadPool(), _maxMaxConcModelThreadPool(), i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the NameServer property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getNameServer(
            IServerConfiguration i_serverConfig, Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, NameServer, CMDLINESWITCH_NS, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the NoNumeric property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getNoNumeric(
            IServerConfiguration i_serverConfig, Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, NoNumeric, CMDLINESWITCH_NONUMERIC, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the OrphanTimeout property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getOrphanTimeout( IServerConfiguration i_serverConfig, Locale i_locale,
            TimeSpanHolder o_value )
            throws ServerCoreException
    {
        IntHolder pssValue = new IntHolder();

        // get the min and max values
        int nMinTimeout = _fitIntoInt( _orphanTimeoutToLong( _minOrphanTimeout() ) );
        // The bounds are TimeSpans converted to whole seconds and then clamped to int. The maximum
        // built from Long.MAX_VALUE therefore ends up at most 2147483647. The stored property
        // holds a plain second count, not a TimeSpan.
        int nMaxTimeout = _fitIntoInt( _orphanTimeoutToLong( _maxOrphanTimeout() ) );

        // read the value
        ConfigValueSource eRetValueSource = _getIntPropertyValue(
            i_serverConfig, OrphanTimeoutSeconds, CMDLINESWITCH_ORPHANTIMEOUT,
            nMinTimeout, nMaxTimeout, i_locale, pssValue );

        if( ConfigValueSource.NO_VALUE != eRetValueSource )
        {
            // convert the value
            TimeSpan timeSpan = _intToOrphanTimeout( pssValue.get() );
            o_value.set( timeSpan );
        }

        return eRetValueSource;
    }

    /**
     * Get the ProcChildName property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getProcChildName( IServerConfiguration i_serverConfig,
            Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, ProcChildName, CMDLINESWITCH_PROCCHILDNAME, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the ProcCommonTempDir property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getProcCommonTempDir( IServerConfiguration i_serverConfig,
            Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        StringHolder pssValue = new StringHolder();
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, ProcCommonTempDir, CMDLINESWITCH_PSCOMMONDIR, i_locale, pssValue );
        if( ConfigValueSource.NO_VALUE != eRetValueSource )
        {
            // Convert the value
            String sValue = _unifyAllSlashes( pssValue.get() );
            o_value.set( sValue );
        }
        return eRetValueSource;
    }

    /**
     * Get the ProcessingSubsystemDllName property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getProcessingSubsystemDllName( IServerConfiguration i_serverConfig,
            Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, ProcessingSubsystemDllName, CMDLINESWITCH_PSSDLL, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the ProcParentIor property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getProcParentIor( IServerConfiguration i_serverConfig,
            Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, ProcParentIor, CMDLINESWITCH_PROCPARENTIOR, i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the ProcTempDir property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getProcTempDir( IServerConfiguration i_serverConfig,
            Locale i_locale, StringHolder o_value ) throws ServerCoreException
    {
        StringHolder pssValue = new StringHolder();
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, ProcTempDir, CMDLINESWITCH_PSDIR, i_locale, pssValue );
        // If ProcTempDir has no value, the TempDir property and its "-dir" switch are used
        // instead. The returned source then describes where TempDir came from. The trace is also
        // logged under the TempDir key.
        if( ConfigValueSource.NO_VALUE == eRetValueSource )
        {
            // fall back to the TempDir property
            eRetValueSource = _getStringPropertyValue( i_serverConfig, TempDir, CMDLINESWITCH_DIR, i_locale,
                    pssValue );
        }
        // Slashes are normalized after the fallback, so a value from either property comes back
        // with the platform separator.
        if( ConfigValueSource.NO_VALUE != eRetValueSource )
        {
            // Convert the value
            String sValue = _unifyAllSlashes( pssValue.get() );
            o_value.set( sValue );
        }

        return eRetValueSource;
    }

    /**
     * Get the RasCoreTrace property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getRasCoreTrace( IServerConfiguration i_serverConfig,
            Locale i_locale, IntHolder o_value ) throws ServerCoreException
    {
        // RasCoreTrace is registered without a default, so it has a value only when a source
        // supplies one. Negative values are rejected.
        ConfigValueSource eRetValueSource = _getIntPropertyValue( i_serverConfig, RasCoreTrace,
                CMDLINESWITCH_RASCORETRACE, _minRasCoreTrace(), _maxRasCoreTrace(), i_locale, o_value );

        return eRetValueSource;
    }

    /**
     * Get the RequestTimeout property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getRequestTimeout( IServerConfiguration i_serverConfig,
            Locale i_locale, TimeSpanHolder o_value ) throws ServerCoreException
    {
        IntHolder pssValue = new IntHolder();

        // get the min and max values
        int nMinTimeout = _fitIntoInt( _requestTimeoutToLong( _minRequestTimeout() ) );
        // The range comes from the same seconds conversion and int clamp as the orphan timeout, so
        // every accepted int can be turned back into a TimeSpan.
        int nMaxTimeout = _fitIntoInt( _requestTimeoutToLong( _maxRequestTimeout() ) );

        // read the value
        ConfigValueSource eRetValueSource = _getIntPropertyValue(
            i_serverConfig, RequestTimeoutSeconds, CMDLINESWITCH_REQTIMEOUT,
            nMinTimeout, nMaxTimeout, i_locale, pssValue );

        if( ConfigValueSource.NO_VALUE != eRetValueSource )
        {
            // convert the value
            TimeSpan timeSpan = _intToRequestTimeout( pssValue.get() );
            o_value.set( timeSpan );
        }

        return eRetValueSource;
    }

    /**
     * Get the source of the SingleSignOnConfiguration property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value Must not be null. It is not modified.
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getSingleSignOnConfiguration( IServerConfiguration i_serverConfig,
            Locale i_locale, ServerConfigurationNode o_value ) throws ServerCoreException
    {
        // paranoid parameter verification
        if( null == i_serverConfig )
        {
            String sDebugMsg = "i_serverConfig is null (rci=RCIRASJ5096)";
            String sRci = "RCIRASJ5096";
            LOGGER.assertTrue( false, sDebugMsg );
            String sMsg = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.INTERNAL, sMsg, sRci, sDebugMsg );
        }
        if( null == o_value )
        {
            String sDebugMsg = "o_value is null (rci=RCIRASJ5097)";
            String sRci = "RCIRASJ5097";
            LOGGER.assertTrue( false, sDebugMsg );
            String sMsg = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.INTERNAL, sMsg, sRci, sDebugMsg );
        }

        // Only the source of the value is returned. The node in getPropRes is never read and
        // o_value is left untouched, so o_value is checked only so that callers keep passing a
        // real object.
        IServerConfiguration.GetConfigPropertyResult getPropRes =
            i_serverConfig.getServerConfigurationProperty( SingleSignOnConfiguration, i_locale );
        if( null == getPropRes )
        {
            String sDebugMsg = "getPropRes is null (rci=RCIRASJ5098)";
            String sRci = "RCIRASJ5098";
            LOGGER.assertTrue( false, sDebugMsg );
            String sMsg = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.INTERNAL, sMsg, sRci, sDebugMsg );
        }

        return getPropRes.eValueSource;
    }

    /**
     * Get the TempDir property.
     * @param i_serverConfig The server configuration
     * @param i_locale The locale of the parameters and return values
     * @param o_value The value read out of the current server configuration
     * @return The source from which the value was obtained
     */
    public static ConfigValueSource getTempDir( IServerConfiguration i_serverConfig,
            Locale i_locale, StringHolder o_value )
            throws ServerCoreException
    {
        StringHolder pssValue = new StringHolder();
        ConfigValueSource eRetValueSource = _getStringPropertyValue(
            i_serverConfig, TempDir, CMDLINESWITCH_DIR, i_locale, pssValue );
        if( ConfigValueSource.NO_VALUE != eRetValueSource )
        {
            // Convert the value
            String sValue = _unifyAllSlashes( pssValue.get() );
            o_value.set( sValue );
        }
        return eRetValueSource;
    }

    /**
     * Fills in the information about the server's core configuration
     * @param i_locale the client's locale
     * @param io_configPropertyInfos the structure to fill
     */
    private static void _getCoreConfigPropertyInfos( Locale i_locale,
            IConfigPropertyInfos io_configPropertyInfos ) throws ServerCoreException
    {
        // The structure is cleared first so that a reused instance never holds duplicate or stale
        // entries. After this call it contains exactly the seventeen properties added below.
        io_configPropertyInfos.clear();
        IConfigPropertyInfo tempInfo;

        //
        // Add the core configuration properties
        //
        tempInfo = new ConfigPropertyInfo( BoaPort );
        tempInfo.setStoredConfigurationName( BoaPort );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_BOAPORT );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( ClientWorkers );
        tempInfo.setStoredConfigurationName( ClientWorkers );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_CLIENTWORKERS );
        // The int defaults pass through the same clamp as the range bounds. For example, the
        // ClientWorkers default of 5 lies inside its 0..100 range, and the MaxConcModelThreadPool
        // default of 0 sits at its lower bound.
        tempInfo.setDefaultValue( _makeIntConfigPropertyValue( _defaultClientWorkersAsInt() ) );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( DebugChild );
        tempInfo.setStoredConfigurationName( DebugChild );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_DEBUGCHILD );
        tempInfo.setDefaultValue( _makeBoolConfigPropertyValue( _defaultDebugChild() ) );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( InitFileName );
        tempInfo.setStoredConfigurationName( InitFileName );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_INITFILENAME );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( IsProcServerChild );
        tempInfo.setStoredConfigurationName( IsProcServerChild );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_PROCCHILD );
        tempInfo.setDefaultValue( _makeBoolConfigPropertyValue( _defaultIsProcServerChild() ) );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( MaxConcModelThreadPool );
        tempInfo.setStoredConfigurationName( MaxConcModelThreadPool );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_MAXCONCMODELTHREADPOOL );
        tempInfo.setDefaultValue( _makeIntConfigPropertyValue( _defaultMaxConcModelThreadPoolAsInt() ) );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( NameServer );
        tempInfo.setStoredConfigurationName( NameServer );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_NS );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( NoNumeric );
        tempInfo.setStoredConfigurationName( NoNumeric );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_NONUMERIC );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( OrphanTimeoutSeconds );
        tempInfo.setStoredConfigurationName( OrphanTimeoutSeconds );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_ORPHANTIMEOUT );
        // The orphan timeout default is stored as whole seconds, 30, matching the unit the getter
        // reads back.
        tempInfo.setDefaultValue( _makeIntConfigPropertyValue( _defaultOrphanTimeoutAsInt() ) );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( ProcChildName );
        tempInfo.setStoredConfigurationName( ProcChildName );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_PROCCHILDNAME );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( ProcCommonTempDir );
        tempInfo.setStoredConfigurationName( ProcCommonTempDir );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_PSCOMMONDIR );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( ProcessingSubsystemDllName );
        tempInfo.setStoredConfigurationName( ProcessingSubsystemDllName );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_PSSDLL );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( ProcParentIor );
        tempInfo.setStoredConfigurationName( ProcParentIor );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_PROCPARENTIOR );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( ProcTempDir );
        tempInfo.setStoredConfigurationName( ProcTempDir );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_PSDIR );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        // RasCoreTrace property is by default empty
        tempInfo = new ConfigPropertyInfo( RasCoreTrace );
        tempInfo.setStoredConfigurationName( RasCoreTrace );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_RASCORETRACE );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( RequestTimeoutSeconds );
        tempInfo.setStoredConfigurationName( RequestTimeoutSeconds );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_REQTIMEOUT );
        tempInfo.setDefaultValue( _makeIntConfigPropertyValue( _defaultRequestTimeoutAsInt() ) );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( SingleSignOnConfiguration );
        // Purposedly set to empty strings to ensure it is not output on command line as in -... or
        // in OBJECT_CGS as <ObjectName.PropertyName...
        tempInfo.setStoredConfigurationName( "" );
        tempInfo.setCommandLineArgumentName( "" );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

        tempInfo = new ConfigPropertyInfo( TempDir );
        tempInfo.setStoredConfigurationName( TempDir );
        tempInfo.setCommandLineArgumentName( CMDLINESWITCH_DIR );
        tempInfo.setDefaultValue( null );
        io_configPropertyInfos.add( tempInfo );

    }

    private static IConfigPropertyValue _makeBoolConfigPropertyValue( boolean i_booleanValue )
    {
        // We use a string instead of a boolean.
        IConfigPropertyValue retPropValue =
                new ConfigPropertyValue.StringValue( new StringBuffer().append("").append(i_booleanValue ).toString() );
        return retPropValue;
    }

    private static IConfigPropertyValue _makeStringConfigPropertyValue( String i_stringValue )
    {
        return new ConfigPropertyValue.StringValue( i_stringValue );
    }

    private static IConfigPropertyValue _makeIntConfigPropertyValue( int i_intValue )
    {
        return new ConfigPropertyValue.IntValue( i_intValue );
    }

    private static ConfigValueSource _getBooleanPropertyValue(IServerConfiguration i_serverConfig,
            String i_sPropertyKey, String i_sCmdLineArgName, boolean i_bCmdLineArgIsNegative, Locale i_locale,
            BooleanHolder o_booleanValue ) throws ServerCoreException
    {
        // Get the value
        IServerConfiguration.GetConfigPropertyResult getPropRes = i_serverConfig.getServerConfigurationProperty( i_sPropertyKey,
                i_locale );

        // When the source is NO_VALUE, o_booleanValue is not written. The caller's holder keeps
        // whatever it held before, and the method returns NO_VALUE.
        if( ConfigValueSource.NO_VALUE != getPropRes.eValueSource )
        {
            // Get the value with specific type returned in the result
            IConfigPropertyValue propValue = ConfigurationTreeHelper.getConfigPropertyValue(
                getPropRes.configurationNode, i_locale );
            // A property that reports a source but has no typed value is treated as a FAILURE
            // (RCIRASJ5092), not as an absent value.
            if( null == propValue )
            {
                String sMsg = new StringBuffer().append( "Property " ).append( i_sPropertyKey )
                    .append( " has no value " ).append( "(rci=" ).append( "RCIRASJ5092" ).append( ")" ).
                    toString();
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( sMsg );
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                        "RCIRASJ5092", sMsg );
            }

            // See if its a string or an int
            if( propValue instanceof IConfigPropertyValue.IStringValue )
            {
                // It is a string.
                // Get the value, convert to boolean, control and set the value
                IConfigPropertyValue.IStringValue stringPropValue = (IConfigPropertyValue.IStringValue)propValue;
                try
                {
                    String sValue = stringPropValue.getValue( i_locale );

                    // An empty or null string means the flag is present with no text. It reads as
                    // true, except that a command line flag gives the negation of
                    // i_bCmdLineArgIsNegative. Every caller passes false, so "-debugChild" with no
                    // value yields true.
                    if( null == sValue || 0 == sValue.length() )
                    {
                        // The value is empty. Return true if the parameter is just here, false if the parameter
                        // is here, followed by a negative parameter.
                        boolean bValue = true;
                        if( ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT == getPropRes.eValueSource )
                        {
                            bValue = !( i_bCmdLineArgIsNegative );
                        }
                        o_booleanValue.set( bValue );
                    }
                    else
                    {
                        // Unlike the string getter, this path does not trim. " true" reaches
                        // _stringToBoolean with its space and is rejected.
                        boolean bValue = _stringToBoolean( sValue, i_locale );
                        o_booleanValue.set( bValue );
                    }
                }
                catch( PSSException except )
                {
                    if( LOGGER.isErrorEnabled() )
                    {
                        LOGGER.error( new StringBuffer().append( "Caught PSSException: [" ).
                            append( except.getMessage() ).append( "] (rci=" ).
                            append( except.getRootCause() ).append( ")" ).
                            toString(), except );
                    }
                    // This and the other PSSException handlers throw the converted exception, so
                    // an unset holder is never returned with a source.
                    throw PSSExceptionHelper.toServerCoreException( except, i_locale );
                }
            }
            else if( propValue instanceof IConfigPropertyValue.IIntValue )
            {
                // It is an integer.
                // Get the value, convert to boolean, control and set the value
                IConfigPropertyValue.IIntValue intPropValue = (IConfigPropertyValue.IIntValue)propValue;
                try
                {
                    int value = intPropValue.getValue( i_locale );
                    // Any non-zero int is true. For example, 2 and -1 both give true and only 0
                    // gives false. No range check is applied, unlike the int getter.
                    boolean bValue = 0 != value;
                    o_booleanValue.set( bValue );
                }
                catch( PSSException except )
                {
                    if( LOGGER.isErrorEnabled() )
                    {
                        LOGGER.error( new StringBuffer().append( "Caught PSSException: [" ).
                            append( except.getMessage() ).append( "] (rci=" ).
                            append( except.getRootCause() ).append( ")" ).
                            toString(), except );
                    }
                    throw PSSExceptionHelper.toServerCoreException( except, i_locale );
                }
            }
            else
            {
                String sMsg = new StringBuffer().append( "Property " ).append( i_sPropertyKey )
                    .append( " is not a string " ).append( "(rci=" ).append( "RCIRASJ5093" ).append( ")" ).
                    toString();
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( sMsg );
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                        "RCIRASJ5093", sMsg );
            }
        }

        if( LOGGER.isDebugEnabled() )
        {
            String sDebugMsg = _getStringPropertyTrace(i_sPropertyKey, i_sCmdLineArgName, getPropRes.eValueSource,
                new StringBuffer().append("").append(o_booleanValue.get()).toString(), i_locale);
            LOGGER.debug( sDebugMsg );
        }

        return getPropRes.eValueSource;
    }

    private static ConfigValueSource _getStringPropertyValue( IServerConfiguration i_serverConfig,
            String i_sPropertyKey, String i_sCmdLineArgName, Locale i_locale,
            StringHolder o_stringValue ) throws ServerCoreException
    {
        // Get the value
        IServerConfiguration.GetConfigPropertyResult getPropRes =
            i_serverConfig.getServerConfigurationProperty( i_sPropertyKey, i_locale );

        // On NO_VALUE the holder is left as the caller supplied it. Getters that post-process the
        // value check for NO_VALUE before reading it back.
        if( ConfigValueSource.NO_VALUE != getPropRes.eValueSource )
        {
            // Get the value with specific type returned in the result
            IConfigPropertyValue propValue =
                    ConfigurationTreeHelper.getConfigPropertyValue( getPropRes.configurationNode, i_locale );
            if( null == propValue )
            {
                String sMsg = new StringBuffer().append( "Property ").append( i_sPropertyKey ).
                    append( " has no value ").append( "(rci=" ).
                    append( "RCIRASJ5090" ).
                    append( ")" ).toString();
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( sMsg );
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                    "RCIRASJ5090", sMsg );
            }

            if( propValue instanceof IConfigPropertyValue.IStringValue )
            {
                // We have the correct type, we can try to get the value
                IConfigPropertyValue.IStringValue stringPropValue = (IConfigPropertyValue.IStringValue)propValue;
                try
                {
                    // Get a trimmed value.
                    String sValue = stringPropValue.getValue( i_locale ).trim();

                    // We return the value for the property
                    o_stringValue.set( sValue );
                }
                catch( PSSException except )
                {
                    if( LOGGER.isErrorEnabled() )
                    {
                        LOGGER.error( new StringBuffer().append( "Caught PSSException: [" ).
                            append( except.getMessage() ).append( "] (rci=" ).
                            append( except.getRootCause() ).append( ")" ).
                            toString(), except );
                    }
                    throw PSSExceptionHelper.toServerCoreException( except, i_locale );
                }
            }
            else
            {
                String sMsg = new StringBuffer().append( "Property " ).append( i_sPropertyKey ).
                    append( " is not a string " ).append( "(rci=" ).
                    append( "RCIRASJ5086" ).
                    append( ")" ).toString();
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( sMsg );
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                    "RCIRASJ5086", sMsg );
            }
        }

        if( LOGGER.isDebugEnabled() )
        {
            String sDebugMsg = _getStringPropertyTrace(i_sPropertyKey, i_sCmdLineArgName, getPropRes.eValueSource,
                    o_stringValue.get(), i_locale );
            LOGGER.debug( sDebugMsg );
        }

        return getPropRes.eValueSource;
    }

    private static ConfigValueSource _getIntPropertyValue( IServerConfiguration i_serverConfig,
            String i_sPropertyKey, String i_sCmdLineArgName, int i_minValue, int i_maxValue,
            Locale i_locale, IntHolder o_intValue ) throws ServerCoreException
    {
        // Get the value
        IServerConfiguration.GetConfigPropertyResult getPropRes =
            i_serverConfig.getServerConfigurationProperty( i_sPropertyKey, i_locale );

        if( ConfigValueSource.NO_VALUE != getPropRes.eValueSource )
        {
            // Get the value with specific type returned in the result
            IConfigPropertyValue propValue =
                    ConfigurationTreeHelper.getConfigPropertyValue( getPropRes.configurationNode, i_locale );
            if( null == propValue )
            {
                String sMsg = new StringBuffer().append( "Property ").append( i_sPropertyKey ).
                    append( " has no value ").append( "(rci=" ).
                    append( "RCIRASJ5091" ).
                    append( ")" ).toString();
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( sMsg );
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                    "RCIRASJ5091", sMsg );
            }

            // Now check to see if its an Integer or a String
            if( propValue instanceof IConfigPropertyValue.IIntValue )
            {
                // its an Integer. We can get it directly. Then check the range and set the value
                IConfigPropertyValue.IIntValue intPropValue = (IConfigPropertyValue.IIntValue)propValue;
                try
                {
                    // The value is range-checked before the holder is written, so an out-of-range
                    // value never reaches o_intValue.
                    int value = intPropValue.getValue( i_locale );

                    // check the range
                    _verifyRange( value, i_minValue, i_maxValue, i_sPropertyKey, i_locale );

                    // Set the value
                    o_intValue.set( value );
                }
                catch( PSSException except )
                {
                    if( LOGGER.isErrorEnabled() )
                    {
                        LOGGER.error( new StringBuffer().append( "Caught PSSException: [" ).
                            append( except.getMessage() ).append( "] (rci=" ).
                            append( except.getRootCause() ).append( ")" ).
                            toString(), except );
                    }
                    throw PSSExceptionHelper.toServerCoreException( except, i_locale );
                }

            }
            else if( propValue instanceof IConfigPropertyValue.IStringValue )
            {
                // its a String. We will have to convert, check the range and set the value
                IConfigPropertyValue.IStringValue stringPropValue = (IConfigPropertyValue.IStringValue)propValue;
                try
                {
                    String sValue = stringPropValue.getValue( i_locale );

                    // Convert the value, throw an exception if not possible
                    int value = _stringToInt( sValue, i_locale );

                    // check the range, throw an exception if the value is not in the range
                    _verifyRange( value, i_minValue, i_maxValue, i_sPropertyKey, i_locale );

                    // set the value
                    o_intValue.set( value );
                }
                catch( PSSException except )
                {
                    if( LOGGER.isErrorEnabled() )
                    {
                        LOGGER.error( new StringBuffer().append( "Caught PSSException: [" ).
                            append( except.getMessage() ).append( "] (rci=" ).
                            append( except.getRootCause() ).append( ")" ).
                            toString(), except );
                    }
                    throw PSSExceptionHelper.toServerCoreException( except, i_locale );
                }
            }
            else
            {
                // Only int and string values are accepted here. Any other type fails with
                // RCIRASJ5088.
                String sMsg = new StringBuffer().append( "Property " ).append( i_sPropertyKey ).
                    append( " is not a long " ).append( "(rci=" ).
                    append( "RCIRASJ5088" ).
                    append( ")" ).toString();
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( sMsg );
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                    "RCIRASJ5088", sMsg );
            }
        }

        if( LOGGER.isDebugEnabled() )
        {
            String sDebugMsg = _getStringPropertyTrace(i_sPropertyKey, i_sCmdLineArgName, getPropRes.eValueSource,
                new StringBuffer().append("").append(o_intValue.get()).toString(), i_locale);
            LOGGER.debug( sDebugMsg );
        }

        return getPropRes.eValueSource;
    }

    ///////////////////////////////////////////////////////////
    /// Internal helper functions
    ///////////////////////////////////////////////////////////

    private static String _getStringPropertyTrace( String i_sPropertyKey, String i_sCmdLineArgName,
            ConfigValueSource i_eValueSource, String i_stringValue, Locale i_locale )
        throws ServerCoreException
    {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append( i_sPropertyKey );
        stringBuilder.append( " = " );

        // The value is bracketed only when there is a source. For example, the output is
        // "ClientWorkers = [5] (from default value)", or "ClientWorkers = <no value>" when there
        // is none.
        if( ConfigValueSource.NO_VALUE != i_eValueSource )
        {
            stringBuilder.append( "[" );
            stringBuilder.append( i_stringValue );
            stringBuilder.append( "]" );
        }

        // The cases are keyed on the raw nValue of the source, so they must follow
        // ConfigValueSource's numeric codes. A code not listed here throws INTERNAL, which means
        // debug tracing alone can make a getter fail.
        switch( i_eValueSource.nValue )
        {
            case 0:
                stringBuilder.append( "<no value>" );
                break;

            case 1:
                stringBuilder.append( " (from default value)" );
                break;

            case 2:
                // For example, this gives "BoaPort = [1234] (from command line argument
                // '-requestPort')". The switch name is printed, not the property key.
                stringBuilder.append( " (from command line argument '-" );
                stringBuilder.append( i_sCmdLineArgName );
                stringBuilder.append( "')" );
                break;

            case 3:
                stringBuilder.append( " (from server stored configuration)" );
                break;

            case 4:
                stringBuilder.append( " (from registry)" );
                break;

            case 5:
                stringBuilder.append( " (from server configuration proxy)" );
                break;

            case 6:
                stringBuilder.append( " (from set value)" );
                break;

            default:
                String sDebugMsg = "Unknown value source (rci=RCIRASJ5089)";
                String sRci = "RCIRASJ5089";
                LOGGER.assertTrue( false, sDebugMsg );
                String sMsg = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.INTERNAL, sMsg, sRci, sDebugMsg );
        }
        return stringBuilder.toString();
    }

    private static int _defaultClientWorkersAsInt() {
        return _fitIntoInt( _defaultClientWorkers() );
    }

    private static int _defaultMaxConcModelThreadPoolAsInt() {
        return _fitIntoInt( _defaultMaxConcModelThreadPool() );
    }

    private static int _defaultOrphanTimeoutAsInt() {
        return _fitIntoInt( _orphanTimeoutToLong( _defaultOrphanTimeout() ) );
    }

    private static int _defaultRequestTimeoutAsInt() {
        return _fitIntoInt( _requestTimeoutToLong( _defaultRequestTimeout() ) );
    }

    private static long _orphanTimeoutToLong( TimeSpan i_orphanTimeout )
    {
        return i_orphanTimeout.getTotalSeconds();
    }

    private static long _requestTimeoutToLong( TimeSpan i_requestTimeout )
    {
        return i_requestTimeout.getTotalSeconds();
    }

    private static TimeSpan _intToOrphanTimeout( int i_value )
    {
        // The int is placed in the slot that getTotalSeconds reads back as seconds. The round trip
        // is exact for values 0..2147483647.
        return new TimeSpan( 0, 0, 0, i_value, 0 );
    }

    private static TimeSpan _intToRequestTimeout( int i_value )
    {
        // This uses the same slot as the orphan timeout, so the int read from
        // RequestTimeoutSeconds comes back as that many seconds.
        return new TimeSpan( 0, 0, 0, i_value, 0 );
    }

    private static int _defaultClientWorkers()
    {
        return 5;
    }

    private static int _minClientWorkers()
    {
        return 0;
    }

    private static int _maxClientWorkers()
    {
        return 100;
    }

    private static boolean _defaultDebugChild()
    {
        return false;
    }

    private static boolean _defaultIsProcServerChild()
    {
        return false;
    }

    private static int _defaultMaxConcModelThreadPool()
    {
        return DEFAULT_CONC_MODEL_THREAD_POOL;
    }

    private static int _minMaxConcModelThreadPool()
    {
        return 0;
    }

    private static int _maxMaxConcModelThreadPool()
    {
        return Integer.MAX_VALUE;
    }

    private static TimeSpan _defaultOrphanTimeout()
    {
        return new TimeSpan( 0, 0, 0, 30, 0 );
    }

    private static TimeSpan _minOrphanTimeout()
    {
        return new TimeSpan( 0L );
    }

    private static TimeSpan _maxOrphanTimeout()
    {
        return new TimeSpan( Long.MAX_VALUE );
    }

    private static int _minRasCoreTrace()
    {
        return 0;
    }

    private static int _maxRasCoreTrace()
    {
        return Integer.MAX_VALUE;
    }

    private static TimeSpan _defaultRequestTimeout()
    {
        return new TimeSpan( 0, 1, 0, 0, 0 );
    }

    private static TimeSpan _minRequestTimeout()
    {
        return new TimeSpan( 0L );
    }

    private static TimeSpan _maxRequestTimeout()
    {
        return new TimeSpan( Long.MAX_VALUE );
    }

    private static int _stringToInt( String i_sValue, Locale i_locale )
        throws ServerCoreException
    {
        int retValue = 0;
        try
        {
            // Integer.parseInt does no trimming and throws NumberFormatException for null, for
            // padding such as "5 ", and for values outside int range such as "3000000000". Each of
            // these cases becomes the RCIRASJ5094 ServerCoreException.
            retValue = Integer.parseInt( i_sValue );
        }
        catch( NumberFormatException except )
        {
            String sMsg = new StringBuffer().append( "Value " ).append( i_sValue ).
                append( " cannot be converted to an int " ).append( "(rci=" ).
                append( "RCIRASJ5094" ).
                append( ")" ).toString();
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( sMsg );
            }
            String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                "RCIRASJ5094", sMsg );
        }
        return retValue;
    }

    private static void _verifyRange( int i_intValue, int i_minValue, int i_maxValue, String i_sPropertyName,
            Locale i_locale ) throws ServerCoreException
    {
        // Verify that all is well
        if( i_intValue < i_minValue || i_intValue > i_maxValue )
        {
            String sMsg = new StringBuffer().append( "Value of property " ).append( i_sPropertyName ).
                append( " is not in the range [" ).
                append( i_minValue ).append( " to " ).append( i_maxValue ).append( "]. Value read is [" ).
                append( i_intValue ).append( "] " ).append( "(rci=" ).
                append( "RCIRASJ5087" ).
                append( ")" ).toString();
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( sMsg );
            }
            String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                "RCIRASJ5087", sMsg );
        }
    }

    private static String _booleanToString( boolean i_boolValue )
    {
        return ( i_boolValue )? "true" : "false";
    }

    private static boolean _stringToBoolean( String i_sValue, Locale i_locale )
        throws ServerCoreException
    {
        boolean bRet;

        // Letters are matched case-insensitively and digits exactly. "TRUE", "t" and "1" give
        // true, and "False", "f" and "0" give false. "yes", "01" and any padded value throw
        // RCIRASJ5095 as a FAILURE.
        if( i_sValue.equalsIgnoreCase( "true" )
            || i_sValue.equalsIgnoreCase( "T" )
            || i_sValue.equals( "1" ) )
        {
            bRet = true;
        }
        else if( i_sValue.equalsIgnoreCase( "false" )
            || i_sValue.equalsIgnoreCase( "F" )
            || i_sValue.equals( "0" ) )
        {
            bRet = false;
        }
        else
        {
            String sMsg = new StringBuffer().append( "Value " ).append( i_sValue ).
                append( " cannot be converted to an boolean " ).append( "(rci=" ).
                append( "RCIRASJ5095" ).
                append( ")" ).toString();

            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( sMsg );
            }

            String sLocalizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sLocalizedMessage,
                "RCIRASJ5095", sMsg );
        }
        return bRet;
    }

    private static int _fitIntoInt( int i_value )
    {
        // Widening to long lets int and long inputs share one clamp. For an int argument the
        // result is always the argument itself.
        return _fitIntoInt( (long)i_value );
    }

    /**
     * Tests if the parameter value fits into an int and converts to int if it does,
     * returns min or max int if it doesn't fit.
     * @param i_value The long to test for fitting
     * @return the value, if it fits into an int, minint or maxint if it does not
     */
    private static int _fitIntoInt( long i_value )
    {
        int ret;
        // The value is clamped rather than truncated. Long.MAX_VALUE becomes 2147483647 and
        // Long.MIN_VALUE becomes -2147483648, whereas a plain (int) cast of Long.MAX_VALUE would
        // give -1.
        if( i_value > Integer.MAX_VALUE )
        {
            ret = Integer.MAX_VALUE;
        }
        else if( i_value < Integer.MIN_VALUE )
        {
            ret = Integer.MIN_VALUE;
        }
        else
        {
            ret = (int)i_value;
        }
        return ret;
    }

    /**
     * Method to un-hardcode the possibility of either "/" or "\" being the default path separator.
     * @param i_sPath The string in which to unify all the slashes (regardless of their original direction)
     * @return The modified string
     */
    private static String _unifyAllSlashes( String i_sPath )
    {
        // Only the opposite slash is replaced, so separators that already match are left as they
        // are. The result always has the same length as the input.
        char chToReplace = ( File.separatorChar == '/' )? '\\' : '/';
        char[] pathChars = i_sPath.toCharArray();
        int nIndex = -1;
        do
        {
            // The search runs on the original string while replacements go into the copied array.
            // Both have the same length, so the indices stay valid. For example, with '/' as
            // separator, "C:\tmp\x" becomes "C:/tmp/x", and with '\' as separator, "a/b" becomes
            // "a\b".
            nIndex = i_sPath.indexOf( chToReplace, nIndex + 1 );
            if( nIndex >= 0 )
            {
                pathChars[nIndex] = File.separatorChar;
            }
        }
        while( nIndex >= 0 );
        return new String( pathChars );
    }

    ///////////////////////////////////////////////////////////
    /// End of internal helper functions
    ///////////////////////////////////////////////////////////

	static Class coreConfigurationHelperClass;

	/**
	 * coreConfigurationHelperClass is filled in while LOGGER is being initialized, because the
	 * LOGGER initializer calls this method before the field's own declaration is reached. The
	 * field must stay without an initializer: one would run afterwards and reset the cached Class.
	 * A ClassNotFoundException becomes a NoClassDefFoundError, which is an Error, so it is not
	 * caught by the catch blocks in this class.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
