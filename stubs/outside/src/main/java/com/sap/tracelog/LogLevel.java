// Stand-in for outside code not available here: the TraceLog log levels (com.sap.tracelog.LogLevel).
// Each level maps onto a log4j level, which does the actual filtering.
package com.sap.tracelog;

import org.apache.log4j.Level;

public enum LogLevel
{
    None(Level.OFF),
    Low(Level.WARN),
    Medium(Level.INFO),
    High(Level.ALL);

    private final Level m_log4jLevel;

    LogLevel(Level log4jLevel)
    {
        m_log4jLevel = log4jLevel;
    }

    /** The log4j level that lets through what this TraceLog level lets through. */
    public Level toLog4j()
    {
        return m_log4jLevel;
    }
}
