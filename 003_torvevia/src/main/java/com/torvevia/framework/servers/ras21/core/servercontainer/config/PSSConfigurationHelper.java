package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.ConfigurationChangeNotifier;
import com.torvevia.framework.servers.ras21.core.common.config.IConfigurationChangeListener;
import com.torvevia.framework.servers.ras21.core.common.config.IConfigurationValidator;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyInfos;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfos;

import java.util.Locale;

/**
 * A helper class to put <code>ConfigurationManager</code> in touch with a Processing SubSystem.
 * <br>More precisely, it:
 * <ul>
 *  <li>retrieves config property infos from the Processing SubSystem (using <code>IProcessingSubsystem</code> interface).
 *  <br>Looks for configurable properties owned by the PSS, caching/processing related (booleans are used to filter out what we want).</li>
 *  <li>sets up the Processing SubSystem as a configuration validator on <code>ConfigurationManager</code></li>
 *  <li>sets up the Processing SubSystem as a listener of configuration change events of the <code>ConfigurationManager</code>'s ConfigurationChangeNotifier</li>
 * </ul>
 *
 */
public abstract class PSSConfigurationHelper
{
/////////////////////////////////////////////////////////////////
// Public Static Methods
/////////////////////////////////////////////////////////////////
   /**
    * Initialize Processing SubSystem configuration properties in <code>ConfigurationManager io_configurationManager</code>.
    * <br>This method:
    * <ul><li>makes io_configurationManager use i_processingSubsystem as the config value validator for PSS specific config properties.</li>
    *     <li>retrieves PSS specific configuration properties from i_processingSubsystem and calls io_configurationManager.addConfigPropertyInfos(ConfigPropertyInfos)</li></ul>
    * Those config properties are selected based on i_bCachingProperties and i_bProcessingProperties.
    *
    * @param  i_locale                    the locale
    * @param  i_bCachingProperties        if true, config properties owned by the PSS w.r.t caching will be put in io_configurationManager
    * @param  i_bProcessingProperties     if true, config properties owned by the PSS w.r.t processing will be put in io_configurationManager
    * @param  i_processingSubsystem       the processing subsystem to query for config
    * @param  io_configurationManager     the object to update with PSS-specific config property infos
    * @throws ServerCoreException         if an error occured trying to access Processing SubSystem or trying to access io_configurationManager
    */
   public static void setPSSConfigPropertyInfos(Locale i_locale,
                                                boolean i_bCachingProperties,
                                                boolean i_bProcessingProperties,
                                                IProcessingSubsystem i_processingSubsystem,
                                                ConfigurationManager io_configurationManager)
                                                throws ServerCoreException
   {
      // matches between i_processingSubsystem and PSSConfigurationValidator is internal to  PSSConfigurationHelper
      IConfigurationValidator validator = new PSSConfigurationValidator(i_processingSubsystem);

      if (null == i_processingSubsystem)
      {
         // The rci code goes into both the log message and the thrown exception, so a reported
         // error can be matched with its log entry.
         final String rci = "RCIRASJ5110";
         final String logMessage = "i_processingSubsystem is null (rci=" + rci + ")";
         LOGGER.assertTrue(false, logMessage);

         // The caller sees only the generic localized InternalError text; the detail stays in
         // logMessage.
         final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
      }

      // Empty container that the PSS fills in place; which properties end up in it depends on the
      // caching and processing flags.
      IConfigPropertyInfos configPropertyInfos = new ConfigPropertyInfos();
      try
      {
         // retrieve config property infos from PSS
         i_processingSubsystem.getConfigPropertyInfos(i_bCachingProperties, i_bProcessingProperties, i_locale, configPropertyInfos);
      }
      catch(PSSException except)
      {
         // The guard skips building the message string when error logging is off.
         if(LOGGER.isErrorEnabled())
         {
            LOGGER.error("Could not get config property infos from PSS (rci=" + except.getRootCause() + ")", except);
         }
         // PSS failures reach the caller as ServerCoreException; the manager is untouched at this
         // point because nothing has been added to it yet.
         throw PSSExceptionHelper.toServerCoreException(except, i_locale);
      }

      // The manager must be non-null before the infos and validator are handed to it and its
      // current configuration is updated.
      if (null == io_configurationManager)
      {
         final String rci = "RCIRASJ5109";
         final String logMessage = "io_configurationManager is null (rci=" + rci + ")";
         LOGGER.assertTrue(false, logMessage);

         final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
      }

      // and set those property infos in the ConfigurationManager
      io_configurationManager.addConfigPropertyInfos(configPropertyInfos, validator, i_locale);

      // and update local config values in the ConfigurationManager
      io_configurationManager.updateCurrentServerConfiguration(i_locale);
   }


   /**
    * Register <code>i_processingSubsystem</code> with <code>io_configurationManager</code> as a config change listener.
    * @param  i_locale                   the locale
    * @param  i_processingSubsystem      the processing subsystem to register as a listener for config changes
    * @param  io_configurationManager    the object to register as an event source
    * @throws ServerCoreException        if io_configurationManager or its config change notifier is null
    */
   public static void setPSSConfigChangeListener(Locale i_locale,
                                                 IProcessingSubsystem i_processingSubsystem,
                                                 ConfigurationManager io_configurationManager)
                                                 throws ServerCoreException
   {
      // The listener is built before the manager checks, but nothing is registered unless both
      // checks below pass.
      IConfigurationChangeListener listener = new PSSConfigChangeListener(i_processingSubsystem);

      if (null == io_configurationManager)
      {
         final String rci = "RCIRASJ5112";
         final String logMessage = "io_configurationManager is null (rci=" + rci + ")";
         LOGGER.assertTrue(false, logMessage);

         final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
      }

      // register with io_configurationManager
      final ConfigurationChangeNotifier configChangeNotifier = io_configurationManager.getConfigurationChangeNotifier();
      // A missing notifier is an internal error rather than a skipped registration, so a normal
      // return from this method means the listener was added.
      if (null == configChangeNotifier)
      {
         // should never happen
         final String rci = "RCIRASJ5113";
         final String logMessage = "configChangeNotifier is null (rci=" + rci + ")";
         LOGGER.assertTrue(false, logMessage);

         final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
      }
      // Every successful call wraps the PSS in a new listener and adds that instance to the
      // notifier.
      configChangeNotifier.addListener(listener);
   }

/////////////////////////////////////////////////////////////////
// Private stuff
/////////////////////////////////////////////////////////////////
   /// logger
   private static final ILogger LOGGER = LoggerManager.getLogger(PSSConfigurationHelper.class);
}
