/*
 * Type-safe enumeration of where a configuration value came from, written as a class with a
 * private constructor and one shared instance for each integer code from 0 to 6. Callers turn an
 * int code into its instance through get and read the code back from nValue. Because no other
 * instances can be created, two sources can be compared by reference.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * Represents the source of a configuration value.
 */
public final class ConfigValueSource {
    /**
     * Integer code of this source, always one of the *_VALUE constants below, so callers can
     * switch on it or store it as a plain int.
     */
    public final int nValue;


    /**
     * MIN_VALUE and MAX_VALUE bound the valid codes, 0 to 6 inclusive, and share their numbers
     * with NO_VALUE_VALUE and SET_VALUE_VALUE; a new source needs a larger MAX_VALUE and a new
     * case in get.
     */
    public static final int MIN_VALUE                           = 0;
    public static final int NO_VALUE_VALUE                      = 0;
    public static final int DEFAULT_VALUE_VALUE                 = 1;
    public static final int FROM_COMMAND_LINE_ARGUMENT_VALUE    = 2;
    public static final int FROM_SERVER_STORED_CONFIGURATION_VALUE = 3;
    public static final int FROM_REGISTRY_VALUE                 = 4;
    public static final int FROM_SERVER_CONFIGURATION_PROXY_VALUE = 5;
    public static final int SET_VALUE_VALUE                     = 6;
    public static final int MAX_VALUE                           = 6;

    /**
     * Returns the shared instance for a code, for example get(3) yields
     * FROM_SERVER_STORED_CONFIGURATION; any code outside 0 to 6 returns null instead of throwing,
     * so callers must check the result.
     */
    public static ConfigValueSource get(int i_nValue) {
        switch(i_nValue) {
            case NO_VALUE_VALUE: return NO_VALUE;
            case DEFAULT_VALUE_VALUE: return DEFAULT_VALUE;
            case FROM_COMMAND_LINE_ARGUMENT_VALUE: return FROM_COMMAND_LINE_ARGUMENT;
            case FROM_SERVER_STORED_CONFIGURATION_VALUE: return FROM_SERVER_STORED_CONFIGURATION;
            case FROM_REGISTRY_VALUE: return FROM_REGISTRY;
            case FROM_SERVER_CONFIGURATION_PROXY_VALUE: return FROM_SERVER_CONFIGURATION_PROXY;
            case SET_VALUE_VALUE: return SET_VALUE;
            default: return null;
        }
    }


    /**
     * These seven instances are the only ones of the class, each built with its matching code
     * constant.
     */
    public static final ConfigValueSource NO_VALUE = new ConfigValueSource(NO_VALUE_VALUE);
    public static final ConfigValueSource DEFAULT_VALUE = new ConfigValueSource(DEFAULT_VALUE_VALUE);
    public static final ConfigValueSource FROM_COMMAND_LINE_ARGUMENT = new ConfigValueSource(FROM_COMMAND_LINE_ARGUMENT_VALUE);
    public static final ConfigValueSource FROM_SERVER_STORED_CONFIGURATION = new ConfigValueSource(FROM_SERVER_STORED_CONFIGURATION_VALUE);
    public static final ConfigValueSource FROM_REGISTRY = new ConfigValueSource(FROM_REGISTRY_VALUE);
    public static final ConfigValueSource FROM_SERVER_CONFIGURATION_PROXY = new ConfigValueSource(FROM_SERVER_CONFIGURATION_PROXY_VALUE);
    public static final ConfigValueSource SET_VALUE = new ConfigValueSource(SET_VALUE_VALUE);


    private ConfigValueSource(int i_nValue) {
        nValue = i_nValue;
    }
}
