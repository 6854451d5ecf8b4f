package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

/**
 * Control surface a parent uses on a proc child. It hands out a worker per worker id and data
 * set, and forwards stop, per-worker stop, liveness and configuration-change notices. Every
 * call carries the caller's locale and may fail with ServerCoreException.
 */
public interface IProcChild
{
    /**
     * This method gets a proc worker
     */
     public com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChildWorker getProcChildWorker(
                                    int i_workerId,
                                    String i_dataSetId,
                                    java.util.Locale i_locale)
                                throws ServerCoreException;

    /**
     * This method is used to indicate to the proc child that the specified worker needs to be stopped
     */
    public void stopWorker(
                                    int i_workerId,
                                    int i_waitTimeoutSec,
                                    java.util.Locale i_locale)
                                throws ServerCoreException;
    /**
     * This method is used to tell the proc child to gracefully shutdown
     */
    public void stop(java.util.Locale i_locale)
                                throws ServerCoreException;
    /**
     * This method drops signals to the proc child that indicate that the parent process is alive and is talking to
     * the proc child
     */
    public void parentIsAlive(java.util.Locale i_locale)
                                throws ServerCoreException;
    /**
     * This method lets the proc child know that the configuration has changed
     */
    public void configurationHasChanged(java.util.Locale i_locale)
                                throws ServerCoreException;
}
