// Stand-in for outside code not available here: a TraceLog step scope (com.sap.tracelog.Scope).
// Opening it makes the step the calling thread's log4j NDC context; closing it restores the old one.
package com.sap.tracelog;

import java.util.Stack;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public final class Scope
{
    private final Logger m_logger;
    private final Context.AsyncStepSpec m_spec;
    private final String m_step;

    Scope(Logger logger, Context.AsyncStepSpec spec, String step)
    {
        m_logger = logger;
        m_spec = spec;
        m_step = step;
    }

    /** Opens the step on the calling thread; the returned Scoper must be closed on the same thread. */
    public Scoper scope(String name)
    {
        return new Scoper(name);
    }

    /** An open step. */
    public final class Scoper implements AutoCloseable
    {
        private final String m_name;
        private final Stack<?> m_savedContext;
        private final long m_startMillis;
        private boolean m_closed;

        Scoper(String name)
        {
            m_name = name;
            m_savedContext = NDC.cloneStack();
            m_startMillis = System.currentTimeMillis();
            NDC.clear();
            if (m_spec != null && m_spec.getParentContext() != null)
            {
                NDC.push(m_spec.getParentContext());
            }
            NDC.push(m_name + "#" + (m_spec == null ? 0 : m_spec.getStepId()));
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("enter " + m_step + " (" + m_name + ")");
            }
        }

        public void close()
        {
            if (m_closed)
            {
                return;
            }
            m_closed = true;
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("leave " + m_step + " (" + m_name + ") after "
                        + (System.currentTimeMillis() - m_startMillis) + " ms");
            }
            NDC.clear();
            if (m_savedContext != null)
            {
                NDC.inherit(m_savedContext);
            }
        }
    }
}
