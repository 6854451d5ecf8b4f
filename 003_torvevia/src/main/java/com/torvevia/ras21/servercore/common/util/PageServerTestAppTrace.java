package com.torvevia.ras21.servercore.common.util;

import java.lang.management.ManagementFactory;

import org.apache.log4j.Logger;

/**
 * Traces Page Server performance events to the "PSTATRACE" logger.
 */
public class PageServerTestAppTrace
{
    // Logger for trace facility.
    private static final Logger LOGGER = Logger.getLogger("PSTATRACE");

	/**
	 * This class is not meant to be instantiated.
	 */
	private PageServerTestAppTrace()
	{}

    /**
     * Trace a Page Server performance event, if trace is enabled.
     *
     * @param message Event message to be traced.
     */
    public static void trace(final String message)
    {
        // The message is built only when INFO is enabled, so disabled tracing does no string work
        // or MXBean lookup.
        if (LOGGER.isInfoEnabled())
        {
            // Build message to trace
            StringBuilder logMessage = new StringBuilder();

            // Signature to help with parsing
            logMessage.append("PSTA ; ");

            // The provided message (e.g. start/stop event)
            logMessage.append(message);
            // The " ; " separators, together with the "PSTA" prefix, let the fields be split apart
            // when the log is parsed.
            logMessage.append(" ; ");

            // Process ID taken from the runtime name (the part before '@')
            String childPID = "";
            // The part before the first '@' is used as the process ID. If the runtime name has no
            // '@', the whole name is used.
            String[] tokenArr = ManagementFactory.getRuntimeMXBean().getName().split("@");
            if (tokenArr.length > 0 && tokenArr != null)
                childPID = tokenArr[0];

            // Add process ID to trace info
            logMessage.append("childPID = ");
            logMessage.append(childPID);

            // Trace the info
            LOGGER.info(logMessage);
        }
    }
}
