// Stand-in for outside code not available here: TraceLog administration (com.sap.tracelog.Admin).
// The main device's configuration is applied to log4j levels (general level on the root logger,
// predicate levels on the loggers they select); the device writes the lines log4j hands it.
package com.sap.tracelog;

import com.sap.tracelog.predicates.FunctionFactory;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public final class Admin
{
    private static final MutableDeviceAdmin MAIN = new MutableDeviceAdmin();

    private Admin()
    {
    }

    public static MutableDeviceAdmin mainDeviceAdmin()
    {
        return MAIN;
    }

    public static final class MutableDeviceAdmin
    {
        private MutableConfig m_config = new MutableConfig();
        private boolean m_pullable = true;
        private final Set<String> m_levelledLoggers = new HashSet<String>();

        MutableDeviceAdmin()
        {
        }

        /** A copy of the configuration in force. */
        public synchronized MutableConfig config()
        {
            return m_config.copy();
        }

        /** Puts the given configuration in force. */
        public synchronized void config(MutableConfig config)
        {
            m_config = config.copy();
            applyToLog4j();
        }

        public synchronized boolean pullable()
        {
            return m_pullable;
        }

        public synchronized void pullable(boolean pullable)
        {
            m_pullable = pullable;
        }

        /** Sets log4j levels from the configuration in force. */
        public synchronized void applyToLog4j()
        {
            Logger.getRootLogger().setLevel(m_config.logLevel().toLog4j());
            for (String name : m_levelledLoggers)
            {
                Logger.getLogger(name).setLevel(null);
            }
            m_levelledLoggers.clear();
            for (MutableConfig.PredLevel pl : m_config.predLevels())
            {
                Set<String> names = new HashSet<String>();
                if (pl.predicate instanceof FunctionFactory.SubunitIs)
                {
                    names.add(((FunctionFactory.SubunitIs) pl.predicate).subunit());
                }
                Enumeration<?> current = LogManager.getCurrentLoggers();
                while (current.hasMoreElements())
                {
                    String name = ((Logger) current.nextElement()).getName();
                    if (Boolean.TRUE.equals(pl.predicate.apply(name)))
                    {
                        names.add(name);
                    }
                }
                for (String name : names)
                {
                    if (name != null)
                    {
                        Logger.getLogger(name).setLevel(pl.level.toLog4j());
                        m_levelledLoggers.add(name);
                    }
                }
            }
        }

        /** Writes one formatted trace line to the device (standard error). */
        public synchronized void write(String text)
        {
            PrintStream out = System.err;
            out.print(text);
            if (m_config.alwaysClose())
            {
                out.flush();
            }
        }
    }
}
