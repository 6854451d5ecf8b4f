package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * A length of time, held as a count of milliseconds.
 */
public class TimeSpan {

    public TimeSpan( long i_lTotalMilliseconds ) {
        m_lTotalMilliseconds = i_lTotalMilliseconds;
    }

    public TimeSpan( int i_nDays, int i_nHours, int i_nMinutes, int i_nSeconds, int i_nMilliseconds ) {
        m_lTotalMilliseconds = ( ( ( i_nDays * 24L + i_nHours ) * 60L + i_nMinutes ) * 60L + i_nSeconds ) * 1000L + i_nMilliseconds;
    }

    public long getTotalMilliseconds() {
        return m_lTotalMilliseconds;
    }

    /**
     * Whole seconds; a part of a second is dropped.
     */
    public long getTotalSeconds() {
        return m_lTotalMilliseconds / 1000L;
    }

    private final long m_lTotalMilliseconds;
}
