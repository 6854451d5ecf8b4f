package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

/**
 * An object implementing this interface should be passed to "post"
 *
 */
public interface IResultListener
{
    /**
     * This method is used to tell a wrapper that data is there
     */
    public void pushData(
                            String i_sServerCoreResultText,
                            String i_sProcessingResultText,
                            byte[] i_processingResultData,
                            String i_sProcResultTextForFutureRequests,
                            byte[] i_procResultDataForFutureRequests,
                            java.util.Locale i_locale)
                        throws ServerCoreException;
    /**
     * Timeout notice; like every method here, it takes the caller's locale and may throw
     * ServerCoreException.
     */
    public void timeout(java.util.Locale i_locale)
                        throws ServerCoreException;

    /**
     * Free notice; this interface does not fix its order relative to pushData and timeout.
     */
    public void free(java.util.Locale i_locale)
                        throws ServerCoreException;

}
