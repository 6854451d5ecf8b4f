// Stand-in for outside code not available here: the foundation logger factory
// (com.torvevia.foundation.logging.LoggerManager). Hands out ILoggers backed by log4j loggers.
package com.torvevia.foundation.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class LoggerManager
{
    private LoggerManager()
    {
    }

    public static ILogger getLogger(String name)
    {
        return new Log4jLogger(Logger.getLogger(name));
    }

    public static ILogger getLogger(Class<?> clazz)
    {
        return getLogger(clazz.getName());
    }

    private static final class Log4jLogger implements ILogger
    {
        private final Logger m_logger;

        Log4jLogger(Logger logger)
        {
            m_logger = logger;
        }

        public boolean isErrorEnabled()
        {
            return m_logger.isEnabledFor(Level.ERROR);
        }

        public boolean isInfoEnabled()
        {
            return m_logger.isInfoEnabled();
        }

        public boolean isDebugEnabled()
        {
            return m_logger.isDebugEnabled();
        }

        public void error(String message)
        {
            m_logger.error(message);
        }

        public void error(String message, Throwable t)
        {
            m_logger.error(message, t);
        }

        public void info(String message)
        {
            m_logger.info(message);
        }

        public void debug(String message)
        {
            m_logger.debug(message);
        }

        public void assertTrue(boolean condition, String message)
        {
            if (!condition)
            {
                m_logger.error("Assertion failed: " + message);
            }
        }

        public void assertNotNull(Object object, String message)
        {
            assertTrue(object != null, message);
        }
    }
}
