package com.torvevia.ras21.servercore.bridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;

import java.util.EnumSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A class for sharing state between an ORB and its associated Java servants.
 */
public class ORBManager
{
	public enum ManagedServantType
	{
		PSS, SLUSERSECURITY,
	}

	private static class ORBRunnerThread extends Thread
	{
		public ORBRunnerThread(ORB i_orb)
		{
			super();
			m_orb = i_orb;
		}

		@Override
		public void run()
		{
			// Throwable is caught so the runner thread always ends normally and shutdownORB's join
			// can return.
			try
			{
				m_orb.run();
			}
			catch (Throwable except)
			{
				if (LOGGER.isEnabledFor(Level.ERROR))
				{
					LOGGER.error("ORBRunner thread has caught an exception", except);
				}
			}
		}

		private final ORB m_orb;
	}

	private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.bridge.ORBManager");

	public ORBManager(ORB orb)
	{
		m_orb = orb;
		m_runningServants = EnumSet.noneOf(ManagedServantType.class);
	}

	public void startORB()
	{
		m_orbRunnerThread = new ORBRunnerThread(m_orb);
		m_orbRunnerThread.start();
	}

	/**
	 * Returns false only when the parent is found gone, or the ping throws, before a normal
	 * shutdown was signalled. Each wait lasts up to i_pingTimeMillis, for example 10000 ms gives
	 * roughly one ping every 10 s. notifyAll wakes the wait early.
	 */
	public boolean waitForShutdownOutProc(int i_pingTimeMillis, com.crystaldecisions.thirdparty.org.omg.CORBA.Object i_parentObject)
	{
		boolean bDone = false;
		boolean bOrphaned = false;
		while (!bDone)
		{
			synchronized (m_sync)
			{
				if (m_bShutdown)
				{
					if (LOGGER.isInfoEnabled())
					{
						LOGGER.info("Received notification to shut down JVM, so ending shutdown wait");
					}
					bDone = true;
				}
				else
				{
					// we need to block here until we're ready to proceed
					try
					{
						m_sync.wait(i_pingTimeMillis);
					}
					catch (InterruptedException except)
					{
						// interruption is not an error here
					}
				}
			}
			// attempt to contact the parent
			// note that we do this outside of the mutex lock
			try
			{
				if ((bDone == false) && (i_parentObject._non_existent()))
				{
					// parent is dead
					if (LOGGER.isInfoEnabled())
					{
						LOGGER.info("Could not contact parent object");
					}
					bDone = true;
					synchronized (m_sync)
					{
						// If a normal shutdown already set the flag, the bridge is not orphaned
						// even though the parent is gone.
						bOrphaned = (m_bShutdown == false);
						m_bShutdown = true;
					}
				}
			}
			catch (Throwable except)
			{
				if (LOGGER.isInfoEnabled())
				{
					LOGGER.info("Caught exception while contacting parent object", except);
				}
				bDone = true;
				synchronized (m_sync)
				{
					bOrphaned = (m_bShutdown == false);
					m_bShutdown = true;
				}
			}

		}
		return (bOrphaned == false);
	}

	/**
	 * Always returns true. The loop rechecks the flag after interrupts and spurious wakeups.
	 */
	public boolean waitForShutdownInProc()
	{
		boolean bDone = false;
		while (!bDone)
		{
			synchronized (m_sync)
			{
				if (m_bShutdown)
				{
					if (LOGGER.isInfoEnabled())
					{
						LOGGER.info("Received notification to shut down JVM, so ending shutdown wait");
					}
					bDone = true;
				}
				else
				{
					// we need to block here until we're ready to proceed
					try
					{
						m_sync.wait();
					}
					catch (InterruptedException except)
					{
						// interruption is not an error here
					}
				}
			}
		}
		return true;
	}

	public void shutdownORB()
	{
		// call the CORBA-specified shutdown method first
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Calling shutdown on the ORB");
		}
		// Passing false lets this return without waiting for requests in progress. The runner
		// thread's run() then returns and join completes.
		m_orb.shutdown(false /* ... don't wait for active requests to complete */);
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Successfully called shutdown on the ORB");
		}
		// this should cause our orb runner thread to terminate
		try
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Calling join() on the ORB runner thread");
			}
			// make sure the thread completes
			m_orbRunnerThread.join();
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Successfully joined the ORB runner thread");
			}
		}
		catch (InterruptedException except)
		{
			// we were interrupted - not exactly "normal"
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Caught InterruptedException while joining ORB runner thread", except);
			}
		}
	}

	public void notifyServantRunning(ManagedServantType servant)
	{
		synchronized (m_sync)
		{
			if (null == servant)
			{
				String sMessage = "notifyServantRunning: servant is null";
				LOGGER.assertLog(false, sMessage);
				return;
			}
			// make sure we are not running a servant twice
			if (m_runningServants.add(servant) == false)
			{
				String sMessage =
						"notifyServantRunning: servant already running: " + servant.toString();
				LOGGER.assertLog(false, sMessage);
			}
		}
	}

	public void notifyServantShutdown(ManagedServantType servant)
	{
		synchronized (m_sync)
		{
			if (null == servant)
			{
				String sMessage = "notifyServantShutdown: servant is null";
				LOGGER.assertLog(false, sMessage);
				return;
			}
			// update the set of running servants
			if (m_runningServants.remove(servant) == false)
			{
				String sMessage =
						"notifyServantShutdown: servant was not running: " + servant.toString();
				LOGGER.assertLog(false, sMessage);
			}
			// The flag is set only once and never cleared, so waiters are woken a single time,
			// when the last registered servant shuts down.
			if ((m_runningServants.size() == 0) && (m_bShutdown == false))
			{
				// last servant has shut down; wake up the shutdown waiters
				m_bShutdown = true;
				m_sync.notifyAll();
			}
		}
	}

	private final Object m_sync = new Object();
	private final ORB m_orb;
	private final Set<ManagedServantType> m_runningServants;
	private ORBRunnerThread m_orbRunnerThread = null;
	private boolean m_bShutdown = false;

}
