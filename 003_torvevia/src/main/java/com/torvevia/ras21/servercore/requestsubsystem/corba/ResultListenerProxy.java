/*
 * Forwards processing results to a remote ResultListener over CORBA for a worker, unless that
 * worker has begun shutting down. The shutdown state is a BooleanHolder shared with other code and
 * read under the holder's own monitor, so any thread that sets it must lock the same holder.
 * Failures of the remote call become INTERNAL ServerCoreExceptions that keep the original
 * exception as their cause.
 */
package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ResultListener;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ResultListenerProxy implements IResultListener {
    /**
     * The holder is kept by reference, so once another thread sets its value to true, later
     * pushData calls see it.
     */
    public ResultListenerProxy(ResultListener i_listenerStub, BooleanHolder i_workerIsShuttingDownHolder) {
        if (null == i_listenerStub) {
            LOGGER.assertLog(false, "i_listenerStub is null");
            throw new IllegalArgumentException();
        }

        m_listenerStub = i_listenerStub;
        m_workerIsShuttingDownHolder = i_workerIsShuttingDownHolder;
    }

    public void pushData(String i_sRASResultText, String i_sProcResultText, byte[] i_procResultData,
                         String i_sProcResultTextForFutureRequests, byte[] i_procResultDataForFutureRequests, Locale i_locale)
            throws ServerCoreException {
        try {
            boolean bWorkerIsShuttingDown;
            // Read the shared shutdown flag under the holder's lock
            synchronized (m_workerIsShuttingDownHolder) {
                bWorkerIsShuttingDown = m_workerIsShuttingDownHolder.value;
            }

            // The flag is copied and the lock released before the remote call, so a slow pushData
            // does not block a thread setting the flag, and a shutdown that starts mid-call does
            // not stop a call already under way.
            if (bWorkerIsShuttingDown) {
                // During shutdown the data is dropped and the method returns normally, so the
                // caller gets no exception.
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Skipping CORBA call to pushData because worker is shutting down");
                }
            }
            else {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Making CORBA call to pushData");
                }

                m_listenerStub.pushData(i_sRASResultText, i_sProcResultText, i_procResultData, i_sProcResultTextForFutureRequests, i_procResultDataForFutureRequests);

                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Successfully made CORBA call to pushData");
                }
            }
        } catch (UNKNOWN except) {
            final String sMessage = "Unknown exception thrown by servant";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(sMessage, except);
            }
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ1380",
                    sMessage, except);
        } catch (Throwable except) {
            final String sMessage = "Caught exception while making CORBA call";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(sMessage, except);
            }
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ1381",
                    sMessage, except);
        }
    }

    /**
     * Not implemented for this proxy; only logs an error.
     */
    public void timeout(Locale i_locale) throws ServerCoreException {
        // Returns normally after logging, so a caller cannot tell from the outcome that no remote
        // call was made.
        if (LOGGER.isEnabledFor(Level.ERROR)) {
            LOGGER.error("Method 'timeout()' is not implemented");
        }
    }

    /**
     * Not implemented for this proxy; only logs an error.
     */
    public void free(Locale i_locale) throws ServerCoreException {
        if (LOGGER.isEnabledFor(Level.ERROR)) {
            LOGGER.error("Method 'free()' is not implemented");
        }
    }

    /**
     * Named by string rather than by class, so these messages go to the ResultListener category,
     * not ResultListenerProxy, which matters when setting log levels.
     */
    private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.requestsubsystem.corba.ResultListener");

    private final ResultListener m_listenerStub;

    private final BooleanHolder m_workerIsShuttingDownHolder;
}
