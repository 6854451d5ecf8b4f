package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

public interface ProcChildOperations
{
    /**
     * eProcResource arrives as an IDL unsigned long held in a Java int.
     */
    ProcChildWorker getProcChildWorker(int eProcResource, String eResourceName, String plat)
            throws RasServerError;
    
    boolean stopWorkerThread(int eProcResource, int timeout, String plat) throws RasServerError;
    
    void parentIsAlive();
    
    void configurationHasChanged();
    
    void stop();
}
