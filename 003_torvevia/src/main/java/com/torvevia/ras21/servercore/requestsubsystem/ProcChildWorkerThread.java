package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IDocumentProcessor;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.RequestTrace;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.ObjectState;
import com.torvevia.ras21.servercore.common.util.ServerCoreTrace;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.torvevia.ras21.servercore.requestsubsystem.requests.CoreIntermediateRequest;
import com.torvevia.ras21.servercore.requestsubsystem.requests.PSRequestMetrics;
import com.torvevia.ras21.servercore.requestsubsystem.requests.ProcChildRequest;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 **********************************************************************
 * Class encapsulating the worker thread which processes children
 ********************************************************************** 
 */
class ProcChildWorkerThread
{
	/**
	 **********************************************************************
	 * Constructor.
	 * @param i_workerId worker ID.
	 * @param i_dataSetId data set ID.
	 * @param i_serverLocale server locale.
	 * @param io_queue proc child worker thread queue.
	 * @param io_processingSubsystem processing subsystem.
	 **********************************************************************
	 */
	public ProcChildWorkerThread(
		final int                      i_workerId,
		final String                   i_dataSetId,
		final Locale                   i_serverLocale,
		final ProcChildWorkerQueue     io_queue,
		final IProcessingSubsystem     io_processingSubsystem)
	{
		// This traces with the constructor argument, because the fields are not assigned yet.
		RequestTrace.trace("*", -1, i_workerId, "PSCHILD-THREAD-NEW");

		m_workerId = i_workerId;
		m_dataSetId = i_dataSetId;
		m_serverLocale = i_serverLocale;
		m_queue = io_queue;
		m_processingSubsystem = io_processingSubsystem;
	}

	/**
	 **********************************************************************
	 * Gets whether this object is initialized.
	 * @return true if this object is initialized. otherwise false.
	 **********************************************************************
	 */
	public boolean isInitialized()
	{
		return m_objectState.isInitialized();
	}

	/**
	 **********************************************************************
	 * Gets whether this object is running.
	 * @return true if this object is running. otherwise false.
	 **********************************************************************
	 */
	public boolean isRunning()
	{
		return m_objectState.isRunning();
	}

	/**
	 **********************************************************************
	 * Initializes this object.
	 * This method MUST be called prior to calling start().
	 * @param i_locale locale.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	public void initialize(
		final Locale  i_locale)
		throws ServerCoreException
	{
		m_objectState.verifyIsInitializable();

		// These are declared outside the try so the finally block can release partly built
		// components.
		ThreadImpl           threadImpl = null;
		IDocumentProcessor   docProcessor = null;
		boolean              bSuccess = false;

		try
		{
			// construct the thread state

			final ThreadState threadState = new ThreadState();

			// construct the thread implementation

			threadImpl = new ThreadImpl(m_workerId);

			// create the document processor

			docProcessor = RequestHandlerHelper.newDocumentProcessor(
				m_dataSetId,
				i_locale,
				m_processingSubsystem);

			// assign components

			synchronized (m_sync)
			{
				// All three components are published together under m_sync, and the worker's run()
				// reads them under the same lock, so it never sees a partial set.
				m_threadImpl = threadImpl;
				m_threadState = threadState;
				m_documentProcessor = docProcessor;
				bSuccess = true;
			}
		}
		finally
		{
			// A failed setup releases whatever was built. The thread was never started, so the
			// join returns at once even with timeout 0.
			if (! bSuccess)
			{
				_doUninitialize(0, i_locale, docProcessor, threadImpl);
			}
		}

		// This is reached only when setup succeeded. After an exception the object stays
		// uninitialized.
		m_objectState.setInitializeHasCompleted();
	}

	/**
	 **********************************************************************
	 * Starts this object.
	 * This method MUST be called origin thread.
	 * This method MUST be called after calling initialize().
	 * @param i_locale locale.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	public void start(
		final Locale  i_locale)
		throws ServerCoreException
	{
		m_objectState.verifyIsStartable();

		boolean  bSuccess = false;

		try
		{
			ThreadState  threadState;
			Thread       threadImpl;

			synchronized (m_sync)
			{
				// The components are copied under the lock, and the thread is started outside it.
				threadState = m_threadState;
				threadImpl = m_threadImpl;
			}

			// start the worker thread

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Starting the implementation thread");
			}

			// The flag must be set before the thread starts, because it defaults to false and the
			// worker's first shouldReiterate() check would otherwise end the loop at once.
			threadState.setShouldReiterate(true);

			threadImpl.start();

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Successfully started the implementation thread");
			}

			bSuccess = true;
		}
		finally
		{
			// If starting fails, the flag is cleared and queue waiters are woken, as stop() does.
			if (! bSuccess)
			{
				synchronized (m_sync)
				{
					_doStop(i_locale, m_threadState, m_queue);
				}
			}
		}

		m_objectState.setStartHasCompleted();
	}

	/**
	 **********************************************************************
	 * Stops this object.
	 * This method MUST be called origin thread.
	 * This method MUST be called prior to calling uninitialize().
	 * This method does nothing if this object has not been started or is already stopped.
	 * @param i_locale locale.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	public void stop(
		final Locale  i_locale)
		throws ServerCoreException
	{
		m_objectState.verifyIsStoppable();
		// The stop is recorded before the worker is signalled, so the state checks see it even if
		// signalling throws.
		m_objectState.setStopHasBegun();

		synchronized (m_sync)
		{
			_doStop(i_locale, m_threadState, m_queue);
		}
	}

	/**
	 **********************************************************************
	 * Uninitializes this object.
	 * This method MUST be called origin thread.
	 * This method MUST be called after calling stop().
	 * This method does nothing if this object has not been initialized or is already uninitialized.
	 * @param i_waitTimeoutMillis maximum wait timeout in milliseconds, or 0 to wait forever.
	 * @param i_locale locale.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	public void uninitialize(
		final int     i_waitTimeoutMillis,
		final Locale  i_locale)
		throws ServerCoreException
	{
		m_objectState.verifyIsUninitializable();
		m_objectState.setUninitializeHasBegun();

		IDocumentProcessor   docProcessor;
		Thread               threadImpl;
		synchronized (m_sync)
		{
			// The processor is detached and its field cleared under the lock, so it is handed to
			// _doUninitialize only once.
			docProcessor = m_documentProcessor;
			m_documentProcessor = null;
			threadImpl = m_threadImpl;
			m_threadImpl = null;
			m_threadState = null;
		}

		// The thread is joined outside the lock, since its run() takes the lock when it begins.
		_doUninitialize(i_waitTimeoutMillis, i_locale, docProcessor, threadImpl);
	}

	/**
	 **********************************************************************
	 * Gets whether the internal running thread is alive.
	 * @return true if the internal running thread is alive, otherwise false.
	 **********************************************************************
	 */
	public boolean isThreadAlive()
	{
		boolean  bIsAlive = false;

		synchronized (m_sync)
		{
			// The thread is null until initialize() assigns it.
			if (null == m_threadImpl)
			{
				bIsAlive = false;
			}
			else
			{
				bIsAlive = m_threadImpl.isAlive();
			}
		}

		return bIsAlive;
	}


	// ================================================================================
	// ================================================================================
	// ================================================================================
	// private methods


	// ================================================================================


	private static class ThreadState
	{
		/**
		 * ThreadState holds the loop flag shared by the origin thread and the worker. The
		 * accessors are synchronized so a change made by start() or stop() is visible to the
		 * worker.
		 */
		public synchronized void setShouldReiterate(final boolean  i_bReiterate)
		{
			m_bReiterate = i_bReiterate;
		}

		public synchronized boolean shouldReiterate()
		{
			return m_bReiterate;
		}

		/**
		 * The default is false, so the worker loop runs only after start() sets the flag.
		 */
		private boolean m_bReiterate = false;
	}


	// ================================================================================


	private static final Logger LOGGER = Logger.getLogger(ProcChildWorkerThread.class);

	// ================================================================================


	/**
	 **********************************************************************
	 * Implements the worker thread.
	 * @param i_threadState thread state.
	 * @param i_serverLocale server locale.
	 * @param io_queue proc child worker queue object.
	 * @param io_documentProcessor document processor object.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	private static void _doRun(
		final ThreadState                  i_threadState,
		final int                          i_workerID,
		final Locale                       i_serverLocale,
		final ProcChildWorkerQueue         io_queue,
		final IDocumentProcessor           io_documentProcessor)
		throws ServerCoreException
	{
		if (null == i_threadState)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("i_threadState is null (rci=RCIRASJ5049)");
			}
			throw new IllegalArgumentException("i_threadState is null (rci=RCIRASJ5049)");
		}
		if (null == io_queue)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("io_queue is null (rci=RCIRASJ5050)");
			}
			throw new IllegalArgumentException("io_queue is null (rci=RCIRASJ5050)");
		}

		// The flag is checked only between entries, so stop() lets the request being processed run
		// to completion before the thread ends.
		while (i_threadState.shouldReiterate())
		{
            // construct queue entry

            final ProcChildWorkerQueue.Entry  entry =  new ProcChildWorkerQueue.Entry();

			// wait for a request

            if (io_queue.popRequest(entry))
            {
            	// The scope is closed in finally, so the trace step ends even when processing
            	// throws.
            	final Scope.Scoper  scoper = TraceLog.M.asyncStep(entry.asyncStepSpec, "ProcChildWorkerThread", "_doRun").scope("_doRun step");

                try
                {
                	if (LOGGER.isInfoEnabled())
                	{
                		LOGGER.info("Popped request from queue:  CoreRequest=" + entry.sServerCoreRequestText + ", ProcRequest=" + entry.sProcessingRequestText);
                	}

                    // start processing the request

                    _processQueueEntry(entry, i_workerID, i_serverLocale, io_documentProcessor);
                }
                catch (ServerCoreException except)
                {
                	if (LOGGER.isEnabledFor(Level.ERROR))
                	{
                		LOGGER.error("Process Queue Entry fail", except);
                	}
                }
                finally
                {
                	scoper.close();
                }
            }
            // This yields between iterations, including those where popRequest returns without an
            // entry.
            Thread.yield();
		}
	}

	// ================================================================================

	/**
	**********************************************************************
	* Process one proc child message.
	* @param i_entry proc child worker thread queue entry.
	* @param i_workerID the woker is ID.
	* @param i_serverLocale server locale.
	* @param io_documentProcessor the document processor for processing request.
	* @exception ServerCoreException in case of error.
	**********************************************************************
	*/
	private static void _processQueueEntry(
			final ProcChildWorkerQueue.Entry	i_entry,
			final int							i_workerID,
			final Locale                        i_serverLocale,
		    final IDocumentProcessor            io_documentProcessor)
    throws ServerCoreException
	{
		if (null == i_entry)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("i_entry is null (rci=RCIRASJ5051)");
			}
			throw new IllegalArgumentException("i_entry is null (rci=RCIRASJ5051)");
		}
		if (null == io_documentProcessor)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("i_documentProcessor is null (rci=RCIRASJ5052)");
			}
			throw new IllegalArgumentException("i_documentProcessor is null (rci=RCIRASJ5052)");
		}

		// deserialize the proc child request

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Deserializing the proc child request");
		}

		final ProcChildRequest   childRequest = new ProcChildRequest();

		try
		{
			// The core request text is deserialized with the server locale. If this fails, the
			// error is logged and rethrown, and the result listener is not called for this entry.
			final IServerDeserializer  childReqDeserializer = RequestDeserializerFactory.newDeserializer(i_entry.sServerCoreRequestText, i_serverLocale);
			childRequest.initialize(childReqDeserializer, i_serverLocale);
		}
		catch (SerializationException except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Could not deserialize the proc child request", except);
			}
			throw except;
		}

		// get the deserialized components

		final CoreIntermediateRequest  intermediateReq = childRequest.getIntermediateRequest();
		final PSRequestMetrics  psRequestMetrics = childRequest.getPSRequestMetrics();

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Successfully deserialized the child request");
		}

		_processRequest(
				intermediateReq,
				psRequestMetrics,
				i_entry.sProcessingRequestText,
				i_entry.processingRequestData,
				i_workerID,
				io_documentProcessor,
				i_entry.resultListener);
	}


	/**
	**********************************************************************
	* Process one proc child message.
	* @param i_intermediateReq intermediate request.
	* @param i_psRequestMetrics processing subsystem request metrics.
	* @param i_sProcessingRequestText processing request text.
	* @param i_processingRequestData processing request data.
	* @param i_workerID the woker is ID.
	* @param io_documentProcessor the document processor for processing request.
	* @param io_resultListener the object for listening on the request results.
	* @exception ServerCoreException in case of error.
	**********************************************************************
	*/
	private static void _processRequest(
		final CoreIntermediateRequest  i_intermediateReq,
		final PSRequestMetrics         i_psRequestMetrics,
		final String                   i_sProcessingRequestText,
		final byte[]                   i_processingRequestData,
		final int                      i_workerID,
		final IDocumentProcessor       io_documentProcessor,
		final IResultListener          io_resultListener)
		throws ServerCoreException
	{
		// get internal infrastructure request

		final IInternalInfrastructureRequest  internalInfraRequest = i_intermediateReq.getInternalInfrastructureRequest();

		// initialize processing subsystem request parameters

		final String     msgForProcessRequest = i_intermediateReq.getMsgForProcessRequest();
		final String     sInfrastructureCookie = i_intermediateReq.getInfrastructureCookie();
		final String     sAsyncRequestId = i_intermediateReq.getCacheServerAsyncRequestId();
		final Locale     productLocale = internalInfraRequest.getUserProductLocale();

		// This must run before the trace call and RequestTraceInfo, because both read
		// sentToProcessingSubsystem().
		i_psRequestMetrics.initSentToProcessingSubsystem();

		RequestTrace.trace(internalInfraRequest.getRequestTraceUser(), internalInfraRequest.getRequestTraceIdentifier(), i_workerID, "PSCHILD-POST-PS", i_psRequestMetrics.sentToProcessingSubsystem());

		final RequestTraceInfo  reqTraceInfo = new RequestTraceInfo(internalInfraRequest.getRequestTraceUser(), internalInfraRequest.getRequestTraceIdentifier(), i_workerID, i_psRequestMetrics.sentToProcessingSubsystem());

		// create receiver to receive the result of the request

		final SingleThreadedResultReceiver  resultReceiver = new SingleThreadedResultReceiver();

		// process the request

		if (ServerCoreTrace.isInterfaceAllTracingEnabled())
		{
			ServerCoreTrace.traceInterfaceAll("to PSS processRequest: internalInfrastructureRequest = " + internalInfraRequest);
		}

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Passing the request into the document processor");
		}

		try
		{
			RequestHandlerHelper.processRequest(
				internalInfraRequest,
				i_sProcessingRequestText,
				i_processingRequestData,
				msgForProcessRequest,
				io_documentProcessor,
				resultReceiver);

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Successfully called processRequest");
			}

			// The processor may report failure through the receiver instead of throwing. That
			// failure is converted here so the same catch block handles it.
			final PSSException  pssException = resultReceiver.getException();

			if (null != pssException)
			{
				if (ServerCoreTrace.isInterfaceAllTracingEnabled())
				{
					ServerCoreTrace.traceInterfaceAll("from PSS processRequest: exception = " + pssException);
				}

				throw PSSExceptionHelper.toServerCoreException(pssException, productLocale);
			}
		}
		catch (ServerCoreException except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught ServerCoreException", except);
			}

			RequestHandlerHelper.processResult(
				except,
				sInfrastructureCookie,
				null, // internalInfrastructureResult
				null, // msgFromProcessRequest
				sAsyncRequestId,
				i_psRequestMetrics,
				null, // processingResultText
				null, // processingResultData
				null, // processingResultTextForFutureRequest
				null, // processingResultDataForFutureRequest
				productLocale,
				reqTraceInfo,
				io_resultListener);
			return;
		}
		catch (Throwable except)
		{
			// Any non-ServerCoreException, including runtime errors, is converted with the product
			// locale and reported to the listener like a ServerCoreException.
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught exception", except);
			}

			final ServerCoreException  serverCoreExcept = PSSExceptionHelper.toServerCoreException(except, productLocale);

			RequestHandlerHelper.processResult(
				serverCoreExcept,
				sInfrastructureCookie,
				null, // internalInfrastructureResult
				null, // msgFromProcessRequest
				sAsyncRequestId,
				i_psRequestMetrics,
				null, // processingResultText
				null, // processingResultData
				null, // processingResultTextForFutureRequest
				null, // processingResultDataForFutureRequest
				productLocale,
				reqTraceInfo,
				io_resultListener);
			return;
		}

		// collect the results from the receiver

		final IInternalInfrastructureResult  internalInfraResult = resultReceiver.getInternalInfrastructureResult();
		final String                         sProcessingResultText = resultReceiver.getProcessingResultText();
		final byte[]                         processingResultData = resultReceiver.getProcessingResultData();
		final String                         sProcessingResultTextForFutureRequests = resultReceiver.getProcessingResultTextForFutureRequests();
		final byte[]                         processingResultDataForFutureRequests = resultReceiver.getProcessingResultDataForFutureRequests();
		final String                         msgFromProcessRequest = resultReceiver.getMsgFromProcessRequest();

		if (ServerCoreTrace.isInterfaceAllTracingEnabled())
		{
			ServerCoreTrace.traceInterfaceAll("from PSS processRequest: internalInfrastructureResult = " + internalInfraResult);
			ServerCoreTrace.traceInterfaceAll("from PSS processRequest: processingResult = " + sProcessingResultText);
		}

		// process the result

		RequestHandlerHelper.processResult(
			null, // exception
			sInfrastructureCookie,
			internalInfraResult,
			msgFromProcessRequest,
			sAsyncRequestId,
			i_psRequestMetrics,
			sProcessingResultText,
			processingResultData,
			sProcessingResultTextForFutureRequests,
			processingResultDataForFutureRequests,
			productLocale,
			reqTraceInfo,
			io_resultListener);
	}

	// ================================================================================


	/**
	 **********************************************************************
	 * Stops this worker.
	 * @param i_locale locale.
	 * @param io_threadState thread state.
	 * @param io_queue proc child worker queue object.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	private static void _doStop(
		final Locale              i_locale,
		final ThreadState         io_threadState,
		final ProcChildWorkerQueue  io_queue)
		throws ServerCoreException
	{
		// The flag is cleared before the queue is woken, so a worker released from popRequest sees
		// false when it rechecks the loop condition and exits.
		io_threadState.setShouldReiterate(false);
		io_queue.stopWaiting();

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Notified queue and told thread to stop");
		}
	}

	// ================================================================================


	/**
	 **********************************************************************
	 * Uninitializes this object.
	 * @param i_waitTimeoutMillis maximum wait timeout in milliseconds, or 0 to wait forever.
	 * @param i_locale locale.
	 * @param io_documentProcessor document processor.
	 * @param io_threadImpl thread implementation object.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	private static void _doUninitialize(
		final int                   i_waitTimeoutMillis,
		final Locale                i_locale,
		final IDocumentProcessor    io_documentProcessor,
		final Thread                io_threadImpl)
		throws ServerCoreException
	{
		// shutdown the document processor

		if (null != io_documentProcessor)
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Shutting down the document processor");
			}

			// The document processor is shut down before the thread is joined.
			io_documentProcessor.shutdown();

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Successfully shut down the document processor");
			}
		}

		// join the thread

		if (null != io_threadImpl)
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Joining the worker implementation thread");
			}

			_doJoinThread(i_waitTimeoutMillis, io_threadImpl);
		}
	}

	// ================================================================================


	/**
	 **********************************************************************
	 * Joins the worker implementation thread.
	 * @param i_waitTimeoutMillis maximum wait timeout in milliseconds, or 0 to wait forever.
	 * @param io_threadImpl thread implementation object.
	 * @exception ServerCoreException in case of error.
	 **********************************************************************
	 */
	private static void _doJoinThread(
		final int     i_waitTimeoutMillis,
		final Thread  io_threadImpl)
		throws ServerCoreException
	{
		if (null == io_threadImpl)
		{
			LOGGER.assertLog(false, "io_threadImpl is null (rci=RCIRASJ5053)");
			throw new IllegalArgumentException("io_threadImpl is null (rci=RCIRASJ5053)");
		}

		// A positive timeout bounds the wait. A timeout of 0 or less waits until the thread ends.
		if (i_waitTimeoutMillis > 0)
		{
			final long  endTimeMillis = new Date().getTime() + (long) i_waitTimeoutMillis;

			while (io_threadImpl.isAlive())
			{
				// The remaining time is recomputed on every pass, so an interrupted join resumes
				// with only the time left.
				final long  remainingTimeout = endTimeMillis - new Date().getTime();

				if (remainingTimeout <= 0)
				{
					// timeout

					return;
				}

				try
				{
					// remainingTimeout is always positive here, since join(0) would wait forever;
					// for example, a 5000 ms timeout begun at time 1000 gives an end of 6000, and
					// a check at time 4000 joins for 2000 ms.
					io_threadImpl.join(remainingTimeout);
				}
				catch (InterruptedException except)
				{
				}
			}
		}
		else
		{
			// An interrupt does not end the wait; the join repeats until the thread is no longer
			// alive.
			while (io_threadImpl.isAlive())
			{
				try
				{
					io_threadImpl.join();
				}
				catch (InterruptedException except)
				{
				}
			}
		}
	}

	// ================================================================================
	// ================================================================================
	// ================================================================================
	// private class ThreadImpl


	private class ThreadImpl
	extends Thread
	{
		public ThreadImpl(final int  i_workerId)
		{
			// The thread name carries the worker ID, for example "ProcChildWorkerThread-WORKER3"
			// for worker 3.
			super("ProcChildWorkerThread-WORKER" + i_workerId);
		}

		@Override
		public void run()
		{
			RequestTrace.trace("*", -1, m_workerId, "PSCHILD-THREAD-RUN");

			try
			{
				ThreadState                threadState = null;
				ProcChildWorkerQueue       queue = null;
				IDocumentProcessor         documentProcessor = null;
				int                        workerID = -1;

				// These are read under the same lock initialize() used to assign them.
				synchronized (m_sync)
				{
					// get internal state

					threadState = ProcChildWorkerThread.this.m_threadState;
					queue = ProcChildWorkerThread.this.m_queue;
					documentProcessor = ProcChildWorkerThread.this.m_documentProcessor;
					workerID = m_workerId;
				}

				// If any of these was null, _doRun rejects it with IllegalArgumentException, which
				// the catch below logs.
				_doRun(
					threadState,
					workerID,
					m_serverLocale,
					queue,
					documentProcessor);
			}
			catch (Throwable except)
			{
				// Catching Throwable keeps every exception inside run(). The STOP trace in finally
				// is always written.
				if (LOGGER.isEnabledFor(Level.ERROR))
				{
					LOGGER.error("Exception thrown from worker thread", except);
				}
			}
			finally
			{
				RequestTrace.trace("*", -1, m_workerId, "PSCHILD-THREAD-STOP");
			}
		}
	}

	// ================================================================================
	// ================================================================================
	// ================================================================================
	// private data


    // object state

	private final ObjectState                   m_objectState = new ObjectState();

    // sync

	private final Object                   m_sync = new Object();

    // immutable settings

	private final int                      m_workerId;
	/**
	 * These are set once in the constructor and are read without m_sync.
	 */
	private final String                   m_dataSetId;
	private final ProcChildWorkerQueue       m_queue;
	private final Locale                   m_serverLocale;
	private final IProcessingSubsystem     m_processingSubsystem;

    // object state memento

	private IDocumentProcessor                 m_documentProcessor = null;
	private ThreadState                        m_threadState = null;
	private ThreadImpl                         m_threadImpl = null;

}
