package com.torvevia.framework.servers.ras21.core.requestsubsystem;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.core.common.util.ObjectState;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IResultListener;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.InternalInfrastructureResult;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.CoreIntermediateRequest;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.CoreIntermediateResult;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.ErrorDescription;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.PSRequestMetrics;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.ProcChildRequest;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.ProcChildResult;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.RequestDeserializerFactory;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.requests.RequestSerializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IDocumentProcessor;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

import java.util.Date;
import java.util.Locale;

/**
 * A worker thread for a ProcChild.
 */
class ProcChildWorkerThread
{
    /**
     * Constructor.
     * @param i_workerId A value that is unique among all ProcChildWorkerThreads.
     * @param i_dataSetId The data set ID.
     * @param i_threadLocale The locale to indicate to any failure messages in logging.
     * @param io_queue The worker queue. This parameter is owned by this worker, but it is not deleted by it.
     * @param io_processingSubsystem The processing subsystem. This parameter is owned by this worker, but it is
     * not deleted by it.
     */
    public ProcChildWorkerThread(
            final int i_workerId,
            final String i_dataSetId,
            final Locale i_threadLocale,
            final ProcChildWorkerQueue io_queue,
            final IProcessingSubsystem io_processingSubsystem)
    {
        m_workerId = i_workerId;
        m_dataSetId = i_dataSetId;
        m_threadLocale = i_threadLocale;
        m_queue = io_queue;
        m_processingSubsystem = io_processingSubsystem;
    }

    /**
     * Returns true if this worker has been initialized; returns false otherwise.
     * @return true if this worker has been initialized; returns false otherwise.
     */
    public boolean isInitialized()
    {
        return m_objectState.isInitialized();
    }

    /**
     * Returns true if this worker is running; returns false otherwise.
     * @return true if this worker is running, false otherwise.
     */
    public boolean isRunning()
    {
        return m_objectState.isRunning();
    }

    /**
     * Initializes the worker.
     * This means:  creating the thread to run this worker.
     * @param i_locale The locale to use to format any error messages.
     * @param i_threadGroup The thread group to use when creating this worker's thread.
     * @throws ServerCoreException Thrown if this worker fails to initialize.
     */
    public void initialize(Locale i_locale, ThreadGroup i_threadGroup) throws ServerCoreException
    {
        // Lifecycle checks go through m_objectState, so calling initialize twice, or out of order,
        // fails here before any resource is created.
        m_objectState.verifyIsInitializable ();

        ThreadImpl threadImpl = null;
        IDocumentProcessor documentProcessor = null;

        boolean bSuccess = false;
        try
        {
            // We shouldn't need to use synchronization here (other than for visibility).  This is because
            // start() should not be called until initialize() has completed.
            final ThreadState threadState = new ThreadState ();
            // The thread is only constructed here and is not started until start(). If
            // initialization fails, it is never alive, so the join in _doUninitialize returns at
            // once.
            threadImpl = new ThreadImpl (this, i_threadGroup, m_workerId);
            try
            {
                if (LOGGER.isInfoEnabled ())
                    LOGGER.info ("Creating the document processor");
                documentProcessor = m_processingSubsystem.newDocumentProcessor (m_dataSetId);
                if (LOGGER.isInfoEnabled ())
                    LOGGER.info ("Successfully created the document processor");
            }
            catch (final PSSException except)
            {
                // A PSSException without a root cause still yields a ServerCoreException with a
                // fixed rci, so callers always get a non-null code.
                final String rci;
                if (null == except.getRootCause ())
                    rci = "RCIRASJ1020";
                else
                    rci = except.getRootCause ();

                final String logMessage = "Could not create document processor (rci=" + except.getRootCause () + ")";
                if (LOGGER.isErrorEnabled ())
                    LOGGER.error (logMessage);
                
                throw new ServerCoreException (ServerCoreException.ErrorCode.FAILURE, except.getLocalizedMessage (), rci, except.getDebugString (), except);
            }
            // All three fields are published together under m_sync, and only after the processor
            // exists. A failed initialize therefore leaves them as they were, and ThreadImpl.run,
            // which reads them under the same lock, never sees a partial set.
            synchronized (m_sync)
            {
                m_threadImpl = threadImpl;
                m_threadState = threadState;
                m_documentProcessor = documentProcessor;
            }

            bSuccess = true;
        }
        finally
        {
            // On failure, only what this call created is released: the processor, if it was made,
            // is shut down, and the unstarted thread is skipped by the join.
            if (!bSuccess)
            {
                _doUninitialize (0, i_locale, documentProcessor, threadImpl);
            }
        }

        // Remember that we have been initialized.  Note that we do it at this scope (outside
        // of the inner try/finally), because we need to have all the data used by 'start' set before
        // we set this flag.
        m_objectState.setInitializeHasCompleted ();
    }

    /**
     * Starts the worker.
     * This means:  starting the thread to run this worker.
     * @param i_locale The locale to use to format any error messages.
     * @throws ServerCoreException Thrown if this worker fails to start.
     */
    public void start(final Locale i_locale) throws ServerCoreException
    {
        // Reading the shared ThreadState and thread under m_sync pairs with the publish in
        // initialize.
        m_objectState.verifyIsStartable ();

        boolean bSuccess = false;
        try
        {
            final ThreadState threadState;
            final Thread threadImpl;
            synchronized (m_sync)
            {
                threadState = m_threadState;
                threadImpl = m_threadImpl;
            }

            if (LOGGER.isInfoEnabled ())
                LOGGER.info ("Starting the implementation thread");
            // ThreadState starts with the flag false, so it must be set before the thread starts.
            // Otherwise the first shouldReiterate() check in _doRun could see false and the thread
            // would exit at once.
            threadState.setShouldReiterate (true);
            threadImpl.start ();
            if (LOGGER.isInfoEnabled ())
                LOGGER.info ("Successfully started the implementation thread");

            bSuccess = true;
        }
        finally
        {
            // If starting fails, for example because the thread was already started, the flag is
            // cleared and the queue is woken, so nothing is left waiting on a worker that never
            // ran.
            if (!bSuccess)
            {
                synchronized (m_sync)
                {
                    _doStop (i_locale, m_threadState, m_queue);
                }
            }
        }

        //  Remember that we have been Started successfully.
        m_objectState.setStartHasCompleted ();
    }

    /**
     * Stops the worker, while it is running.  This does not include any uninitialization functionality.
     * It does, however, include notifying the queue so that it will unblock if it is in the middle of a pop.
     * @param i_locale The locale to use in formatted error messages.
     * @throws ServerCoreException Thrown if this ProcChild has failed to be stopped.
     */
    public void stop(final Locale i_locale) throws ServerCoreException
    {
        // The stop state is recorded before any work is done, so a stop that fails part way cannot
        // be retried. The caller is expected to uninitialize instead.
        m_objectState.verifyIsStoppable ();
        // We do not allow StopHasBegun to be retried.  That is, if we fail part way through
        // the call, then we assume that the client will recognize en error result and will then
        // uninitialize the parent.
        m_objectState.setStopHasBegun ();

        synchronized (m_sync)
        {
            // This only signals the worker; it does not wait for the thread to finish a request
            // already in progress.
            _doStop (i_locale, m_threadState, m_queue);
        }
    }

    /**
     * Uninitializes the worker.
     * This means:  destroying the thread that runs this worker.
     * @param i_locale The locale to use to format any error messages.
     * @throws ServerCoreException Thrown if this worker fails to uninitialize.
     */
    public void uninitialize(final Locale i_locale) throws ServerCoreException
    {
        uninitializeWithTimeout(0, i_locale);
    }

    /**
     * Uninitializes the worker. This method is similar to {@link #uninitialize} except that a timeout value is given
     * to wait for the worker thread to gracefully exit.
     * 
     * @param i_waitTimeoutMillis The time to wait for the worker thread to finish execution.
     * @param i_locale The {@link Locale} to use to format any error messages.
     * @throws ServerCoreException Thrown if this worker fails to uninitialize.
     */
    public void uninitializeWithTimeout (final int i_waitTimeoutMillis, final Locale i_locale) throws ServerCoreException
    {
        // The fields are cleared under m_sync before the resources are released. Any later read of
        // m_documentProcessor or m_threadState sees null, while the running loop keeps the
        // references it took at thread start.
        m_objectState.verifyIsUninitializable ();
        m_objectState.setUninitializeHasBegun ();

        synchronized (m_sync)
        {
            final IDocumentProcessor documentProcessor = m_documentProcessor;
            m_documentProcessor = null;
            final Thread thread = m_threadImpl;
            m_threadState = null;

            _doUninitialize (i_waitTimeoutMillis, i_locale, documentProcessor, thread);
        }
    }

    /**
     * Returns true if the thread is alive; returns false otherwise.
     * @return true if the thread is alive; returns false otherwise.
     */
    public boolean isThreadAlive()
    {
        boolean bIsAlive = false;
        
        // Use one synchronize-block here, so that we couldn't have the weird state where
        // the ThreadImpl is running, but we're in the middle of uninitialize() destroying
        // the ThreadState that it is using.
        synchronized (m_sync)
        {
            // m_threadImpl is assigned only in initialize and is never set back to null by the
            // code here, so it is null only until initialize succeeds.
            if (null == m_threadImpl)
                bIsAlive = false;
            else
                bIsAlive = m_threadImpl.isAlive ();
        }
        
        return bIsAlive;
    }

    /**
     * The implementation function for run.
     * @param i_threadState A flag object that is used to determine when to stop.
     * @param i_threadLocale The locale to use in error messages.
     * @param io_queue The queue to take requests from.  This object must not be deleted by this method.
     * @param io_documentProcessor The document processor.  This object must not be deleted by this method.
     * @throws ServerCoreException Thrown if a ProcRequestCommand cannot be processed.
     */
    private static void _doRun (
            final ThreadState i_threadState,
            final Locale i_threadLocale,
            final ProcChildWorkerQueue io_queue,
            final IDocumentProcessor io_documentProcessor) throws ServerCoreException
    {
        // These are IllegalArgumentExceptions, not ServerCoreExceptions. They end the thread
        // through the catch in ThreadImpl.run rather than being skipped like a failed request.
        if (null == i_threadState)
        {
            final String rci = "RCIRASJ5049";
            final String logMessage = "i_threadState is null (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled ())
                LOGGER.error (logMessage);
            throw new IllegalArgumentException (logMessage);
        }
        if (null == io_queue)
        {
            final String rci = "RCIRASJ5050";
            final String logMessage = "io_queue is null (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled ())
                LOGGER.error (logMessage);
            throw new IllegalArgumentException (logMessage);
        }

        // The same ThreadState instance is shared with _doStop, so setShouldReiterate(false) ends
        // the loop after the current iteration.
        while (i_threadState.shouldReiterate ())
        {
            final ProcChildWorkerQueue.Entry queueEntry;
            queueEntry = new ProcChildWorkerQueue.Entry ();
            // popRequest fills the entry and returns false when it has no request, including when
            // stopWaiting() releases a blocked pop. The loop then re-checks the stop flag.
            if (io_queue.popRequest (queueEntry))
            {
                if (LOGGER.isInfoEnabled ())
                    LOGGER.info ("Popped request from queue:  RASRequest=" + queueEntry.sRASRequestText + ", ProcRequest=" + queueEntry.sProcRequestText);
                // queueEntry is now a valid request.
                try
                {
                    // A ServerCoreException, for example from deserializing or serializing, drops
                    // only this entry, and its listener never receives pushData. Any other
                    // exception escapes the loop and ends the thread.
                    _processQueueEntry (queueEntry, io_documentProcessor, i_threadLocale);
                }
                catch (final ServerCoreException except)
                {
                    // Ignored so that the worker goes on with the next entry.
                }
            }

            // This gives other threads a turn between iterations, including those that return
            // without a request.
            Thread.yield ();
        }
    }

    /**
     * Processes a single queue entry, using the information from a single ProcChildWorkerQueue::Entry.
     * @param i_entry A single request from the queue, which is ready to be acted upon.
     * @param i_documentProcessor The processing subsystem.  This object must not be deleted by this method.
     * @param i_threadLocale The locale to use to format error messages and to serialize result structs.
     * @throws ServerCoreException Thrown if a ProcRequestCommand cannot be processed.
     */
    private static void _processQueueEntry(
            final ProcChildWorkerQueue.Entry i_entry,
            final IDocumentProcessor i_documentProcessor,
            final Locale i_threadLocale) throws ServerCoreException
    {
        if (null == i_entry)
        {
            final String rci = "RCIRASJ5051";
            final String logMessage = "i_entry is null (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled ())
                LOGGER.error (logMessage);
            throw new IllegalArgumentException (logMessage);
        }
        // A null processor is reported as IllegalArgumentException, which _doRun does not catch,
        // so it stops the worker instead of skipping the entry.
        if (null == i_documentProcessor)
        {
            final String rci = "RCIRASJ5052";
            final String logMessage = "i_documentProcessor is null (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled ())
                LOGGER.error (logMessage);
            throw new IllegalArgumentException (logMessage);
        }

        if (LOGGER.isInfoEnabled ())
            LOGGER.info ("Deserializing the proc child request");
        final ProcChildRequest childRequest = new ProcChildRequest ();
        try
        {
            // The RAS request is deserialized with the thread locale, while the result is
            // serialized with the request's own locale in _processRequest.
            final IServerDeserializer childReqDeserializer = RequestDeserializerFactory.newDeserializer (i_entry.sRASRequestText, i_threadLocale);
            childRequest.initialize (childReqDeserializer, i_threadLocale);
        }
        catch (final SerializationException except)
        {
            if (LOGGER.isErrorEnabled ())
                LOGGER.error ("Could not deserialize the proc child request", except);
            throw except;
        }
        final CoreIntermediateRequest intermediateReq = childRequest.getIntermediateRequest ();
        final IInternalInfrastructureRequest internalInfraRequest = intermediateReq.getInternalInfrastructureRequest ();
        final String msgForProcessRequest = intermediateReq.getMsgForProcessRequest ();
        final String sInfrastructureCookie = intermediateReq.getInfrastructureCookie ();
        final String sAsyncRequestId = intermediateReq.getCacheServerAsyncRequestId ();
        final PSRequestMetrics psRequestMetrics = childRequest.getPSRequestMetrics ();
        if (LOGGER.isInfoEnabled ())
            LOGGER.info ("Successfully deserialized the child request");
        
        _processRequest (
                i_documentProcessor,
                internalInfraRequest,
                msgForProcessRequest,
                sInfrastructureCookie,
                sAsyncRequestId,
                psRequestMetrics,
                i_entry.sProcRequestText,
                i_entry.procRequestData,
                i_entry.listener);
    }

    /**
     * Processes a single queue entry, assuming that the InfrastructureRequest was already deserialized
     * from the provided queue entry.
     * @param i_documentProcessor The processing subsystem.  This object must not be deleted by this method.
     * @param i_internalInfraRequest The InternalInfrastructureRequest to pass to the processor.
     * @param i_msgForProcessRequest The message for IDocumentProcessor.processRequest.
     * @param i_sInfrastructureCookie The infrastructure cookie.
     * @param i_sAsyncRequestId The asynchronous request ID passed in from the Cache Server.
     * @param i_psRequestMetrics The metrics object.
     * @param i_sProcessingRequestText The text of the processor-specific request.
     * @param i_processingRequestData The data for the processor-specific request.
     * @param i_listener The listener to push the results to.  The caller is responsible for deleting this object.
     * @throws ServerCoreException Thrown if serialization or another fatal error occurs.
     */
    private static void _processRequest(
            final IDocumentProcessor i_documentProcessor,
            final IInternalInfrastructureRequest i_internalInfraRequest,
            final String i_msgForProcessRequest,
            final String i_sInfrastructureCookie,
            final String i_sAsyncRequestId,
            final PSRequestMetrics i_psRequestMetrics,
            final String i_sProcessingRequestText,
            final byte[] i_processingRequestData,
            final IResultListener i_listener) throws ServerCoreException
    {
        // Errors from the document processor are turned into an error result rather than thrown.
        final CoreIntermediateResult intermedRes;
        final Locale locale;
        // The locale of the incoming request, not the worker's thread locale, is used for the
        // error message, the serializer and the listener.
        locale = i_internalInfraRequest.getLocale ();
        intermedRes = new CoreIntermediateResult ();
        
        boolean bHasErrorResult = false;
        ErrorDescription errorDesc = null;
        final IInternalInfrastructureResult internInfraRes; // just reused in all cases (exception or no exception)
        final StringHolder resultTextHolder;
        final ByteArrayHolder resultDataHolder;
        final StringHolder resultTextHolderForFutureRequests;
        final ByteArrayHolder resultDataHolderForFutureRequests;
        final StringHolder msgFromProcessRequestHolder;
        internInfraRes = new InternalInfrastructureResult ();
        resultTextHolder = new StringHolder ();
        resultDataHolder = new ByteArrayHolder ();
        resultTextHolderForFutureRequests = new StringHolder ();
        resultDataHolderForFutureRequests = new ByteArrayHolder ();
        msgFromProcessRequestHolder = new StringHolder ();

        // This is recorded before the call, so both the success and the error result carry the
        // same sentToProcessingSubsystem value.
        i_psRequestMetrics.initSentToProcessingSubsystem();
        try
        {
            if (LOGGER.isInfoEnabled ())
                LOGGER.info ("Passing the request into the document processor");
             i_documentProcessor.processRequest(
                    i_internalInfraRequest,
                    i_sProcessingRequestText,
                    i_processingRequestData,
                    i_msgForProcessRequest,
                    internInfraRes,
                    resultTextHolder,
                    resultDataHolder,
                    resultTextHolderForFutureRequests,
                    resultDataHolderForFutureRequests,
                    msgFromProcessRequestHolder);
            if (LOGGER.isInfoEnabled ())
                LOGGER.info ("Successfully processed the request");
        }
        catch (final Throwable except)
        {
            final String rci = "RCIRASJ1021";
            final String logMessage = "Unexpected exception thrown by document processor (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled ())
                LOGGER.error (logMessage, except);
            final String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_internalInfraRequest.getLocale ());
            final ServerCoreException rasServerExcept = new ServerCoreException (ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, except.getLocalizedMessage ());
            errorDesc = new ErrorDescription (rasServerExcept);
            bHasErrorResult = true;
        }
        
        final String sProcResultText;
        final byte[] procResultData;
        final String sProcResultTextForFutureRequests;
        final byte[] procResultDataForFutureRequests;
        // On error, the possibly half-filled holders are ignored. The listener gets a fresh
        // InternalInfrastructureResult, empty strings and zero-length arrays, never partial
        // processor output.
        if (bHasErrorResult)
        {
            // Fill in error information.
            intermedRes.initialize(
                    errorDesc,
                    i_sInfrastructureCookie,
                    new InternalInfrastructureResult (),
                    null,
                    i_sAsyncRequestId,
                    null,
                    null,
                    i_psRequestMetrics.sentToProcessingSubsystem (),
                    null,
                    null,
                    null);
            sProcResultText = "";
            procResultData = new byte[0];
            sProcResultTextForFutureRequests = "";
            procResultDataForFutureRequests = new byte[0];
        }
        else
        {
            // Fill in success information.
            intermedRes.initialize(
                    null,
                    i_sInfrastructureCookie,
                    internInfraRes,
                    msgFromProcessRequestHolder.get (),
                    i_sAsyncRequestId,
                    null,
                    null,
                    i_psRequestMetrics.sentToProcessingSubsystem (),
                    null,
                    null,
                    null);
            sProcResultText = resultTextHolder.get ();
            procResultData = resultDataHolder.get ();
            sProcResultTextForFutureRequests = resultTextHolderForFutureRequests.get ();
            procResultDataForFutureRequests = resultDataHolderForFutureRequests.get ();
        }
        
        final ProcChildResult childResult = new ProcChildResult ();
        childResult.initialize (intermedRes, i_psRequestMetrics);
        if (LOGGER.isInfoEnabled ())
            LOGGER.info ("Serializing the result string");
        // If serialization throws, nothing is pushed to the listener for this request.
        final IServerSerializer childResSerializer = RequestSerializerFactory.newSerializer (locale);
        childResult.fillInSerializer (childResSerializer);
        final String sRASResultText = childResSerializer.getSerializedString ();
        if (LOGGER.isInfoEnabled ())
            LOGGER.info ("Successfully serialized the result string");
        
        if (LOGGER.isInfoEnabled ())
            LOGGER.info ("Pushing the result and data to the listener");
        // Exactly one pushData call is made per request that reaches this point, whether it
        // succeeded or failed.
        i_listener.pushData (
                sRASResultText,
                sProcResultText,
                procResultData,
                sProcResultTextForFutureRequests,
                procResultDataForFutureRequests,
                locale);
        if (LOGGER.isInfoEnabled ())
            LOGGER.info ("Successfully pushed result and data to listener");
    }

    /**
     * Stops this ProcChild, while it is running.  This does not include any uninitialization functionality.
     * It does, however, include notifying the queue so that it will unblock if it is in the middle of a pop.
     * @param i_locale The locale to use in formatted error messages.
     * @param io_threadState A flag object that is used to determine when to stop.
     * @param io_queue The queue to take requests from.  This object must not be deleted by this method.
     * @throws ServerCoreException Thrown if this ProcChild has failed to be stopped.
     */
    private static void _doStop(
            final Locale i_locale,
            final ThreadState io_threadState,
            final ProcChildWorkerQueue io_queue) throws ServerCoreException
    {
        // Tell the thread so that it will stop.
        io_threadState.setShouldReiterate (false);

        // It might currently be blocked on:  waiting on request.  If so, tell the queue to
        // take us off of the wait.
        io_queue.stopWaiting ();
        
        if (LOGGER.isInfoEnabled ())
            LOGGER.info ("Notified queue and told thread to stop");
    }

    /**
     * Uninitializes this worker, and destroys resources acquired in initialize().
     * @param i_waitTimeoutMillis The number of milliseconds to wait for the thread to die.
     * @param i_locale The locale to use in format error messages.
     * @param io_docProcessor The processing subsystem.  This object must be deleted by this method.
     * @param io_threadImpl The implementation thread.  This object must be deleted by this method.
     * @throws ServerCoreException Thrown if this worker fails to uninitialize.
     */
    private static void _doUninitialize(
            final int i_waitTimeoutMillis,
            final Locale i_locale,
            final IDocumentProcessor io_docProcessor,
            final Thread io_threadImpl) throws ServerCoreException
    {
        // Null arguments are skipped, so this serves both a full uninitialize and a partly failed
        // initialize.
        if (null != io_docProcessor)
        {
            if (LOGGER.isInfoEnabled ())
                LOGGER.info ("Shutting down the document processor");
            // The processor is shut down before the thread is joined.
            io_docProcessor.shutdown ();
            if (LOGGER.isInfoEnabled ())
                LOGGER.info ("Successfully shut down the document processor");
        }
    
        if (null != io_threadImpl)
        {
            if (LOGGER.isInfoEnabled ())
                LOGGER.info ("Joining the worker implementation thread");
            _doJoinThread (i_waitTimeoutMillis, io_threadImpl);
        }
    }

    /**
     * Joins the given thread, by waiting on it to die.
     * @param i_waitTimeoutMillis The number of milliseconds to wait for the thread to die.
     * @param io_threadImpl The thread to wait for.
     * @throws ServerCoreException Declared for callers; argument errors throw IllegalArgumentException.
     */
    private static void _doJoinThread(
            final int i_waitTimeoutMillis,
            final Thread io_threadImpl) throws ServerCoreException
    {
        // Zero is allowed. With a deadline of now, the loop can end as soon as the remaining time
        // reaches zero.
        if (i_waitTimeoutMillis < 0)
        {
            final String rci = "RCIRASJ5053";
            final String logMessage = "i_waitTimeoutMillis is " + i_waitTimeoutMillis + " (rci=" + rci + ")";
            LOGGER.assertTrue (false, logMessage);
            throw new IllegalArgumentException (logMessage);
        }
        if (null == io_threadImpl)
        {
            final String rci = "RCIRASJ5053";
            final String logMessage = "io_threadImpl is null (rci=" + rci + ")";
            LOGGER.assertTrue (false, logMessage);
            throw new IllegalArgumentException (logMessage);
        }

        // The deadline is absolute, so repeated joins never wait longer in total than the timeout.
        // For example, with a 500 ms timeout started at 1000, the deadline is 1500, and a pass at
        // 1200 joins for 300.
        final long endTimeMillis = (new Date ()).getTime () + i_waitTimeoutMillis;

        while (io_threadImpl.isAlive ())
        {
            final long remainingTimeout = endTimeMillis - (new Date ()).getTime ();

            // Once the deadline passes, the method returns normally even if the thread is still
            // alive. Callers get no error for a thread that would not die.
            if (remainingTimeout <= 0)
            {
                break;
            }
            else
            {
                try
                {
                    io_threadImpl.join (remainingTimeout);
                }
                catch (final InterruptedException except)
                {
                    // An interrupt does not end the wait early. The loop re-checks isAlive and the
                    // remaining time.
                    continue;
                }
            }
        }
    }

    /**
     * The implementation thread of this wrapper.
     */
    private static class ThreadImpl extends Thread
    {
        /**
         * Constructor.
         * @param owner The owning ProcChildWorkerThread.  This object is not deleted by this class.
         * @param i_threadGroup The thread group to use.
         * @param i_workerId The integer worker ID to append to the thread's name.
         */
        public ThreadImpl(
                final ProcChildWorkerThread owner,
                final ThreadGroup i_threadGroup,
                final int i_workerId)
        {
            // The thread is named with the worker ID, for example "ProcChildWorkerThread-7" for ID
            // 7.
            super (i_threadGroup, "ProcChildWorkerThread-" + i_workerId);
            this.owner = owner;
        }

        /**
         * Executes this thread.
         * @see Thread#run()
         */
        public void run()
        {
            try
            {
                final ThreadState threadState;
                final ProcChildWorkerQueue queue;
                final IDocumentProcessor documentProcessor;
                // The references are read once under m_sync when the thread begins. Later changes
                // to the owner's fields do not reach the loop, apart from the shared ThreadState
                // flag. If uninitialize has already cleared m_threadState, _doRun rejects the null
                // and the thread ends.
                synchronized (owner.m_sync)
                {
                    threadState = owner.m_threadState;
                    queue = owner.m_queue;
                    documentProcessor = owner.m_documentProcessor;
                }
                _doRun (threadState, owner.m_threadLocale, queue, documentProcessor);
            }
            catch (Throwable except)
            {
                if (LOGGER.isErrorEnabled ())
                    LOGGER.error ("Exception thrown from worker thread", except);
                // The thread quietly dies (with this debug message spewed).
            }
        }

        private final ProcChildWorkerThread owner;
    }
    
    /**
     * A class that holds several thread-sensitive options as data members.
     */
    private static class ThreadState
    {
        /**
         * Constructor.
         */
        public ThreadState()
        {
        }
        
        /**
         * Sets whether or not this thread should continue to run.
         * @param i_bReiterate true if the thread should run another iteration; false otherwise.
         */
        public synchronized void setShouldReiterate (boolean i_bReiterate)
        {
            m_bReiterate = i_bReiterate;
        }
        
        /**
         * Returns true if the thread should run another iteration; returns false otherwise.
         * @return true if the thread should run another iteration; returns false otherwise.
         */
        public synchronized boolean shouldReiterate ()
        {
            return m_bReiterate;
        }
        
        /** Whether or not this thread should continue to iterate. */
        private boolean m_bReiterate;
    }

    // Constants.
    /** The logger of this class. */
    private static final ILogger LOGGER = LoggerManager.getLogger (ProcChildWorkerThread.class);

    
    // Data members (constant).
    /** Tracks the object state state machine. */
    private final ObjectState m_objectState = new ObjectState ();
    /** An integer ID of this worker, unique among all ProcChildWorkerThreads. */
    private final int m_workerId;
    /** The ID of the data set. */
    private final String m_dataSetId;
    /** Synchronization object for all data members that can be accessed synchronously. */
    private final Object m_sync = new Object ();
    /** The worker queue.  This parameter is owned by this worker, but it is not deleted by it. */
    private final ProcChildWorkerQueue m_queue;
    /** The locale to use in formatting messages. */
    private final Locale m_threadLocale;
    /** The processing subsystem factory.  This parameter is owned by this worker, but it is not deleted by it. */
    private final IProcessingSubsystem m_processingSubsystem;

    // Data members (non-constant)
    /** The document processor that this ProcChild uses.  This parameter is owned by this object, but it is not deleted by it.
     * This is created in initialize and released in uninitialize.
     * This may be null. */
    private IDocumentProcessor m_documentProcessor;
    /** The thread state object for the thread-sensitive options.  This parameter is owned by this object, but it is not deleted by it.
     * This is created in initialize and released in uninitialize.
     * This may be null. Do not use it without locking m_sync. */
    private ThreadState m_threadState;
    /** This is the thread implementation; null until this worker is initialized.  This parameter is owned by this
     * object, but it is not deleted by it.  This is created in initialize.  Afterwards,
     * it is started by start() and its state is checked by isThreadAlive(). */
    private ThreadImpl m_threadImpl;
}
