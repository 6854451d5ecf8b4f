package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * Permits to retrieve an integer value of out parameter, like a standard Java Holder.
 */
public class IntHolder {

    /**
     * Starts at zero; a callee writes its out value with set().
     */
    public IntHolder() {
        m_nValue = 0;
    }

    public IntHolder( int i_nValue ) {
        m_nValue = i_nValue;
    }

    public int get() {
        return m_nValue;
    }

    public void set( int i_nValue ) {
        m_nValue = i_nValue;
    }

    private int m_nValue = 0;
}
