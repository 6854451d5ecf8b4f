package com.torvevia.ras21.servercore.requestsubsystem;

import java.util.Date;

/**
 * RequestTraceInfo is a class which wraps all the information related to a request which is used
 * for tracing purposes. 
 */
class RequestTraceInfo
{
    /**
     * Name of the user who executed the request.
     */
    final String user;
    /**
     * Identifier used to trace the lifetime of the request.
     */
    final long identifier;
    
    /**
     * Id of the worker thread which is currently processing the request.
     */
    final long workerID;
    
    /**
     * Represents a date and time which is used as starting point when tracing timings in relation to a request.
     */
    final Date startTime;
   
    /**
     * The worker id arrives as an int and is widened to long. The start time Date is kept by
     * reference, not copied.
     */
    public RequestTraceInfo(String i_user, long i_identifier, int i_workerID, Date i_startTime)
    {
        this.user = i_user;
        this.identifier = i_identifier;
        this.workerID = i_workerID;
        this.startTime = i_startTime;
    }
}
