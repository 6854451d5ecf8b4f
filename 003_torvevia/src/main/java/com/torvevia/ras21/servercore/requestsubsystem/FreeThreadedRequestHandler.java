/*
 * Handles one proc child request on the caller's own thread, with no queue between receipt and
 * processing. initialize creates the document processor from the data set id, handleRequest uses
 * it, and uninitialize shuts it down, so calls must come in that order. handleRequest deserializes
 * the request text, takes the infrastructure request, cookie, async id and metrics from it, and
 * passes them to RequestHandlerHelper.processRequest. A FreeThreadedResultReceiver carries those
 * values so that results, or any failure, reach the listener through
 * RequestHandlerHelper.processResult.
 */
package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IDocumentProcessor;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.RequestTrace;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.ServerCoreTrace;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.torvevia.ras21.servercore.requestsubsystem.requests.CoreIntermediateRequest;
import com.torvevia.ras21.servercore.requestsubsystem.requests.PSRequestMetrics;
import com.torvevia.ras21.servercore.requestsubsystem.requests.ProcChildRequest;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class FreeThreadedRequestHandler implements IProcChildWorkerRequestHandler
{
    private static final Logger LOGGER = Logger.getLogger(FreeThreadedRequestHandler.class.getName());

    /**
     * The worker id tags every request trace entry; the data set id and processing subsystem are
     * only used in initialize.
     */
    private final int                  m_workerId;
    private final String               m_dataSetId;
    private final IProcessingSubsystem m_processingSubsystem;

    /**
     * Stays null until initialize runs, and is set back to null by uninitialize.
     */
    private IDocumentProcessor m_documentProcessor = null;

    //-----------------------------------------------------------------------
    public FreeThreadedRequestHandler(int i_workerId, String i_dataSetId, IProcessingSubsystem io_processingSubsystem)
    {
        m_workerId = i_workerId;
        m_dataSetId = i_dataSetId;
        m_processingSubsystem = io_processingSubsystem;
    }

    //-----------------------------------------------------------------------
    // IProcChildWorkerRequestHandler METHODS

    /**
     * Initialize the request handler.
     *
     * @throws ServerCoreException
     */
    public void initialize(Locale i_locale) throws ServerCoreException
    {
        // Called once before any handleRequest, because the processor created here is passed into
        // every processRequest call.
        m_documentProcessor = RequestHandlerHelper.newDocumentProcessor(m_dataSetId, i_locale, m_processingSubsystem);
    }


    /**
     * Run the request handler.
     * @param i_sServerCoreRequestText
     * @param i_sProcessingRequestText
     * @param i_processingRequestData
     * @param i_locale
     * @param io_resultListener
     * @throws ServerCoreException
     */
    public void handleRequest(String i_sServerCoreRequestText, String i_sProcessingRequestText, byte [] i_processingRequestData, Locale i_locale, IResultListener io_resultListener) throws ServerCoreException
    {
        if(LOGGER.isInfoEnabled())
           LOGGER.info("Calling processRequest directly because no queue exists");

        if(LOGGER.isInfoEnabled())
           LOGGER.info("Deserializing the proc child request");

        // deserialize the proc child request
        final ProcChildRequest childRequest = new ProcChildRequest();
        try
        {
            // A failure here is logged and rethrown to the caller. No result is sent to the
            // listener, because the cookie and metrics it would need are not yet known.
            IServerDeserializer childReqDeserializer = RequestDeserializerFactory.newDeserializer(i_sServerCoreRequestText, i_locale);
            childRequest.initialize(childReqDeserializer, i_locale);
        }
        catch(SerializationException except)
        {
            if(LOGGER.isEnabledFor(Level.ERROR))
               LOGGER.error("Could not deserialize the proc child request", except);

            throw except;
        }

        final CoreIntermediateRequest intermediateReq = childRequest.getIntermediateRequest();
        final PSRequestMetrics psRequestMetrics = childRequest.getPSRequestMetrics();

        if(LOGGER.isInfoEnabled())
           LOGGER.info("Successfully deserialized the child request");

        // get the processing subsystem information
        final IInternalInfrastructureRequest internalInfraRequest = intermediateReq.getInternalInfrastructureRequest();
        final String msgForProcessRequest                         = intermediateReq.getMsgForProcessRequest();
        final String sInfrastructureCookie                        = intermediateReq.getInfrastructureCookie();
        final String sAsyncRequestId                              = intermediateReq.getCacheServerAsyncRequestId();
        final Locale productLocale                                = internalInfraRequest.getUserProductLocale();

        // Must run before the trace below and before RequestTraceInfo, because both read
        // sentToProcessingSubsystem() right after it.
        psRequestMetrics.initSentToProcessingSubsystem();
        RequestTrace.trace(internalInfraRequest.getRequestTraceUser(), internalInfraRequest.getRequestTraceIdentifier(), m_workerId, "PSCHILD-POST-PS", psRequestMetrics.sentToProcessingSubsystem());
        RequestTraceInfo reqTraceInfo = new RequestTraceInfo(internalInfraRequest.getRequestTraceUser(), internalInfraRequest.getRequestTraceIdentifier(), m_workerId, psRequestMetrics.sentToProcessingSubsystem());

        // Holds this request's cookie, async id, metrics, trace info and listener, so that the
        // processing subsystem's callback can route its result without further lookups.
        final FreeThreadedResultReceiver resultReceiver = new FreeThreadedResultReceiver(sInfrastructureCookie, sAsyncRequestId, psRequestMetrics, reqTraceInfo, io_resultListener);

        if(ServerCoreTrace.isInterfaceAllTracingEnabled())
            ServerCoreTrace.traceInterfaceAll("to PSS processRequest: internalInfrastructureRequest = " + internalInfraRequest);

        // call processRequest
        try
        {
            // Runs in this thread with the processor created in initialize. Success is reported to
            // the listener through resultReceiver, not by a return value.
            RequestHandlerHelper.processRequest(internalInfraRequest,
                                                   i_sProcessingRequestText,
                                                   i_processingRequestData,
                                                   msgForProcessRequest,
                                                   m_documentProcessor,
                                                   resultReceiver);

            if (LOGGER.isInfoEnabled())
                LOGGER.info("Successfully called processRequest");
        }
        catch(ServerCoreException except)
        {
            // Errors from processRequest are not rethrown. They are sent to the listener as the
            // result, with all result fields null, so the metrics and cookie are still finalized
            // along the same path as a normal result.
            if (LOGGER.isEnabledFor(Level.ERROR))
               LOGGER.error("Caught ServerCoreException", except);

                // make sure metrics are correct
            RequestHandlerHelper.processResult(except,
                                               sInfrastructureCookie,
                                               null,    // no result
                                               null,    // no message for process request to pass along
                                               sAsyncRequestId,
                                               psRequestMetrics,
                                               null,    // no processing result text
                                               null,    // no processing result data
                                               null,    // no processing result text for future requests
                                               null,    // no processing result data for future requests
                                               productLocale,
                                               reqTraceInfo,
                                               io_resultListener);
        }
        catch (Throwable except)
        {
            if (LOGGER.isEnabledFor(Level.ERROR))
               LOGGER.error("Caught exception", except);

                // make sure metrics are correct
            final ServerCoreException serverCoreExcept = PSSExceptionHelper.toServerCoreException(except, productLocale);
            RequestHandlerHelper.processResult(serverCoreExcept,
                                               sInfrastructureCookie,
                                               null,    // no result
                                               null,    // no message for process request to pass along
                                               sAsyncRequestId,
                                               psRequestMetrics,
                                               null,    // no processing result text
                                               null,    // no processing result data
                                               null,    // no processing result text for future requests
                                               null,    // no processing result data for future requests
                                               productLocale,
                                               reqTraceInfo,
                                               io_resultListener);
        }
    }


    /**
     * Does nothing, because this handler keeps no queue or worker thread that would need stopping.
     */
    public void stop(Locale i_locale) throws ServerCoreException
    {
        // no-op
    }


    /**
     * Close the request handler.
     * @param i_waitTimeoutMs The timeout (in milliseconds) to wait for the closing of the listener.
     * @param i_locale
     * @throws ServerCoreException
     */
    public void uninitialize(int i_waitTimeoutMs, Locale i_locale) throws ServerCoreException
    {
        // initialize must have run before this, since the processor is dereferenced without a null
        // check. Clearing the field afterwards makes a later handleRequest pass null rather than a
        // processor that has been shut down.
        m_documentProcessor.shutdown();
        m_documentProcessor = null;
    }
}
