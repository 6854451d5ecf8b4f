package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

public interface ProcChildOperations
{
    /**
     * workerId arrives as an IDL unsigned long held in a Java int.
     */
    ProcChildWorker getProcChildWorker(int workerId, String dataSetId, String locale)
            throws RasServerError;
    
    boolean stopWorkerThread(int workerId, int timeout, String locale) throws RasServerError;
    
    void parentIsAlive();
    
    void configurationHasChanged();
    
    void stop();
}
