/*
 * Reads the server's core settings: worker counts, thread pool size, timeouts, trace flags, names,
 * ports and directories. They come from an IServerConfiguration and are handed back through holder
 * objects. setCoreConfigPropertyInfos must run first: it registers each core property's stored
 * name, command-line switch and default with the ConfigurationManager, then refreshes the current
 * configuration. Each public getter delegates to one of three typed readers (string, int,
 * boolean). A reader fetches the property, converts and range-checks the raw value, fills the
 * caller's holder, traces the result at info level and returns the ConfigValueSource. Callers can
 * tell whether the value was found and whether it came from a default, the command line, stored
 * configuration or elsewhere.
 */
package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfo;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfos;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.servercore.common.config.IConfigurationValidator;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.TimeSpanHolder;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyInfo;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyInfos;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyValue;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;

import java.io.File;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Helper class to extract various properties of the server.
 */
public abstract class CoreConfigurationHelper 
{

    /**
     * Ensures that io_configurationManager has all its config property infos and core config property infos.
     * <p>
     * Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * 
     * @param i_locale A Locale (Not NULL)
     * @param io_configurationManager A Configuration Manager. (Not NULL).
     */
    public static void setCoreConfigPropertyInfos(Locale i_locale, 
                                                                     ConfigurationManager io_configurationManager)
        throws ServerCoreException 
    {        
        // A null manager is reported as an internal error rather than left to fail later. The
        // failed assertion is logged first, and the thrown ServerCoreException carries a localized
        // "InternalError" text for i_locale, the identifier string and the log text.
        if (null == io_configurationManager) {

            final String rci = "RCIRASJ5085";
            final String logMessage = "io_configurationManager is null (rci=" + rci + ")";            
            LOGGER.assertLog(false, logMessage);

            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }

        // The validator is handed to the manager together with the property infos below, so the
        // manager can check core values against it.
        final IConfigurationValidator validator = new CoreConfigurationValidator();

        // A fresh container is built on every call; _getCoreConfigPropertyInfos clears it anyway
        // before filling it, so anything added earlier would be dropped.
        final IConfigPropertyInfos configPropertyInfos = new ConfigPropertyInfos();

        // Fills the container with one ConfigPropertyInfo per core property. Each info holds its
        // lookup key, stored configuration name, command-line switch and default value.
        _getCoreConfigPropertyInfos(i_locale, configPropertyInfos);
        
        // Registration must come before the update below, so that the update is done with the core
        // properties already known to the manager.
        io_configurationManager.addConfigPropertyInfos(configPropertyInfos, 
                                                                     validator, 
                                                                     i_locale);        
        
        // Rebuilds the manager's current server configuration after the core infos were added. The
        // getters in this class read their values from that configuration.
        io_configurationManager.updateCurrentServerConfiguration(i_locale);

    }
    
    
    /**
     * Get Boa Port.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getBoaPort(IServerConfiguration i_serverConfig,
                                                             Locale i_locale,
                                                             StringHolder o_value)   
        throws ServerCoreException
    {
        // A plain string lookup under the BoaPort key. It reports the command-line switch name
        // "requestPort" only for the trace. The value is trimmed, and o_value is left untouched
        // when no value exists.
        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                           BoaPort, 
                                                                                           CMDLINESWITCH_BOAPORT, 
                                                                                           i_locale, 
                                                                                           o_value);                   
        return eRetValueSource;            
    }
    

    /**
     * Get ClientWorkers.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getClientWorkers(IServerConfiguration i_serverConfig,
                                                                  Locale i_locale,
                                                                  IntHolder o_value)   
        throws ServerCoreException
    {
        // Reads ClientWorkers as an int and requires it to lie in [0, 100]. For example, 150 given
        // on the command line makes _verifyRange throw a FAILURE exception instead of filling
        // o_value. The registered default of 5 passes.
        final ConfigValueSource eRetValueSource =  _getIntPropertyValue(i_serverConfig,
                                                                                        ClientWorkers, 
                                                                                        CMDLINESWITCH_CLIENTWORKERS, 
                                                                                         _minClientWorkers(),
                                                                                         _maxClientWorkers(),                                                                                        
                                                                                        i_locale, 
                                                                                        o_value);                   
        return eRetValueSource;        
    }
    

    /**
     * Get IsDebugChild.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getDebugChild(IServerConfiguration i_serverConfig,
                                                                 Locale i_locale,
                                                                 BooleanHolder o_value)   
        throws ServerCoreException
    {
        // Passing false as the "negative switch" flag means that a DebugChild switch given with an
        // empty value reads as true. The same holds for an empty stored value.
        final ConfigValueSource eRetValueSource =  _getBooleanPropertyValue(i_serverConfig,
                                                                                             DebugChild, 
                                                                                             CMDLINESWITCH_DEBUGCHILD,                                                                                             
                                                                                            false,                                                                                             
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;            
    }

    /**
     * Get ForceSingleThreadedProc.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getForceSingleThreadedProc(IServerConfiguration i_serverConfig,
                                                                                        Locale i_locale,
                                                                                        BooleanHolder o_value)   
        throws ServerCoreException
    {
        // Same boolean path as getDebugChild. An empty value from any source yields true, and "0",
        // "F" or "false" yield false.
        final ConfigValueSource eRetValueSource =  _getBooleanPropertyValue(i_serverConfig,
                                                                                             ForceSingleThreadedProc, 
                                                                                             CMDLINESWITCH_FORCESINGLETHREADEDPROC,                                                                                             
                                                                                            false,                                                                                             
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;       
    }

    
    /**
     * Get InitFileName.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getInitFileName(IServerConfiguration i_serverConfig,
                                                                 Locale i_locale,
                                                                 StringHolder o_value)   
        throws ServerCoreException
    {
        // A private holder is used so that o_value is written only after the path has had its
        // separators unified. It is not written at all when the property has no value.
        final StringHolder stringHolder = new StringHolder();

        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                             InitFileName, 
                                                                                             CMDLINESWITCH_INITFILENAME,                                                                                             
                                                                                             i_locale, 
                                                                                             stringHolder);                   

        // On NO_VALUE the caller's holder keeps whatever it held before, and the caller must rely
        // on the returned source.
        if (ConfigValueSource.NO_VALUE != eRetValueSource) {

            // Turns every separator that is not the platform's into File.separatorChar. For
            // example, "conf\\init.xml" becomes "conf/init.xml" on a platform whose separator is
            // '/'.
            final String sValue = _unifyAllSlashes(stringHolder.get());
        
            o_value.set(sValue);
        }
        
        return eRetValueSource;
    }

    /**
     * Get IsProcServerChild.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getIsProcServerChild(IServerConfiguration i_serverConfig,
                                                                             Locale i_locale,
                                                                             BooleanHolder o_value)   
        throws ServerCoreException
    {
        // Boolean read through the "psChild" switch. An empty value counts as true here too, since
        // every boolean getter in this class passes false for the negative-switch flag.
        final ConfigValueSource eRetValueSource =  _getBooleanPropertyValue(i_serverConfig,
                                                                                            IsProcServerChild, 
                                                                                            CMDLINESWITCH_PROCCHILD,                                                                                            
                                                                                            false,                                                                                             
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;        
    }


    /**
     * Get MaxConcModelThreadPool.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getMaxConcModelThreadPool(IServerConfiguration i_serverConfig,
                                                                                    Locale i_locale,
                                                                                    IntHolder o_value)   
        throws ServerCoreException
    {
        // The allowed range is [0, Integer.MAX_VALUE], so only negative values are rejected. The
        // registered default is DEFAULT_CONC_MODEL_THREAD_POOL, which is 0.
        final ConfigValueSource eRetValueSource =  _getIntPropertyValue(i_serverConfig,
                                                                                        MaxConcModelThreadPool, 
                                                                                        CMDLINESWITCH_MAXCONCMODELTHREADPOOL,    
                                                                                        _minMaxConcModelThreadPool(),
                                                                                        _maxMaxConcModelThreadPool(),
                                                                                        i_locale, 
                                                                                        o_value);                   
        return eRetValueSource;                
    }


    /**
     * Get NameServer.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getNameServer(IServerConfiguration i_serverConfig,
                                                                  Locale i_locale,
                                                                  StringHolder o_value)   
        throws ServerCoreException
    {
        // String lookup for NameServer with switch "ns". The value is trimmed before it reaches
        // o_value.
        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                          NameServer, 
                                                                                          CMDLINESWITCH_NS, 
                                                                                          i_locale, 
                                                                                          o_value);                   
        return eRetValueSource;
    }
    

    /**
     * Get NoNumeric.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getNoNumeric(IServerConfiguration i_serverConfig,
                                                               Locale i_locale,
                                                               StringHolder o_value)   
        throws ServerCoreException
    {
        // NoNumeric is read as a string, not as a boolean, so callers get the trimmed text and
        // must interpret it themselves.
        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                          NoNumeric, 
                                                                                          CMDLINESWITCH_NONUMERIC, 
                                                                                          i_locale, 
                                                                                          o_value);                   
        return eRetValueSource;     
    }


    /**
     * Get OrphanTimeout.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getOrphanTimeout(IServerConfiguration i_serverConfig,
                                                                       Locale i_locale,
                                                                       TimeSpanHolder o_value) 
        throws ServerCoreException
    { 
        // The property is stored as a count of seconds, so it is read into an int first and only
        // turned into a TimeSpan afterwards.
        final IntHolder intHolder = new IntHolder();

        // The TimeSpan bounds are turned into seconds and clamped to int. The minimum span of 0
        // gives a lower bound of 0 seconds.
        final int nMinTimeout = _fitIntoInt(_orphanTimeoutToLong(_minOrphanTimeout()));
        
        // The maximal span gives a seconds count larger than an int can hold, so _fitIntoInt
        // clamps the upper bound to Integer.MAX_VALUE. Any non-negative number of seconds is
        // therefore accepted.
        final int nMaxTimeout = _fitIntoInt(_orphanTimeoutToLong(_maxOrphanTimeout()));

        // The range check happens inside _getIntPropertyValue, before intHolder is filled. An
        // out-of-range value throws, and o_value is never touched.
        final ConfigValueSource eRetValueSource =  _getIntPropertyValue(i_serverConfig,
                                                                                           OrphanTimeoutSeconds, 
                                                                                           CMDLINESWITCH_ORPHANTIMEOUT, 
                                                                                           nMinTimeout, 
                                                                                           nMaxTimeout,                                                                                            
                                                                                           i_locale, 
                                                                                           intHolder);             
                                                                                         
        // Only a found value is converted. On NO_VALUE, o_value is left unchanged.
        if (ConfigValueSource.NO_VALUE != eRetValueSource) {
          
            // The seconds count becomes a TimeSpan, the inverse of the getTotalSeconds conversion
            // used for the bounds and the default. The registered default therefore comes back as
            // the 30-second span _defaultOrphanTimeout builds.
            final TimeSpan timeSpan = _intToOrphanTimeout(intHolder.get());     
            
            o_value.set(timeSpan);
        }
        
        return eRetValueSource;
    }


    
    /**
     * Get ProcChildEngineName.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getProcChildEngineName(IServerConfiguration i_serverConfig,
                                                                                     Locale i_locale,
                                                                                     StringHolder o_value)   
        throws ServerCoreException
    {
        // String lookup for ProcChildEngineName with switch "psChildEngine". This property has no
        // default, so NO_VALUE is possible.
        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                            ProcChildEngineName, 
                                                                                            CMDLINESWITCH_PROCCHILDENGINENAME, 
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;             
    }
    


    /**
     * Get ProcChildName.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getProcChildName(IServerConfiguration i_serverConfig,
                                                                        Locale i_locale,
                                                                        StringHolder o_value)   
        throws ServerCoreException
    {
        // String lookup for ProcChildName with switch "psChildName". It has no registered default
        // either.
        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                            ProcChildName, 
                                                                                            CMDLINESWITCH_PROCCHILDNAME, 
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;        
    }


    /**
     * Get FriendlyHostName.
     * <p>Preconditions: none of the input arguments is null.</p>
     */
    public static ConfigValueSource getFriendlyHostName(IServerConfiguration i_serverConfig,
                                                                 Locale i_locale,
                                                                 StringHolder o_value)
            throws ServerCoreException
    {
        // Returns the reader's result directly. The trimmed host name goes into o_value, and the
        // source comes back unchanged.
        return _getStringPropertyValue(i_serverConfig,
                                                     FriendlyHostName,
                                                     CMDLINESWITCH_FRIENDLYHOSTNAME,
                                                     i_locale,
                                                     o_value);
    }

    /**
     * Get ProcCommonTempDir.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getProcCommonTempDir(IServerConfiguration i_serverConfig,
                                                                               Locale i_locale,
                                                                               StringHolder o_value)   
        throws ServerCoreException
    {
        // A local holder is used so that only the slash-unified path reaches o_value.
        final StringHolder stringHolder = new StringHolder();

        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                            ProcCommonTempDir, 
                                                                                            CMDLINESWITCH_PSCOMMONDIR, 
                                                                                            i_locale, 
                                                                                            stringHolder);           
                                                                                           
        // The unification step runs only when a value was found. NO_VALUE leaves the caller's
        // holder unchanged.
        if (ConfigValueSource.NO_VALUE != eRetValueSource) {

            final String sValue = _unifyAllSlashes(stringHolder.get());
        
            o_value.set(sValue);
        }
        
        return eRetValueSource;            
    }
    
    
    /**
     * Get ProcessingSubsystemDllName.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getProcessingSubsystemDllName(IServerConfiguration i_serverConfig,
                                                                                       Locale i_locale,
                                                                                       StringHolder o_value)   
        throws ServerCoreException
    {
        // String lookup with switch "lib". The value is passed on trimmed but otherwise unchanged;
        // no separator unification is done here.
        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                            ProcessingSubsystemDllName, 
                                                                                            CMDLINESWITCH_PSSDLL, 
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;        
    }

    
    /**
     * Get ProcParentIor.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getProcParentIor(IServerConfiguration i_serverConfig,
                                                                      Locale i_locale,
                                                                      StringHolder o_value)   
        throws ServerCoreException
    {
        // String lookup with switch "procParentIOR". The trimmed text reaches o_value as is.
        final ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                            ProcParentIor, 
                                                                                            CMDLINESWITCH_PROCPARENTIOR, 
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;          
    }
    
    
    /**
     * Get ProcTempDir.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getProcTempDir(IServerConfiguration i_serverConfig,
                                                                  Locale i_locale,
                                                                  StringHolder o_value)   
        throws ServerCoreException
    {
        // One holder serves both lookups below. Whichever lookup finds a value leaves it here for
        // the unification step.
        final StringHolder stringHolder = new StringHolder();

        ConfigValueSource eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                                           ProcTempDir, 
                                                                                           CMDLINESWITCH_PSDIR, 
                                                                                           i_locale, 
                                                                                           stringHolder);                   
       
        // The fallback runs only when ProcTempDir itself has no value. The returned source then
        // describes the TempDir lookup. For example, with only "-dir" given, the result is
        // FROM_COMMAND_LINE_ARGUMENT and the TempDir path.
        if (ConfigValueSource.NO_VALUE == eRetValueSource) {

            // if ProcTempDir is not available, try TempDir;

            eRetValueSource =  _getStringPropertyValue(i_serverConfig,
                                                                            CoreConfigurationHelper.TempDir, 
                                                                            CMDLINESWITCH_DIR, 
                                                                            i_locale, 
                                                                            stringHolder);
        }


        // If both ProcTempDir and TempDir have no value, NO_VALUE is returned and o_value stays as
        // it was.
        if (ConfigValueSource.NO_VALUE != eRetValueSource) {

            final String sValue = _unifyAllSlashes(stringHolder.get());
        
            o_value.set(sValue);
        }
                
        return eRetValueSource;                 
    }

    /**
     * Get RasCoreTrace.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getRasCoreTrace(IServerConfiguration i_serverConfig,
                                                                        Locale i_locale,
                                                                        IntHolder o_value)   
        throws ServerCoreException
    {
        // RasCoreTrace is an int level in [0, Integer.MAX_VALUE]. It has no registered default, so
        // NO_VALUE is a possible result.
        final ConfigValueSource eRetValueSource =  _getIntPropertyValue(i_serverConfig,
                                                                                            RasCoreTrace, 
                                                                                            CMDLINESWITCH_RASCORETRACE,    
                                                                                            _minRasCoreTrace(), 
                                                                                            _maxRasCoreTrace(), 
                                                                                            i_locale, 
                                                                                            o_value);                   
        return eRetValueSource;                
    }

    
    public static boolean isRequestTraceEnabled(final IServerConfiguration i_serverConfig, final Locale i_locale)
            throws ServerCoreException
    {
        // Local holder; only its content matters, and only when a value was found.
        final BooleanHolder requestTraceEnabled = new BooleanHolder();
        // The same boolean reader used by the other flags. An empty "reqTrace" switch therefore
        // turns request tracing on.
        final ConfigValueSource retval =
            _getBooleanPropertyValue(i_serverConfig, ReqTrace, CMDLINESWITCH_REQTRACE, false, i_locale,
                                                requestTraceEnabled);

        // A missing value is treated as tracing off, so callers get a plain boolean and never see
        // the value source.
        if (ConfigValueSource.NO_VALUE.equals(retval)) {
            return false;
        }
        else {
            return requestTraceEnabled.get();
        }
    }

    /**
     * Get RequestTimeout.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getRequestTimeout(IServerConfiguration i_serverConfig,
                                                                       Locale i_locale,
                                                                       TimeSpanHolder o_value) 
        throws ServerCoreException
    { 
        // Request timeouts are stored as whole seconds and read into this int holder before
        // conversion.
        final IntHolder intHolder = new IntHolder();

        // The bounds are the minimum and maximum spans turned into seconds and clamped to int.
        // They end up as 0 and Integer.MAX_VALUE.
        final int nMinTimeout = _fitIntoInt(_requestTimeoutToLong(_minRequestTimeout()));
        
        final int nMaxTimeout = _fitIntoInt(_requestTimeoutToLong(_maxRequestTimeout()));

        // Negative seconds fail the range check inside the reader with a FAILURE exception naming
        // RequestTimeoutSeconds.
        final ConfigValueSource eRetValueSource =  _getIntPropertyValue(i_serverConfig,
                                                                                            RequestTimeoutSeconds, 
                                                                                            CMDLINESWITCH_REQTIMEOUT, 
                                                                                            nMinTimeout, 
                                                                                            nMaxTimeout, 
                                                                                            i_locale, 
                                                                                            intHolder);             
                                                                                         
        // Conversion to TimeSpan only when a value exists. The default of 3600 seconds comes back
        // as the one-hour span from _defaultRequestTimeout.
        if (ConfigValueSource.NO_VALUE != eRetValueSource) {
          
            final TimeSpan timeSpan = _intToRequestTimeout(intHolder.get());     
            
            o_value.set(timeSpan);
        }
        
        return eRetValueSource;           
    }
    
    
    /**
     * Get if single sign on is configured.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getSingleSignOnConfiguration(IServerConfiguration i_serverConfig,
                                                                              Locale i_locale,
                                                                              ServerConfigurationNode o_value)               
        throws ServerCoreException    
    {
        
        // Unlike the other getters, this one checks its own arguments. A null configuration is
        // logged as a failed assertion and thrown as an INTERNAL ServerCoreException.
        if (null == i_serverConfig) {

            final String rci = "RCIRASJ5096";
            
            final String logMessage = "i_serverConfig is null (rci=" + rci + ")";
            
            LOGGER.assertLog(false, logMessage);

                        final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }            
        
        // o_value is checked for null the same way, though it is not written anywhere in this
        // method.
        if (null == o_value) {

            final String rci = "RCIRASJ5097";
            
            final String logMessage = "o_value is null (rci=" + rci + ")";
            
            LOGGER.assertLog(false, logMessage);

                        final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }            

        // The SingleSignOnConfiguration property is registered with empty stored and command-line
        // names and no default. Only the value source of this lookup is used; no typed value is
        // read.
        final 
            IServerConfiguration.GetConfigPropertyResult getPropRes =            
                         i_serverConfig.getServerConfigurationProperty(SingleSignOnConfiguration, i_locale);
    
        // A null result from the configuration is treated as an internal error, with its own
        // identifier string.
        if (null == getPropRes) {

            final String rci = "RCIRASJ5098";
            
            final String logMessage = "getPropRes is null (rci=" + rci + ")";
            
            LOGGER.assertLog(false, logMessage);

            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }            
            
        // if the return value source is not as expected we let the caller deal with it.
        //
        return getPropRes.eValueSource;
    }
    
    
    /**
     * Get TempDir.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getTempDir(IServerConfiguration i_serverConfig,
                                                                  Locale i_locale,
                                                                  StringHolder o_value)    
        throws ServerCoreException
    {
        // A local holder keeps unconverted text away from o_value.
        final StringHolder stringHolder = new StringHolder();
        
        final ConfigValueSource eRetValueSource = 
                                _getStringPropertyValue(i_serverConfig,
                                                                      TempDir, 
                                                                      CMDLINESWITCH_DIR, 
                                                                      i_locale, 
                                                                      stringHolder);
                                                                         
        // Separator unification runs only for a found value. NO_VALUE leaves the caller's holder
        // unchanged.
        if (ConfigValueSource.NO_VALUE != eRetValueSource) {
        
            final String sValue = _unifyAllSlashes(stringHolder.get());
            
            o_value.set(sValue);
        }
        
        return eRetValueSource;                    
    }


    /**
     * Get SecurityTimeout.
     * <p>Preconditions: none of the input arguments is null.</p>
    **/
    public static ConfigValueSource getSecurityTimeout(IServerConfiguration i_serverConfig,
                                                                           Locale i_locale,
                                                                           TimeSpanHolder o_value) 
        throws ServerCoreException
    {
        // The security cache timeout is stored in seconds under SecurityCacheTimeoutSeconds and
        // read into an int first.
        final IntHolder intHolder = new IntHolder();

        // The bounds are derived the same way as for the other timeouts: 0 for the zero span,
        // clamped to Integer.MAX_VALUE for the maximal one.
        final int nMinTimeout = _fitIntoInt(_securityTimeoutToLong(_minSecurityTimeout()));
        
        final int nMaxTimeout = _fitIntoInt(_securityTimeoutToLong(_maxSecurityTimeout()));        

       // The command-line switch is "securityCacheTimeOut", with a capital O. It must be matched
       // exactly as registered in _getCoreConfigPropertyInfos.
       final ConfigValueSource eRetValueSource = 
                                _getIntPropertyValue(i_serverConfig,
                                                                  SecurityCacheTimeoutSeconds, 
                                                                  CMDLINESWITCH_SECURITYCACHETIMEOUT, 
                                                                  nMinTimeout, 
                                                                  nMaxTimeout, 
                                                                  i_locale, 
                                                                  intHolder);             
                                                                         
       // Converts the seconds count into a TimeSpan for o_value only when the property was found.
       // The default of 20 minutes arrives here as 1200.
       if (ConfigValueSource.NO_VALUE != eRetValueSource) {
      
           final TimeSpan timeSpan = _intToRequestTimeout(intHolder.get());     
        
           o_value.set(timeSpan);
        }
    
        return eRetValueSource;   
    }
 
    ///////////////////////////////////////
    // Private Methods
    ///////////////////////////////////////        

    /**
     * Gets all config property infos in core modules.
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * 
     * @param i_locale A Locale (Not NULL)
     * @param io_configPropertyInfos A container for IConfigPropertyInfo objects.
     *
     * @post io_configPropertyInfos contains all the config property infos of core modules.
     */
    private static void _getCoreConfigPropertyInfos(final Locale i_locale,
                                                                  final IConfigPropertyInfos io_configPropertyInfos)
        throws ServerCoreException
    {           
        // Clearing first makes the container hold exactly the core properties afterwards, whatever
        // the caller passed in.
        io_configPropertyInfos.clear();

        // BoaPort
        // 
        IConfigPropertyInfo tempInfo = new ConfigPropertyInfo(BoaPort);

        // Each info uses the property key as its stored configuration name. The typed readers look
        // values up by that same key.
        tempInfo.setStoredConfigurationName(BoaPort);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_BOAPORT);
        // A null default means the property has no default. Lookups can then return NO_VALUE when
        // neither the command line nor stored configuration supplies it.
        tempInfo.setDefaultValue(null);

        io_configPropertyInfos.add(tempInfo);       

        // ClientWorkers
        //
        tempInfo = new ConfigPropertyInfo(ClientWorkers);

        tempInfo.setStoredConfigurationName(ClientWorkers);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_CLIENTWORKERS);
        // Int defaults are wrapped as IntValue, which _getIntPropertyValue reads directly without
        // string parsing.
        tempInfo.setDefaultValue(_makeIntConfigPropertyValue(_defaultClientWorkersAsInt()));

        io_configPropertyInfos.add(tempInfo);
        
        // DebugChild
        //
        tempInfo = new ConfigPropertyInfo(DebugChild);

        tempInfo.setStoredConfigurationName(DebugChild);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_DEBUGCHILD);
        // Boolean defaults are stored as the strings "true" or "false". _getBooleanPropertyValue
        // takes its string path for them and _stringToBoolean maps them back.
        tempInfo.setDefaultValue(_makeBoolConfigPropertyValue(_defaultDebugChild()));

        io_configPropertyInfos.add(tempInfo);
        
        // ForceSingleThreadedProc
        //
        tempInfo = new ConfigPropertyInfo(ForceSingleThreadedProc);

        tempInfo.setStoredConfigurationName(ForceSingleThreadedProc);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_FORCESINGLETHREADEDPROC);
        // The default is false, so the flag is off unless set explicitly.
        tempInfo.setDefaultValue(_makeBoolConfigPropertyValue(_defaultForceSingleThreadedProc())); 
         
        io_configPropertyInfos.add(tempInfo);
        
        // InitFileName
        //
        tempInfo = new ConfigPropertyInfo(InitFileName);

        tempInfo.setStoredConfigurationName(InitFileName);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_INITFILENAME);
        // InitFileName has no default, so getInitFileName may return NO_VALUE.
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);        

        // IsProcServerChild
        //
        tempInfo = new ConfigPropertyInfo(IsProcServerChild);

        tempInfo.setStoredConfigurationName(IsProcServerChild);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_PROCCHILD);
        tempInfo.setDefaultValue(_makeBoolConfigPropertyValue(_defaultIsProcServerChild()));

        io_configPropertyInfos.add(tempInfo);
        
        // MaxConcModelThreadPool
        //
        tempInfo = new ConfigPropertyInfo(MaxConcModelThreadPool);

        tempInfo.setStoredConfigurationName(MaxConcModelThreadPool);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_MAXCONCMODELTHREADPOOL);
        // The pool default comes from DEFAULT_CONC_MODEL_THREAD_POOL through _fitIntoInt, which
        // leaves 0 unchanged.
        tempInfo.setDefaultValue(_makeIntConfigPropertyValue(_defaultMaxConcModelThreadPoolAsInt()));

        io_configPropertyInfos.add(tempInfo);

        // NameServer
        //
        tempInfo = new ConfigPropertyInfo(NameServer);

        tempInfo.setStoredConfigurationName(NameServer);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_NS);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);        

        // NoNumeric
        //
        tempInfo = new ConfigPropertyInfo(NoNumeric);

        tempInfo.setStoredConfigurationName(NoNumeric);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_NONUMERIC);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);        
        
        // OrphanTimeoutSeconds
        //
        tempInfo = new ConfigPropertyInfo(OrphanTimeoutSeconds);

        tempInfo.setStoredConfigurationName(OrphanTimeoutSeconds);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_ORPHANTIMEOUT);
        // The 30-second default span becomes the int 30, since the stored unit for this property
        // is seconds.
        tempInfo.setDefaultValue(_makeIntConfigPropertyValue(_defaultOrphanTimeoutAsInt()));

        io_configPropertyInfos.add(tempInfo);
                
        // ProcChildName
        //
        tempInfo = new ConfigPropertyInfo(ProcChildName);

        tempInfo.setStoredConfigurationName(ProcChildName);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_PROCCHILDNAME);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // FriendlyHostName
        //
        tempInfo = new ConfigPropertyInfo(FriendlyHostName);

        tempInfo.setStoredConfigurationName(FriendlyHostName);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_FRIENDLYHOSTNAME);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // ProcChildEngineName
        //
        tempInfo = new ConfigPropertyInfo(ProcChildEngineName);

        tempInfo.setStoredConfigurationName(ProcChildEngineName);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_PROCCHILDENGINENAME);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // ProcCommonTempDir
        //
        tempInfo = new ConfigPropertyInfo(ProcCommonTempDir);

        tempInfo.setStoredConfigurationName(ProcCommonTempDir);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_PSCOMMONDIR);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // ProcessingSubsystemDllName
        //
        tempInfo = new ConfigPropertyInfo(ProcessingSubsystemDllName);

        tempInfo.setStoredConfigurationName(ProcessingSubsystemDllName);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_PSSDLL);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // ProcParentIor
        //
        tempInfo = new ConfigPropertyInfo(ProcParentIor);

        tempInfo.setStoredConfigurationName(ProcParentIor);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_PROCPARENTIOR);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // ProcTempDir
        //
        tempInfo = new ConfigPropertyInfo(ProcTempDir);

        tempInfo.setStoredConfigurationName(ProcTempDir);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_PSDIR);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // RasCoreTrace
        //
        tempInfo = new ConfigPropertyInfo(RasCoreTrace);

        tempInfo.setStoredConfigurationName(RasCoreTrace);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_RASCORETRACE);
        // No default here, although RasCoreTrace is read with an int range in getRasCoreTrace.
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           

        // Request Trace
        //
        tempInfo = new ConfigPropertyInfo(ReqTrace);

        tempInfo.setStoredConfigurationName(ReqTrace);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_REQTRACE);
        // The default false is stored as the string "false", so isRequestTraceEnabled sees a
        // DEFAULT_VALUE source rather than NO_VALUE once this info is registered.
        tempInfo.setDefaultValue(_makeBoolConfigPropertyValue(false));

        io_configPropertyInfos.add(tempInfo);           

        // RequestTimeoutSeconds
        //
        tempInfo = new ConfigPropertyInfo(RequestTimeoutSeconds);

        tempInfo.setStoredConfigurationName(RequestTimeoutSeconds);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_REQTIMEOUT);
        // The one-hour default span is stored as 3600 seconds.
        tempInfo.setDefaultValue(_makeIntConfigPropertyValue(_defaultRequestTimeoutAsInt()));

        io_configPropertyInfos.add(tempInfo);
        
        // SingleSignOnConfiguration
        //
        tempInfo = new ConfigPropertyInfo(SingleSignOnConfiguration);

        // Empty names and a null default mean this entry carries no stored name, switch or default
        // of its own. getSingleSignOnConfiguration only reports the source of its lookup.
        tempInfo.setStoredConfigurationName("");
        tempInfo.setCommandLineArgumentName("");        
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // TempDir
        //
        tempInfo = new ConfigPropertyInfo(TempDir);

        tempInfo.setStoredConfigurationName(TempDir);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_DIR);
        tempInfo.setDefaultValue(null); 
         
        io_configPropertyInfos.add(tempInfo);           
        
        // SecurityCacheTimeoutSeconds
        //
        tempInfo = new ConfigPropertyInfo(SecurityCacheTimeoutSeconds);

        tempInfo.setStoredConfigurationName(SecurityCacheTimeoutSeconds);
        tempInfo.setCommandLineArgumentName(CMDLINESWITCH_SECURITYCACHETIMEOUT);
        // Registered as 1200 seconds, from the 20-minute default span.
        tempInfo.setDefaultValue(_makeIntConfigPropertyValue(_defaultSecurityCacheTimeoutAsInt()));

        io_configPropertyInfos.add(tempInfo);
    }

    private static IConfigPropertyValue _makeBoolConfigPropertyValue(final boolean i_booleanValue)
    {
        // String concatenation yields "true" or "false". _stringToBoolean accepts both in any
        // case.
        return new ConfigPropertyValue.StringValue(i_booleanValue + "");
    }
            
    private static IConfigPropertyValue _makeIntConfigPropertyValue(final int i_intValue)
    {
        // Keeps the number as a typed int value, so the int reader never has to parse it.
        return new ConfigPropertyValue.IntValue(i_intValue);
    }
    
    /// D E F A U L T    V A L U E S

    private static boolean _defaultForceSingleThreadedProc()
    {
        return false;
    }

    private static int _defaultOrphanTimeoutAsInt()
    {
        // Converts the default span to seconds and clamps it to int. The 30-second span gives 30.
        return _fitIntoInt(_orphanTimeoutToLong(_defaultOrphanTimeout()));
    }    
    
    private static int _defaultRequestTimeoutAsInt()
    {
        // The default request span, marked as one hour, gives 3600 seconds; the clamp leaves it
        // unchanged.
        return _fitIntoInt(_requestTimeoutToLong(_defaultRequestTimeout()));
    }    
           
    private static int _defaultClientWorkersAsInt()
    {
        // The int overload of _fitIntoInt widens to long and returns the value unchanged, so 5
        // stays 5.
        return _fitIntoInt(_defaultClientWorkers());
    }
    
    private static int _defaultMaxConcModelThreadPoolAsInt()
    {
        return _fitIntoInt(_defaultMaxConcModelThreadPool());
    }                
    
    private static int _defaultSecurityCacheTimeoutAsInt()
    {
        // The 20-minute default span gives 1200 seconds.
        return _fitIntoInt(_securityTimeoutToLong(_defaultSecurityTimeout()));
    }                    
    
    private static long _orphanTimeoutToLong(TimeSpan i_orphanTimeout)
    {
        // Seconds are the unit in which timeout properties are stored and range-checked.
        return i_orphanTimeout.getTotalSeconds();
    }
    
    private static long _requestTimeoutToLong(TimeSpan i_requestTimeout)
    {
        return i_requestTimeout.getTotalSeconds();
    }
    
    private static long _securityTimeoutToLong(TimeSpan i_securityTimeout)
    {
        return i_securityTimeout.getTotalSeconds();
    }

    private static TimeSpan _intToOrphanTimeout(final int i_value)
    {        
        // Builds the span from a seconds count in the same argument position as the 30 in
        // _defaultOrphanTimeout. The result is the inverse of _orphanTimeoutToLong for whole
        // seconds.
        return new TimeSpan(0, 0, 0, i_value, 0); 
    }
    
    private static TimeSpan _intToRequestTimeout(final int i_value)
    {        
        return new TimeSpan(0, 0, 0, i_value, 0); 
    }
    
    private static int _defaultClientWorkers()
    {
        // Default used when ClientWorkers is not configured. It must stay within
        // [_minClientWorkers, _maxClientWorkers] to pass the range check.
        return 5;
    }
    
    private static int _minClientWorkers()
    {
        // Zero is allowed, so a configuration with no client workers passes validation.
        return 0;
    }
    
    private static int _maxClientWorkers()
    {
        // Upper bound for ClientWorkers. A larger value throws with the
        // "PropertyValueOutOfRangeError" message.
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
        // Returns DEFAULT_CONC_MODEL_THREAD_POOL, which is 0 and lies inside [0,
        // Integer.MAX_VALUE].
        return DEFAULT_CONC_MODEL_THREAD_POOL;
    }  
    
    private static int _minMaxConcModelThreadPool()
    {
        return 0;
    }
    
    private static int _maxMaxConcModelThreadPool()
    {
        // With Integer.MAX_VALUE as the bound, the range check for this property rejects only
        // negatives.
        return Integer.MAX_VALUE;
    }
    
    private static TimeSpan _defaultOrphanTimeout()
    {
        // Default orphan timeout; through getTotalSeconds it becomes the 30 registered as the
        // default.
        return new TimeSpan(0,0,0,30,0);
        
    }      
    
    private static TimeSpan _minOrphanTimeout()
    {
        // Zero span, giving a lower bound of 0 seconds.
        return new TimeSpan(0L);
    }  
    
    private static TimeSpan _maxOrphanTimeout()
    {
        // The largest span the long constructor allows. Its seconds exceed an int, so the bound
        // clamps to Integer.MAX_VALUE.
        return new TimeSpan(Long.MAX_VALUE);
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
        // Through getTotalSeconds this gives 3600, the registered default for
        // RequestTimeoutSeconds.
        return new TimeSpan(0, 1, 0, 0, 0); // 1 hr
    }         
    
    private static TimeSpan _minRequestTimeout()
    {
        return new TimeSpan(0L);
    }  
    
    private static TimeSpan _maxRequestTimeout()
    {
        return new TimeSpan(Long.MAX_VALUE);
    }    
    
    private static TimeSpan _defaultSecurityTimeout()
    {
        // Through getTotalSeconds this gives 1200, the registered default for
        // SecurityCacheTimeoutSeconds.
        return new TimeSpan(0, 0, 20, 0, 0); // 20 min
    }         
    
    private static TimeSpan _minSecurityTimeout()
    {
        return new TimeSpan(0L);
    }  
    
    private static TimeSpan _maxSecurityTimeout()
    {
        return new TimeSpan(Long.MAX_VALUE);
    }        
    
    
    /**
     * Converts a string to an int.
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * <li> i_sValue represents an valid int.
     * </ol>
     * <p>
     * Exceptions:
     * <ol>
     * <li> Thrown if i_sValue does not represent an int.
     * </ol>
     *
     * @param i_sValue A String (Not NULL).
     * @param i_locale A Locale (Not NULL).
     *
     * @return An int.
     *
     * @throws ServerCoreException
     */
    private static int _stringToInt(final String i_sValue, 
                                               final Locale i_locale)
        throws ServerCoreException
    {           
        // The initial 0 is never returned: the method either returns the parsed value or throws.
        int retValue = 0;
    
        try 
        {
            // Integer.parseInt does not trim. " 5" or "5 " fails with NumberFormatException, as
            // does any value outside the int range, such as "3000000000".
            retValue = Integer.parseInt(i_sValue);
            
            return retValue;
            
        }catch(NumberFormatException except) {
        
            // A parse failure is logged at error level and rethrown as a FAILURE
            // ServerCoreException. _stringToBoolean catches it to report its own error.
            final String rci = "RCIRASJ5094";
            
            final String logMessage = "Value " +
                                                  i_sValue +
                                                  " cannot be converted to an int (rci=" +
                                                  rci +
                                                  ")";
        
            // The level check avoids passing the message to the logger when error logging is off.
            if(LOGGER.isEnabledFor(Level.ERROR)){
                LOGGER.error(logMessage);
            };

                        // The user-facing text is the generic "InternalError" message in the
                        // caller's locale. The offending value appears only in the log text.
                        final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                         localizedMessage, 
                                                         rci, 
                                                         logMessage);                          
        }
    }
         
    /**
     * Verify that the range of a certain propety is in the range [i_minValue,i_maxValue]
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * <p>
     * Postconditions:
     * <ol>
     * <li> If the i_intValue is not in [i_minValue,i_maxValue] an exception is thrown.
     * </ol>
     *
     * @param i_intValue An int.
     * @param i_minValue 
     * @param i_maxValue 
     * @param i_sPropertyName
     * @param i_locale A Locale (Not NULL).
     *
     * @throws ServerCoreException if the value of i_intValue is not in [i_minValue,i_maxValue]
     */
    private static void _verifyRange(int i_intValue,
                                                 int i_minValue,
                                                 int i_maxValue,
                                                 final String i_sPropertyName,
                                                 final Locale i_locale)               
    throws ServerCoreException
    {
        
        // Both bounds are inclusive. With [0, 100], 0 and 100 pass, while -1 and 101 fall through
        // to the exception below.
        if(i_intValue >= i_minValue && i_intValue <= i_maxValue) return;
        
        // Everything below runs only for an out-of-range value, and always ends in a FAILURE
        // ServerCoreException.
        final String rci = "RCIRASJ5087";
        
        final String logMessage =  "Value of property " +
                                              i_sPropertyName +
                                              " is not in the range [" +
                                              i_minValue +
                                              " to " +
                                              i_maxValue +
                                              "]. " +
                                              "Value read is [" +
                                              i_intValue +
                                              "] (rci=" +
                                              rci +
                                              ")";                                          
    
        if(LOGGER.isEnabledFor(Level.ERROR)){
            LOGGER.error(logMessage);
        };

        // The localized message receives the property name with the bad value in parentheses, then
        // the bounds as strings. For example, "ClientWorkers (150)", "0" and "100".
        final String localizedMessage = ServerCoreResourceBundle.getString("PropertyValueOutOfRangeError", 
                                                                                                               i_locale,
                                                                                                               i_sPropertyName + 
                                                                                                               " (" + 
                                                                                                               i_intValue +
                                                                                                               ")", 
                                                                                                               Integer.toString(i_minValue), 
                                                                                                               Integer.toString(i_maxValue));
            
        // Thrown to the typed reader, which does not catch ServerCoreException. The caller's
        // holder is therefore left unfilled.
        throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                     localizedMessage, 
                                                     rci, 
                                                     logMessage);          
    
    }
    
    /**
     * Converts a string to a boolean
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * <li> i_sValue represents an valid boolean.
     * </ol>
     * <p>
     * Exceptions:
     * <ol>
     * <li> Thrown if i_sValue represents neither a boolean nor an int.
     * </ol>
     *
     * @param i_sValue A String (Not NULL).
     * @param i_locale A Locale (Not NULL).
     *
     * @return A boolean.
     *
     * @throws ServerCoreException
     */                                              
    private static boolean _stringToBoolean(final String i_sValue, 
                                                         final Locale i_locale)
        throws ServerCoreException 
    {
        boolean bRet;        
        
        // Keywords are matched case-insensitively, so "TRUE", "t" and "True" all give true. The
        // digit "1" is matched exactly. Surrounding spaces are not trimmed here, so " true" falls
        // through to integer parsing and fails.
        if(i_sValue.equalsIgnoreCase("true") ||
            i_sValue.equalsIgnoreCase("T") ||
            i_sValue.equals("1")){
           
                bRet = true;
            
        }else if(i_sValue.equalsIgnoreCase("false") ||
                           i_sValue.equalsIgnoreCase("F") ||
                           i_sValue.equals("0")){

                bRet = false;
                 
        }else{
            // Any other text is tried as an int, with nonzero meaning true. For example, "5" and
            // "-2" give true, while "00" parses to 0 and gives false.
            try 
            {
                // A failed parse throws from _stringToInt, which has already logged its own error
                // before the catch below logs a second one.
                final int intValue = _stringToInt(i_sValue, i_locale);
                
                return 0 != intValue; 
                
            }catch(ServerCoreException except) {
        
                // The parse failure is replaced by a boolean-specific FAILURE exception with its
                // own identifier. The original exception is not passed on.
                final String rci = "RCIRASJ5095";
            
                final String logMessage = "Value " +
                                                      i_sValue +
                                                      " cannot be converted to an boolean (rci=" +
                                                      rci +
                                                      ")";
        
           if(LOGGER.isEnabledFor(Level.ERROR)){
                    LOGGER.error(logMessage);
                };

                        final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
                throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                             localizedMessage, 
                                                             rci, 
                                                             logMessage);       
                    
           }
        }
        
        // Reached only through the keyword branches; the numeric branch returns directly.
        return bRet;
    }
    
    private static int _fitIntoInt(final int i_value)
    {       
        // Widening to long keeps the value, so the clamp below returns it unchanged; this overload
        // exists so int arguments go through the same path.
        return _fitIntoInt((long) i_value);
    }
    
    private static int _fitIntoInt(final long i_value)
    {       
        // Saturates instead of wrapping. For example, 3000000000L gives Integer.MAX_VALUE,
        // -3000000000L gives Integer.MIN_VALUE, and 3600L stays 3600.
        return  i_value > Integer.MAX_VALUE ?  
        Integer.MAX_VALUE : 
        i_value < Integer.MIN_VALUE ?
        Integer.MIN_VALUE :
        (int) i_value;
    }    
    
    /**
     * Unifies all slashes (to either '/' or '\' each).
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * <p>
     * Postconditions:
     * <ol>
     * <li> i_paths contains only '/' or only '\'
     * </ol>
     *
     * @param i_sPath A path (Not NULL).
     *
     * @return A string representing a unified path.
     */
    private static String _unifyAllSlashes(final String i_sPath)
    {
        // Get charactor other than File.separatorChar.
        // When File.separatorChar is '/' we get '\', otherwise we get '/'.

        final char chToReplace = File.separatorChar == '/' ? '\\' : '/';

        // allocate arrray of characters, so that we can wrap the string into an mutable array:

        final char[] pathChars = i_sPath.toCharArray();

        // replace all non- FileSeparator chars with FileSeparator char

        int nIndex = -1;

        // Searches the unchanged input string but writes into the copy. Both have the same length,
        // so each index found in the string is valid in the array.
        do {

            // Starting each search one past the last hit walks every occurrence once. The first
            // pass starts at 0, because nIndex begins at -1.
            nIndex = i_sPath.indexOf(chToReplace, nIndex + 1);

            // A miss returns -1 and ends the loop. An empty path or one without foreign separators
            // comes back unchanged.
            if (nIndex >= 0)           
                pathChars[nIndex] = File.separatorChar;

        } while (nIndex >= 0);

        // create a string out of the updated chars:

        return new String(pathChars);
    }


    /**
     * Get a string with a trace of a string property and its value source
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * <p>
     * Postconditions:
     * <ol>
     * <li> Returns a trace for a property value + the value source
     * </ol>
     *
     * @param i_sPropertyKey A String (Not NULL).
     * @param i_sCmdLineArgName A String (Not NULL).
     * @param i_eValueSource A ConfigValueSource (Not NULL).
     * @param i_stringValue A String (Not NULL).
     * @param i_locale A Locale (Not NULL).
     *
     * @return A String (Not NULL).
     *
     * @throws ServerCoreException
     */
    private static String _getStringPropertyTrace(String i_sPropertyKey,
                                                 String i_sCmdLineArgName,
                                                 ConfigValueSource i_eValueSource,
                                                 String i_stringValue,
                                                 Locale i_locale)
                                                    throws ServerCoreException
    {
        // Builds text of the form "key = [value] (source)", for example "ClientWorkers = [8] (from
        // command line argument '-clientWorkers')".
        StringBuilder stringBuilder = new StringBuilder();
        
        stringBuilder.append(i_sPropertyKey);
        stringBuilder.append(" = ");
        
        // The bracketed value is omitted for NO_VALUE, where the holder may hold nothing
        // meaningful. The result is then "key = <no value>".
        if (ConfigValueSource.NO_VALUE != i_eValueSource) {

            stringBuilder.append("[");
        
            stringBuilder.append(i_stringValue);
        
            stringBuilder.append("]");    
        }
        
        // Dispatches on the numeric code of the source, so each named source constant gets its own
        // suffix.
        switch(i_eValueSource.nValue) {
            
            case ConfigValueSource.NO_VALUE_VALUE:
                
                stringBuilder.append("<no value>");
                
                break;
                        
            case ConfigValueSource.DEFAULT_VALUE_VALUE:
                
                stringBuilder.append(" (from default value)");
                
                break;
            
            // The switch name is printed with a leading '-', as it would appear on the command
            // line.
            case ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT_VALUE:

                stringBuilder.append(" (from command line argument '-");
                
                stringBuilder.append(i_sCmdLineArgName);
                
                stringBuilder.append("')");
                
                break;
            
            case ConfigValueSource.FROM_SERVER_STORED_CONFIGURATION_VALUE:
                
                stringBuilder.append(" (from server stored configuration)");
                
                break;
            
            case ConfigValueSource.FROM_REGISTRY_VALUE:           

                stringBuilder.append(" (from registry)");
                
                break;
            
            case ConfigValueSource.FROM_SERVER_CONFIGURATION_PROXY_VALUE:
                
                stringBuilder.append(" (from server configuration proxy)");
                
                break;
            
            case ConfigValueSource.SET_VALUE_VALUE:
            
                stringBuilder.append(" (from set value)");
                
                break;
            
            // A source code not listed above is an internal error. The typed readers call this
            // method only when info logging is on, so such a source makes them throw only in that
            // case.
            default:
                {
                    final String rci = "RCIRASJ5089";
                    
                    final String logMessage = "Unknown value source (rci=" + rci + ")";
                    
                    LOGGER.assertLog(false, logMessage);
                    
                    final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
                    
                    throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
                }         
        }
        
        return stringBuilder.toString();
    }

    /**
     * Returns a string property
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * <p>
     * Postconditions:
     * <ol>
     * <li> If the property is found o_stringValue holds a valid value
     * </ol>
     *
     * @param i_serverConfig An IServerConfiguration (Not NULL).
     * @param i_sPropertyKey A String (Not NULL).
     * @param i_sCmdLineArgName A String (Not NULL).
     * @param i_locale A Locale (Not NULL).
     * @param o_stringValue A StringHolder (Not NULL).
     *
     * @return A ConfigValueSource (Not NULL).
     *
     * @throws ServerCoreException
     */
    private static ConfigValueSource _getStringPropertyValue(IServerConfiguration i_serverConfig,
                                                                              String i_sPropertyKey,
                                                                              String i_sCmdLineArgName,
                                                                              Locale i_locale,
                                                                              StringHolder o_stringValue)                                                                                              
                                                                                             
        throws ServerCoreException                                                                              
    {
        // Fetches the property's node and the source of its value. The source alone decides
        // whether any value is read below.
        IServerConfiguration.GetConfigPropertyResult getPropRes = 
                                                      i_serverConfig.getServerConfigurationProperty(i_sPropertyKey, i_locale);
        
        // For NO_VALUE nothing is read and o_stringValue stays as it was. The source is still
        // traced and returned.
        if(ConfigValueSource.NO_VALUE != getPropRes.eValueSource) {

            // Extracts the typed value stored in the configuration node.
            final IConfigPropertyValue propValue = 
                ConfigurationTreeHelper.getConfigPropertyValue(getPropRes.configurationNode, i_locale);

            // A source other than NO_VALUE paired with a node without a value is reported as a
            // FAILURE, naming the property.
            if (null == propValue) {
                
                final String rci = "RCIRASJ5090";
                
                final String logMessage = "Property " +
                                                       i_sPropertyKey +
                                                       " has no value " +
                                                       "(rci=" +
                                                       rci +
                                                       ")";                                      
            
                    if(LOGGER.isEnabledFor(Level.ERROR)){
                        LOGGER.error(logMessage);
                    };

                    final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
                    throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                                 localizedMessage, 
                                                                 rci, 
                                                                 logMessage);                      

            } 
            
            // Only string values are accepted here. An int value stored under a string property is
            // rejected instead of being converted.
            if (!(propValue instanceof IConfigPropertyValue.IStringValue)) {
                                    
                final String rci = "RCIRASJ5086";
                
                final String logMessage = "Property " + 
                                                     i_sPropertyKey +  
                                                     " is not a string " +
                                                     "(rci=" +
                                                     rci +
                                                     ")";                                      
            
                    if(LOGGER.isEnabledFor(Level.ERROR)){
                        LOGGER.error(logMessage);
                    };

                    final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
                    throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                                 localizedMessage, 
                                                                 rci, 
                                                                 logMessage);                                      
            }

            final IConfigPropertyValue.IStringValue stringPropValue = 
                (IConfigPropertyValue.IStringValue) propValue;
                
            try {
                    // The value is trimmed before storing, so "  host1 " reaches the caller as
                    // "host1".
                    final String sValue = stringPropValue.getValue(i_locale).trim();
            
                    o_stringValue.set(sValue);
                    
            } catch(PSSException except) {

                if(LOGGER.isEnabledFor(Level.ERROR)){
                        LOGGER.error("Caught PSSException: [" + except.getMessage() +
                                                    "] (rci=" + except.getRootCause() + ")", except);
                }

                // A PSSException from reading the value is logged with its root cause, then
                // converted into a ServerCoreException for i_locale.
                throw PSSExceptionHelper.toServerCoreException(except, i_locale);                        
            }
            
        }

        // The trace is built only when info logging is on. It uses the holder's current content,
        // which for NO_VALUE is whatever the caller put there and is left out of the text.
        if(LOGGER.isInfoEnabled())
        {
            // This trace call can itself throw for an unrecognised source code.
            final String logMessage = _getStringPropertyTrace(i_sPropertyKey, i_sCmdLineArgName, getPropRes.eValueSource, o_stringValue.get(), i_locale);

            LOGGER.info(logMessage);
            
        }

        return getPropRes.eValueSource;
    }                    
    
    
    /**
     * Returns an int property
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * <p>
     * Postconditions:
     * <ol>
     * <li> If the property is found o_intValue holds a valid value
     * </ol>
     *
     * @param i_serverConfig An IServerConfiguration (Not NULL).
     * @param i_sPropertyKey A String (Not NULL).
     * @param i_sCmdLineArgName A String (Not NULL).
     * @param i_locale A Locale (Not NULL).
     * @param o_intValue An IntHolder (Not NULL).
     *
     * @return A ConfigValueSource (Not NULL).
     *
     * @throws ServerCoreException
     */
    private static ConfigValueSource _getIntPropertyValue(IServerConfiguration i_serverConfig,
                                                                           String i_sPropertyKey,
                                                                           String i_sCmdLineArgName,
                                                                           int i_minValue,
                                                                           int i_maxValue,
                                                                           Locale i_locale,
                                                                           IntHolder o_intValue)                                                                                              
                                                                                             
        throws ServerCoreException                                                                              
    {                

        // Same lookup as in the string reader. The range parameters are used only when a value is
        // found.
        final IServerConfiguration.GetConfigPropertyResult getPropRes = 
                i_serverConfig.getServerConfigurationProperty(i_sPropertyKey, i_locale);
        
        // On NO_VALUE, o_intValue stays unchanged, no range check runs and the source is returned
        // after the trace.
        if(ConfigValueSource.NO_VALUE != getPropRes.eValueSource) {

            final IConfigPropertyValue propValue = 
                ConfigurationTreeHelper.getConfigPropertyValue(getPropRes.configurationNode, i_locale);


            if (null == propValue) {
                
                final String rci = "RCIRASJ5091";
                
                final String logMessage = "Property " +
                                                       i_sPropertyKey +
                                                       " has no value " +
                                                       "(rci=" +
                                                       rci +
                                                       ")";                                    
            
                    if(LOGGER.isEnabledFor(Level.ERROR)){
                        LOGGER.error(logMessage);
                    };

                    final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
                    
                    throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                                 localizedMessage, 
                                                                 rci, 
                                                                 logMessage);                          
        
            } 

            // Typed ints are taken as they are. String values are parsed below, so "8" stored as
            // text works as well as a typed 8.
            if (propValue instanceof IConfigPropertyValue.IIntValue) {
                
                final IConfigPropertyValue.IIntValue intPropValue = (IConfigPropertyValue.IIntValue) propValue;
                
                try {
                    
                        // Only getValue can raise the PSSException caught below. Errors from the
                        // range check pass through unchanged.
                        final int value = intPropValue.getValue(i_locale);
                        
                        // The holder is filled only after the check passes, so a rejected value
                        // never reaches the caller.
                        _verifyRange(value, i_minValue, i_maxValue, i_sPropertyKey, i_locale);
                        
                        o_intValue.set(value);
                    
                } catch(PSSException except) {

                    if(LOGGER.isEnabledFor(Level.ERROR)){
                            LOGGER.error("Caught PSSException: [" + except.getMessage() +
                                                        "] (rci=" + except.getRootCause() + ")", except);
                    }

                    throw PSSExceptionHelper.toServerCoreException(except, i_locale);                            
                }
                
            } else if (propValue instanceof IConfigPropertyValue.IStringValue) {

                // String values are parsed without trimming, so surrounding spaces make
                // _stringToInt throw.
                final IConfigPropertyValue.IStringValue stringPropValue = 
                        (IConfigPropertyValue.IStringValue) propValue;
                
                try {
                
                    // Text is taken exactly as stored; unlike the string reader, nothing is
                    // trimmed.
                    final String sValue = stringPropValue.getValue(i_locale);
                
                    // Parse failures throw a FAILURE ServerCoreException that the PSSException
                    // catch below does not intercept.
                    final int value = _stringToInt(sValue, i_locale);

                    _verifyRange(value, i_minValue, i_maxValue, i_sPropertyKey, i_locale);
                
                    o_intValue.set(value);
                        
                } catch(PSSException except) {

                        if(LOGGER.isEnabledFor(Level.ERROR)){
                                LOGGER.error("Caught PSSException: [" + except.getMessage() +
                                                            "] (rci=" + except.getRootCause() + ")", except);
                        }

                    throw PSSExceptionHelper.toServerCoreException(except, i_locale);                
                }
                
            } else {
                   
                            // Any value that is neither an int nor a string ends here with a
                            // FAILURE, naming the property.
                            final String rci = "RCIRASJ5088";
                
                            final String logMessage = "Property " + 
                                                                i_sPropertyKey +  
                                                                " is not a long " +
                                                                "(rci=" +
                                                                rci +
                                                                ")";                                      
            
                            if(LOGGER.isEnabledFor(Level.ERROR)){
                                LOGGER.error(logMessage);
                            };

                    final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
                    
                    throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                                 localizedMessage, 
                                                                 rci, 
                                                                 logMessage);                                                            
            }
        }

        // Info-level trace of the int result, printed as decimal text after the key.
        if(LOGGER.isInfoEnabled())
        {

                     // For NO_VALUE the holder's content is converted but left out of the trace by
                     // _getStringPropertyTrace.
                     final String logMessage = _getStringPropertyTrace(i_sPropertyKey, 
                                                                                            i_sCmdLineArgName, 
                                                                                            getPropRes.eValueSource, 
                                                                                            o_intValue.get() + "", 
                                                                                            i_locale);

            LOGGER.info(logMessage);
        }

        return getPropRes.eValueSource;                
    }

    
    /**
     * Returns a boolean property
     *
     * <p>Preconditions:
     * <ol>
     * <li> None of the input arguments is null.
     * </ol>
     * <p>
     * Postconditions:
     * <ol>
     * <li> If the property is found o_booleanValue holds a valid value
     * </ol>
     *
     * @param i_serverConfig An IServerConfiguration (Not NULL).
     * @param i_sPropertyKey A String (Not NULL).
     * @param i_sCmdLineArgName A String (Not NULL).
     * @param i_bCmdLineArgIsNegative A boolean
     * @param i_locale A Locale (Not NULL).
     * @param o_booleanValue An BooleanHolder (Not NULL).
     *
     * @return A ConfigValueSource (Not NULL).
     *
     * @throws ServerCoreException
     */
    private static ConfigValueSource _getBooleanPropertyValue(IServerConfiguration i_serverConfig,
                                                                              String i_sPropertyKey,
                                                                              String i_sCmdLineArgName,
                                                                              boolean i_bCmdLineArgIsNegative,
                                                                              Locale i_locale,
                                                                              BooleanHolder o_booleanValue)                                                                                              
                                                                                            
        throws ServerCoreException                                                                              
    {
        // Same lookup as the other readers. i_bCmdLineArgIsNegative matters only for an empty
        // command-line value.
        final 
            IServerConfiguration.GetConfigPropertyResult getPropRes =
                        i_serverConfig.getServerConfigurationProperty(i_sPropertyKey,  i_locale);
       
        // NO_VALUE skips all conversion and leaves o_booleanValue as it was.
        if(ConfigValueSource.NO_VALUE != getPropRes.eValueSource) {
            
            final IConfigPropertyValue propValue = 
                ConfigurationTreeHelper.getConfigPropertyValue(getPropRes.configurationNode, i_locale);

            if (null == propValue) {
                
                final String rci = "RCIRASJ5092";
                
                final String logMessage = "Property " +
                                                       i_sPropertyKey +
                                                       " has no value " +
                                                       "(rci=" +
                                                       rci +
                                                       ")";                                      
            
                if(LOGGER.isEnabledFor(Level.ERROR)){
                    LOGGER.error(logMessage);
                };

                final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            
                throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                             localizedMessage, 
                                                             rci, 
                                                             logMessage);                          
        
            } 


            // String values cover the registered "true"/"false" defaults as well as bare switches,
            // which can carry an empty value.
            if (propValue instanceof IConfigPropertyValue.IStringValue) {
                
                    final IConfigPropertyValue.IStringValue stringPropValue = 
                        (IConfigPropertyValue.IStringValue) propValue;
                    
                    try {
                        
                            final String sValue = stringPropValue.getValue(i_locale);
                        
                            // An empty or null string means the flag is present without a value,
                            // which counts as true by default.
                            if (null == sValue || 0 == sValue.length()) {

                                    boolean bValue = true;
                                    
                                    // From the command line, a bare switch sets the inverse of
                                    // i_bCmdLineArgIsNegative. Every caller here passes false, so
                                    // a bare "-debugChild" gives true. An empty value from any
                                    // other source also gives true.
                                    if (ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT == getPropRes.eValueSource) {
                                        
                                        bValue = !i_bCmdLineArgIsNegative;
                                    }
                                    
                                    o_booleanValue.set(bValue);
                                                                                                
                            } else {

                                    // Non-empty text goes through _stringToBoolean: "T", "1",
                                    // "false", "0" and numbers are accepted, and anything else
                                    // throws a FAILURE exception.
                                    final boolean bValue = _stringToBoolean(sValue, i_locale);

                                    o_booleanValue.set(bValue);
                            }
                        
                    } catch(PSSException except) {

                        if(LOGGER.isEnabledFor(Level.ERROR)){
                                LOGGER.error("Caught PSSException: [" + except.getMessage() +
                                                            "] (rci=" + except.getRootCause() + ")", except);
                        }

                    throw PSSExceptionHelper.toServerCoreException(except, i_locale);             
                    }                    
                    
                 
            } else if (propValue instanceof IConfigPropertyValue.IIntValue) {

                    // Typed ints are accepted too, with any nonzero value meaning true.
                    final IConfigPropertyValue.IIntValue intPropValue = 
                        (IConfigPropertyValue.IIntValue) propValue;
                    
                    try {
                        
                            final int value = intPropValue.getValue(i_locale);
                        
                            // For example, 2 gives true and 0 gives false.
                            final boolean bValue = 0 != value;
                            
                            o_booleanValue.set(bValue);
                        
                    } catch(PSSException except) {

                        if(LOGGER.isEnabledFor(Level.ERROR)){
                                LOGGER.error("Caught PSSException: [" + except.getMessage() +
                                                            "] (rci=" + except.getRootCause() + ")", except);
                        }

                    throw PSSExceptionHelper.toServerCoreException(except, i_locale);                  
                    }
                                            
            } else {

                            // Values of any other type are rejected with a FAILURE naming the
                            // property.
                            final String rci = "RCIRASJ5093";
                
                            final String logMessage = "Property " + 
                                                                i_sPropertyKey +  
                                                                " is not a string " +
                                                                "(rci=" +
                                                                rci +
                                                                ")";                                      
            
                            if(LOGGER.isEnabledFor(Level.ERROR)){
                                LOGGER.error(logMessage);
                            };

                    final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
                    
                    throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, 
                                                                 localizedMessage, 
                                                                 rci, 
                                                                 logMessage);                                                        
            }
                    
        }

        // Info-level trace with the flag printed as "true" or "false" inside the brackets.
        if(LOGGER.isInfoEnabled()){

            final String logMessage = _getStringPropertyTrace(i_sPropertyKey, 
                                                                                   i_sCmdLineArgName, 
                                                                                   getPropRes.eValueSource, 
                                                                                   o_booleanValue.get() + "", 
                                                                                   i_locale);

            LOGGER.info(logMessage);
        }

        return getPropRes.eValueSource;        
    }

        ///////////////////////////////////////        
    // Members
    ///////////////////////////////////////
    
    private final static Logger LOGGER = Logger.getLogger(CoreConfigurationHelper.class);
    
    /**
     * Each key constant serves as the property name, the stored configuration name and the lookup
     * key, so one change affects all three.
     */
    private final static String BoaPort = "BoaPort";
    
    private final static String ClientWorkers = "ClientWorkers";
    
    private final static String DebugChild = "DebugChild"; 
    
    private final static String ForceSingleThreadedProc = "ForceSingleThreadedProc"; 

	private final static String InitFileName = "InitFileName";  
    
    private final static String IsProcServerChild = "IsProcServerChild"; 

    private final static String MaxConcModelThreadPool = "MaxConcModelThreadPool";
    
    private final static String NameServer = "NameServer";    
    
    private final static String NoNumeric = "NoNumeric";   
    
    /**
     * The "Seconds" keys hold whole seconds. The timeout getters convert them to TimeSpan.
     */
    private final static String OrphanTimeoutSeconds = "OrphanTimeoutSeconds";     
    
    private final static String ProcChildEngineName = "ProcChildEngineName";  

    private final static String ProcChildName = "ProcChildName"; 
    
    private final static String FriendlyHostName = "FriendlyHostName"; 

    private final static String ProcCommonTempDir = "ProcCommonTempDir"; 
    
    private final static String ProcessingSubsystemDllName = "ProcessingSubsystemDllName"; 
    
    private final static String ProcParentIor = "ProcParentIor"; 
    
    private final static String ProcTempDir = "ProcTempDir";     

    private final static String RasCoreTrace = "RasCoreTrace";        

    private final static String ReqTrace = "ReqTrace";
    
    private final static String RequestTimeoutSeconds = "RequestTimeoutSeconds";     

    /**
     * Registered with empty stored and command-line names, so this key is used only for the lookup
     * in getSingleSignOnConfiguration.
     */
    private final static String SingleSignOnConfiguration = "SingleSignOnConfiguration";
    
    private final static String TempDir = "TempDir";
    
    private final static String SecurityCacheTimeoutSeconds = "SecurityCacheTimeoutSeconds";          
            
    /**
     * The CMDLINESWITCH_ constants are registered as command-line argument names. The trace shows
     * them with a leading '-'.
     */
    private final static String CMDLINESWITCH_BOAPORT = "requestPort"; 

    private final static String CMDLINESWITCH_CLIENTWORKERS = "clientWorkers";    

    private final static String CMDLINESWITCH_DEBUGCHILD = "debugChild"; 
    
    private final static String CMDLINESWITCH_FORCESINGLETHREADEDPROC = "forceSingleThreadedProc";    

    private final static String CMDLINESWITCH_INITFILENAME = "initFileName";    
    
    private final static String CMDLINESWITCH_PROCCHILD = "psChild";    
    
    private final static String CMDLINESWITCH_MAXCONCMODELTHREADPOOL = "concModelThreadPool";
    
    private final static String CMDLINESWITCH_NS = "ns";    

    private final static String CMDLINESWITCH_NONUMERIC = "nonumeric";    
    
    private final static String CMDLINESWITCH_ORPHANTIMEOUT = "orphanTimeout";        
    
    private final static String CMDLINESWITCH_PROCCHILDENGINENAME = "psChildEngine";        
    
    private final static String CMDLINESWITCH_PROCCHILDNAME = "psChildName";        

    /**
     * The FriendlyHostName property uses the short switch "name".
     */
    private final static String CMDLINESWITCH_FRIENDLYHOSTNAME = "name";        

    private final static String CMDLINESWITCH_PSCOMMONDIR = "pscommondir";        
        
    private final static String CMDLINESWITCH_PSSDLL = "lib";     
    
    private final static String CMDLINESWITCH_PROCPARENTIOR = "procParentIOR";    
        
    private final static String CMDLINESWITCH_PSDIR = "psdir";
    
    private final static String CMDLINESWITCH_RASCORETRACE = "rasCoreTrace";        

    private final static String CMDLINESWITCH_REQTRACE = "reqTrace";

    private final static String CMDLINESWITCH_REQTIMEOUT = "requestTimeout";     

    /**
     * Shared by TempDir and by the fallback in getProcTempDir, so "-dir" can supply both values.
     */
    private final static String CMDLINESWITCH_DIR = "dir";
                
    private final static String CMDLINESWITCH_SECURITYCACHETIMEOUT = "securityCacheTimeOut";
    
    private final static int DEFAULT_REQUEST_TIMEOUT_MS = 600000;

    /**
     * Default for MaxConcModelThreadPool. 0 lies inside that property's allowed range of [0,
     * Integer.MAX_VALUE].
     */
    private final static int DEFAULT_CONC_MODEL_THREAD_POOL = 0;
}
