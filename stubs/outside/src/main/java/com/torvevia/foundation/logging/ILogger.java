// Stand-in for outside code not available here: the foundation logger interface
// (com.torvevia.foundation.logging.ILogger). Implemented over log4j by LoggerManager.
package com.torvevia.foundation.logging;

public interface ILogger
{
    boolean isErrorEnabled();

    boolean isInfoEnabled();

    boolean isDebugEnabled();

    void error(String message);

    void error(String message, Throwable t);

    void info(String message);

    void debug(String message);

    /** Logs an error (and does not throw) when the condition is false. */
    void assertTrue(boolean condition, String message);

    /** Logs an error (and does not throw) when the object is null. */
    void assertNotNull(Object object, String message);
}
