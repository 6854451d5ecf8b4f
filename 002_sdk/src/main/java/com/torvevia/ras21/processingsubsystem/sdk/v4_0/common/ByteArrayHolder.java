package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * Permits to retrieve byte array value of out parameter, like a standard Java Holder.
 */
public class ByteArrayHolder {

    public ByteArrayHolder() {
        m_arrBytes = null;
    }

    public ByteArrayHolder( byte[] i_arrBytes ) {
        m_arrBytes = i_arrBytes;
    }

    /**
     * Returns the stored array itself, so a caller's edits change the held value; null until set.
     */
    public byte[] get() {
        return m_arrBytes;
    }

    public void set( byte[] i_arrBytes ) {
        m_arrBytes = i_arrBytes;
    }

    private byte[] m_arrBytes = null;
}
