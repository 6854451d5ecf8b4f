/*
 * Runs requests on a single worker thread fed by one queue. The constructor builds the queue and
 * hands it to the thread. initialize prepares and then starts that thread. handleRequest only
 * places the request, the caller's trace step and the result listener on the queue, so it returns
 * before the request is processed. stop and uninitialize are passed straight to the worker thread.
 */
package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.sap.tracelog.Context;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * The SingleThreadedRequestHandler is a class that calls and uses the <code>ProcChildWorkerQueue</code> and
 * <code>ProcChildWorkerThread</code> classes for processing requests using the input request data.
 */
class SingleThreadedRequestHandler implements IProcChildWorkerRequestHandler
{
    private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.requestsubsystem.SingleThreadedRequestHandler");
    
    /**
     * This is the same queue instance the worker thread receives, so it is the only link between
     * callers of handleRequest and the thread that consumes requests.
     */
    private final ProcChildWorkerQueue m_workerQueue;
    private final ProcChildWorkerThread m_workerThread;
    
    /**
     * @param i_workerId the worker thread's unique id   
     * @param i_dataSetId the data set id
     * @param i_serverLocale the server's locale
     * @param io_processingSubsystem the processing subsystem
     */
    public SingleThreadedRequestHandler(int i_workerId, String i_dataSetId, Locale i_serverLocale, IProcessingSubsystem io_processingSubsystem)
    {
        m_workerQueue = new ProcChildWorkerQueue();
        // The worker thread is created here but not started; it starts only in initialize.
        m_workerThread = new ProcChildWorkerThread(i_workerId, i_dataSetId,i_serverLocale, m_workerQueue, io_processingSubsystem);
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.ras21.servercore.requestsubsystem.IProcChildWorkerRequestHandler#initialize(java.util.Locale)
     */
    public void initialize(Locale i_locale) throws ServerCoreException
    {
        if (LOGGER.isInfoEnabled()){LOGGER.info("Initializing the worker thread");}
        // Initialization comes before start; if it throws a ServerCoreException, start is never
        // reached and the exception goes to the caller.
        m_workerThread.initialize(i_locale);
        if (LOGGER.isInfoEnabled()){LOGGER.info("Successfully initialized the worker thread");}
        if (LOGGER.isInfoEnabled()){LOGGER.info("Starting the worker thread");}
        m_workerThread.start(i_locale);
        if (LOGGER.isInfoEnabled()) {LOGGER.info("Successfully started the worker thread");}
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.ras21.servercore.requestsubsystem.IProcChildWorkerRequestHandler#handleRequest(java.lang.String, java.lang.String, byte[], java.util.Locale, com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener)
     */
    public void handleRequest(String i_sServerCoreRequestText,
                              String i_sProcessingRequestText,
                              byte[] i_processingRequestData,
                              Locale i_locale,
                              IResultListener io_resultListener) throws ServerCoreException
    {
        if (LOGGER.isInfoEnabled()){LOGGER.info("Pushing request onto queue");}
        // The async step spec is taken on the caller's thread and queued with the request, the
        // same way PushDataRunnable captures one so its later work on another thread can be linked
        // to the caller's trace.
        Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
        // The listener travels with the request, because this method returns before any result
        // exists.
        m_workerQueue.pushRequest(i_sServerCoreRequestText, 
                                  i_sProcessingRequestText, 
        		                  i_processingRequestData,
                                  asyncStepSpec,
                                  io_resultListener);
        if (LOGGER.isInfoEnabled()){LOGGER.info("Successfully pushed request onto queue");}
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.ras21.servercore.requestsubsystem.IProcChildWorkerRequestHandler#stop(java.util.Locale)
     */
    public void stop(Locale i_locale) throws ServerCoreException
    {
        m_workerThread.stop(i_locale);
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.ras21.servercore.requestsubsystem.IProcChildWorkerRequestHandler#uninitialize(int,
     *      java.util.Locale)
     */
    public void uninitialize(int i_waitTimeoutMs, Locale i_locale) throws ServerCoreException
    {
        // The timeout is passed through unchanged; this handler adds no waiting of its own.
        m_workerThread.uninitialize(i_waitTimeoutMs, i_locale);
    }
}
