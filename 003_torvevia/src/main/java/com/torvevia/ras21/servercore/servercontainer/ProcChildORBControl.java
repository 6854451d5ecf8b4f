package com.torvevia.ras21.servercore.servercontainer;

import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChild;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcParent;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcParentHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.CommandLineArguments;
import com.torvevia.ras21.servercore.common.util.ObjectState;
import com.torvevia.ras21.servercore.requestsubsystem.corba.ProcChildServant;
import com.torvevia.ras21.servercore.requestsubsystem.corba.ProcParentProxy;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChild;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcParent;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ObjectNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ServantNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.WrongPolicy;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Helper class for managing the lifetime of the ORB instance used by the ProcChild server, and for
 * creating proxy objects using the ORB instance (IProcParent and IProcChild).
 */
class ProcChildORBControl
{
	// constructor
	
	public ProcChildORBControl(IServerConfiguration i_serverConfig, CommandLineArguments i_commandLineArgs)
	{
		m_serverConfiguration = i_serverConfig;
		m_commandLineArguments = i_commandLineArgs;
	}
	
	// object state information
	
	public boolean isInitialized()
	{
		return m_objectState.isInitialized();
	}
	
	public boolean isRunning()
	{
		return m_objectState.isRunning();
	}
	
	// lifetime routines
	
	/**
	 * To initialize the ORB and POA manager instances. Do not
	 * actually allow the ORB to run at this point.
	 * 
	 * @param i_locale
	 *            The current locale
	 * @throws ServerCoreException
	 */
	public void initialize(Locale i_locale) throws ServerCoreException
	{
		// Initialization is allowed only in the state ObjectState permits. A second call is
		// rejected before any ORB is created.
		m_objectState.verifyIsInitializable();
		
		ORB orb = null;
		POAManager poaManager = null;
		Thread threadImpl = null;
		
		// This is set only inside the lock, after all three fields are published together. Any
		// earlier exception leaves it false, and the finally block tears down whatever was built.
		boolean bSuccess = false;
		try {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Initializing the ORB");
			}
			orb = ORBInitializationHelper.getInitializedORB(m_serverConfiguration, m_commandLineArguments, i_locale);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully initialized the ORB");
			}
			
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Initializing the POA Manager");
			}
			poaManager = ORBInitializationHelper.getPOAManager(orb, i_locale);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully initialized the POA Manager");
			}
			
			// The thread is created here but started only in start(), so the ORB does not dispatch
			// requests between initialize and start.
			threadImpl = new ORBRunnerThread(orb);
			
			synchronized (m_sync) {
				m_orb = orb;
				m_poaManager = poaManager;
				m_threadImpl = threadImpl;
				bSuccess = true;
			}
		}
		finally {
			if (!bSuccess) {
				try {
					// Either argument may still be null here. A thread that was never started is
					// not alive, so joining it returns at once. Teardown errors are only logged,
					// so the original exception is the one that propagates.
					_doUninitialize(i_locale, threadImpl, orb);
				} catch (Throwable except) {
					if (LOGGER.isEnabledFor(Level.ERROR)) {
						LOGGER.error("Uninitialize fail", except);
					}
				}
			}
		}
		
		// This is reached only when no exception escaped, so a failed initialize never marks the
		// object initialized.
		m_objectState.setInitializeHasCompleted();
	}
	
	/**
	 * To start the thread whose target is the ORB object
	 * @param i_locale
	 * @throws ServerCoreException
	 */
	public void start(Locale i_locale) throws ServerCoreException
	{
		m_objectState.verifyIsStartable();
		
		POAManager poaManager;
		Thread threadImpl;
		synchronized (m_sync) {
			poaManager = m_poaManager;
			threadImpl = m_threadImpl;
		}
		
		boolean bSuccess = false;
		try {
			
			try {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Activating the POA Manager");
				}
				// The POA manager is activated before the run thread starts, so incoming requests
				// are processed as soon as orb.run() begins.
				poaManager.activate();
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Successfully activated the POA Manager");
				}
			} catch (AdapterInactive except) {
				String rci = "RCIRASJ1540";
				String logMessage = "Could not activate POA manager (rci=" + rci + ")";
				if (LOGGER.isEnabledFor(Level.ERROR)) {
					LOGGER.error(logMessage);
				}
				String msg = ServerCoreResourceBundle.getString("InternalError", i_locale);
				throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, msg, rci, msg);
			}
			
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Starting the ORB run thread");
			}
			threadImpl.start();
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully started the ORB run thread");
			}
			
			bSuccess = true;
		}
		finally {
			// On failure the POA manager is deactivated and the ORB shut down. Exceptions from
			// that are logged and swallowed so they do not replace the exception already in
			// flight.
			if (!bSuccess) {
				try {
					synchronized (m_sync) {
						_doStop(m_poaManager, m_orb, i_locale);
					}
				} catch (Throwable except) {
					if (LOGGER.isEnabledFor(Level.ERROR)) {
						LOGGER.error("Stop manager fail", except);
					}
				}
			}
		}
		
		m_objectState.setStartHasCompleted();
	}
	
	/**
	 * To stop the thread whose target is the ORB object
	 * @param i_locale
	 * @throws ServerCoreException
	 */
	public void stop(Locale i_locale) throws ServerCoreException
	{
		m_objectState.verifyIsStoppable();
		// The state is marked as stopping before the ORB work, so it is recorded even if _doStop
		// throws.
		m_objectState.setStopHasBegun();
		
		synchronized (m_sync) {
			// _doStop waits for pending requests while holding m_sync. Other callers that take the
			// lock, such as isAlive and the proxy creators, wait until it returns.
			_doStop(m_poaManager, m_orb, i_locale);
		}
	}
	
	/**
	 * Releases the resources that were used for ORB and POA manager instances during initialize
	 * @param i_locale
	 * @throws ServerCoreException
	 */
	public void uninitialize(Locale i_locale) throws ServerCoreException
	{
		m_objectState.verifyIsUninitializable();
		m_objectState.setUninitializeHasBegun();
		
		Thread threadImpl = null;
		ORB orb = null;
		// The fields are cleared under the lock so isAlive reports false from here on. The join
		// and destroy run outside the lock so they do not block other callers.
		synchronized (m_sync) {
			threadImpl = m_threadImpl;
			m_threadImpl = null;
			m_poaManager = null;
			orb = m_orb;
			m_orb = null;
		}
		
		// The join waits until orb.run() returns, which happens only after the ORB is shut down.
		// Stop must therefore come before uninitialize, or this call waits indefinitely.
		_doUninitialize(i_locale, threadImpl, orb);
	}
	
	// proxy creation helper routines
	
	/**
	 * Creates and initializes a new ProcChild servant
	 * @param i_procChild procChild interface class
	 * @param i_locale
	 * @param io_servantSpawnedThreadGroup threadGroup - any threads the servant spawns should be registered in this group 
	 * @return Object reference to use remotely from ProcParent
	 * @throws ServerCoreException
	 */
	public Object createProcChildServant(IProcChild i_procChild, Locale i_locale, ThreadGroup io_servantSpawnedThreadGroup) 
		throws ServerCoreException
	{	
		// This needs only initialization, not start, so servants can be created before the run
		// thread is running.
		m_objectState.verifyIsInitialized();
		
		ORB orb;
		synchronized (m_sync) {
			orb = m_orb;
		}
		
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Creating the CORBA servant object");
		}
		ProcChildServant childServant = new ProcChildServant(i_locale, i_procChild, orb, io_servantSpawnedThreadGroup);
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully initialized the CORBA servant object");
		}
		
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Registering the CORBA servant with the ORB");
		}
		// _this registers the servant with the ORB and returns its remote reference. A null result
		// is treated as a failure.
		ProcChild remoteProcChild = childServant._this(orb);
		if (null == remoteProcChild) {
			String rci = "RCIRASJ1541";
			String logMessage = "Could not initialize proc child servant (rci=" + rci + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage);
			}
			String msg = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, msg, rci, msg);
		}
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully registered the CORBA servant");
		}
		
		return remoteProcChild;
	}
	
	/**
	 * To deactivate an object from a POA
	 * @param i_procChildServant IProcChild object to deactivate
	 * @param i_locale 
	 * @throws ServerCoreException
	 */
	public void deactivateProcChildServant(Object i_procChildServant, Locale i_locale) throws ServerCoreException
	{
		// Deactivation is allowed only while the control is running.
		m_objectState.verifyIsRunning();
		
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Deactivating the child servant");
		}
		// The argument must be a ProcChildServant, otherwise this cast throws ClassCastException.
		ProcChildServant childServant = (ProcChildServant)i_procChildServant;
		POA childPOA = childServant._default_POA();
		try {
			// The object id is looked up from the servant's own default POA. Each CORBA failure is
			// logged with its own rci before being rethrown.
			byte[] objectId = childPOA.servant_to_id(childServant);
			childPOA.deactivate_object(objectId);
		} catch (ServantNotActive except) {
			String rci = "RCIRASJ5060";
			String logMessage = "Caught ServantNotActive exception: " + except.toString() + " (rci=" + rci + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage);
			}
			ServerCoreException.rethrow(except, rci);
		} catch (ObjectNotActive except) {
			String rci = "RCIRASJ5061";
			String logMessage = "Caught ObjectNotActive exception: " + except.toString() + " (rci=" + rci + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage);
			}
			ServerCoreException.rethrow(except, rci);
		} catch (WrongPolicy except) {
			String rci = "RCIRASJ5062";
			String logMessage = "Caught WrongPolicy exception: " + except.toString() + " (rci=" + rci + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage);
			}
			ServerCoreException.rethrow(except, rci);
		}
		
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully deactivated the child servant");
		}
	}
	
	/**
	 * To create a new IProcParent proxy instance
	 * @param i_sProcParentIOR IOR string identifying the ProcParent to contact
	 * @param i_sChildName  name of this proc child
	 * @param i_locale  
	 * @return proxy for the ProcParent identified by the IOR
	 * @throws ServerCoreException
	 */
	public IProcParent createProcParentProxy(String i_sProcParentIOR,String i_sChildName, Locale i_locale) 
		throws ServerCoreException
	{
		m_objectState.verifyIsInitialized();
		
		ORB orb;
		synchronized (m_sync) {
			orb = m_orb;
		}
		if (null == orb) {
			String rci = "RCIRASJ1542";
			String logMessage = "Tried to create ProcParent proxy before ORB was initialized (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			String msg = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, msg, rci, msg);
		}
		
		ProcParent procParentStub = null;
		// The null check below covers both a null object from the IOR and a reference that does
		// not narrow to ProcParent.
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object procParentObject = orb.string_to_object(i_sProcParentIOR);
		if (null != procParentObject) {
			procParentStub = ProcParentHelper.narrow(procParentObject);
		}
		if (null == procParentStub) {
			String rci = "RCIRASJ1543";
			// The full IOR string is written to the error log.
			String logMessage = "Could not get ProcParent stub from IOR: " + i_sProcParentIOR + " (rci=" + rci + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage);
			}
			String msg = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, msg, rci, msg);
		}
		
		return new ProcParentProxy(procParentStub, i_sChildName);
	}
	
	/**
	 * To check whether the ORB run thread is still alive
	 * @return whether the ORB run thread is alive
	 */
	public boolean isAlive()
	{
		// This is false before initialize and after uninitialize. Between initialize and start the
		// thread exists but Thread.isAlive() is still false.
		boolean bIsAlive = false;
		synchronized (m_sync) {
			if (null == m_threadImpl) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("ORB run thread is not alive");
				}
				bIsAlive = false;
			} else {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("ORB run thread is alive");
				}
				bIsAlive = m_threadImpl.isAlive();
			}
		}
		
		return bIsAlive;
	}
	
	// data members
	
	private static final Logger LOGGER = Logger.getLogger(ProcChildORBControl.class);
	
	/** Common data and capabilities for controlling object state */
	private final ObjectState m_objectState = new ObjectState();
	/** Object used for synchronization which protects access to some members */
	private final Object m_sync = new Object();
	/** Configuration to initialize ORB. */
	private final IServerConfiguration m_serverConfiguration;
	/** Command line arguments used to initialize the ORB. */
	private final CommandLineArguments m_commandLineArguments;
	/** ORB instance managed by this object. */
	private ORB m_orb = null; // protected by m_sync
	/** POA manager used to activate the ORB. */
	private POAManager m_poaManager = null; // protected by m_sync
	/** ORB run thread that does the main ORB processing. */
	private Thread m_threadImpl = null; // protected by m_sync
	
	// private subclasses/helpers
	
	private static class ORBRunnerThread extends Thread
	{
		/**
		 * This thread blocks in orb.run() until the ORB is shut down.
		 */
		public ORBRunnerThread(ORB i_orb)
		{
			m_orb = i_orb;
		}
		
		public void run()
		{
			try {
				m_orb.run();
			} catch (Throwable except) {
				if (LOGGER.isEnabledFor(Level.ERROR)) {
					LOGGER.error("ORBRunner thread has caught an exception", except);
				}
			}
		}
		
		private final ORB m_orb;
	}
	
	private static void _doStop(POAManager i_poaManager, ORB i_orb, Locale i_locale) throws ServerCoreException
	{
		try {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Deactivating the POA Manager");
			}
			// The arguments ask for servants to be etherealized and for in-progress requests to
			// complete before returning. A request thread calling this with waiting enabled gets a
			// CORBA BAD_INV_ORDER error.
			i_poaManager.deactivate(true, true);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully deactivated the POA Manager");
			}
		} catch (AdapterInactive except) {
			
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Shutting down the ORB");
			}
			// The ORB is shut down even when the POA manager could not be deactivated, so the run
			// thread is still released before the error is thrown.
			i_orb.shutdown(true);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully shut down the ORB");
			}
			
			String rci = "RCIRASJ1550";
			String logMessage = "Could not deactivate the POA manager (rci=" + rci + ")";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(logMessage, except);
			}
			String msg = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, msg, rci, msg);
		}
		
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Shutting down the ORB");
		}
		// Waits for outstanding requests. This is what makes orb.run() return in the run thread.
		i_orb.shutdown(true);
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully shut down the ORB");
		}
	}
	
	/**
	 * Either argument may be null, after a partial initialize or a repeated teardown. The thread
	 * is joined before destroy so the ORB is never destroyed while run() is still active.
	 */
	private static void _doUninitialize(	Locale i_locale, Thread io_threadImpl, ORB io_orb) 
								throws ServerCoreException
	{
		if (null != io_threadImpl) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Joining the ORB run thread");
			}
			// Interrupts do not end the wait. The loop exits only once the thread has actually
			// terminated.
			do {   // loop until !isAlive in case a spurious interrupt occurs though unlikely
				try {
					io_threadImpl.join();
				}
				catch (InterruptedException except) {
					// don't care, so fall through
				}
			} while (io_threadImpl.isAlive());
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully joined the ORB run thread");
			}
		}
		
		if (null != io_orb) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Destroying the ORB");
			}
			io_orb.destroy();
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully destroyed the ORB");
			}
		}
	}
}
