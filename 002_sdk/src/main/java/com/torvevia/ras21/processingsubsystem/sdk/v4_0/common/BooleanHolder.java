package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * Permits to retrieve boolean value of out parameter, like a standard Java Holder.
 */
public class BooleanHolder {

    /**
     * Starts false; a callee reports its out value by calling set().
     */
    public BooleanHolder() {
        m_bValue = false;
    }

    public BooleanHolder( boolean i_bValue ) {
        m_bValue = i_bValue;
    }

    public boolean get() {
        return m_bValue;
    }

    public void set( boolean i_bValue ) {
        m_bValue = i_bValue;
    }

    private boolean m_bValue = false;
}
