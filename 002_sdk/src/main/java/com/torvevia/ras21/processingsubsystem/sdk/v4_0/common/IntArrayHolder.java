package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * Permits to retrieve an integer array value of out parameter, like a standard Java Holder.
 */
public class IntArrayHolder {

    public IntArrayHolder() {
        m_arrInts = null;
    }

    public IntArrayHolder( int[] i_arrInts ) {
        m_arrInts = i_arrInts;
    }

    /**
     * Returns the array itself, so a caller's edits change the held value; null by default.
     */
    public int[] get() {
        return m_arrInts;
    }

    public void set( int[] i_arrInts ) {
        m_arrInts = i_arrInts;
    }

    private int[] m_arrInts = null;
}
