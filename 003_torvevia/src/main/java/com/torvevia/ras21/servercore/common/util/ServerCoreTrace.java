package com.torvevia.ras21.servercore.common.util;

import org.apache.log4j.Logger;

/**
 * Provides a tracing facility used by RAS Server Core.
 * <p>
 * Logger is named "RASCORETRACE".
 */
public final class ServerCoreTrace
{
    // Logger for trace facility.
    private final static Logger LOGGER = Logger.getLogger("RASCORETRACE");

    // Level values used by this log
    private final static int LOG_INTERFACE_ERROR = 1;
    /**
     * The levels are single bits that are combined with OR. For example, level 5 enables interface
     * errors (1) and metrics (4).
     */
    private final static int LOG_INTERFACE_ALL = 2;
    private final static int LOG_METRICS = 4;
    private final static int LOG_MATCH_RESULTS = 8;

    // Internal trace level, set by external class.
    private static int level = 0;

    /**
     * This class is not meant to be instantiated.
     */
    private ServerCoreTrace()
    {
    }

    /**
     * The level is static, so this setting applies to every caller in the JVM. A level of 0 turns
     * off all four categories.
     */
    public static void setLevel(int level)
    {
        ServerCoreTrace.level = level;
    }

    // Check if tracing for interface error messages is enabled
    public static boolean isInterfaceErrorTracingEnabled()
    {
        // Both the category bit and INFO on the logger must be enabled; either one alone produces
        // no output.
        return ((level & LOG_INTERFACE_ERROR) != 0 && LOGGER.isInfoEnabled());
    }

    // Check if tracing for all interface messages is enabled
    public static boolean isInterfaceAllTracingEnabled()
    {
        return ((level & LOG_INTERFACE_ALL) != 0 && LOGGER.isInfoEnabled());
    }

    // Check if metrics tracing is enabled
    public static boolean isMetricsTracingEnabled()
    {
        return ((level & LOG_METRICS) != 0 && LOGGER.isInfoEnabled());
    }

    // Check if tracing of match results is enabled
    public static boolean isMatchResultsTracingEnabled()
    {
        return ((level & LOG_MATCH_RESULTS) != 0 && LOGGER.isInfoEnabled());
    }

    /**
     * Trace interface error messages.
     *
     * @param msg Message describing the error
     */
    public static void traceInterfaceError(final String msg)
    {
        // Returning early skips the string concatenation when this category is off.
        if (!isInterfaceErrorTracingEnabled())
        {
            return;
        }

        // The bracketed tag identifies the category in the shared "RASCORETRACE" output.
        LOGGER.info("[RAS-CORE-INTERFACE-ERROR] " + msg);
    }

    /**
     * Trace interface normal messages.
     *
     * @param msg Message describing the normal event
     */
    public static void traceInterfaceAll(final String msg)
    {
        if (!isInterfaceAllTracingEnabled())
        {
            return;
        }

        LOGGER.info("[RAS-CORE-INTERFACE-ALL] " + msg);
    }

    /**
     * Trace server metrics.
     *
     * @param msg Information describing the server performance metrics
     */
    public static void traceMetrics(final String msg)
    {
        if (!isMetricsTracingEnabled())
        {
            return;
        }

        LOGGER.info("[RAS-CORE-METRICS] " + msg);
    }

    /**
     * Trace match results information.
     *
     * @param msg Information describing the matching scores.
     */
    public static void traceMatchResults(final String msg)
    {
        if (!isMatchResultsTracingEnabled())
        {
            return;
        }

        LOGGER.info("[RAS-CORE-MATCHRESULT] " + msg);
    }
}
