/*
 * Receives the processing subsystem's callback for one request and forwards it to the listener
 * through RequestHandlerHelper.processResult. The cookie, async id, metrics, trace info and
 * listener are fixed at construction by FreeThreadedRequestHandler and reused by both callbacks.
 * setResult passes the result fields with a null exception; setException converts the PSSException
 * and passes null for every result field. Both callbacks log any failure instead of throwing it,
 * so errors never reach the processing subsystem that called them.
 */
package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.ServerCoreTrace;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.torvevia.ras21.servercore.requestsubsystem.requests.PSRequestMetrics;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FreeThreadedResultReceiver implements IResultReceiver
{
    private static final Logger LOGGER = Logger.getLogger(FreeThreadedResultReceiver.class.getName());


    /**
     * These are all final and set once per request, so one receiver instance must not be reused
     * for a different request.
     */
    private final String               m_sInfrastructureCookie;
    private final String               m_sAsyncRequestId;
    private final PSRequestMetrics     m_psRequestMetrics;
    private final IResultListener      m_resultListener;
    private final RequestTraceInfo     m_reqTraceInfo;


    //-----------------------------------------------------------------------
    public FreeThreadedResultReceiver(String              i_sInfrastructureCookie,
                                      String              i_sAsyncRequestId,
                                      PSRequestMetrics    i_psRequestMetrics,
                                      RequestTraceInfo    i_reqTraceInfo,
                                      IResultListener     io_resultListener)
    {
        m_sInfrastructureCookie = i_sInfrastructureCookie;
        m_sAsyncRequestId = i_sAsyncRequestId;
        m_psRequestMetrics = i_psRequestMetrics;
        m_resultListener = io_resultListener;
        m_reqTraceInfo = i_reqTraceInfo;
    }


    /**
     * Sends a successful result to the listener. The null first argument tells processResult that
     * no technical exception occurred, and the text and data for later requests are passed through
     * unchanged.
     */
    public void setResult(IInternalInfrastructureResult  i_internalInfraResult,
                          String                         i_sProcessingResultText,
                          byte []                        i_processingResultData,
                          String                         i_sProcessingResultTextForFutureRequests,
                          byte []                        i_processingResultDataForFutureRequests,
                          String                         i_msgFromProcessRequest,
                          Locale                         i_productLocale)
    {
        // Everything is inside the try so that a failure to deliver, whether a ServerCoreException
        // or any Throwable, is only logged. In that case the listener never receives this result.
        try
        {
            if(ServerCoreTrace.isInterfaceAllTracingEnabled())
            {
                ServerCoreTrace.traceInterfaceAll("from PSS processRequest: internalInfrastructureResult = " + i_internalInfraResult);
                ServerCoreTrace.traceInterfaceAll("from PSS processRequest: processingResult = " + i_sProcessingResultText);
            }

            // push the result directly to the listener
            RequestHandlerHelper.processResult(null,        // this was not a technical exception
                                               m_sInfrastructureCookie,
                                               i_internalInfraResult,
                                               i_msgFromProcessRequest,
                                               m_sAsyncRequestId,
                                               m_psRequestMetrics,
                                               i_sProcessingResultText,
                                               i_processingResultData,
                                               i_sProcessingResultTextForFutureRequests,
                                               i_processingResultDataForFutureRequests,
                                               i_productLocale,
                                               m_reqTraceInfo,
                                               m_resultListener);
        }
        catch(ServerCoreException except)
        {
            // TODO: should we try to free the processing subsystem request infra cookie?
            if(LOGGER.isEnabledFor(Level.ERROR))
               LOGGER.error("FreeThreadedResultReceiver.setResult(): could not push result to listener", except);
        }
        catch(Throwable t)
        {
            // TODO: should we try to free the processing subsystem request infra cookie?
            if(LOGGER.isEnabledFor(Level.ERROR))
               LOGGER.error("FreeThreadedResultReceiver.setResult(): could not push result to listener", t);
        }
    }


    /**
     * Sends a failure to the listener along the same path as setResult, so the metrics and cookie
     * are handled the same way; only the exception argument is filled.
     */
    public void setException(PSSException  i_exception,
                             Locale        i_productLocale)
    {
        try
        {
            if(ServerCoreTrace.isInterfaceAllTracingEnabled())
            {
                ServerCoreTrace.traceInterfaceAll("from PSS processRequest: exception = " + i_exception);
            }

            // Converts the PSSException into a ServerCoreException, using the product locale for
            // its messages, because processResult only accepts ServerCoreException.
            final ServerCoreException serverCoreExcept = PSSExceptionHelper.toServerCoreException(i_exception, i_productLocale);

            // push the exception directly to the listener
            RequestHandlerHelper.processResult(serverCoreExcept,
                                               m_sInfrastructureCookie,
                                               null,        // no infrastructure result because there was an exception
                                               null,        // no message to pass along when there is an exception
                                               m_sAsyncRequestId,
                                               m_psRequestMetrics,
                                               null,        // no processing result text because there was an exception
                                               null,        // no processing result data because there was an exception
                                               null,        // no processing result text for future requests
                                               null,        // no processing result data for future requests
                                               i_productLocale,
                                               m_reqTraceInfo,
                                               m_resultListener);
        }
        catch(ServerCoreException except)
        {
            // TODO: should we try to free the processing subsystem request infra cookie?
            if(LOGGER.isEnabledFor(Level.ERROR))
               LOGGER.error("FreeThreadedResultReceiver.setException(): could not push result to listener", except);
        }
        catch(Throwable t)
        {
            // TODO: should we try to free the processing subsystem request infra cookie?
            if(LOGGER.isEnabledFor(Level.ERROR))
               LOGGER.error("FreeThreadedResultReceiver.setException(): could not push result to listener", t);
        }
    }


    /**
     * Returns false to the processing subsystem on every call; this class keeps no state that
     * would change the answer.
     */
    public boolean isForSynchronousExecution()
    {
        return false;
    }
}
