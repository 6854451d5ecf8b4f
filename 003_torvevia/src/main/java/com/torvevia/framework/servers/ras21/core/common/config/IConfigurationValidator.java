package com.torvevia.framework.servers.ras21.core.common.config;

import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode;

import java.util.Locale;

/**
 * Returning normally accepts the value. Rejection is reported only by throwing
 * ServerCoreException, with its message localized for i_locale.
 */
public interface IConfigurationValidator {

	/**
	 * Determine whether the value for a config. property is valid.
	 * Throws <code>ServerCoreException</code> if the value is incorrect.
	 * @param i_strInternalName			- Internal name for the configuration property to be validated.
	 * @param i_eConfigValueSource			- Source of the property
	 * @param i_locale					- Locale to use for localizing error messages.
	 * @param i_serverConfigurationNode	- Node holding the configuration data to validate.
	 * @throws ServerCoreException
	 */
	void validateConfigurationProperty( String 					   i_strInternalName,
										ConfigValueSource 			   i_eConfigValueSource,
										Locale 						   i_locale,
										IConfigValidationNode i_serverConfigurationNode ) throws ServerCoreException;
}
