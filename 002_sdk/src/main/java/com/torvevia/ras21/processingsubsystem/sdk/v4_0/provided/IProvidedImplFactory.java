/*
 * Creates instances of the provided interfaces, so callers never construct the implementing
 * classes directly.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface IProvidedImplFactory
{
	IConfigPropertyInfo newConfigPropertyInfo(String i_sPropertyKey);

	/**
	 * Overloaded by argument type: a string, an int or a double each give back the matching value
	 * subtype.
	 */
	IConfigPropertyValue.IStringValue newConfigPropertyValue(String i_stringConfigValue);
	IConfigPropertyValue.IIntValue newConfigPropertyValue(int i_nConfigValue);
	IConfigPropertyValue.IDoubleValue newConfigPropertyValue(double i_doubleConfigValue);

	IDocumentIdentifier newDocumentIdentifier();
	IInternalInfrastructureResult newInternalInfrastructureResult();
	IDocumentProperties newDocumentProperties();
	
	IAuditEvents newAuditEvents();
	IAuditEvent newAuditEvent();
	IAuditEvent.IAuditDetails newAuditDetails();
	IAuditEvent.IAuditDetail newAuditDetail();
}
