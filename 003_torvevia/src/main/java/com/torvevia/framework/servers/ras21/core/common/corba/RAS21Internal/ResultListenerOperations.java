package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

//----------------------------------------------------------------------------------------
public interface ResultListenerOperations
{
    //
    // Instance methods
    //
    void pushData(String sender_name, String source_name, byte[] source_rci, String property_name, byte[] property_val);
    /**
     * timeout and free take no arguments and return nothing, so the skeleton sends an empty reply
     * for each.
     */
    void timeout();
    void free();
}  // end interface ResultListenerOperations
