package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfos;
import com.torvevia.ras21.servercore.common.config.ConfigurationChangeNotifier;
import com.torvevia.ras21.servercore.common.config.IConfigurationChangeListener;
import com.torvevia.ras21.servercore.common.config.IConfigurationValidator;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyInfos;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A utility class to perform operations related to configuration of the processing subsystem
 */
public abstract class PSSConfigurationHelper
{
	/**
	 * Get the configuration definition from the given PSS and add it to the given configuration manager object
	 * @param i_locale the locale to use in any errors
	 * @param i_bCachingProperties whether to request the caching properties from the PSS
	 * @param i_bProcessingProperties whether to request the processing properties from the PSS
	 * @param i_processingSubsystem the processing subsystem configuration to query
	 * @param io_configurationManager the configuration manager object to which to add the configuration definition
	 */
	public static void setPSSConfigPropertyInfos(
		Locale i_locale,
		final boolean i_bCachingProperties,
		final boolean i_bProcessingProperties,
		final IProcessingSubsystem i_processingSubsystem,
		ConfigurationManager io_configurationManager
		)
	throws ServerCoreException
	{
		// Create a validator that delegate to the specified processing subsystem
		IConfigurationValidator validator = new PSSConfigurationValidator(i_processingSubsystem);
		
		// Create the configuration property infos object
		if (null == i_processingSubsystem)
		{
            // A null subsystem fails here, before any PSS call and before the manager is touched.
            final String rci = "RCIRASJ5110";
            final String logMessage = "i_processingSubsystem is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
    		final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5110", logMessage);
		}
		// This object starts empty and is filled by the PSS. The two flags choose which property
		// groups are requested.
		IConfigPropertyInfos configPropertyInfos = new ConfigPropertyInfos();
		try
		{
            // If this throws, the manager is still unchanged, because nothing is added until after
            // this call.
            i_processingSubsystem.getConfigPropertyInfos( i_bCachingProperties, i_bProcessingProperties, i_locale, configPropertyInfos );
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Could not get config property infos from PSS (rci=" + except.getRootCause() + ")", except);
			}
			
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	
		// Add the configuration property infos from the processing subsystem
		if (null == io_configurationManager)
		{
            // The manager is checked only after the PSS query, so a null manager still costs one
            // getConfigPropertyInfos call.
            final String rci = "RCIRASJ5109";
            final String logMessage = "io_configurationManager is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
    		final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5109", logMessage);
		}
		// The infos are registered together with the validator built above, which is bound to the
		// same subsystem. The update call that follows must come after this add so that it sees
		// the new properties.
		io_configurationManager.addConfigPropertyInfos(configPropertyInfos, validator, i_locale);
		
		// Tell the config manager the new props have been added
		io_configurationManager.updateCurrentServerConfiguration(i_locale);
	}
	
	/**
	 * Set a config change listener for the config manager
	 * @param i_locale the locale to use in any errors
	 * @param i_processingSubsystem the PSS to notify on config changes
	 * @param io_configurationManager the config manager whose change notifier gets the listener
	 */
	public static void setPSSConfigChangeListener(
		Locale i_locale,
		final IProcessingSubsystem i_processingSubsystem,
		ConfigurationManager io_configurationManager
		)
	throws ServerCoreException
	{
		// The listener is built first, so a null subsystem throws IllegalArgumentException from
		// its constructor before the manager is checked.
		IConfigurationChangeListener listener = new PSSConfigChangeListener(i_processingSubsystem);
		
		if (null == io_configurationManager)
		{
            final String rci = "RCIRASJ5112";
            final String logMessage = "io_configurationManager is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
    		final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5112", logMessage);
		}
		
		// The listener is attached to the manager's notifier, not to the manager itself. A manager
		// without a notifier is treated as an internal error.
		ConfigurationChangeNotifier configChangeNotifier = io_configurationManager.getConfigurationChangeNotifier();
		if (null == configChangeNotifier)
		{
            final String rci = "RCIRASJ5113";
            final String logMessage = "configChangeNotifier is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
    		final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5113", logMessage);
		}
		// Each call registers a new listener object. Nothing here checks for an earlier listener
		// for the same subsystem.
		configChangeNotifier.addListener(listener);
	}
	
	private static final Logger LOGGER = Logger.getLogger(PSSConfigurationHelper.class);
}
