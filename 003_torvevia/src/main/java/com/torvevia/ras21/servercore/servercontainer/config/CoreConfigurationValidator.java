package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode;
import com.torvevia.ras21.servercore.common.config.IConfigurationValidator;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Validates configuration property changes of the server core.
 */
class CoreConfigurationValidator implements IConfigurationValidator
{
	public CoreConfigurationValidator()
	{
	}
	
	/**
	 * Validate the configuration property provided key or by its node. Throw an exception If the to-be-set value is not
	 * allowed.
	 * @see com.torvevia.ras21.servercore.common.config.IConfigurationValidator#validateConfigurationProperty(java.lang.String, ConfigValueSource, Locale, IConfigValidationNode)
	 */
	public void validateConfigurationProperty( final String i_sPropertyKey, final ConfigValueSource i_valueSource, final Locale i_locale,
		final IConfigValidationNode io_validationNode )
	throws ServerCoreException
	{
		// Preconditions
		if (null == io_validationNode)
		{
            // This null check is the only rule. The key, value source and locale are never
            // examined, so every value passes and the node is left unchanged.
            final String rci = "RCIRASJ5084";
            final String logMessage = "io_validationNode is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5084", logMessage);
		}
		
		// No further validation rules; the node is left unchanged
	}

	private static final Logger LOGGER = Logger.getLogger(CoreConfigurationValidator.class);
}
