package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

/**
 * Container class to hold the collection of audit event instances
 */
public interface IAuditEvents {
	/**
	 * Adds an audit event to the audit events
	 *
	 * @param i_AuditEvent an audit event to be added into the audit events.
	 */
	void add(IAuditEvent i_AuditEvent);

	/**
	 * Clears the audit events
	 */
	void clear();

	/**
	 * Retrieves the number of audits in the audit events
	 *
	 * @return the number of audits in the audit events
	 */
	int size();

	/**
	 * Returns the audit event instance for the supplied index.
	 * If the supplied index is invalid, then null is returned.
	 *
	 * @param i_nAuditIndex The index of an audit event in the collection of audit events
	 * @return the audit event instance for the supplied index or null if the index is invalid.
	 */
	IAuditEvent getAuditEvent(int i_nAuditIndex);
}
