package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *  A helper for configuration value sources.
 */
public class ConfigValueSourceHelper {
	
    /**
     * Static object logger.
     */
    private static final Logger LOGGER = Logger.getLogger(ConfigValueSourceHelper.class);
	
    /**
     * Class as string.
     */
    private static final String VS_CLASSID = "VS";
    
    /**
     * Property key to the enum value of an instance of this class.
     */
    private static final String VS_VALUE = "VSV";

    /**
     * Reades from the given deserializer and returns the configuration
     * value source for given locale.
     *
     * @param i_deserializer the deserialzier to use
     * @param i_locale the locale to use
     *
     * @return a configuration value source.
     */
    public static ConfigValueSource getConfigValueSource(
            IServerDeserializer i_deserializer,
            Locale i_locale) throws SerializationException {
        
        // Stays null only until the switch. Every branch either assigns it or throws, so null is
        // never returned.
        ConfigValueSource configValueSource = null;
        
        // Get the object id and verify it.
        String sObjectName = i_deserializer.getObjectName(i_locale);
        // Only the object name "VS" is accepted. Anything else fails before the "VSV" integer is
        // read.
        if (!sObjectName.equals(VS_CLASSID)) {
            String sMessage = "Wrong object name: " + sObjectName;
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(sMessage);
            }
            throw new SerializationException(
                    "RCIRASJ4500",
                    VS_CLASSID,
                    i_locale,
                    sMessage);
        }
        
        // The integers map to enum constants explicitly, so reordering the enum has no effect.
        // Changing a number changes how existing streams are read.
        int configValue = i_deserializer.getInteger(VS_VALUE, i_locale);
        switch (configValue) {
            case 0: {
                configValueSource = ConfigValueSource.NO_VALUE;
                break;
            }
            case 1: {
                configValueSource = ConfigValueSource.DEFAULT_VALUE;
                break;
            }
            case 2: {
                configValueSource = ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT;
                break;
            }
            case 3: {
                configValueSource = ConfigValueSource.FROM_SERVER_STORED_CONFIGURATION;
                break;
            }
            case 4: {
                configValueSource = ConfigValueSource.FROM_REGISTRY;
                break;
            }
            case 5: {
                configValueSource = ConfigValueSource.FROM_SERVER_CONFIGURATION_PROXY;
                break;
            }
            case 6: {
               configValueSource  = ConfigValueSource.SET_VALUE;
               break;
            }
            // Any value outside 0 to 6, including negatives, is rejected with the "VSV" key named
            // in the exception.
            default: {
                String sMessage = 
                    "Invalid config value source value: " + configValue;
                if (LOGGER.isEnabledFor(Level.ERROR)) {
                    LOGGER.error(sMessage);
                }
                throw new SerializationException(
                        "RCIRASJ4501",
                        VS_VALUE,
                        i_locale,
                        sMessage);
            }
        }
        
        return configValueSource;
    }
}
