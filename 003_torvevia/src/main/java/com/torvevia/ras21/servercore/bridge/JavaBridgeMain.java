/*
 * Starts a bridge that hands a processing subsystem, and optionally a user-security servant, to a
 * parent process over CORBA, then blocks until shutdown. Callers construct it with a configuration
 * manager and bootstrap IOR, then call initializeOrb to obtain the ORB and activate its POA
 * manager. Next they call initializeCacheParent, which uses that ORB to turn the IOR into a
 * cache-parent proxy. Last they call runAdapter, which loads the subsystem, registers servants
 * with that proxy and runs the ORB until shutdown. The ORB field is written and read without the
 * lock, while the other shared fields are read under m_sync.
 */
package com.torvevia.ras21.servercore.bridge;

import com.torvevia.ras21.processingsubsystem.sdk.internal.ProcessingSubsystemFactory;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IAdapterBootstrap;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IAdapterBootstrapHelper;
import com.torvevia.ras21.servercore.bridge.servant.ProcessingSubsystemServant;
import com.torvevia.ras21.servercore.bridge.servant.SLUserSecurityServant;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.CommandLineArguments;
import com.torvevia.ras21.servercore.requestsubsystem.corba.CacheParentProxy;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.ICacheParent;
import com.torvevia.ras21.servercore.servercontainer.ORBInitializationHelper;
import com.torvevia.ras21.servercore.servercontainer.config.ConfigurationManager;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The main entry point into the Java bridge.<br/><br/>Given a string name for a PSS (the name of its adapter library), creates and registers
 * the Java bridge server in-proc or out-proc, and passes the PSS to the server core for use.
 */
public class JavaBridgeMain
{
	private static Logger LOGGER = Logger.getLogger(JavaBridgeMain.class);
	/**
	 * Set by initializeOrb and read by initializeCacheParent and runAdapter, so those two fail
	 * with a NullPointerException if initializeOrb has not succeeded first; destroyOrb clears it
	 * on failure paths.
	 */
	private ORB m_orb;
	private POAManager m_poaManager;

	/**
	 * Both arguments must be non-null; each null is logged as a failed assertion with its rci code
	 * and then rejected with IllegalArgumentException, while an empty IOR string is accepted here.
	 */
	public JavaBridgeMain(ConfigurationManager i_configManager, String i_sBootstrapIOR)
	{
		if (null == i_configManager)
		{
			String sMsg = "i_configManager is null";
			String rci = "R21ADAPTJ5096";
			String sLogMessage = sMsg + " (rci=" + rci + ")";
			LOGGER.assertLog(false, sLogMessage);
			throw new IllegalArgumentException(sLogMessage);
		}
		if (null == i_sBootstrapIOR)
		{
			String sMsg = "i_sBootstrapIOR is null";
			String rci = "R21ADAPTJ5097";
			String sLogMessage = sMsg + " (rci=" + rci + ")";
			LOGGER.assertLog(false, sLogMessage);
			throw new IllegalArgumentException(sLogMessage);
		}
		m_configurationManager = i_configManager;
		m_sBootstrapIOR = i_sBootstrapIOR;
	}

	/**
	 * Resolves the bootstrap IOR through m_orb, wraps the narrowed bootstrap in a
	 * CacheParentProxy, and stores it for runServants, which dereferences it whenever a servant is
	 * registered.
	 */
	public void initializeCacheParent(Locale i_locale) throws ServerCoreException
	{
		// retrieve cache parent object from bootstrap

		String sBootstrapIOR;
		synchronized (m_sync)
		{
			sBootstrapIOR = m_sBootstrapIOR;
		}
		IAdapterBootstrap bootstrap = null;
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Bootstrap IOR is: " + sBootstrapIOR);
		}
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object bootObj = m_orb.string_to_object(sBootstrapIOR);
		bootstrap = IAdapterBootstrapHelper.narrow(bootObj);

		// wrap the cache parent
		ICacheParent cacheParent = new CacheParentProxy(bootstrap);
		synchronized (m_sync)
		{
			m_cacheParent = cacheParent;
		}

		// Called after the proxy is published in m_cacheParent and outside the lock, so the
		// configuration manager and runServants share the same proxy instance.
		m_configurationManager.setServerParent(cacheParent, i_locale);
	}

	/**
	 * Any failure becomes a PSSException of code INTERNAL with a localized "InternalError" client
	 * message: a null ORB gives R21ADAPTJ1009, a null POA manager R21ADAPTJ1010, and
	 * AdapterInactive or ServerCoreException from the helpers give R21ADAPTJ1011 or R21ADAPTJ1012
	 * with the original cause attached.
	 */
	public void initializeOrb(CommandLineArguments i_commandLineArgs, Locale i_locale) throws PSSException
	{
		try
		{
			ConfigurationManager configurationManager = null;
			synchronized (m_sync)
			{
				configurationManager = m_configurationManager;
			}

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Retrieving ORB from BOE SDK.");
			}

			// Assigned before the null check, so after a null result m_orb stays null and later
			// steps cannot use it.
			m_orb = ORBInitializationHelper.getInitializedORB(configurationManager.getServerConfiguration(), i_commandLineArgs, i_locale);
			if (null == m_orb)
			{
				String sMessage = "Could not initialize CORBA ORB.";
				if (LOGGER.isEnabledFor(Level.FATAL))
				{
					LOGGER.fatal(sMessage);
				}
				String sClientMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
				PSSException.ErrorCode pssErrorCode = PSSException.ErrorCode.INTERNAL;
				String sServerRCI = "R21ADAPTJ1009";
				throw new PSSException(pssErrorCode, sClientMessage, sServerRCI, sMessage);
			}
			// make sure the POA is activated
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Retrieving POA from ORB.");
			}
			m_poaManager = ORBInitializationHelper.getPOAManager(m_orb, i_locale);
			if (null == m_poaManager)
			{
				String sMessage = "Could not get POA manager from ORB!";
				if (LOGGER.isEnabledFor(Level.FATAL))
				{
					LOGGER.fatal(sMessage);
				}
				String sClientMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
				PSSException.ErrorCode pssErrorCode = PSSException.ErrorCode.INTERNAL;
				String sServerRCI = "R21ADAPTJ1010";
				throw new PSSException(pssErrorCode, sClientMessage, sServerRCI, sMessage);
			}

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Activating POA...");
			}
			// Until activated, a CORBA POA manager holds incoming requests instead of dispatching
			// them, so servants registered later would never receive calls.
			m_poaManager.activate();
		}
		catch (AdapterInactive e)
		{
			String sMessage = "Could not initialize ORB!";
			if (LOGGER.isEnabledFor(Level.FATAL))
			{
				LOGGER.fatal(sMessage, e);
			}
			String sClientMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			PSSException.ErrorCode pssErrorCode = PSSException.ErrorCode.INTERNAL;
			String sServerRCI = "R21ADAPTJ1011";
			throw new PSSException(pssErrorCode, sClientMessage, sServerRCI, sMessage, e);
		}
		catch (ServerCoreException e)
		{
			String sMessage = "Could not initialize ORB!";
			if (LOGGER.isEnabledFor(Level.FATAL))
			{
				LOGGER.fatal(sMessage, e);
			}
			String sClientMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			PSSException.ErrorCode pssErrorCode = PSSException.ErrorCode.INTERNAL;
			String sServerRCI = "R21ADAPTJ1012";
			throw new PSSException(pssErrorCode, sClientMessage, sServerRCI, sMessage, e);
		}

	}

	/**
	 * Returns only after runORB has finished shutting the ORB down. PSSException, RuntimeException
	 * and Error are logged and rethrown unchanged, and those failure paths also destroy the ORB.
	 */
	public void runAdapter(boolean i_bIsOutProc, String i_sLibraryName, boolean i_useSLUserSecurity, String[] i_sarrArguments, Locale i_locale)
			throws PSSException
	{
		IProcessingSubsystem realPSS = null;
		try
		{
			// A null, empty or case-insensitive "null" name, for example "NULL" from the command
			// line, leaves realPSS null, so runServants registers no processing-subsystem servant.
			if ((i_sLibraryName != null) && (i_sLibraryName.length() > 0) && (!i_sLibraryName.equalsIgnoreCase("null")))
			{
				realPSS = initializePSS(i_sLibraryName, i_locale);
			}
			else
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("No PSS specified.  Skipping Java PSS initialization");
				}
			}
			this.runServants(i_bIsOutProc, i_useSLUserSecurity, i_locale, realPSS, this.m_orb);
		}
		catch (PSSException except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Could not initialize processing subsystem", except);
			}
			// Destroys the ORB before rethrowing; the normal path reaches shutdownORB in runORB
			// instead and never calls destroyOrb.
			destroyOrb();
			throw except;
		}
		catch (RuntimeException except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Could not initialize processing subsystem", except);
			}
			destroyOrb();
			throw except;
		}
		catch (Error except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Could not initialize processing subsystem", except);
			}
			destroyOrb();
			throw except;
		}

	}

	/**
	 * The null check plus clearing the field make repeated calls harmless after the first.
	 */
	private void destroyOrb()
	{
		if (null != m_orb)
		{
			m_orb.destroy();
			m_orb = null;
		}
	}

	private static IProcessingSubsystem initializePSS(String i_sLibraryName, Locale i_locale) throws PSSException
	{
		return ProcessingSubsystemFactory.newProcessingSubsystem(
				i_sLibraryName, i_locale);
	}

	/**
	 * Takes a consistent snapshot of the shared fields under m_sync. It re-resolves the bootstrap
	 * IOR into a plain object, which out-proc mode pings to detect a dead parent. cacheParent must
	 * be non-null whenever a servant is registered.
	 */
	private void runServants(boolean i_bIsOutProc, boolean i_useSLUserSecurity, Locale i_locale, IProcessingSubsystem io_realPSS,
			ORB io_orb) throws PSSException
	{
		ICacheParent cacheParent = null;
		String sBootstrapIOR = null;
		ConfigurationManager configurationManager = null;
		synchronized (m_sync)
		{
			cacheParent = m_cacheParent;
			sBootstrapIOR = m_sBootstrapIOR;
			configurationManager = m_configurationManager;
		}
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object bootObj = io_orb.string_to_object(sBootstrapIOR);
		boolean hasPSS = (io_realPSS != null);
		// One ORBManager is shared by both servants and runORB, so servant shutdown notifications
		// and the shutdown wait see the same running-servant set.
		ORBManager orbManager = new ORBManager(io_orb);
		ProcessingSubsystemServant pssServant = null;
		if (hasPSS)
		{

			// wrap the PSS & pass it to the core
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Setting up PSS servant wrapper.");
			}
			pssServant = new ProcessingSubsystemServant(i_locale, io_realPSS, orbManager);

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Passing PSS to core...");
			}
			// _this implicitly activates the servant on the ORB and returns its reference. The
			// servant is marked running only after the core accepts it, so the last
			// notifyServantShutdown on the set is what ends an in-proc wait.
			cacheParent.setProcessingSubsystem(pssServant._this(io_orb));

			// PSS servant is now running; make sure orbManager knows this
			orbManager.notifyServantRunning(ORBManager.ManagedServantType.PSS);
		}

		SLUserSecurityServant userSecurityServant = null;
		if (i_useSLUserSecurity)
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Setting up SL user security servant");
			}
			// Receives the same orbManager as the processing-subsystem servant and reads the
			// server configuration from the snapshot taken above.
			userSecurityServant = new SLUserSecurityServant(orbManager, configurationManager.getServerConfiguration(), i_locale);

			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Passing SL user security servant to core...");
			}
			cacheParent.setSLUserSecurity(userSecurityServant._this(io_orb));

			// user security servant is now running; make sure orbManager knows this
			orbManager.notifyServantRunning(ORBManager.ManagedServantType.SLUSERSECURITY);
		}

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("We're ready to rock!");
		}

		// Blocks this thread until the shutdown wait ends and the ORB runner thread has been
		// joined.
		runORB(i_bIsOutProc, bootObj, pssServant, userSecurityServant, orbManager);
	}

	/**
	 * Runs the ORB on its own thread and then waits. Out-proc mode pings the parent every 10000
	 * ms, and in-proc mode waits until the servants report shutdown. If the wait returns false or
	 * throws, the servants are shut down directly before the ORB itself is shut down and joined.
	 * For example, if the parent becomes unreachable before any servant shuts down, the wait
	 * returns false and doOrphanShutdown runs.
	 */
	public static void runORB(boolean i_bIsOutProc, com.crystaldecisions.thirdparty.org.omg.CORBA.Object i_parentObject,
			ProcessingSubsystemServant io_pssServant, SLUserSecurityServant io_userSecurityServant, ORBManager io_orbManager)
	{
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Starting ORB thread");
		}
		io_orbManager.startORB();
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Successfully started ORB thread");
		}

		// Stays false if the wait throws, which forces the orphan shutdown path.
		boolean bShutdownComplete = false;
		try
		{
			if (i_bIsOutProc)
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Waiting for outproc JVM shutdown");
				}
				// ping the parent object every 10 seconds
				bShutdownComplete = io_orbManager.waitForShutdownOutProc(10000,
						i_parentObject);
			}
			else
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Waiting for inproc JVM shutdown");
				}
				bShutdownComplete = io_orbManager.waitForShutdownInProc();
			}
		}
		catch (Throwable except)
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Caught exception while waiting for shutdown", except);
			}
		}
		if (!bShutdownComplete)
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Entering shutdown sequence for orphaned JVM");
			}
			doOrphanShutdown(io_pssServant, io_userSecurityServant);
		}
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Shutting down the ORB");
		}
		io_orbManager.shutdownORB();
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Successfully completed ORB shutdown");
		}
	}

	/**
	 * Each call has its own try block, so a failed stop still lets shutdown run and neither call
	 * stops the user security servant from being shut down. Null servants, meaning ones that were
	 * never created, are skipped.
	 */
	private static void doOrphanShutdown(ProcessingSubsystemServant io_pssServant, SLUserSecurityServant io_userSecurityServant)
	{
		if (null != io_pssServant)
		{
			try
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Stopping processing subsystem servant");
				}

				io_pssServant.stop();
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Successfully stopped processing subsystem servant");
				}
			}
			catch (Throwable except)
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Caught exception while stopping processing subsystem", except);
				}
			}

			try
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Shutting down processing subsystem servant");
				}

				io_pssServant.shutdown();

				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Successfully shut down processing subsystem servant");
				}
			}
			catch (Throwable except)
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Caught exception while shutting down processing subsystem", except);
				}
			}
		}
		if (null != io_userSecurityServant)
		{
			try
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Shutting down SL user security servant");
				}

				io_userSecurityServant.shutdown();

				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Successfully shut down SL user security servant");
				}
			}
			catch (Throwable except)
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Caught exception while shutting down SL user security servant", except);
				}
			}
		}
	}

	/**
	 * Guards m_cacheParent, which initializeCacheParent writes and runServants reads, possibly
	 * from different threads.
	 */
	private final Object m_sync = new Object();
	private final ConfigurationManager m_configurationManager;
	/**
	 * Null until initializeCacheParent runs.
	 */
	private ICacheParent m_cacheParent;
	private final String m_sBootstrapIOR;
}
