package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode;
import com.torvevia.ras21.servercore.common.config.IConfigurationValidator;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Validates configuration properties using the given processing subsystem
 */
class PSSConfigurationValidator implements IConfigurationValidator
{
	/**
	 * Default constructor
	 * @param i_processingSubsystem the processing subsystem to use when validating properties
	 * @exception IllegalArgumentException if i_processingSubsystem is null
	 */
	public PSSConfigurationValidator(final IProcessingSubsystem i_processingSubsystem) {
		// Null is rejected here so validateConfigurationProperty can call the subsystem without
		// checking it. assertLog with false always logs the message before the throw.
		if(null == i_processingSubsystem) {
			final String rci = "RCIRASJ5108";
			final String logMessage = "i_processingSubsystem is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			throw new IllegalArgumentException(logMessage);
		}

		m_processingSubsystem = i_processingSubsystem;
	}

	/**
	 * Validates a property in the current configuration tree
	 * @param i_sPropertyKey the key of the configuration property to validate
	 * @param i_eValueSource the source of the configuration property to validate
	 * @param i_locale the language to use to generate text etc.
	 * @param io_validationNode the configuration node to validate
	 * @throws ServerCoreException on failure
	 */
	public void validateConfigurationProperty(
			final String i_sPropertyKey,
			final ConfigValueSource i_eValueSource,
			final Locale i_locale,
			final IConfigValidationNode io_validationNode
	) throws ServerCoreException
	{
		// Only PSSException is caught and converted to a ServerCoreException in the caller's
		// locale. Runtime exceptions from the subsystem pass through unchanged.
		try {
			// Validate using processing subsystem
			m_processingSubsystem.validateConfigProperty(
					i_sPropertyKey,
					i_eValueSource,
					i_locale,
					io_validationNode
			);
		} catch (final PSSException except) {
			// The level check skips building the message string when ERROR logging is off.
			if(LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error("Could not validate configuration property (rci=" + except.getRootCause() + ")", except);
			}
			// Convert exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}

	// Private members
	/**
	 * Processing subsystem used to validate values
	 */
	private final IProcessingSubsystem m_processingSubsystem;

	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(PSSConfigurationValidator.class);
}
