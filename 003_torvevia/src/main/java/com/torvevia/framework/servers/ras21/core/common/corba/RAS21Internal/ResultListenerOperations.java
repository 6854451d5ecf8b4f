/*
 * Declares the three operations a ResultListener servant must implement: pushData carries three
 * result texts and two byte arrays, while timeout and free take nothing, and none returns a value.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

//----------------------------------------------------------------------------------------
public interface ResultListenerOperations
{
    //
    // Instance methods
    //
    void pushData(String rasResultText, String procResultText, byte[] procResultData, String procResultTextForFutureRequests, byte[] procResultDataForFutureRequests);
    void timeout();
    void free();
}  // end interface ResultListenerOperations
