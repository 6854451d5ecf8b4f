/*
 * Reads and writes the server core's result object with class id IRS: the infrastructure cookie
 * under C, the request id under I, and, when the request failed, a nested object of class PE under
 * E whose own key E holds the integer code. deserialize checks the class id, reads the two
 * strings, and sets the error code only when key E is present, so getErrorCode returns null for
 * success. serialize writes the same keys and leaves E out when no code is held.
 */
package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;

import java.util.Locale;

/**
 * The server core's part of a result: the id of the request, the infrastructure cookie, and the
 * error code when the request failed. It reads the server core's intermediate result.
 */
public class ServerCoreResult implements IServerSerializable
{
    /**
     * The error code of a failed request, or null when it succeeded.
     */
    public Integer getErrorCode()
    {
        return m_errorCode ;
    }

    public String getRequestId()
    {
        return m_sRequestId ;
    }

    public String getInfrastructureCookie()
    {
        return m_sInfraCookie ;
    }

    public void serialize( IServerSerializer i_serializer )
    {
        i_serializer.setObjectName( RESULT_CLASS_ID ) ;
        i_serializer.setString( INFRA_COOKIE, m_sInfraCookie ) ;
        i_serializer.setString( REQUEST_ID, m_sRequestId ) ;
        if( null != m_errorCode )
        {
            i_serializer.setObject( ERROR_DESCRIPTION, new ErrorDescription( m_errorCode ) ) ;
        }
    }

    public void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer )
    throws SerializationException
    {
        String objectName = i_deserializer.getObjectName() ;
        // A different class id fails with root cause RASLIB9040 and a localized message that names
        // the id found.
        if( !objectName.equals( RESULT_CLASS_ID ) )
        {
            throw new SerializationException( 
                0,
                RAS21SDKResourceBundle.getString( "ERR_URL_INVL_ARG", i_productLocale, objectName ), 
                "RASLIB9040",
                "Wrong class ID: " + objectName
            ) ;
        }
        m_sInfraCookie = i_deserializer.getString( i_productLocale, INFRA_COOKIE ) ;
        m_sRequestId = i_deserializer.getString( i_productLocale, REQUEST_ID ) ;
        // Reset first so an object read a second time does not keep an old code when the new
        // result carries no error.
        m_errorCode = null ;
        if( i_deserializer.getNames().contains( ERROR_DESCRIPTION ) )
        {
            // Starts with no code; its deserialize fills m_errorCode from the nested key E.
            ErrorDescription error = new ErrorDescription( null ) ;
            i_deserializer.getObject( i_productLocale, ERROR_DESCRIPTION, error ) ;
            m_errorCode = error.m_errorCode ;
        }
    }

    public String toString()
    {
        return "requestId=" + m_sRequestId + " cookie=" + m_sInfraCookie + " errorCode=" + m_errorCode ;
    }

    private static class ErrorDescription implements IServerSerializable
    {
        ErrorDescription( Integer i_errorCode )
        {
            m_errorCode = i_errorCode ;
        }

        public void serialize( IServerSerializer i_serializer )
        {
            i_serializer.setObjectName( ERROR_DESCRIPTION_CLASS_ID ) ;
            // Only called for an ErrorDescription built in serialize above with a non-null code,
            // so the unboxing has a value.
            i_serializer.setInteger( ERROR_CODE, m_errorCode.intValue() ) ;
        }

        public void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer )
        throws SerializationException
        {
            m_errorCode = Integer.valueOf( i_deserializer.getInteger( i_productLocale, ERROR_CODE ) ) ;
        }

        private Integer m_errorCode ;
    }

    private Integer m_errorCode ;
    private String  m_sRequestId = "" ;
    private String  m_sInfraCookie = "" ;

    // The keys of the server core's intermediate result
    private static final String RESULT_CLASS_ID = "IRS" ;
    /**
     * E is used twice, as the key of the nested error object in the result and as the key of the
     * code inside that object; they sit in different objects, so they do not clash.
     */
    private static final String ERROR_DESCRIPTION = "E" ;
    private static final String INFRA_COOKIE = "C" ;
    private static final String REQUEST_ID = "I" ;
    private static final String ERROR_DESCRIPTION_CLASS_ID = "PE" ;
    private static final String ERROR_CODE = "E" ;
}
