package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

/**
 * A worker obtained from IProcChild for one worker id; each post carries its own result listener.
 */
public interface IProcChildWorker
{
    /**
     * This method posts a server core request and a processing request to the proc worker
     */
    public void post(
                        String i_sServerCoreRequestText,
                        String i_sProcessingRequestText,
                        byte[] i_processingRequestData,
                        com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener i_resultListener)
                    throws  ServerCoreException;

}
