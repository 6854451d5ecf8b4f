/*
 * Holds one audit event as in-memory data: an integer identifier and a list of details, where each
 * detail is an integer type plus a string value. A caller builds AuditDetail objects and appends
 * them to the event's AuditDetails, or replaces that list through setAuditDetails; readers then
 * walk it by index from 0 to size()-1. Each setter that takes an object uses the same null check:
 * it logs an error if error logging is enabled, then throws IllegalArgumentException and leaves
 * the earlier state unchanged.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;

import java.util.ArrayList;

/** Class containing the information related to an audit event.
 */
public class AuditEvent implements IAuditEvent
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Nested type definitions
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

    /** Helper class implementing the IAuditDetails interface and containing an ArrayList of IAuditDetail.
     */
	public static class AuditDetails implements IAuditDetails
	{
		/** Default constructor.
		 */
		public AuditDetails ()
		{
		}
		
		/** {@inheritDoc} */
		public void add (IAuditDetail i_auditDetail)
		{
			// Rejecting null here keeps the list free of null entries, so getAuditDetail returns
			// either a stored detail or throws for a bad index.
			if (null == i_auditDetail)
			{
				// The rci code goes into both the log line and the exception message so the two
				// can be matched.
				final String rci = "RCIRASJ5042";
				final String logMessage = "i_auditDetail is null (rci=" + rci + ")";
				// Only the logging depends on this check; the throw below happens whether or not
				// error logging is enabled.
				if (LOGGER.isErrorEnabled ())
				{
					LOGGER.error (logMessage);
				}
				throw new IllegalArgumentException (logMessage);
			}
			m_auditDetailsList.add (i_auditDetail);
		}

		/** {@inheritDoc} */
		public void clear ()
		{
			m_auditDetailsList.clear ();
		}
		
		/** {@inheritDoc} */
		public IAuditDetail getAuditDetail (int i_nIndex)
		{
			// The cast cannot fail because add only accepts IAuditDetail; an index outside
			// 0..size()-1 makes ArrayList.get throw IndexOutOfBoundsException.
			return (IAuditDetail)m_auditDetailsList.get (i_nIndex);
		}

		/** {@inheritDoc} */
		public int size ()
		{
			return m_auditDetailsList.size ();
		}

		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Member variables
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		
		/** Audit details list.
		 */
		private final ArrayList m_auditDetailsList = new ArrayList ();
	}

	/** Helper class that represents a particular detail concerning an audit event.
	 */
	public static class AuditDetail implements IAuditDetail
	{
		/** Default constructor.
		 */
		public AuditDetail ()
		{
		}

		/** {@inheritDoc} */
		public void setDetailType (int i_eDetailType)
		{
			// No range check is made: any int is stored as the detail type, and a fresh detail
			// reports 0.
			m_eDetailType = i_eDetailType;
		}

		/** {@inheritDoc} */
		public int getDetailType ()
		{
			return m_eDetailType;
		}

		/** {@inheritDoc} */
		public void setDetailValue (String i_sDetailValue)
		{
			// A null value is refused, so getDetailValue returns either the initial empty string
			// or the last string set.
			if (null == i_sDetailValue)
			{
				final String rci = "RCIRASJ5043";
				final String logMessage = "i_sDetailValue is null (rci=" + rci + ")";
				if (LOGGER.isErrorEnabled ())
				{
					LOGGER.error (logMessage);
				}
				throw new IllegalArgumentException (logMessage);
			}
			m_sDetailValue = i_sDetailValue;
		}

		/** {@inheritDoc} */
		public String getDetailValue ()
		{
			return m_sDetailValue;
		}

		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Member variables
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		
		/** Detail type.
		 */
		private int m_eDetailType = 0;
		
		/** Detail value (as string).
		 */
		private String m_sDetailValue = "";
	}
	
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Default constructor.
	 */
	public AuditEvent ()
	{
	}

	/** {@inheritDoc} */
	public void setAuditIdentifier (int i_eAuditId)
	{
		m_eAuditIdentifier = i_eAuditId;
	}
	
	/** {@inheritDoc} */
	public int getAuditIdentifier ()
	{
		return m_eAuditIdentifier;
	}

	/** {@inheritDoc} */
	public void setAuditDetails (IAuditDetails i_auditDetails)
	{
		// Null is refused so getAuditDetails never returns null; the field's initial value
		// supplies an empty list until a caller replaces it.
		if (null == i_auditDetails)
		{
			final String rci = "RCIRASJ5044";
			final String logMessage = "i_auditDetails is null (rci=" + rci + ")";
			if (LOGGER.isErrorEnabled ())
			{
				LOGGER.error (logMessage);
			}
			throw new IllegalArgumentException (logMessage);
		}
		// The reference itself is stored, so details added later through the caller's object also
		// appear in this event.
		m_auditDetails = i_auditDetails;
	}

	/** {@inheritDoc} */
	public IAuditDetails getAuditDetails ()
	{
		return m_auditDetails;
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
	private static final ILogger LOGGER = LoggerManager.getLogger (AuditEvent.class);

	/** Type of the audit event.
	 */
	private int m_eAuditIdentifier = 0;
	
	/** Audit details.
	 */
	private IAuditDetails m_auditDetails = new AuditEvent.AuditDetails ();
}
