// Stand-in for outside code not available here: the TraceLog entry point (com.sap.tracelog.TraceLog).
// Steps are logged through the log4j logger "TraceLog" at debug level.
package com.sap.tracelog;

import org.apache.log4j.Logger;

public final class TraceLog
{
    /** The main trace log. */
    public static final TraceLog M = new TraceLog(Logger.getLogger("TraceLog"));

    private final Logger m_logger;

    private TraceLog(Logger logger)
    {
        m_logger = logger;
    }

    /** A step that continues, on this thread, the trace captured in the spec. */
    public Scope asyncStep(Context.AsyncStepSpec spec, String component, String method)
    {
        return new Scope(m_logger, spec, component + "." + method);
    }
}
