package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * Permits to retrieve a string value of out parameter, like a standard Java Holder.
 */
public class StringHolder {

    public StringHolder() {
        m_sValue = null;
    }

    public StringHolder( String i_sValue ) {
        m_sValue = i_sValue;
    }

    public String get() {
        return m_sValue;
    }

    public void set( String i_sValue ) {
        m_sValue = i_sValue;
    }

    private String m_sValue = null;
}
