/*
 * Creates the implementation objects behind the SDK's provided interfaces, so callers holding only
 * IProvidedImplFactory get instances without naming concrete classes. Each method returns a new
 * object on every call and passes its argument, if any, straight to the constructor.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvent;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfo;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProvidedImplFactory;

public class ProvidedImplFactory implements IProvidedImplFactory
{
    public ProvidedImplFactory()
    {
    }

    public IConfigPropertyInfo newConfigPropertyInfo(String i_sPropertyKey)
    {
        return new ConfigPropertyInfo(i_sPropertyKey);
    }

    /**
     * Java picks among the three newConfigPropertyValue overloads by the compile-time argument
     * type: a String gives a string value, an int gives an int value and a double gives a double
     * value. An argument of 5 selects the int overload, while 5.0 selects the double one.
     */
    public IConfigPropertyValue.IStringValue newConfigPropertyValue(String i_sValue)
    {
        return new ConfigPropertyValue.StringValue(i_sValue);
    }

    public IConfigPropertyValue.IIntValue newConfigPropertyValue(int i_nValue)
    {
        return new ConfigPropertyValue.IntValue(i_nValue);
    }

    public IConfigPropertyValue.IDoubleValue newConfigPropertyValue(double i_value)
    {
        return new ConfigPropertyValue.DoubleValue(i_value);
    }

    public IDocumentIdentifier newDocumentIdentifier()
    {
        return new DocumentIdentifier();
    }

    public IInternalInfrastructureResult newInternalInfrastructureResult()
    {
        return new InternalInfrastructureResult();
    }

    public IDocumentProperties newDocumentProperties()
    {
        return new DocumentProperties();
    }

    public IAuditEvents newAuditEvents()
    {
        return new AuditEvents();
    }

    public IAuditEvent newAuditEvent()
    {
        return new AuditEvent();
    }

    /**
     * AuditDetails and AuditDetail are static nested classes of AuditEvent, so they are created
     * without any AuditEvent instance.
     */
    public IAuditEvent.IAuditDetails newAuditDetails()
    {
        return new AuditEvent.AuditDetails();
    }

    public IAuditEvent.IAuditDetail newAuditDetail()
    {
        return new AuditEvent.AuditDetail();
    }

}
