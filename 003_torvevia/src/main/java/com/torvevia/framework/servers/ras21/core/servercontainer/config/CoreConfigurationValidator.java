package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IConfigurationValidator;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode;

/**
 * Configuration validator for the server core.
 * <p>
 * At the moment, it only checks that it was given a validation node.
 */
class CoreConfigurationValidator implements IConfigurationValidator
{
	/**
	 * Cached Class for the logger lookup, filled by the LOGGER initializer on first use.
	 */
	static Class coreConfigurationValidatorClass;
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	private static final ILogger LOGGER = LoggerManager.getLogger
	(coreConfigurationValidatorClass == null ? (coreConfigurationValidatorClass = loadClass("com.torvevia.framework.servers.ras21.core.servercontainer.config.CoreConfigurationValidator")) : coreConfigurationValidatorClass);



        
	/////////////////////////////////////////////////////////////////////////
	// public constructor
	/////////////////////////////////////////////////////////////////////////
	
	/**
	 * Constructor
	 */
    public CoreConfigurationValidator(
    )
    {
    }

			
	/////////////////////////////////////////////////////////////////////////
	// public methods
	/////////////////////////////////////////////////////////////////////////
	
    /**
	 * Validates an individual configuration property.
	 * <p>
	 * The validation node is left unchanged; only its presence is checked.
	 * 
	 * @param i_sPropertyKey -- the location of the property 
	 * @param i_valueSource -- the source of the configuration value
	 * @param i_locale
	 * @param io_validationNode -- the config validation node for the property
	 * @throws ServerCoreException -- server core exception
	 */
	public void validateConfigurationProperty(
		String i_sPropertyKey,
		ConfigValueSource i_valueSource,
		java.util.Locale i_locale,
		IConfigValidationNode io_validationNode)
        throws ServerCoreException
    {		
		// assert passed a non-null config validation node
		if ( null == io_validationNode )
		{
			// The property key and value source are never examined. Any non-null node passes and
			// is left exactly as the caller built it, including its valid and requires-restart
			// flags. A null node throws an INTERNAL ServerCoreException carrying the generic
			// localized "InternalError" text.
			final String rci = "RCIRASJ5084";
			final String logMessage = "io_validationNode is null (rci=RCIRASJ5084)";
			LOGGER.assertTrue (false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
			throw new ServerCoreException (
				ServerCoreException.ErrorCode.INTERNAL, 
				localizedMessage, rci, logMessage);
		}
    }
}
