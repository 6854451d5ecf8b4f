/*
 * Hands out fresh implementations of the shared provided interfaces, so callers that depend only
 * on those interfaces can obtain working objects. Every method constructs a new instance on each
 * call; the factory keeps no state and caches nothing, so the order of calls does not matter.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProvidedImplFactory;

public class ProvidedImplFactory implements IProvidedImplFactory {

	public IConfigPropertyInfo newConfigPropertyInfo(String i_sPropertyKey) {
		return new ConfigPropertyInfo(i_sPropertyKey);
	}

	/**
	 * The three newConfigPropertyValue overloads are chosen by the compile-time argument type:
	 * passing 5 yields an IntValue, 5.0 a DoubleValue and "5" a StringValue.
	 */
	public IConfigPropertyValue.IStringValue newConfigPropertyValue(String i_sValue) {
		return new ConfigPropertyValue.StringValue(i_sValue);
	}

	public IConfigPropertyValue.IIntValue newConfigPropertyValue(int i_nValue) {
		return new ConfigPropertyValue.IntValue(i_nValue);
	}

	public IConfigPropertyValue.IDoubleValue newConfigPropertyValue(double i_value) {
		return new ConfigPropertyValue.DoubleValue(i_value);
	}

	public IDocumentIdentifier newDocumentIdentifier() {
		return new DocumentIdentifier();
	}

	public IDocumentProperties newDocumentProperties() {
		return new DocumentProperties();
	}

	public IAuditEvents newAuditEvents() {
		return new AuditEvents();
	}

	public IAuditEvent newAuditEvent() {
		return new AuditEvent();
	}

	/**
	 * The audit details collection and the single audit detail come from types nested in
	 * AuditEvent, matching the nested interfaces of IAuditEvent.
	 */
	public IAuditEvent.IAuditDetails newAuditDetails() {
		return new AuditEvent.AuditDetails();
	}

	public IAuditEvent.IAuditDetail newAuditDetail() {
		return new AuditEvent.AuditDetail();
	}

}
