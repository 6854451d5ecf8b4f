package com.torvevia.ras21.servercore.common.util;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;

/**
 * Holder class for <code>TimeSpan</code> objects.
 */
public class TimeSpanHolder
{
	/**
	 * Basic constructor, leaves <code>m_value</code> as <code>null</code>.
	 */
	public TimeSpanHolder()
	{
	}

	/**
	 * Constructor that initialises <code>m_value</code> with a value.
	 * @param i_value The value
	 */
	public TimeSpanHolder(TimeSpan i_value)
	{
		// The reference is stored as given, and null is accepted.
		m_value = i_value;
	}

	/**
	 * Gets the value.
	 * @return TimeSpan A TimeSpan value
	 */
	public TimeSpan get()
	{
		return m_value;
	}

	/**
	 * Sets the value.
	 * @param i_value The value
	 */
	public void set(TimeSpan i_value)
	{
		// The reference is stored as given, so get returns the same object, or null if null was
		// set.
		m_value = i_value;
	}

	/**
	 * The value.
	 */
	private TimeSpan m_value = null;
}
