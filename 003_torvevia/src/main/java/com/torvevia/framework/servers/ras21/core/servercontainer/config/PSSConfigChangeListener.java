package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IConfigurationChangeListener;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;

import java.util.Locale;

/**
 * Configuration change listener which simply forwards config changes to the PSS instance.
 */
public class PSSConfigChangeListener implements IConfigurationChangeListener
{
	/**
	 * Cached Class for the logger lookup, filled by the LOGGER initializer on first use.
	 */
	static Class pssConfigChangeListenerClass;
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/** Logger */
	private static final ILogger LOGGER = LoggerManager.getLogger
	(pssConfigChangeListenerClass == null ? (pssConfigChangeListenerClass = loadClass("com.torvevia.framework.servers.ras21.core.servercontainer.config.PSSConfigChangeListener")) : pssConfigChangeListenerClass);


	/** PSS instance */
	private final IProcessingSubsystem m_processingSubsystem;


        	
	/**
	 * Creates a new config change listener which forwards configuration change events to the given PSS instance.
	 * 
	 * @param i_processingSubsystem the PSS instance
	 */
	public PSSConfigChangeListener (IProcessingSubsystem i_processingSubsystem)
	{
		// check params
		if ( null == i_processingSubsystem )
		{
			// This check throws IllegalArgumentException rather than ServerCoreException, because
			// the constructor has no locale to localize a message with. Rejecting null here keeps
			// m_processingSubsystem non-null for every later call.
			final String rci = "RCIRASJ5111";
			final String logMessage = "i_processingSubsystem is null (rci=RCIRASJ5111)";
			LOGGER.assertTrue (false, logMessage);
			throw new IllegalArgumentException (logMessage);
		}
		
		// save params:
		m_processingSubsystem = i_processingSubsystem;
	}
	
		
	/**
	 * Called when the configuration has changed.
	 * @throws ServerCoreException -- server core exception
	 */
	public void configurationHasChanged(Locale i_locale)
        throws ServerCoreException
    {
		try
		{
			// The locale is not forwarded to the subsystem. It is used only to localize the
			// ServerCoreException built when this call fails.
			m_processingSubsystem.configurationHasChanged();
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Could not handle configurationHasChanged (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
    }    

}
