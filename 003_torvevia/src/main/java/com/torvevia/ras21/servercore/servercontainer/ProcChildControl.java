package com.torvevia.ras21.servercore.servercontainer;

import com.torvevia.ras21.processingsubsystem.sdk.internal.ProcessingSubsystemFactory;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.RequestTrace;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.servercore.common.config.ConfigurationChangeNotifier;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.CommandLineArguments;
import com.torvevia.ras21.servercore.common.util.ObjectState;
import com.torvevia.ras21.servercore.common.util.PageServerTestAppTrace;
import com.torvevia.ras21.servercore.common.util.TimeSpanHolder;
import com.torvevia.ras21.servercore.requestsubsystem.ProcChild;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcParent;
import com.torvevia.ras21.servercore.servercontainer.config.ConfigurationManager;
import com.torvevia.ras21.servercore.servercontainer.config.CoreConfigurationHelper;
import com.torvevia.ras21.servercore.servercontainer.config.PSSConfigurationHelper;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class contains all the operations for performing the child's end
 * of the parent-child handshake.
 *
 * Lifecycle: Initialize -> Start -> Stop -> Uninitialize.
 * sendProcChildToProcParent should be called only during running.
 *
 */
class ProcChildControl {
	/**
	 * Constructs a new ProcChildControl object.
	 *
	 * @param i_commandLineArgs the command line arguments
	 *                          to the server process
	 * @param i_configManager the server configuration manager object
	 *
	 * @throws IllegalArgumentException if i_configManager is nullptr
	 * @throws IllegalArgumentException if i_commandLineArgs is nullptr
	 */
	public ProcChildControl(CommandLineArguments i_commandLineArgs,
							ConfigurationManager i_configManager) {
		if (null == i_configManager) {
			final String rci = "RCIRASJ1523";
			final String logMessage = "i_configManager is null (rci=" + rci + ")";
			// assertLog with false always logs the message. The throw below runs regardless of
			// logging configuration.
			LOGGER.assertLog(false, logMessage);
			throw new IllegalArgumentException(logMessage);
		}

		if (null == i_commandLineArgs) {
			final String rci = "RCIRASJ1529";
			final String logMessage = "i_configManager is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			throw new IllegalArgumentException(logMessage);
		}

		m_configurationManager = i_configManager;
		m_commandLineArguments = i_commandLineArgs;
	}


	/**
	 * Determines if the object is currently in the initialized state.
	 *
	 * @return true if the object is initialized.
	 * @return false if the object is not initialized.
	 */
	public boolean isInitialized() {
		return m_objectState.isInitialized();
	}


	/**
	 * Determines if the object is currently in the running state.
	 *
	 * @return true if the object is running.
	 * @return false if the object is not running.
	 */
	public boolean isRunning() {
		return m_objectState.isRunning();
	}


	/**
	 * Initializes the ProcChild object in this process, which includes
	 *
	 * -- creating and initializing the processing subsystem,
	 * -- creating and initializing the ProcChild object,
	 * -- and creating the ProcChild servant.
	 *
	 * This does not include telling the ProcParent that this process exists.
	 *
	 * Should not be called if the object is already initialized.
	 *
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	@SuppressWarnings("ThrowableResultOfMethodCallIgnored")
   	public void initialize(Locale i_locale) throws ServerCoreException {
		m_objectState.verifyIsInitializable();

		IProcParent procParent = null;
		IProcessingSubsystem procSubsystem = null;
		ProcChild procChild = null;
		ProcChildORBControl orbControl = null;
		// bSuccess is set only after every piece is built. Until then the finally block tears down
		// whatever the locals hold. This works because the fields are never assigned on a failed
		// attempt.
		boolean bSuccess = false;
		try {
			long orphanTimeoutMillis = 0;
			ProcessingSubsystemHost procSubsystemHost = null;
			Object remoteProcChild = null;
            IServerConfiguration serverConfig
                = m_configurationManager.getServerConfiguration();

			/* Initialize the ORB controller */

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Getting the initialized ProcChildORBControl");
            }

			// The ORB control must exist before the parent proxy and the child servant, because
			// both are created through it.
			orbControl = _createAndInitORBControl(serverConfig,
											       m_commandLineArguments,
											       i_locale);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully got the ProcChildORBControl");
            }

			/* Create the proc parent proxy object*/

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Creating the ProcParent proxy");
			}

			String sProcParentIOR = _getProcParentIOR(serverConfig, i_locale);
			String childName = _getProcChildName(serverConfig, i_locale);
			String friendlyHostName = _getFriendlyHostName(serverConfig,
			                                               i_locale);
			// The friendly host name is stored globally in RequestTrace before any later step can
			// log a trace.
			RequestTrace.setFriendlyHostName(friendlyHostName);
			procParent = orbControl.createProcParentProxy(sProcParentIOR,
							childName,
							i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully created the ProcParent proxy");
			}

			/* Put the proc parent in the configuration manager */

			m_configurationManager.setServerParent(procParent, i_locale);

			/* Get the orphan timeout */

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Retrieving the orphan timeout");
			}

			orphanTimeoutMillis = _getOrphanTimeoutMillis(serverConfig, i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Orphan timeout is " + orphanTimeoutMillis +
							" milliseconds");
			}

			/* Get the parameters for creating the ProcChildHost */

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Retrieving the parameters for creating the " +
							"ProcChildHost");
			}

			String sTempDir = _getProcTempDir(serverConfig, i_locale);
			String sCommonTempDir = _getProcCommonTempDir(serverConfig, i_locale);
			String sNameserverName = _getNameServer(serverConfig, i_locale);
			String sProcEngineName = _getProcEngineName(serverConfig, i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully retrieved the ProcChildHost " +
							"parameters");
			}

			/* Point java.io.tmpdir at the configured proc temp directory */

			System.setProperty("java.io.tmpdir", sTempDir);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Set java.io.tmpdir to " +
							System.getProperty("java.io.tmpdir"));
			}

			/* Create the processing subsystem host */

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Creating the ProcChildHost");
			}
			IDocumentFileCache documentFileCache = null;
			// This is a call on the parent proxy, so it needs the proxy created above. The
			// returned cache is handed to the subsystem host.
			documentFileCache = procParent.getDocumentFileCache(i_locale);

			procSubsystemHost = new ProcessingSubsystemHost(friendlyHostName,
															sTempDir,
															sCommonTempDir,
															sNameserverName,
															sProcEngineName,
															serverConfig,
															documentFileCache);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully created the ProcChildHost");
			}

			/* Create the processing subsystem */

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Getting the initialized processing subsystem");
			}

			// This may change m_configurationManager. It adds PSS property infos and a change
			// listener.
			procSubsystem = _createAndInitProcSubsystem(procSubsystemHost,
				i_locale, m_configurationManager);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully got the processing subsystem");
			}

			/* Create and initialize the ProcChild object */

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Getting the initialized ProcChild object");
			}

			// A missing force-single-threaded setting fails initialization. A missing name server
			// does not.
			boolean bForceSingleThreadedProc =
				_getForceSingleThreadedProc(serverConfig, i_locale);

			procChild = _createAndInitProcChild(bForceSingleThreadedProc,
												 procSubsystem,
												 i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully got the ProcChild object");
			}

			/* Create the ProcChild servant */

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Creating the ProcChild servant");
			}

			final ThreadGroup servantSpawnedThreadGroup =
			    new ThreadGroup("ServantSpawnedThreadGroup");

			remoteProcChild = orbControl.createProcChildServant(procChild, i_locale,
                servantSpawnedThreadGroup);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully created the ProcChild servant");
			}

			bSuccess = true;

			/* Copy the local variables */

			synchronized(m_sync) {
				m_orphanTimeoutMillis = orphanTimeoutMillis;
				m_procParent = procParent;
				m_procSubsystem = procSubsystem;
				m_procChild = procChild;
				m_orbControl = orbControl;
				m_remoteProcChild = remoteProcChild;
			}
		}
		catch (Throwable except) {
			try {
				// Tells the parent about the failure with a null child. If the failure happened
				// before the parent proxy existed, procParent is null and nothing is sent. Errors
				// while sending are only logged, so they do not replace the original exception.
				_sendExceptionToProcParent(procParent, except, i_locale);
			}
			catch (Throwable except2) {
				if (LOGGER.isEnabledFor(Level.ERROR)) {
					LOGGER.error("Send exception to parent fail", except2);
				}
			}

			final String rci = "RCIRASJ5054";
			ServerCoreException.rethrow(except, rci);
		}
		finally {
			// Cleanup failures are logged and swallowed so they do not mask the exception from the
			// try block. _doUninitialize skips null or uninitialized pieces, so a partially built
			// set can be passed to it.
			if (!bSuccess) {
				try {
					_doUninitialize(procChild,
									 procSubsystem,
									 orbControl,
									 i_locale);
				}
				catch (Throwable except) {
					if (LOGGER.isEnabledFor(Level.ERROR)) {
						LOGGER.error("Uninitialize fail", except);
					}
				}
			}
		}

		// Reached only when no Throwable left the try block, so the state is not marked
		// initialized after a failure.
		m_objectState.setInitializeHasCompleted();
	}


	/**
	 * Starts the child process and sets up things so that the child can
	 * serve parent requests.  This does not actually tell the parent
	 * that the child is up.  It also does not wait for the child process
	 * to stop.
	 *
	 * Should not be called if the process is already started.
	 *
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	@SuppressWarnings("ThrowableResultOfMethodCallIgnored")
	public void start(Locale i_locale) throws ServerCoreException {
		m_objectState.verifyIsStartable();

		IProcParent procParent = null;
		ProcChild procChild = null;
		ProcChildORBControl orbControl = null;
		boolean bSuccess = false;
		try {
			/* Grab the local variables */

			synchronized(m_sync) {
				procParent = m_procParent;
				procChild = m_procChild;
				orbControl = m_orbControl;
			}

			/* Start */

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Starting the ProcChild object");
			}

			// The ProcChild starts before the ORB control. If the ORB control then fails, _doStop
			// stops only the pieces that report running.
			procChild.start(i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully started the ProcChild object");
			}

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Starting the ProcChild ORB Control");
			}

			orbControl.start(i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully started the ProcChild ORB Control");
			}

			bSuccess = true;
		}
		catch (Throwable except) {
			try {
				_sendExceptionToProcParent(procParent, except, i_locale);
			}
			catch (Throwable except2) {
				if (LOGGER.isEnabledFor(Level.ERROR)) {
					LOGGER.error("Send exception to parent fail", except2);
				}
			}

			final String rci = "RCIRASJ5055";
			ServerCoreException.rethrow(except, rci);
		}
		finally {
			if (!bSuccess) {
				try {
					// Stop errors during rollback are logged and swallowed so the original start
					// failure is the one reported.
					_doStop(procChild, orbControl, i_locale);
				}
				catch (Throwable except) {
					if (LOGGER.isEnabledFor(Level.ERROR)) {
						LOGGER.error("Stop child fail", except);
					}
				}
			}
		}

		m_objectState.setStartHasCompleted();
	}


	/**
	 * Stops the child process.
	 *
	 * Should not be called if the process is already stopped.
	 *
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	public void stop(Locale i_locale) throws ServerCoreException {
		m_objectState.verifyIsStoppable();
		// The state is marked as stopping before any work is done. It stays that way even if
		// _doStop throws.
		m_objectState.setStopHasBegun();

		ProcChild procChild = null;
		ProcChildORBControl orbControl = null;
		synchronized(m_sync) {
			procChild = m_procChild;
			orbControl = m_orbControl;
		}

		_doStop(procChild, orbControl, i_locale);
	}


	/**
	 * Uninitializes the ProcChild object in this process, which includes
	 *
	 * -- uninitializing the ProcChild object,
	 * -- setting the ProcChild servant to nullptr,
	 * -- shutting down the processing subsystem,
	 * -- setting the processing subsystem to nullptr,
	 * -- setting the ProcParent to nullptr,
	 * -- and uninitialize the ProcChild ORB control.
	 *
	 * The child process should be stopped first.
	 *
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	@SuppressWarnings("ThrowableResultOfMethodCallIgnored")
	public void uninitialize(Locale i_locale) throws ServerCoreException {
		m_objectState.verifyIsUninitializable();
		// The fields are cleared under the lock before teardown, so other methods see nulls from
		// here on. The slow teardown then runs outside the lock.
		m_objectState.setUninitializeHasBegun();

		ProcChild procChild;
		IProcessingSubsystem procSubsys;
		ProcChildORBControl orbControl;
		synchronized(m_sync) {
			procChild = m_procChild;
			m_procChild = null;
			procSubsys = m_procSubsystem;
			m_procSubsystem = null;
			orbControl = m_orbControl;
			m_orbControl = null;
			m_procParent = null;
			m_remoteProcChild = null;
		}

		// Expects stop() to have run. _doUninitialize does not stop anything itself.
		_doUninitialize(procChild, procSubsys, orbControl, i_locale);
	}


	/**
	 * Sends the ProcChild servant object to the ProcParent.
	 * Should be called by the child after start() has successfully
	 * returned.
	 *
	 * In certain scenarios, the parent process might directly terminate this
	 * child process after this call has completed successfully.
	 *
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	public void sendProcChildToProcParent(Locale i_locale)
		throws ServerCoreException {
		m_objectState.verifyIsRunning();

		// Sends the success status together with the servant. After this returns, the parent may
		// terminate this process.
		final String sInitStatus = ProcChildInitStatus.getSuccessInitStatusString();
		Object remoteProcChild;
		synchronized(m_sync) {
			remoteProcChild = m_remoteProcChild;
		}

		// This reads m_procParent directly instead of the snapshot taken under m_sync.
		m_procParent.setProcChild(sInitStatus, remoteProcChild, i_locale);
	}


	/**
	 * Waits for the child process to stop.  The process can stop due to the
	 * parent terminating it, or due to the orphan timeout expiring.  The
	 * ProcChild is stopped here when it has been orphaned or when the new
	 * configuration is not accepted.
	 *
	 * @param i_serverLocale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	public void waitForChildToStop(Locale i_serverLocale)
		throws ServerCoreException {
		m_objectState.verifyIsRunning();

		/* Grab the local variables */

		ProcChild procChild = null;
		// The timeout is read once, so it stays fixed for the life of this wait loop.
		long orphanTimeoutMillis = 0;
		synchronized(m_sync) {
			procChild = m_procChild;
			orphanTimeoutMillis = m_orphanTimeoutMillis;
		}

		boolean bDone = false;
		// Polls in steps of up to WAIT_FOR_STOP_MILLIS (1000 ms), so the orphan and configuration
		// checks run about once a second. With a 60000 ms orphan timeout, the child stops within
		// roughly one extra poll after 60 s pass with no parent signal.
		while (!bDone) {
			// Wait
			if (procChild.waitForStop(WAIT_FOR_STOP_MILLIS)) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Child has been stopped by the parent");
				}
				RequestTrace.trace("*", -1, 0, "PSCHILD-PROCESS-STOP-PARENT");
				bDone = true;
			}
			else if ((orphanTimeoutMillis > 0) &&
						(procChild.millisSinceParentSignal() > orphanTimeoutMillis)) {
				if (LOGGER.isEnabledFor(Level.WARN)) {
					LOGGER.warn("Child has been orphaned -- stopping");
				}
				PageServerTestAppTrace.trace("child = orphan");
				RequestTrace.trace("*", -1, 0, "PSCHILD-PROCESS-STOP-ORPHAN");
				bDone = true;

				// The child stops itself here, and bDone ends the loop without another wait.
				procChild.stop(i_serverLocale);
			}
			else {
				// Listeners are notified only when the ProcChild reports a change. If notification
				// fails for any reason, including a null manager or notifier, the result is false
				// and the child stops itself.
				if (procChild
					.setAndGetConfigurationHasChanged()) {
					if (!_notifyConfigurationChangeListeners(
							m_configurationManager,
							i_serverLocale)) {
						// Server can not accept the new configuration, so shutdown
						if (LOGGER.isEnabledFor(Level.ERROR)) {
							LOGGER
								.error("Server does not accept the "
										+ "new configuration, so we will stop");
						}

						bDone = true;

						// A configuration the server cannot accept shuts the child down instead of
						// running with it.
						procChild.stop(i_serverLocale);
					}
				}
			}
		}
	}


	/**
	 * Returns an initialize status of failure to proc parent, and a nullptr
	 * child.  Does not throw except upon error.
	 *
	 * No lock is required on m_sync since either
	 * (a) there is no contention, or
	 * (b) we dont care about the result.
	 *
	 * @param i_procParent The IProcParent interface to send status to
	 * @param i_except The failure status
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static void _sendExceptionToProcParent(IProcParent i_procParent,
													Throwable i_except,
													Locale i_locale)
		throws ServerCoreException {
		// A null parent makes this a no-op. That covers failures that happen before the proxy is
		// created.
		if (null != i_procParent) {
			final String sInitStatus = ProcChildInitStatus
				.getErrorInitStatusString(i_except);
			i_procParent.setProcChild(sInitStatus, null, i_locale);
		}
	}


	/**
	 * Returns the proc parent IOR from the server configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The configured value (if no exception is thrown).
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static String _getProcParentIOR(IServerConfiguration i_serverConfig,
											Locale i_locale)
		throws ServerCoreException {
		StringHolder stringHolder = new StringHolder();
		// Any source other than NO_VALUE is accepted. NO_VALUE logs an assertion and then fails
		// with an INTERNAL error.
		if (CoreConfigurationHelper.getProcParentIor(i_serverConfig,
															 i_locale,
															 stringHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ1524";
			final String logMessage = "Proc parent IOR is not present in server "
				+ "configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci,
				logMessage);
		}
		return stringHolder.get();
	}


	/**
	 * Returns the proc child name from the server configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The configured value (if no exception is thrown).
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static String _getProcChildName(IServerConfiguration i_serverConfig,
											Locale i_locale)
		throws ServerCoreException {
		StringHolder stringHolder = new StringHolder();
		if (CoreConfigurationHelper.getProcChildName(i_serverConfig,
														 i_locale,
														 stringHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ1525";
			final String logMessage = "Proc child name is not present in "
				+ "server configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci,
				logMessage);
		}
		return stringHolder.get();
	}


	/**
	 * Returns the friendly host name from the server configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The configured value (if no exception is thrown).
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static String _getFriendlyHostName(IServerConfiguration i_serverConfig,
													   Locale i_locale)
		throws ServerCoreException {
		StringHolder stringHolder = new StringHolder();
		if (CoreConfigurationHelper.getFriendlyHostName(i_serverConfig,
															 i_locale,
															 stringHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ1535";
			final String logMessage = "Host name is not present in "
				+ "server configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci,
				logMessage);
		}
		return stringHolder.get();
	}


	/**
	 * Returns the proc temp directory from the server configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The configured value (if no exception is thrown).
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static String _getProcTempDir(IServerConfiguration i_serverConfig,
										  Locale i_locale)
		throws ServerCoreException {
		StringHolder stringHolder = new StringHolder();
		if (CoreConfigurationHelper.getProcTempDir(i_serverConfig,
														 i_locale,
														 stringHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ1526";
			final String logMessage = "Proc temp dir is not present in server "
				+ "configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci,
				logMessage);
		}
		return stringHolder.get();
	}


	/**
	 * Returns the proc common temp directory from the server configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The configured value (if no exception is thrown).
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static String _getProcCommonTempDir(IServerConfiguration i_serverConfig,
												Locale i_locale)
		throws ServerCoreException {
		StringHolder stringHolder = new StringHolder();
		if (CoreConfigurationHelper.getProcCommonTempDir(i_serverConfig,
														 i_locale,
														 stringHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ1527";
			final String logMessage = "Proc common temp dir is not present in "
				+ "server configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci,
				logMessage);
		}
		return stringHolder.get();
	}


	/**
	 * Returns the Name Server name from the server configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The name server's name from the server configuration.
	 *         Might be empty if no name server is present in the server
	 *         configuration.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static String _getNameServer(IServerConfiguration i_serverConfig,
										 Locale i_locale)
		throws ServerCoreException {
		StringHolder stringHolder = new StringHolder();
		// Unlike the other getters, a missing name server is not fatal. It logs an assertion and
		// returns whatever the holder contains.
		if (CoreConfigurationHelper.getNameServer(i_serverConfig,
														  i_locale,
														  stringHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ1528";
			final String logMessage = "Name Server name is not present in "
				+ "server configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
		}

		return stringHolder.get();
	}


	/**
	 * Returns the processing subsystem engine name from the server
	 * configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The configured value (if no exception is thrown).
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static String _getProcEngineName(IServerConfiguration i_serverConfig,
											 Locale i_locale)
		throws ServerCoreException {
		StringHolder stringHolder = new StringHolder();
		if (CoreConfigurationHelper.getProcChildEngineName(i_serverConfig,
											   i_locale,
											   stringHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ1534";
			final String logMessage = "Proc engine name is not present in server "
				+ "configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci,
				logMessage);
		}

		return stringHolder.get();
	}


	/**
	 * Returns the orphan timeout in milliseconds from the server
	 * configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The parsed orphan timeout.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static long _getOrphanTimeoutMillis(IServerConfiguration i_serverConfig,
												Locale i_locale)
		throws ServerCoreException {
		long retTimeoutMillis = 0;

		boolean bDebugChild = false;

		/* Get the debug child flag */
		BooleanHolder debugChildHolder = new BooleanHolder();
		// The debug child flag is optional. When it is absent, it counts as false.
		if (CoreConfigurationHelper.getDebugChild(i_serverConfig, i_locale, debugChildHolder) !=
			ConfigValueSource.NO_VALUE) {
			bDebugChild = debugChildHolder.get();
		}

		/* Use a week for the timeout millis if we have a debug child */
		if (bDebugChild) {
			// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is one week. This keeps a debugged
			// child from being treated as orphaned.
			retTimeoutMillis = 7L * 24L * 60L * 60L * 1000L;
		}
		/* Get the orphan timeout */
		else {
			TimeSpanHolder orphanTimeoutHolder = new TimeSpanHolder();
			// When the debug flag is off, the orphan timeout is required, and a missing value
			// fails initialization.
			if (CoreConfigurationHelper.getOrphanTimeout(i_serverConfig,
															   i_locale,
															   orphanTimeoutHolder)
				    == ConfigValueSource.NO_VALUE) {
				final String rci = "RCIRASJ1521";
				final String logMessage = "Orphan timeout is not present (rci="
					                        + rci +
					                        ")";
				if (LOGGER.isEnabledFor(Level.ERROR)) {
					LOGGER.error(logMessage);
				}

				final String localizedMessage = ServerCoreResourceBundle.
					getString("InternalError", i_locale);
				throw new ServerCoreException(
					ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
					rci, logMessage);
			}

			TimeSpan orphanTimeout = orphanTimeoutHolder.get();
			// The setting can be present while holding no TimeSpan. That case is rejected too.
			if (null == orphanTimeout) {
				final String rci = "RCIRASJ1522";
				final String logMessage = "Orphan timeout is null (rci=" + rci +
											  ")";
				if (LOGGER.isEnabledFor(Level.ERROR)) {
					LOGGER.error(logMessage);
				}

				final String localizedMessage = ServerCoreResourceBundle.
					getString("InternalError", i_locale);
				throw new ServerCoreException(
					ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
					rci, logMessage);
			}

			// A zero value here disables the orphan check in waitForChildToStop.
			retTimeoutMillis = orphanTimeout.getTotalMilliseconds();
		}

		return retTimeoutMillis;
	}


	/**
	 * Returns the force SingleThreadedProc flag from the server
	 * configuration.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The force SingleThreadedProc flag.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static boolean _getForceSingleThreadedProc(IServerConfiguration i_serverConfig,
													   Locale i_locale)
		throws ServerCoreException {
		BooleanHolder booleanHolder = new BooleanHolder();
		if (CoreConfigurationHelper.getForceSingleThreadedProc(i_serverConfig,
				i_locale,
				booleanHolder) ==
			ConfigValueSource.NO_VALUE) {
			final String rci = "RCIRASJ5117";
			final String logMessage = "Force single threaded proc property is not "
				+ "present in server configuration (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
				rci, logMessage);
		}

		return booleanHolder.get();
	}


	/**
	 * Creates and initializes a ProcChild object, and
	 * returns it (non-null) or throws an exception
	 * upon error.
	 *
	 * @param i_bForceSingleThreadedProc is true if and only if ProcChild should force processing ops to run
	 *                           on a single thread in the ProcessingSubsystem.
	 * @param i_procSubsys The ProcessingSubsystem for the ProcChild object
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The created ProcChild object.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static ProcChild _createAndInitProcChild(boolean i_bForceSingleThreadedProc, IProcessingSubsystem i_procSubsys,
													  Locale i_locale)
		throws ServerCoreException {
		ProcChild retProcChild = null;

		/* Create the ProcChild object */

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Creating the ProcChild object");
		}

		// The ProcChild holds the processing subsystem, so the subsystem must be initialized
		// before this call.
		retProcChild = new ProcChild(i_bForceSingleThreadedProc, i_procSubsys);

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully created the ProcChild object");
		}

		/* Initialize the child */

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Initializing the ProcChild object");
		}

		retProcChild.initialize(i_locale);

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully initialized the ProcChild object");
		}

		return retProcChild;
	}


	/**
	 * Creates and initializes a ProcChildORBControl object, and
	 * returns it (non-null) or throws an exception
	 * upon error.
	 *
	 * @param i_serverConfig The server's configuration
	 * @param i_commandLineArgs The arguments to the server's main function
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return The created ORB control object.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static ProcChildORBControl _createAndInitORBControl(
		IServerConfiguration i_serverConfig,
		CommandLineArguments i_commandLineArgs,
		Locale i_locale)
		throws ServerCoreException {
		ProcChildORBControl retORBControl;

		/* Create the ORB controller */

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Creating the ProcChild ORB Control");
		}

		retORBControl = new ProcChildORBControl(i_serverConfig,
													 i_commandLineArgs);

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully created the Proc Child ORB Control");
		}

		/* Initialize the ORB controller */

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Initializing the ProcChild ORB Control");
		}

		retORBControl.initialize(i_locale);

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully initialized the ProcChild ORB Control");
		}

		return retORBControl;
	}


	/**
	 * Creates and initializes an IProcessingSubsystem object, and
	 * returns it (non-null) or throws an exception upon error.
	 * This can potentially modify the given configuration manager.
	 *
	 * @param i_pssHost IProcessingSubsystemHost for the processing
	 *                  subsystem initialization.
	 * @param i_locale The locale that will be used for messaging.
	 * @param io_configManager The configuration manager object for
	 *                         this process.
	 *
	 * @return The created IProcessingSubsystem object.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static IProcessingSubsystem _createAndInitProcSubsystem(
		IProcessingSubsystemHost i_pssHost,
		Locale i_locale,
		ConfigurationManager io_configManager)
		throws ServerCoreException {
		IProcessingSubsystem retProcSubsys = null;

		final IServerConfiguration serverConfig = io_configManager
			.getServerConfiguration();

		/* Create the processing subsystem */

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Creating the processing subsystem");
		}

		StringHolder pluginNameHolder = new StringHolder();
		// The plugin name is read whether or not a value is configured. The holder's contents are
		// passed to the factory either way.
		if (CoreConfigurationHelper.getProcessingSubsystemDllName(serverConfig,
																  i_locale,
																  pluginNameHolder) ==
			ConfigValueSource.NO_VALUE) {
        }

		final String sPluginName = pluginNameHolder.get();
		try {
			retProcSubsys = ProcessingSubsystemFactory.newProcessingSubsystem(
				sPluginName, i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully created the processing subsystem");
			}
		}
		catch (PSSException except) {
			final String logMessage = "Could not create the processing subsystem "
				+ "(rci=" + except.getRootCause() + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage, except);
			}

			// A creation failure is wrapped as PSSLoadException. That keeps it apart, by type,
			// from the PSSInitException failures below.
			throw new ProcChildInitStatus.PSSLoadException(PSSExceptionHelper
				.toServerCoreException(
					except, i_locale));
		}

		/* Set the PSS configuration property infos */

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Setting the PSS config property infos to the "
				+ "configuration manager");
		}

		// The PSS property infos must be in the configuration manager before the configuration is
		// validated and before the subsystem is initialized.
		PSSConfigurationHelper.setPSSConfigPropertyInfos(
				                                   i_locale,
				                                   false,
				                                   true,
				                                   retProcSubsys,
				                         io_configManager);

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully set the PSS config property infos to the "
				+ "configuration manager");
		}

		/* Verify configuration */
		if (!io_configManager.configurationIsValid()) {
			final String rci = "RCIRASJ1530";
			final String logMessage =
					"Configuration is invalid after adding PSS "
						+ "config property infos (rci=" + rci + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage);
			}

			final String localizedMessage = ServerCoreResourceBundle.getString(
				"InternalError", i_locale);
			final ServerCoreException except = new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci,
				logMessage);

			_shutdownProcSubsystemQuietly(retProcSubsys);
			throw new ProcChildInitStatus.PSSInitException(except);
		}

		/* Initialize the processing subsystem */

		try {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Initializing the processing subsystem");
			}

			retProcSubsys.initialize(i_pssHost, i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully initialized the processing "
					+ "subsystem");
			}
		}
		catch (PSSException except) {
			final String logMessage = "Could not initialize the "
				+ "processing subsystem "
				+ "(rci=" + except.getRootCause() + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage, except);
			}

			_shutdownProcSubsystemQuietly(retProcSubsys);
			throw new ProcChildInitStatus.PSSInitException(PSSExceptionHelper
				.toServerCoreException(
					except, i_locale));
		}

		/* Put the proc subsystem listener in the configuration manager */

		PSSConfigurationHelper.setPSSConfigChangeListener(i_locale,
															  retProcSubsys,
															  io_configManager);

		return retProcSubsys;
	}

	private static void _shutdownProcSubsystemQuietly(IProcessingSubsystem i_procSubsys) {
		try {
			i_procSubsys.shutdown();
		}
		catch (Throwable except) {
			// Ignore this; the original failure is the one reported.
		}
	}


	/**
	 * Attempts to notify the configuration change listeners.
	 * Log that we have a configuration change, and ask the config
	 * manager to call the listeners.
	 *
	 * @param i_configManager The local server configuration manager.
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @return true if the listeners were notified, false otherwise.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static boolean _notifyConfigurationChangeListeners(
		ConfigurationManager i_configManager,
		Locale i_locale)
		throws ServerCoreException {
		// This never throws for notification errors. Every failure path returns false and leaves
		// the decision to the caller.
		boolean bRet = false;
		try {
			if (null == i_configManager) {
				final String rci = "RCIRASJ1531";
				final String logMessage = "i_configManager is null (rci=" +
											  rci +
											  ")";
				LOGGER.assertLog(false, logMessage);
			} else {
				/* Notify config change listeners */

				ConfigurationChangeNotifier notifier =
					i_configManager.getConfigurationChangeNotifier();
				if (null == notifier) {
					final String rci = "RCIRASJ1532";
					final String logMessage = "notifier is null (rci=" + rci +
												  ")";
					LOGGER.assertLog(false, logMessage);
				} else {
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Notifying configuration change "
							+ "listeners");
					}

					notifier.notifyListeners(i_locale);

					bRet = true;

					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Successfully notified configuration "
							+ "change listeners");
					}
				}
			}
		}
		catch (ServerCoreException except) {
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error("Could not notify config change listeners "
					+ "(rci=" + except.getRootCause() + ")",
						   except);
			}
		}
		catch (Throwable except) {
			final String rci = "RCIRASJ1533";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error("Could not notify config change listeners "
					+ "(rci=" + rci + ")",
						   except);
			}
		}

		return bRet;
	}


	/**
	 * Stops the ProcChild object in this process, which includes
	 *
	 * -- stopping the ProcChild object,
	 * -- and stopping the ProcChild ORB Control object.
	 *
	 * @param i_procChild The ProcChild object to stop
	 * @param i_orbControl The ProcChildORBControl object to stop
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
	private static void _doStop(ProcChild i_procChild,
								ProcChildORBControl i_orbControl,
								Locale i_locale)
		throws ServerCoreException {
		// The null and isRunning checks let this run against pieces that were only partly created
		// or started.
		if (null != i_procChild) {
			if (i_procChild.isRunning()) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Stopping the ProcChild object");
				}

				i_procChild.stop(i_locale);

				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Successfully stopped the ProcChild object");
				}
			}
		}

		if ((null != i_orbControl) && (i_orbControl.isRunning())) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Stopping the ProcChild ORB Control");
			}

			i_orbControl.stop(i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully stopped the ProcChild ORB Control");
			}
		}
	}


	/**
	 * Uninitializes the ProcChild object in this process, which includes
	 *
	 * -- uninitializing the ProcChild object,
	 * -- shutting down the processing subsystem,
	 * -- and uninitializing the ProcChild ORB Control object.
	 *
	 * @param i_procChild The ProcChild object to uninitialize
	 * @param i_procSubsys The processing subsystem to shut down
	 * @param i_orbControl The ProcChildORBControl object to uninitialize
	 * @param i_locale The locale that will be used for messaging.
	 *
	 * @throws ServerCoreException Propagated upon error.
	 */
   	private static void _doUninitialize(ProcChild i_procChild,
										 IProcessingSubsystem i_procSubsys,
										 ProcChildORBControl i_orbControl,
										 Locale i_locale)
		throws ServerCoreException {
		// Teardown order is child, then subsystem, then ORB control. The child holds the
		// subsystem, and the ORB control is the last piece still needed.
		if (null != i_procChild) {
			if (i_procChild.isInitialized()) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Uninitializing the ProcChild object");
				}

				i_procChild.uninitialize(i_locale);

				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Successfully uninitialized the ProcChild "
						+ "object");
				}
			}
		}

		// There is no state check here. shutdown is called even if the subsystem's initialize
		// failed or never ran.
		if (null != i_procSubsys) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Shutting down the processing subsystem");
			}

			i_procSubsys.shutdown();

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully shut down the processing subsystem");
			}
		}

		// The ORB control is uninitialized only if it reports initialized, which covers a failure
		// inside its own initialize.
		if ((null != i_orbControl) && (i_orbControl.isInitialized())) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Uninitializing the ProcChild ORB control");
			}

			i_orbControl.uninitialize(i_locale);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully uninitialized the ProcChild ORB "
					+ "control");
			}
		}
	}

	/** The log4j logger for this class. */
	private static final Logger LOGGER = Logger.getLogger(ProcChildControl.class);

	/** Maximum time to wait in waitForStop */
	private static final long WAIT_FOR_STOP_MILLIS = 1000;


	/** The state of the object. */
	private final ObjectState m_objectState = new ObjectState();

	/** Synchronization object to ensure integrity of local m_ objects */
	private final Object m_sync = new Object();

	/** The server configuration manager */
	private final ConfigurationManager m_configurationManager;

	/** The command line arguments */
	private final CommandLineArguments m_commandLineArguments;

	/** IProcParent proxy to the parent box */
	private IProcParent m_procParent = null;

	/** The processing subsystem. */
	private IProcessingSubsystem m_procSubsystem = null;

	/** The ProcChild object in this process. */
	private ProcChild m_procChild = null;

	/** The child process end ORB controller. */
	private ProcChildORBControl m_orbControl = null;

	/** The ProcChild servant object */
	private Object m_remoteProcChild = null;

	/** Milliseconds we will wait for parent to bring us down before
	 *  shutting down on our own.
	 */
	private long m_orphanTimeoutMillis = 0;
}
