/*
 * Adapts the IResultListener interface onto a CORBA ResultListener stub held from construction.
 * pushData forwards its five payload arguments to the stub unchanged and in the same order. The
 * locale is not sent to the remote side. Any failure is rethrown as an INTERNAL
 * ServerCoreException with the cause attached.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.corba;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ResultListener;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IResultListener;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;

import java.util.Locale;

public class ResultListenerProxy
    implements IResultListener
{

    /**
     * A null stub is rejected here with a logged assertion and an IllegalArgumentException, so
     * pushData can call the stub without checks.
     */
    public ResultListenerProxy(ResultListener i_listenerStub)
    {
        if(null == i_listenerStub)
        {
            LOGGER.assertTrue(false, "i_listenerStub is null");
            throw new IllegalArgumentException();
        } else
        {
            m_listenerStub = i_listenerStub;
            return;
        }
    }

    public void pushData(String i_sRASResultText, String i_sProcResultText, byte i_procResultData[], 
            String i_sProcResultTextForFutureRequests, byte i_procResultDataForFutureRequests[], Locale i_locale)
        throws ServerCoreException
    {
        try
        {
            LOGGER.info("Making CORBA call to pushData");
            // Both the current result and the texts and data for future requests travel in this
            // single remote call.
            m_listenerStub.pushData(i_sRASResultText, i_sProcResultText, i_procResultData, i_sProcResultTextForFutureRequests, i_procResultDataForFutureRequests);
            LOGGER.info("Successfully made CORBA call to pushData");
        }
        catch(UNKNOWN except)
        {
            // CORBA UNKNOWN means the servant threw something it could not map to a CORBA
            // exception. It is caught before Throwable so it gets its own rci, distinct from other
            // transport or local failures.
            String sMessage = "Unknown exception thrown by servant";
            LOGGER.error("Unknown exception thrown by servant", except);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, "TODO_MESSAGE", "RCIRASJ1380", "Unknown exception thrown by servant", except);
        }
        catch(Throwable except)
        {
            // Every other failure, including CORBA system exceptions other than UNKNOWN and
            // runtime errors, lands here.
            String sMessage = "Caught exception while making CORBA call";
            LOGGER.error("Caught exception while making CORBA call", except);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, "TODO_MESSAGE", "RCIRASJ1381", "Caught exception while making CORBA call", except);
        }
    }

    public void timeout(Locale i_locale)
        throws ServerCoreException
    {
        LOGGER.warn("Method 'timeout()' is not implemented");
    }

    public void free(Locale i_locale)
        throws ServerCoreException
    {
        LOGGER.warn("Method 'free()' is not implemented");
    }

    private static final ILogger LOGGER;
    /**
     * The remote listener stub that pushData calls through. It is never null after construction.
     */
    private final ResultListener m_listenerStub;

    static 
    {
        LOGGER = LoggerManager.getLogger(ResultListener.class);
    }
}
