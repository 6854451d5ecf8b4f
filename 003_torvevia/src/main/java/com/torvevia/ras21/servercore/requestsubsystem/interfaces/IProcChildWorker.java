package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

/**
 * A worker obtained from IProcChild for one port; each post carries its own result listener.
 */
public interface IProcChildWorker
{
    /**
     * This method posts a jobstring and a document to the proc worker
     */
    public void post(
                        String i_sJobString,
                        String i_sOutputExtensionToUse,
                        byte[] i_sInputDocument,
                        com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener i_resultListener)
                    throws  ServerCoreException;

}
