// Stand-in for outside code not available here: the TraceLog device configuration
// (com.sap.tracelog.MutableConfig). Plain value holder; Admin applies it to log4j.
package com.sap.tracelog;

import com.sap.tracelog.predicates.Function;

import java.util.ArrayList;
import java.util.List;

public final class MutableConfig
{
    /** A level that applies only where its predicate holds. */
    public static final class PredLevel
    {
        public final LogLevel level;
        public final Function<Boolean> predicate;

        PredLevel(LogLevel level, Function<Boolean> predicate)
        {
            this.level = level;
            this.predicate = predicate;
        }
    }

    private int m_size = 20000;
    private int m_keepNum = 10;
    private boolean m_alwaysClose = false;
    private LogLevel m_logLevel = LogLevel.Medium;
    private final List<PredLevel> m_predLevels = new ArrayList<PredLevel>();

    public MutableConfig copy()
    {
        MutableConfig c = new MutableConfig();
        c.m_size = m_size;
        c.m_keepNum = m_keepNum;
        c.m_alwaysClose = m_alwaysClose;
        c.m_logLevel = m_logLevel;
        c.m_predLevels.addAll(m_predLevels);
        return c;
    }

    /** Maximum size of one log file. */
    public MutableConfig size(int size)
    {
        m_size = size;
        return this;
    }

    /** Number of log files kept; -1 means unlimited. */
    public MutableConfig keepNum(int keepNum)
    {
        m_keepNum = keepNum;
        return this;
    }

    /** When true every line is written out at once. */
    public MutableConfig alwaysClose(boolean alwaysClose)
    {
        m_alwaysClose = alwaysClose;
        return this;
    }

    public boolean alwaysClose()
    {
        return m_alwaysClose;
    }

    /** The general level, used wherever no predicate level applies. */
    public MutableConfig logLevel(LogLevel level)
    {
        m_logLevel = level;
        return this;
    }

    public LogLevel logLevel()
    {
        return m_logLevel;
    }

    /** Sets a level for the places (subunits) where the predicate holds. */
    public MutableConfig logLevelWithPred(LogLevel level, Function<Boolean> predicate)
    {
        m_predLevels.add(new PredLevel(level, predicate));
        return this;
    }

    public List<PredLevel> predLevels()
    {
        return new ArrayList<PredLevel>(m_predLevels);
    }
}
