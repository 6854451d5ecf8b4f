// Stand-in for outside code not available here: the TraceLog per-thread trace context
// (com.sap.tracelog.Context). The context is the thread's log4j NDC; an AsyncStepSpec captures it
// so that another thread can continue the same trace.
package com.sap.tracelog;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.NDC;

public final class Context
{
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private Context()
    {
    }

    /** What a later step on another thread needs to continue the creating thread's trace. */
    public static final class AsyncStepSpec
    {
        private final String m_parentContext;
        private final long m_stepId;

        AsyncStepSpec(String parentContext, long stepId)
        {
            m_parentContext = parentContext;
            m_stepId = stepId;
        }

        /** The creating thread's context text, or null if it had none. */
        public String getParentContext()
        {
            return m_parentContext;
        }

        public long getStepId()
        {
            return m_stepId;
        }

        @Override
        public String toString()
        {
            return (m_parentContext == null ? "" : m_parentContext + " ") + "#" + m_stepId;
        }
    }

    /** Access to the calling thread's context. */
    public static final class Updater
    {
        private static final Updater INSTANCE = new Updater();

        private Updater()
        {
        }

        public static Updater get()
        {
            return INSTANCE;
        }

        /** Captures the calling thread's current context. */
        public AsyncStepSpec makeAsyncStepSpec()
        {
            return new AsyncStepSpec(NDC.get(), SEQUENCE.incrementAndGet());
        }
    }
}
