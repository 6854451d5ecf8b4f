package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

import java.util.Date;

/**
 * Permits to retrieve a java.util.Date value of out parameter, like a standard Java Holder.
 */
public class DateHolder {

    public DateHolder() {
        m_dateValue = null;
    }

    public DateHolder( Date i_dateValue ) {
        m_dateValue = i_dateValue;
    }

    /**
     * Returns the stored Date itself, not a copy; null until set or given to the constructor.
     */
    public Date get() {
        return m_dateValue;
    }

    public void set( Date i_dateValue ) {
        m_dateValue = i_dateValue;
    }

    private Date m_dateValue = null;
}
