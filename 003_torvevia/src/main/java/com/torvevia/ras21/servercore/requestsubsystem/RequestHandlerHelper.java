package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IDocumentProcessor;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.RequestTrace;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureResult;
import com.torvevia.ras21.servercore.requestsubsystem.requests.CoreIntermediateResult;
import com.torvevia.ras21.servercore.requestsubsystem.requests.ErrorDescription;
import com.torvevia.ras21.servercore.requestsubsystem.requests.PSRequestMetrics;
import com.torvevia.ras21.servercore.requestsubsystem.requests.ProcChildResult;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestSerializerFactory;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Helper functions for use by the request handler
 */
final class RequestHandlerHelper
{
    /**
     * Messages of the nested PushDataRunnable go to their own logger, so the push thread's logging
     * can be configured apart from this one.
     */
    private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.requestsubsystem.RequestHandlerHelper");

    /**
     * PushDataRunnable is a runnable which is executed in a separate thread to push the result to the listener,
     * so that the worker thread is not blocked while the result and data are pushed to the listener.
     */
    private static class PushDataRunnable implements Runnable
    {
        /**
         * Separate logger from the outer class. Only the push thread logs through it.
         */
        private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.requestsubsystem.RequestHandlerHelper.PushDataRunnable");
        
        private final String m_sServerCoreResultText;
        private final String m_sProcessingResultText;
        private final byte[] m_processingResultData;
        private final String m_sProcResultTextForFutureRequests;
        private final byte[] m_procResultDataForFutureRequests;
        private final Locale m_productLocale;
        private final IResultListener m_resultListener;
        private final Context.AsyncStepSpec m_asyncStepSpec;
        private final RequestTraceInfo m_reqTraceInfo;
        
        public PushDataRunnable(String i_sServerCoreResultText,
                                String i_sProcessingResultText,
                                byte[] i_processingResultData,
                                String i_sProcResultTextForFutureRequests,
                                byte[] i_procResultDataForFutureRequests,
                                Locale i_productLocale,
                                RequestTraceInfo i_reqTraceInfo,
                                IResultListener io_resultListener)
        {
            m_sServerCoreResultText = i_sServerCoreResultText;
            m_sProcessingResultText = i_sProcessingResultText;
            m_processingResultData = i_processingResultData;
            m_sProcResultTextForFutureRequests = i_sProcResultTextForFutureRequests;
            m_procResultDataForFutureRequests = i_procResultDataForFutureRequests;
            m_productLocale = i_productLocale;
            m_resultListener = io_resultListener;
            // Made here, on the thread that builds the runnable, so the push thread can carry on
            // that thread's trace context. Creating it inside run() would capture the push
            // thread's own, empty context instead.
            m_asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();  
            m_reqTraceInfo = i_reqTraceInfo;
        }
        
        
        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Runnable#run()
         */
        public void run()
        {
            // Opens the async trace step linked to the spec captured in the constructor. The scope
            // must be closed on every path, which is why it is closed in the finally block.
            Scope.Scoper scoper = TraceLog.M.asyncStep(m_asyncStepSpec, "RequestHandlerHelper", "PushData").scope("PushData");
            try
            {
                if (LOGGER.isInfoEnabled()) {LOGGER.info("Pushing the result and data to the listener");}
                m_resultListener.pushData(m_sServerCoreResultText, 
                        m_sProcessingResultText, 
                        m_processingResultData,
                        m_sProcResultTextForFutureRequests,
                        m_procResultDataForFutureRequests,
                        m_productLocale);
                if (LOGGER.isInfoEnabled()) {LOGGER.info("Successfully pushed result and data to listener");}
                // The trace entry is written only after pushData returns normally. A failed push
                // leaves no PSCHILD-PUSH-PS entry.
                RequestTrace.trace(m_reqTraceInfo.user, m_reqTraceInfo.identifier, m_reqTraceInfo.workerID, "PSCHILD-PUSH-PS", new Date(),  m_reqTraceInfo.startTime);
            }
            catch (Throwable except)
            {
                // Exceptions thrown while pushing the result are only logged.
                if (LOGGER.isEnabledFor(Level.ERROR)) {LOGGER.error("Caught exception while pushing result to listener", except);}
            }
            finally
            {
                // Closes the trace scope even when pushData or the trace call throws.
                scoper.close();
            }
        }
        
    }
    
    /**
     * This method causes the server core to construct a document processor.
     * 
     * @param i_dataSetId iD termInfo
     * @param i_locale locale
     * @param io_processingSubsystem Processing subsystem
     * @throws ServerCoreException if an error occurs
     */
    public static IDocumentProcessor newDocumentProcessor(String i_dataSetId, Locale i_locale, IProcessingSubsystem io_processingSubsystem)
        throws ServerCoreException
    {
        try
        {
            if (LOGGER.isInfoEnabled()) {LOGGER.info("Creating the document processor");}
            IDocumentProcessor retDocProcessor = io_processingSubsystem.newDocumentProcessor(i_dataSetId);
            if (LOGGER.isInfoEnabled()){LOGGER.info("Successfully created the document processor");}
            return retDocProcessor;
        }
        catch (PSSException except)
        {
            // Falls back to the fixed reference code when the PSSException carries no root cause,
            // so the thrown exception always has a non-null rci.
            String rci = except.getRootCause() == null ? "RCIRASJ1020" : except.getRootCause();
            String logMessage = "Could not create document processor (rci=" + except.getRootCause() + ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {LOGGER.error(logMessage);}
                        
            // Wrap the PSSException into a ServerCoreException and return to the child process
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, except.getLocalizedMessage(),
                                          rci,
                                          except.getDebugString(),
                                          except);
        }
    }
        
    
    /**
     * This method causes the server core to process a request using a document processor.
     * 
     * @param i_internalInfraRequest Data Request object that can be used by processing subsystem
     * @param i_sProcessingRequestText Opaque text used by processing subsystem
     * @param i_msgForProcessRequest An additional dynamic set of data owned by the child process (to be used by the child process for
     *                     multi-part execution sequences).
     * @param io_documentProcessor A document processor
     * @param io_resultReceiver Is set with a result
     * @throws ServerCoreException if an error occurs
     */
    public static void processRequest(IInternalInfrastructureRequest i_internalInfraRequest,
                                      String i_sProcessingRequestText,
        		                      byte[] i_processingRequestData,
                                      String i_msgForProcessRequest,
                                      IDocumentProcessor io_documentProcessor,
                                      IResultReceiver io_resultReceiver) throws ServerCoreException
    {
        try
        {
            if (LOGGER.isInfoEnabled()) {LOGGER.info("Calling processRequest on the document processor");}
            // The receiver is handed to the processor. The outcome of the call, a result or a
            // PSSException, reaches the caller through io_resultReceiver rather than through a
            // return value.
            io_documentProcessor.processRequest(i_internalInfraRequest,
                                                i_sProcessingRequestText,
            		                            i_processingRequestData,
                                                i_msgForProcessRequest,
                                                io_resultReceiver);
            if (LOGGER.isInfoEnabled()) {LOGGER.info("Successfully called processRequest on the document processor");}
        }
        catch (Throwable except)
        {
            // The document processor may throw an unexpected exception. It is logged and reported to the
            // client as an internal error with a generic localized message and a fixed error reference code.
            String rci = "RCIRASJ1021";
            // The same fixed reference code is used for every kind of Throwable, including Errors,
            // so the log line with the stack trace is the only place that tells them apart.
            String logMessage = "Unexpected exception thrown by document processor (rci=" + rci + ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {LOGGER.error(logMessage,except);}
            // The message is localized with the request's user product locale, not the server
            // locale. i_internalInfraRequest must therefore be non-null even on this failure path.
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError",i_internalInfraRequest.getUserProductLocale());
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    "RCIRASJ1021",
                                    except.getLocalizedMessage());
        }
    }
    
    /**
     * Pushes the outcome of a document processor call to the result listener. processResult is called with a
     * serverCoreException object if there has been a PSS exception and with a result object if everything was ok.
     * 
     * @param i_serverCoreExcept Not null if an error occurred
     * @param i_sInfrastructureCookie Opaque text from infrastructure
     * @param i_internalInfraRes Result from infrastructure (only filled when i_serverCoreExcept is null)
     * @param i_msgFromProcessRequest Opaque text from processing subsystem 
     * @param i_sAsyncRequestId Id needed to call endAsyncAction
     * @param i_psRequestMetrics An object containing request metrics not available to the PS 
     * @param i_sProcessingResultText opaque text from processing subsystem
     * @param i_processingResultData opaque binary data from processing subsystem
     * @param i_sProcResultTextForFutureRequests opaque text from processing subsystem
     * @param i_procResultDataForFutureRequests opaque binary data from processing subsystem
     * @param i_locale the client locale
     * @param i_reqTraceInfo Object that wraps all the information related to a request for tracing purposes.
     * @param io_resultListener Is filled with result data
     * @throws ServerCoreException if an error occurs
     */
    public static void processResult(ServerCoreException i_serverCoreExcept,
                                     String i_sInfrastructureCookie,
                                     IInternalInfrastructureResult i_internalInfraRes,
                                     String i_msgFromProcessRequest,
                                     String i_sAsyncRequestId,
                                     PSRequestMetrics i_psRequestMetrics,
                                     String i_sProcessingResultText,
                                     byte[] i_processingResultData,
                                     String i_sProcResultTextForFutureRequests,
                                     byte[] i_procResultDataForFutureRequests,
                                     Locale i_locale,
                                     RequestTraceInfo i_reqTraceInfo,
                                     IResultListener io_resultListener) throws ServerCoreException                                    
    {
        if(null == i_serverCoreExcept) // PS processor executed successfully 
        { 
            // create a CoreIntermediateResult object to be passed to the _pushResultData() method after obtaining the relevant
            // serverCoreResponse from it
            CoreIntermediateResult intermediateRes = new CoreIntermediateResult();
            // i_psRequestMetrics is dereferenced on both branches, so it must never be null. The
            // processing subsystem's infrastructure result and message are passed through
            // unchanged.
            intermediateRes.initialize(null, i_sInfrastructureCookie, i_internalInfraRes, i_msgFromProcessRequest, i_sAsyncRequestId, null, null,
            		                   i_psRequestMetrics.sentToProcessingSubsystem(), null, null, null, i_psRequestMetrics.receivedByReportSource());
            
            // Create a ProcChildResult object containing the relevant data and push the result to listener
            _pushResultData(intermediateRes, i_psRequestMetrics, i_sProcessingResultText, i_processingResultData,
                    i_sProcResultTextForFutureRequests, i_procResultDataForFutureRequests, i_locale, i_reqTraceInfo, io_resultListener);
        }
        else // PS processor failed to execute successfully 
        {            
            // create an error object and fill it from the serverCoreExcept
            ErrorDescription errorDesc = new ErrorDescription(i_serverCoreExcept);
            
            // create and fill in an InternalInfrastructureResult object
            IInternalInfrastructureResult errorInfraRes = new InternalInfrastructureResult();
            // The caller's infrastructure result is not used on this path. A fresh one is built
            // and marked as failed both at request level and at document processor level.
            errorInfraRes.setRequestHasFailed(true);
            errorInfraRes.setDocumentProcessorHasFailed(true);
            
            // create a CoreIntermediateResult object to be passed to the _pushResultData() method after obtaining the relevant
            // serverCoreResponse from it
            CoreIntermediateResult intermediateRes = new CoreIntermediateResult();
            // The message from the processing subsystem is dropped (null) on the error path. Only
            // the error description and the timing metrics travel with the result.
            intermediateRes.initialize(errorDesc, i_sInfrastructureCookie, errorInfraRes, 
            		           null, i_sAsyncRequestId, null, null, i_psRequestMetrics.sentToProcessingSubsystem(), null, null, null,
                               i_psRequestMetrics.receivedByReportSource());
    	
            // Create a ProcChildResult object containing the relevant data and push the result to listener.
            // No processing result is available, so empty text and data are pushed.
            _pushResultData(intermediateRes, i_psRequestMetrics, "", new byte[0], "", new byte[0], i_locale, i_reqTraceInfo, io_resultListener);
        }
        
    } // processResult
    
    /**
     * Constructs a ProcChildResult object and pushes the result to the result listener
     * 
     * @param   i_intermediateRes Input
     * @param   i_psRequestMetrics Contains the request metrics not available to the PS
     * @param   i_sProcessingResultText Processing result text coming from the PS
     *          will be directly written to our native stream
     * @param   i_processingResultData Byte array coming from PS and will be directly written to our native stream
     * @param   i_sProcResultTextForFutureRequests Following from legacy, includes the processing result text 
     *          excluding some data which is of no use to future requests
     * @param   i_procResultDataForFutureRequests data handled by processing result input for following from legacy
     * @param   i_locale The locale to be used when serializing the result string.
     * @param i_reqTraceInfo Object that wraps all the information related to a request for tracing purposes. 
     * @param io_listener Is set with a result. The result is pushed to it from a separate thread.
     * @throws  ServerCoreException if an error occurs
     */
    private static void _pushResultData(CoreIntermediateResult i_intermediateRes,  
                                        PSRequestMetrics i_psRequestMetrics,
                                        String i_sProcessingResultText,
                                        byte[] i_processingResultData,
                                        String i_sProcResultTextForFutureRequests, 
                                        byte[] i_procResultDataForFutureRequests, 
                                        Locale i_locale,
                                        RequestTraceInfo i_reqTraceInfo,
                                        IResultListener io_listener) throws ServerCoreException   
    {
        // The result is built and serialized on the calling thread. A serialization failure is
        // therefore thrown to the caller as a ServerCoreException, and no push thread is started.
        ProcChildResult childResult = new ProcChildResult();
        childResult.initialize(i_intermediateRes, i_psRequestMetrics);
    
        // Serialize the response that we just created
        if (LOGGER.isInfoEnabled()) {LOGGER.info("Serializing the result string");}
        // The serializer is created with the client locale, and that same locale is later handed
        // to the listener.
        IServerSerializer childResSerializer = RequestSerializerFactory.newSerializer(i_locale);
        // The serializer must be filled before getSerializedString is read, or the result text
        // would not contain the child result.
        childResult.fillInSerializer(childResSerializer);
        String sServerCoreResultText = childResSerializer.getSerializedString();
        if (LOGGER.isInfoEnabled()) {LOGGER.info("Successfully serialized the result string");}
    
        // Push the result to the listener on a separate thread
        if (LOGGER.isInfoEnabled()) {LOGGER.info("Starting the push data thread");}
        Runnable pushDataRunnable = new PushDataRunnable(sServerCoreResultText,
                                                         i_sProcessingResultText,
                                                         i_processingResultData,
                                                         i_sProcResultTextForFutureRequests,
                                                         i_procResultDataForFutureRequests, 
                                                         i_locale,
                                                         i_reqTraceInfo,
                                                         io_listener);
        // A new thread is started for each result, with no pool or limit. This method returns as
        // soon as the thread starts, before the listener has received anything. The thread takes
        // its daemon status from the thread that creates it.
        Thread pushDataThread = new Thread(pushDataRunnable);
        pushDataThread.start();
        
   }
   
}
