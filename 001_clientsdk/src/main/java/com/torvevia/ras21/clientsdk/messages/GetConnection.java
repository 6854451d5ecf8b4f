/*
 * Writes and reads a connection request as a serialized object with class id GCONN, holding the
 * document name under key D and the nested ConnectionConfiguration under key C. serialize writes
 * the object name first and then both values; deserialize checks that name before reading anything
 * and then replaces both fields from the deserializer.
 */
package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;

import java.util.Locale;

/**
 * Asks the server's connection repository for a connection to a document, with the connection's
 * settings.
 */
public class GetConnection implements IServerSerializable
{
    public GetConnection( String i_sDocumentName, ConnectionConfiguration i_configuration )
    {
        m_sDocumentName = i_sDocumentName ;
        m_configuration = i_configuration ;
    }

    public String getDocumentName()
    {
        return m_sDocumentName ;
    }

    public ConnectionConfiguration getConfiguration()
    {
        return m_configuration ;
    }

    public void serialize( IServerSerializer i_serializer )
    {
        i_serializer.setObjectName( GETCONN_CLASS_ID ) ;
        i_serializer.setString( GETCONN_DOCUMENT_NAME, m_sDocumentName ) ;
        i_serializer.setObject( GETCONN_CONFIGURATION, m_configuration ) ;
    }

    public void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer )
    throws SerializationException
    {
        String objectName = i_deserializer.getObjectName() ;
        // A serialized object of another class fails here with root cause RASLIB9039 and a
        // localized message naming the class id found, so no field is read from it.
        if( !objectName.equals( GETCONN_CLASS_ID ) )
        {
            throw new SerializationException( 
                0,
                RAS21SDKResourceBundle.getString( "ERR_URL_INVL_ARG", i_productLocale, objectName ), 
                "RASLIB9039",
                "Wrong class ID: " + objectName
            ) ;
        }
        m_sDocumentName = i_deserializer.getString( i_productLocale, GETCONN_DOCUMENT_NAME ) ;
        // A fresh ConnectionConfiguration receives the nested values, and the returned object can
        // be cast back because getObject returns its io_value argument.
        m_configuration = (ConnectionConfiguration) i_deserializer.getObject( i_productLocale, GETCONN_CONFIGURATION, new ConnectionConfiguration() ) ;
    }

    private String                  m_sDocumentName ;
    private ConnectionConfiguration m_configuration ;

    private static final String GETCONN_CLASS_ID = "GCONN" ;
    private static final String GETCONN_DOCUMENT_NAME = "D" ;
    private static final String GETCONN_CONFIGURATION = "C" ;
}
