/*
 * Brings up, runs and tears down a child server process that talks to a parent process through an
 * ORB. It gets settings from the server configuration, creates the ORB control, a proxy for the
 * parent, the processing subsystem and a ProcChild, and then makes a servant that is handed back
 * to the parent. Each public method is guarded by an ObjectState, so callers must go in order:
 * initialize, start, sendProcChildToProcParent, waitForChildToStop, stop, uninitialize. The
 * component references are shared fields guarded by m_sync, and each method copies them to locals
 * before doing slow work. When initialize or start fails, an error status is sent to the parent
 * and whatever was already built is undone.
 */
package com.torvevia.framework.servers.ras21.core.servercontainer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.ConfigurationChangeNotifier;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.CommandLineArguments;
import com.torvevia.framework.servers.ras21.core.common.util.ObjectState;
import com.torvevia.framework.servers.ras21.core.common.util.TimeSpanHolder;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.ProcChild;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcParent;
import com.torvevia.framework.servers.ras21.core.servercontainer.config.ConfigurationManager;
import com.torvevia.framework.servers.ras21.core.servercontainer.config.CoreConfigurationHelper;
import com.torvevia.framework.servers.ras21.core.servercontainer.config.PSSConfigurationHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.internal.ProcessingSubsystemFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.TimeSpan;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProcessingSubsystemHost;

import java.util.Locale;

/**
 * Owns the lifecycle of one child process's components. Only the configuration manager and
 * command-line arguments are fixed at construction; everything else is built in initialize and
 * dropped in uninitialize.
 */
class ProcChildControl {
    /**
     * Shared by the instance methods and the static helpers for all progress, warning and error
     * messages.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(ProcChildControl.class);

    /**
     * Poll interval for waitForChildToStop: each loop pass blocks on the child for at most this
     * long before it checks the orphan timeout and configuration changes.
     */
    private static final long WAIT_FOR_STOP_MILLIS = 1000L;

    /**
     * Lifecycle gate: every public method starts with a verify call on it, so a call made out of
     * order fails before any component is touched.
     */
    private final ObjectState m_objectState = new ObjectState();

    /**
     * Lock for the component fields below. It is held only to copy or swap references, never while
     * calling into a component.
     */
    private final Object m_sync = new Object();

    private final ConfigurationManager m_configurationManager;

    private final CommandLineArguments m_commandLineArguments;

    /**
     * Proxy to the parent process. It is set only when initialize succeeds and cleared by
     * uninitialize.
     */
    private IProcParent m_procParent = null;

    private IProcessingSubsystem m_procSubsystem = null;

    private ProcChild m_procChild = null;

    private ProcChildORBControl m_orbControl = null;

    /**
     * Servant object returned by the ORB control for m_procChild. sendProcChildToProcParent passes
     * it to the parent so the parent can call into this process.
     */
    private Object m_remoteProcChild = null;

    /**
     * Milliseconds of parent silence after which waitForChildToStop stops the child; 0 turns the
     * check off. _getOrphanTimeoutMillis fills it in.
     */
    private long m_orphanTimeoutMillis = 0L;

    /**
     * Checks the configuration manager first, then the arguments; for a null value it logs an
     * assertion with its RCI and throws IllegalArgumentException, so both final fields are never
     * null.
     */
    public ProcChildControl(CommandLineArguments i_commandLineArgs, ConfigurationManager i_configManager) {
        String sRCI;
        String sLogMessage;

        if (null == i_configManager) {
            sRCI = "RCIRASJ1523";
            sLogMessage = "i_configManager is null (rci=" + sRCI + ")";
            LOGGER.assertTrue(false, sLogMessage);
            throw new IllegalArgumentException(sLogMessage);
        }

        if (null == i_commandLineArgs) {
            sRCI = "RCIRASJ1529";
            sLogMessage = "i_commandLineArgs is null (rci=" + sRCI + ")";
            LOGGER.assertTrue(false, sLogMessage);
            throw new IllegalArgumentException(sLogMessage);
        }

        m_configurationManager = i_configManager;
        m_commandLineArguments = i_commandLineArgs;
    }

    public boolean isInitialized() {
        return m_objectState.isInitialized();
    }

    public boolean isRunning() {
        return m_objectState.isRunning();
    }

    /**
     * Builds every component into locals, in dependency order, and copies them into the fields
     * only once all steps have succeeded. The ORB control comes first because both the parent
     * proxy and the ProcChild servant are made from it. The parent proxy comes before the
     * processing subsystem because it supplies the document file cache the subsystem host needs.
     * The servant comes last because it wraps the finished ProcChild.
     */
    public void initialize(Locale i_locale) throws ServerCoreException {
        m_objectState.verifyIsInitializable();

        IProcParent procParent = null;
        IProcessingSubsystem procSubsystem = null;
        ProcChild procChild = null;
        ProcChildORBControl orbControl = null;
        // Stays false unless the final copy under m_sync runs; the finally block uses it to decide
        // whether to undo partial work.
        boolean bSuccess = false;

        try {
            long orphanTimeoutMillis = 0L;
            ProcessingSubsystemHost procSubsystemHost = null;
            Object remoteProcChild = null;

            IServerConfiguration serverConfig = m_configurationManager.getServerConfiguration();

            // Initialize the ORB control and create the ProcParent proxy.

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Getting the initialized ProcChildORBControl");
            }
            orbControl = _createAndInitORBControl(serverConfig, m_commandLineArguments, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully got the ProcChildORBControl");
            }

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Creating the ProcParent proxy");
            }
            String sProcParentIOR = _getProcParentIOR(serverConfig, i_locale);
            String sHostName = _getProcChildName(serverConfig, i_locale);
            // The child's configured name is passed to the proxy and is also used later as the
            // host name for the processing subsystem host.
            procParent = orbControl.createProcParentProxy(sProcParentIOR, sHostName, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully created the ProcParent proxy");
            }
            // Hands the proxy to the configuration manager before the processing subsystem is
            // created, which lets the manager reach the parent.
            m_configurationManager.setProcParent(procParent, i_locale);

            // Retrieve the orphan timeout.

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Retrieving the orphan timeout");
            }
            orphanTimeoutMillis = _getOrphanTimeoutMillis(serverConfig, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Orphan timeout is " + orphanTimeoutMillis + " milliseconds");
            }

            // Retrieve the ProcChildHost parameters.

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Retrieving the parameters for creating the ProcChildHost");
            }
            String sTempDir = _getProcTempDir(serverConfig, i_locale);
            String sCommonTempDir = _getProcCommonTempDir(serverConfig, i_locale);
            String sNameserverName = _getNameServer(serverConfig, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully retrieved the ProcChildHost parameters");
            }

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Creating the ProcChildHost");
            }
            // The cache comes from the parent, so the proxy must already be working here; a remote
            // failure goes to the catch block below.
            IDocumentFileCache documentFileCache = procParent.getDocumentFileCache(i_locale);
            procSubsystemHost = new ProcessingSubsystemHost(
                    sHostName, sTempDir, sCommonTempDir, sNameserverName,
                    serverConfig, documentFileCache);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully created the ProcChildHost");
            }

            // Initialize the processing subsystem.

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Getting the initialized processing subsystem");
            }
            // If this throws, procSubsystem stays null, so the cleanup in finally does not shut
            // down again a subsystem that the helper already shut down itself.
            procSubsystem = _createAndInitProcSubsystem(
                    procSubsystemHost, i_locale, m_configurationManager);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully got the processing subsystem");
            }

            // Initialize the ProcChild object.

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Getting the initialized ProcChild object");
            }
            procChild = _createAndInitProcChild(procSubsystem, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully got the ProcChild object");
            }

            // Create the ProcChild servant.

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Creating the ProcChild servant");
            }
            remoteProcChild = orbControl.createProcChildServant(procChild, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully created the ProcChild servant");
            }

            // Grab the state lock and copy the initialized items to object fields.

            synchronized (m_sync) {
                m_orphanTimeoutMillis = orphanTimeoutMillis;
                m_procParent = procParent;
                m_procSubsystem = procSubsystem;
                m_procChild = procChild;
                m_orbControl = orbControl;
                m_remoteProcChild = remoteProcChild;

                bSuccess = true;
            }
        } catch (Throwable except) {
            // Something threw an exception.  The ProcParent has to know this, so
            // we explicitly send the exception to the proc parent.

            try {
                // A failure to tell the parent is swallowed so that the original exception is the
                // one passed on.
                _sendExceptionToProcParent(procParent, except, i_locale);
            } catch (Throwable except2) {
                // Ignore this; we can't do anything about it.
            }

            String sRCI = "RCIRASJ5054";
            // Passes the original failure on with this step's RCI; the finally block below still
            // runs before it leaves the method.
            ServerCoreException.rethrow(except, sRCI);
        } finally {
            // If we weren't successful, uninitialize any items that might have been
            // initialized.

            if (!bSuccess) {
                try {
                    // Tears down only the locals that were built. ProcChild and the ORB control
                    // are checked with isInitialized, and the subsystem only for null.
                    _doUninitialize(procChild, procSubsystem, orbControl, i_locale);
                } catch (Throwable except2) {
                    // Ignore this; we can't do anything about it.
                }
            }
        }

        // Marks the state as initialized only on the success path, which start checks for.
        m_objectState.setInitializeHasCompleted();
    }

    /**
     * Starts the ProcChild first and then the ORB control. If the ProcChild fails to start, the
     * ORB control is never started, and the parent receives an error status as in initialize.
     */
    public void start(Locale i_locale) throws ServerCoreException {
        m_objectState.verifyIsStartable();

        // Copy the current values of members to local variables so we don't have to lock
        // m_sync for long periods of time.

        IProcParent procParent = null;
        ProcChild procChild = null;
        ProcChildORBControl orbControl = null;
        boolean bSuccess = false;

        try {
            // The fields were published by initialize under this same lock, so reading them here
            // is ordered after that write.
            synchronized (m_sync) {
                procParent = m_procParent;
                procChild = m_procChild;
                orbControl = m_orbControl;
            }

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Starting the ProcChild object");
            }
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
        } catch (Throwable except) {
            // Something threw an exception.  The ProcParent has to know this, so
            // we explicitly send the exception to the proc parent.

            try {
                _sendExceptionToProcParent(procParent, except, i_locale);
            } catch (Throwable except2) {
                // Ignore this; we can't do anything about it.
            }

            String sRCI = "RCIRASJ5055";
            ServerCoreException.rethrow(except, sRCI);
        } finally {
            // If we weren't successful, stop all of the running items.

            if (!bSuccess) {
                try {
                    // _doStop checks isRunning on each item, so only what actually started is
                    // stopped.
                    _doStop(procChild, orbControl, i_locale);
                } catch (Throwable except2) {
                    // Ignore this; we can't do anything about it.
                }
            }
        }

        m_objectState.setStartHasCompleted();
    }

    /**
     * Marks the stop as begun before stopping anything. The fields are kept, so uninitialize can
     * still release the same components afterwards.
     */
    public void stop(Locale i_locale) throws ServerCoreException {
        m_objectState.verifyIsStoppable();
        m_objectState.setStopHasBegun();

        // Copy the current values of members to local variables so we don't have to lock
        // m_sync for long periods of time.

        ProcChild procChild = null;
        ProcChildORBControl orbControl = null;

        synchronized (m_sync) {
            procChild = m_procChild;
            orbControl = m_orbControl;
        }

        // Stops the ProcChild before the ORB control, which is the reverse of the order used in
        // start.
        _doStop(procChild, orbControl, i_locale);
    }

    /**
     * Clears every component field under the lock and then releases the components outside it.
     * Later readers of the fields see null rather than components that are being torn down.
     */
    public void uninitialize(Locale i_locale) throws ServerCoreException {
        m_objectState.verifyIsUninitializable();
        m_objectState.setUninitializeHasBegun();

        // Copy the current values of members to local variables so we don't have to lock
        // m_sync for long periods of time.

        ProcChild procChild = null;
        IProcessingSubsystem procSubsys = null;
        ProcChildORBControl orbControl = null;

        synchronized (m_sync) {
            procChild = m_procChild;
            m_procChild = null;
            procSubsys = m_procSubsystem;
            m_procSubsystem = null;
            orbControl = m_orbControl;
            m_orbControl = null;
            m_procParent = null;
            m_remoteProcChild = null;
        }

        // Releases in the order ProcChild, processing subsystem, ORB control. An exception from
        // one step propagates and the later steps are not reached.
        _doUninitialize(procChild, procSubsys, orbControl, i_locale);
    }

    /**
     * Only allowed while running. Reports success to the parent together with the servant made in
     * initialize, which completes the handshake whose failure branch is
     * _sendExceptionToProcParent.
     */
    public void sendProcChildToProcParent(Locale i_locale) throws ServerCoreException {
        m_objectState.verifyIsRunning();

        // The remote ProcChild reference is read under the lock; the remote call
        // is made after the lock is released.

        String sInitStatus = ProcChildInitStatus.getSuccessInitStatusString();
        Object remoteProcChild;
        synchronized (m_sync) {
            remoteProcChild = m_remoteProcChild;
        }

        // Send the ProcChild object to the ProcParent.

        m_procParent.setProcChild(sInitStatus, remoteProcChild, i_locale);
    }

    /**
     * Blocks the caller until the child is stopped by the parent, is orphaned, or rejects a
     * configuration change. Each pass waits up to WAIT_FOR_STOP_MILLIS and then tests the
     * conditions in a fixed order. Example: with a timeout of 30000 ms and the last parent signal
     * 31000 ms ago, a pass in which waitForStop returns false takes the orphan branch and stops
     * the child.
     */
    public void waitForChildToStop(Locale i_serverLocale) throws ServerCoreException {
        m_objectState.verifyIsRunning();

        ProcChild procChild = null;
        long orphanTimeoutMillis = 0L;
        boolean bDone;

        synchronized (m_sync) {
            procChild = m_procChild;
            orphanTimeoutMillis = m_orphanTimeoutMillis;
            bDone = false;
        }

        while (!bDone) {
            // A true result means the child is already stopped, so the loop only logs and exits
            // without calling stop.
            if (procChild.waitForStop(WAIT_FOR_STOP_MILLIS)) {
                // The child has stopped.

                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Child has been stopped by the parent");
                }
                bDone = true;
            } else if (orphanTimeoutMillis > 0L
                    && procChild.millisSinceParentSignal() > orphanTimeoutMillis) {
                // The orphan timeout has expired; stop the child.

                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Child has been orphaned -- stopping");
                }
                bDone = true;
                // The loop ends right after this call; the child is not polled again.
                procChild.stop(i_serverLocale);
            } else if (procChild.setAndGetConfigurationHasChanged()) {
                // Notify the listeners that the configuration has changed.

                if (!_notifyConfigurationChangeListeners(m_configurationManager, i_serverLocale)) {
                    // The new configuration could not be applied, so we stop.

                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("Server does not accept the new configuration, so we will stop");
                    }
                    bDone = true;
                    procChild.stop(i_serverLocale);
                }
            }
        }
    }

    /**
     * Tells the parent that start-up failed by sending an error status built from the exception
     * together with a null child reference. It does nothing when no proxy exists yet.
     */
    private static void _sendExceptionToProcParent(IProcParent i_procParent,
        Throwable i_except, Locale i_locale) throws ServerCoreException {
        if (null != i_procParent) {
            String sInitStatus = ProcChildInitStatus.getErrorInitStatusString(i_except);
            i_procParent.setProcChild(sInitStatus, null, i_locale);
        }
    }

    /**
     * Required value: when the helper reports NO_VALUE, the method logs an assertion and throws an
     * INTERNAL ServerCoreException with the localized InternalError text. The next four getters
     * follow the same pattern, each with its own RCI.
     */
    private static String _getProcParentIOR(IServerConfiguration i_serverConfig, Locale i_locale)
        throws ServerCoreException {
        StringHolder stringHolder = new StringHolder();
        if (ConfigValueSource.NO_VALUE ==
            CoreConfigurationHelper.getProcParentIor(i_serverConfig, i_locale, stringHolder)) {
            String sRCI = "RCIRASJ1524";
            String sLogMessage = "Proc parent IOR is not present in server configuration (rci=" + sRCI + ")";
            LOGGER.assertTrue(false, sLogMessage);
            String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, sLocalizedMessage, sRCI,
                sLogMessage);
        }

        return stringHolder.get();
    }

    /**
     * Required value. The result is used both as the host name for the parent proxy and as the
     * processing subsystem host's name.
     */
    private static String _getProcChildName(IServerConfiguration i_serverConfig, Locale i_locale)
        throws ServerCoreException {
        StringHolder stringHolder = new StringHolder();
        if (ConfigValueSource.NO_VALUE ==
            CoreConfigurationHelper.getProcChildName(i_serverConfig, i_locale, stringHolder)) {
            String sRCI = "RCIRASJ1525";
            String sLogMessage = "Proc child name is not present in server configuration (rci=" + sRCI + ")";
            LOGGER.assertTrue(false, sLogMessage);
            String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, sLocalizedMessage, sRCI,
                sLogMessage);
        }

        return stringHolder.get();
    }

    /**
     * Required value, passed to the processing subsystem host as its temp directory.
     */
    private static String _getProcTempDir(IServerConfiguration i_serverConfig, Locale i_locale)
        throws ServerCoreException {
        StringHolder stringHolder = new StringHolder();
        if (ConfigValueSource.NO_VALUE ==
            CoreConfigurationHelper.getProcTempDir(i_serverConfig, i_locale, stringHolder)) {
            String sRCI = "RCIRASJ1526";
            String sLogMessage = "Proc temp dir is not present in server configuration (rci=" + sRCI + ")";
            LOGGER.assertTrue(false, sLogMessage);
            String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, sLocalizedMessage, sRCI,
                sLogMessage);
        }

        return stringHolder.get();
    }

    /**
     * Required value, passed to the processing subsystem host alongside the per-process temp dir.
     */
    private static String _getProcCommonTempDir(IServerConfiguration i_serverConfig, Locale i_locale)
        throws ServerCoreException {
        StringHolder stringHolder = new StringHolder();
        if (ConfigValueSource.NO_VALUE ==
            CoreConfigurationHelper.getProcCommonTempDir(i_serverConfig, i_locale, stringHolder)) {
            String sRCI = "RCIRASJ1527";
            String sLogMessage = "Proc common temp dir is not present in server configuration (rci=" + sRCI + ")";
            LOGGER.assertTrue(false, sLogMessage);
            String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, sLocalizedMessage, sRCI,
                sLogMessage);
        }

        return stringHolder.get();
    }

    /**
     * Required value, passed to the processing subsystem host as its name server name.
     */
    private static String _getNameServer(IServerConfiguration i_serverConfig, Locale i_locale)
        throws ServerCoreException {
        StringHolder stringHolder = new StringHolder();
        if (ConfigValueSource.NO_VALUE ==
            CoreConfigurationHelper.getNameServer(i_serverConfig, i_locale, stringHolder)) {
            String sRCI = "RCIRASJ1528";
            String sLogMessage = "Name Server name is not present in server configuration (rci=" + sRCI + ")";
            LOGGER.assertTrue(false, sLogMessage);
            String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, sLocalizedMessage, sRCI,
                sLogMessage);
        }

        return stringHolder.get();
    }

    /**
     * Chooses the orphan timeout. The debug-child flag is optional and counts as false when it is
     * absent. When the flag is set, the configured timeout is not read at all. Otherwise the
     * timeout must be present and non-null, or an INTERNAL ServerCoreException is thrown.
     */
    private static long _getOrphanTimeoutMillis(IServerConfiguration i_serverConfig,
        Locale i_locale) throws ServerCoreException {
        long retTimeoutMillis;
        boolean bDebugChild = false;
        final BooleanHolder debugChildHolder = new BooleanHolder();
        if (ConfigValueSource.NO_VALUE !=
            CoreConfigurationHelper.getDebugChild(i_serverConfig, i_locale, debugChildHolder)) {
            bDebugChild = debugChildHolder.get();
        }

        if (bDebugChild) {
            // If we're debugging the child, set the orphan timeout to one week.
            retTimeoutMillis = 60L * 60L * 24L * 7L * 1000L;
        } else {
            final TimeSpanHolder orphanTimeoutHolder = new TimeSpanHolder();
            if (ConfigValueSource.NO_VALUE ==
                CoreConfigurationHelper.getOrphanTimeout(
                    i_serverConfig, i_locale, orphanTimeoutHolder)) {
                String sRCI = "RCIRASJ1521";
                String sLogMessage = "Orphan timeout is not present (rci=" + sRCI + ")";
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error(sLogMessage);
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
                throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, sLocalizedMessage, sRCI,
                    sLogMessage);
            }

            // The holder can report a value source other than NO_VALUE and still hold null, so
            // both cases are checked, each with its own RCI.
            final TimeSpan orphanTimeout = orphanTimeoutHolder.get();
            if (null == orphanTimeout) {
                String sRCI = "RCIRASJ1522";
                String sLogMessage = "Orphan timeout is null (rci=" + sRCI + ")";
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error(sLogMessage);
                }
                String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
                throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, sLocalizedMessage, sRCI,
                    sLogMessage);
            }
            retTimeoutMillis = orphanTimeout.getTotalMilliseconds();
        }

        return retTimeoutMillis;
    }

    /**
     * Creates the ProcChild around the already initialized processing subsystem and initializes
     * it. Each call makes a new worker ThreadGroup.
     */
    private static ProcChild _createAndInitProcChild(IProcessingSubsystem i_procSubsys,
        Locale i_locale) throws ServerCoreException {
        ProcChild retProcChild = null;

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Creating the ProcChild object");
        }
        retProcChild = new ProcChild(i_procSubsys);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Successfully created the ProcChild object");
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Initializing the ProcChild object");
        }
        ThreadGroup tg = new ThreadGroup("ProcChildWorkers");
        retProcChild.initialize(i_locale, tg);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Successfully initialized the ProcChild object");
        }

        return retProcChild;
    }

    /**
     * Builds and initializes the ORB control from the server configuration and command-line
     * arguments. The caller gets back an initialized object that it must later uninitialize.
     */
    private static ProcChildORBControl _createAndInitORBControl(IServerConfiguration i_serverConfig,
        CommandLineArguments i_commandLineArgs, Locale i_locale) throws ServerCoreException {
        ProcChildORBControl retORBControl = null;

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Creating the ProcChild ORB Control");
        }
        retORBControl = new ProcChildORBControl(i_serverConfig, i_commandLineArgs);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Successfully created the Proc Child ORB Control");
        }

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
     * Creates the subsystem through the factory, registers its config property infos with the
     * configuration manager, checks that the configuration is still valid, and then initializes it
     * with the host. A load failure is wrapped in PSSLoadException; a validity or init failure
     * shuts the subsystem down and is wrapped in PSSInitException. On success the caller owns the
     * subsystem.
     */
    private static IProcessingSubsystem _createAndInitProcSubsystem(IProcessingSubsystemHost i_pssHost,
        Locale i_locale, ConfigurationManager io_configManager) throws ServerCoreException {
        IProcessingSubsystem retProcSubsys = null;

        IServerConfiguration serverConfig = io_configManager.getServerConfiguration();

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Creating the processing subsystem");
        }
        StringHolder pluginNameHolder = new StringHolder();
        if (ConfigValueSource.NO_VALUE ==
            CoreConfigurationHelper.getProcessingSubsystemDllName(serverConfig, i_locale, pluginNameHolder)) {
            // The plugin name is optional; whatever the holder contains is passed
            // on to the ProcessingSubsystemFactory.
        }
        // Read whatever the lookup returned, even when it was NO_VALUE; the factory receives that
        // holder content as the plugin name.
        String sPluginName = pluginNameHolder.get();
        try {
            retProcSubsys = ProcessingSubsystemFactory.newProcessingSubsystem(
                sPluginName, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully created the processing subsystem");
            }
        } catch (PSSException except) {
            String sLogMessage = "Could not create the processing subsystem (rci=" + except.getRootCause() + ")";
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(sLogMessage, except);
            }
            throw new ProcChildInitStatus.PSSLoadException(
                PSSExceptionHelper.toServerCoreException(except, i_locale));
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Setting the PSS config property infos to the configuration manager");
        }
        // Has to come before configurationIsValid, because the validity check is made after the
        // subsystem's properties have been added.
        PSSConfigurationHelper.setPSSConfigPropertyInfos(i_locale, false, true,
            retProcSubsys, io_configManager);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Successfully set the PSS config property infos to the configuration manager");
        }

        if (!io_configManager.configurationIsValid()) {
            String sRCI = "RCIRASJ1530";
            String sLogMessage = "Configuration is invalid after adding PSS config property infos (rci="
                + sRCI + ")";
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(sLogMessage);
            }
            String sLocalizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            ServerCoreException except = new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
                sLocalizedMessage, sRCI, sLogMessage);
            // Shut down here because the caller never receives this reference and so cannot clean
            // it up.
            _shutdownProcSubsystemQuietly(retProcSubsys);
            throw new ProcChildInitStatus.PSSInitException(except);
        }

        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Initializing the processing subsystem");
            }
            retProcSubsys.initialize(i_pssHost, i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully initialized the processing subsystem");
            }
        } catch (PSSException except) {
            String sLogMessage = "Could not initialize the processing subsystem (rci=" + except.getRootCause() + ")";
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(sLogMessage, except);
            }
            _shutdownProcSubsystemQuietly(retProcSubsys);
            throw new ProcChildInitStatus.PSSInitException(
                PSSExceptionHelper.toServerCoreException(except, i_locale));
        }
        // Registered only after initialize succeeds, so configuration changes reach only an
        // initialized subsystem.
        PSSConfigurationHelper.setPSSConfigChangeListener(i_locale, retProcSubsys, io_configManager);

        return retProcSubsys;
    }

    /**
     * Used on failure paths so that an error during shutdown cannot hide the exception that is
     * about to be thrown.
     */
    private static void _shutdownProcSubsystemQuietly(IProcessingSubsystem i_procSubsys) {
        try {
            i_procSubsys.shutdown();
        } catch (Throwable except) {
            // Ignore this; the original failure is the one reported.
        }
    }

    /**
     * Returns true only when notifyListeners returns normally. A null manager or notifier is
     * logged as an assertion, and any exception a listener throws is logged at info level and
     * swallowed; in each of these cases the result is false.
     */
    private static boolean _notifyConfigurationChangeListeners(ConfigurationManager i_configManager,
        Locale i_locale) throws ServerCoreException {
        boolean bRet = false;

        try {
            String sRCI;
            String sLogMessage;
            if (null == i_configManager) {
                sRCI = "RCIRASJ1531";
                sLogMessage = "i_configManager is null (rci=" + sRCI + ")";
                LOGGER.assertTrue(false, sLogMessage);
            } else {
                ConfigurationChangeNotifier notifier =
                    i_configManager.getConfigurationChangeNotifier();
                if (null == notifier) {
                    sRCI = "RCIRASJ1532";
                    sLogMessage = "notifier is null (rci=" + sRCI + ")";
                    LOGGER.assertTrue(false, sLogMessage);
                } else {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Notifying configuration change listeners");
                    }
                    notifier.notifyListeners(i_locale);
                    bRet = true;
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Successfully notified configuration change listeners");
                    }
                }
            }
        } catch (ServerCoreException except) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Could not notify config change listneners (rci="
                    + except.getRootCause() + ")", except);
            }
        } catch (Throwable except) {
            String sRCI = "RCIRASJ1533";
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Could not notify config change listneners (rci="
                    + sRCI + ")", except);
            }
        }

        return bRet;
    }

    /**
     * Stops the ProcChild and then the ORB control, skipping an item that is null or not running,
     * so it can be called after a partial start or a second time.
     */
    private static void _doStop(ProcChild i_procChild, ProcChildORBControl i_orbControl,
        Locale i_locale) throws ServerCoreException {
        if (null != i_procChild && i_procChild.isRunning()) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Stopping the ProcChild object");
            }
            i_procChild.stop(i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully stopped the ProcChild object");
            }
        }

        if (null != i_orbControl && i_orbControl.isRunning()) {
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
     * Releases in the order ProcChild, processing subsystem, ORB control. ProcChild and the ORB
     * control are skipped when they are null or not initialized, and the subsystem only when it is
     * null. It is used both by uninitialize and by initialize's failure cleanup.
     */
    private static void _doUninitialize(ProcChild i_procChild, IProcessingSubsystem i_procSubsys,
        ProcChildORBControl i_orbControl, Locale i_locale) throws ServerCoreException {
        if (null != i_procChild && i_procChild.isInitialized()) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Uninitializing the ProcChild object");
            }
            i_procChild.uninitialize(i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully uninitialized the ProcChild object");
            }
        }

        if (null != i_procSubsys) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Shutting down the processing subsystem");
            }
            i_procSubsys.shutdown();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully shut down the processing subsystem");
            }
        }

        if (null != i_orbControl && i_orbControl.isInitialized()) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Uninitializing the ProcChild ORB control");
            }
            i_orbControl.uninitialize(i_locale);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully uninitialized the ProcChild ORB control");
            }
        }
    }
}
