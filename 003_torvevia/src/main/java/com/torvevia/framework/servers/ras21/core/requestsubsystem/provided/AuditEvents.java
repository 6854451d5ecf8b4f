/*
 * Keeps an ordered list of audit events that callers append to with add, count with size and read
 * back by zero-based index with getAuditEvent; clear empties it. Events are kept by reference in
 * insertion order, and duplicates are allowed because add does no lookup.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;

import java.util.ArrayList;

/** Class containing an ArrayList of IAuditEvent.
 */
public class AuditEvents implements IAuditEvents
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Default constructor.
	 */
	public AuditEvents ()
	{
	}

	/** {@inheritDoc} */
	public void add (IAuditEvent i_auditEvent)
	{
		// Null events are rejected after an optional error log, so the list never holds null and
		// the cast in getAuditEvent always succeeds.
		if (null == i_auditEvent)
		{
			final String rci = "RCIRASJ5045";
			final String logMessage = "i_auditEvent is null (rci=" + rci + ")";
			if (LOGGER.isErrorEnabled ())
			{
				LOGGER.error (logMessage);
			}
			throw new IllegalArgumentException (logMessage);
		}
		// Appending keeps insertion order: after adding events A then B, index 0 returns A and
		// index 1 returns B.
		m_auditEventList.add (i_auditEvent);
	}

	/** {@inheritDoc} */
	public void clear ()
	{
		m_auditEventList.clear ();
	}

	/** {@inheritDoc} */
	public int size ()
	{
		return m_auditEventList.size ();
	}
	
	/** {@inheritDoc} */
	public IAuditEvent getAuditEvent (int i_nIndex)
	{
		// An index outside 0..size()-1 makes ArrayList.get throw IndexOutOfBoundsException; with
		// two events stored, index 2 fails.
		return (IAuditEvent)m_auditEventList.get (i_nIndex);
	}
	
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Member variables
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Logger.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger (AuditEvents.class);

	/** Audit events list.
	 */
	private final ArrayList m_auditEventList = new ArrayList ();
}
