package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

/**
 * Describes the attributes of an audit event. In addition to the co-existing attributes, the auditEventTypeId and
 * auditEventStatus are also present.
 */
@SuppressWarnings("unused")
public interface IAuditEvent
{
	/**
	 * Specifies the type of this audit entry.
	 *
	 * @param i_auditEventTypeId Type of this audit entry
	 */
	void setAuditEventTypeId(int i_auditEventTypeId);

	/**
	 * Retrieves the type of this audit entry.
	 *
	 * @return Type of this audit entry
	 */
	int getAuditEventTypeId();

	/**
	 * Specifies the status of this auditing event.
	 *
	 * @param i_auditEventStatus Status of this auditing event
	 */
	void setAuditEventStatus(int i_auditEventStatus);

	/**
	 * Retrieves the status of this auditing event.
	 *
	 * @return Status of this auditing event
	 */
	int getAuditEventStatus();

	/**
	 * Container class to hold the information of audit details
	 */
	interface IAuditDetail
	{
		/**
		 * Specifies the type of an audit detail.
		 *
		 * @param i_nAuditDetailType Audit Detail Type
		 */
		void setDetailType(int i_nAuditDetailType);

		/**
		 * Retrieves the type of an audit detail.
		 *
		 * @return Audit Detail Type
		 */
		int getDetailType();

		/**
		 * Specifies the value of an audit detail
		 *
		 * @param i_sAuditDetailValue Value of an audit detail
		 */
		void setDetailValue(String i_sAuditDetailValue);

		/**
		 * Retrieves the value of an audit detail.
		 *
		 * @return Value of an audit detail
		 */
		String getDetailValue();

		/**
		 * Specifies the bunch id of an audit detail
		 *
		 * @param i_BunchId bunch id
		 */
		void setBunchId(int i_BunchId);

		/**
		 * Retrieves the bunch id of an audit detail.
		 *
		 * @return bunchId
		 */
		int getBunchId();
	}

	/**
	 * Container class to hold the collection of audit detail instances
	 */
	interface IAuditDetails
	{
		/**
		 * Adds an audit detail item to the audit details
		 *
		 * @param i_AuditDetail an audit detail item to be added into the audit details.
		 */
		void add(IAuditDetail i_AuditDetail);

		/**
		 * Clears the audit details
		 */
		void clear();

		/**
		 * Retrieves the number of audit detail items in the audit details
		 *
		 * @return the number of audit detail items in the audit details
		 */
		int size();

		/**
		 * Returns the audit detail item instance for the supplied index.
		 * If the supplied index is invalid, then null is returned.
		 *
		 * @param i_nDetailIndex The index of an audit detail item in the audit details
		 * @return the audit detail item instance for the supplied index or null if the index is invalid.
		 */
		IAuditDetail getAuditDetail(int i_nDetailIndex);

	}

	/**
	 * Specifies the audit details of this audit event.
	 *
	 * @param i_auditDetails Audit details of this audit event
	 */
	void setAuditDetails(IAuditDetails i_auditDetails);

	/**
	 * Retrieves the audit details of this audit event.
	 *
	 * @return Audit details of this audit event
	 */
	IAuditDetails getAuditDetails();

}
