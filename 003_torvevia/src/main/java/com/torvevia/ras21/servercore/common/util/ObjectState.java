package com.torvevia.ras21.servercore.common.util;

import org.apache.log4j.Logger;

/**
 * Utility class for use by objects to save and verify their internal state
 * during a lifecycle of initialization, uninitialization, start and stop.
 */
public class ObjectState
{
	/*
	 * Methods to verify state.
	 */

	/**
	 * Throws an <code>IllegalStateException</code> if called when
	 * the object is not initialized (i.e. it has not been initialized, or it
	 * has started to be uninitialized).
	 */
	public void verifyIsInitialized()
	{
		if (!isInitialized())
		{
			// The assertion is always logged before throwing, so each state violation leaves a log
			// entry.
			LOGGER.assertLog(false, "Object is not in an initialized state");
			throw new IllegalStateException();
		}
	}

	/**
	 * Checks whether the object is in an initialized state.
	 * <p>
	 * The object is considered to be initialized if it has been initialized
	 * (and the associated <code>setInitializeHasCompleted</code> call has
	 * been made) and it has not started to be uninitialized (i.e. no
	 * <code>setUninitializeHasBegun</code> call has been made).
	 * <p>
	 * This method does not perform any state verification.
	 *
	 * @return       <code>true</code> if isInitialized, <code>false</code>
	 *               if not.
	 */
	public boolean isInitialized()
	{
		boolean bRet;

		// Initialized means initialization has finished and uninitialization has not begun. Since
		// flags are never cleared, this stays false once uninitialization begins.
		if (m_bInitHasCompleted && !m_bUninitHasBegun)
		{
			bRet = true;
		}
		else
		{
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Throws an <code>IllegalStateException</code> if called when the object is not in a running state,
	 * (i.e. it has not finished starting, or it has started to stop).
	 */
	public void verifyIsRunning()
	{
		if (!isRunning())
		{
			LOGGER.assertLog(false, "Object is not in a running state");
			throw new IllegalStateException();
		}
	}

	/**
	 * Checks whether the object is in a running state.
	 * <p>
	 * The object is considered to be running if it has been started
	 * (and the associated <code>setStartHasCompleted</code> call has been made)
	 * and it has not started to be stopped (i.e. no <code>setStopHasBegun</code>
	 * call has been made).
	 * <p>
	 * This method does not perform any state verification.
	 *
	 * @return       <code>true</code> if isRunning, <code>false</code> if not.
	 */
	public boolean isRunning()
	{
		boolean bRet;

		if (m_bStartHasCompleted && !m_bStopHasBegun)
		{
			bRet = true;
		}
		else
		{
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Throws an <code>IllegalStateException</code> if called when
	 * the object is not in a state where it can be initialized, i.e. it
	 * has already been initialized.
	 */
	public void verifyIsInitializable()
	{
		// m_bInitHasCompleted is never reset, so an instance can be initialized only once, even
		// after uninitialization.
		if (m_bInitHasCompleted)
		{
			LOGGER.assertLog(false, "Object is not in an initializable state");
			throw new IllegalStateException();
		}
	}

	/**
	 * Sets the object into an initialized state.
	 */
	public void setInitializeHasCompleted()
	{
		m_bInitHasCompleted = true;
	}

	/**
	 * Throws an <code>IllegalStateException</code> if called when
	 * the object is not in a state where it can be started, i.e. it has not
	 * been initialized, or it has already been started.
	 */
	public void verifyIsStartable()
	{
		// m_bStartHasCompleted is never cleared, so a stopped object cannot be started again with
		// the same instance.
		if (!m_bInitHasCompleted || m_bStartHasCompleted)
		{
			LOGGER.assertLog(false, "Object is not in a startable state");
			throw new IllegalStateException();
		}
	}

	/*
	 * Methods to set state.
	 */

	/**
	 * Sets the object into a started state.
	 */
	public void setStartHasCompleted()
	{
		m_bStartHasCompleted = true;
	}

	/**
	 * Throws an <code>IllegalStateException</code> if called when
	 * the object is not initialized, or it has started to be uninitialized.
	 */
	public void verifyIsStoppable()
	{
		// This does not check that the object is running; stopping an object that was initialized
		// but never started also passes.
		if (!m_bInitHasCompleted || m_bUninitHasBegun)
		{
			LOGGER.assertLog(false, "Object is not in a stoppable state");
			throw new IllegalStateException();
		}
	}

	/**
	 * Sets the object into a stopping state
	 */
	public void setStopHasBegun()
	{
		m_bStopHasBegun = true;
	}

	/**
	 * Throws an <code>IllegalStateException</code> if called when
	 * the object is in a running state, i.e. it has been started
	 * and has not started to be stopped.
	 */
	public void verifyIsUninitializable()
	{
		// This passes if the object was never started or if stopping has begun; stop does not have
		// to finish first.
		if (m_bStartHasCompleted && !m_bStopHasBegun)
		{
			LOGGER.assertLog(false, "Object is not in an uninitializable state");
			throw new IllegalStateException();
		}
	}

	/**
	 * Sets the object into an uninitializing state.
	 */
	public void setUninitializeHasBegun()
	{
		m_bUninitHasBegun = true;
	}

	/*
	 * Data.
	 */

	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(ObjectState.class);

	/**
	 * Flag showing whether the object has been initialized.
	 */
	private boolean m_bInitHasCompleted;

	/**
	 * Flag showing whether the object has been started.
	 */
	private boolean m_bStartHasCompleted;

	/**
	 * Flag showing whether the object has started to be stopped.
	 */
	private boolean m_bStopHasBegun;

	/**
	 * Flag showing whether the object has started to be uninitialized.
	 */
	private boolean m_bUninitHasBegun;

	/**
	 * Constructor.
	 * <p>
	 * The object is, by default, in an uninitialized state. This must be changed by using the state set methods as appropriate.
	 */
	public ObjectState()
	{
		// Every flag only changes from false to true through the set methods. One instance
		// therefore tracks a single initialize, start, stop, uninitialize cycle.
		m_bInitHasCompleted = false;
		m_bStartHasCompleted = false;
		m_bStopHasBegun = false;
		m_bUninitHasBegun = false;
	}
}
