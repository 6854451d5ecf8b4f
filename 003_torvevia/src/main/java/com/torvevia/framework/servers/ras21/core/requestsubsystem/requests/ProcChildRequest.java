package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;

import java.util.Locale;

/**
 * Holds an intermediate request and its metrics, read from a serialized level named "PCQ" with
 * nested levels "R" and "M".
 */
public class ProcChildRequest
    {
    private static final ILogger         LOGGER  =
        LoggerManager.getLogger( ProcChildRequest.class );

    private static final String          REQUEST_CLASS_ID     = "PCQ";
    private static final String          INTERMEDIATE_REQ_KEY_STR = "R";
    private static final String          PS_REQUEST_METRICS_KEY_STR = "M";


    public ProcChildRequest()
        {
        }// end ProcChildRequest()


    /**
     * Initialize this object from the passed deserializer.
     *
     * @param i_deserializer   Must be non-null.
     *
     * @param i_locale         Locale to use when serializing/deserializing.
     *
     * @throws SerializationException
     */
    public void initialize( IServerDeserializer  i_deserializer,
                            Locale               i_locale )
                            throws SerializationException
        {
        IServerDeserializer  intermedReqDeserializer;
        IServerDeserializer  reqMetricsDeserializer;
        String               sMessage;
        String               sObjectName =
            i_deserializer.getObjectName( i_locale );

        // The object name must be exactly "PCQ". On a mismatch the error is logged and
        // SerializationException is thrown before either nested object is touched.
        if ( !sObjectName.equals( REQUEST_CLASS_ID ) )
            {
            sMessage = new StringBuffer().append( "Wrong object name: " ).append( sObjectName ).toString();

            if ( LOGGER.isErrorEnabled() )
                LOGGER.error( sMessage );

            throw new SerializationException( "RCIRASJ3520", REQUEST_CLASS_ID, i_locale, sMessage );
            }

        // Create a deserializer bound to the current location within the serialization,
        // then pass it to the nested object so that it creates itself from this position
        intermedReqDeserializer =
            i_deserializer.getNestedDeserializer( INTERMEDIATE_REQ_KEY_STR, i_locale );

        // Fills the existing instance in place, so an object supplied earlier through the setter
        // is overwritten with the deserialized content.
        m_intermediateReq.initialize( intermedReqDeserializer, i_locale );


        reqMetricsDeserializer =
            i_deserializer.getNestedDeserializer( PS_REQUEST_METRICS_KEY_STR, i_locale );

        m_psRequestMetrics.initialize( reqMetricsDeserializer, i_locale );
        } // end initialize()


    public void setIntermediateRequest( CoreIntermediateRequest i_intermediateReq )
        {
        // Both setters reject null, so the fields, and what the getters return, are never null.
        if ( null == i_intermediateReq )
            throw new IllegalArgumentException();

        
        m_intermediateReq = i_intermediateReq;
        } // end setIntermediateRequest()


    public CoreIntermediateRequest getIntermediateRequest()
        {
        // Returns the held reference, not a copy; changes made by the caller affect this request.
        return ( m_intermediateReq );
        } // end getIntermediateRequest()


    public void setPSRequestMetrics( PSRequestMetrics i_psRequestMetrics )
        {
        if ( null == i_psRequestMetrics )
            throw new IllegalArgumentException();


        m_psRequestMetrics = i_psRequestMetrics;
        } // end setPSRequestMetrics()


    public PSRequestMetrics getPSRequestMetrics()
        {
        return ( m_psRequestMetrics );
        } // end getPSRequestMetrics()


    private CoreIntermediateRequest  m_intermediateReq =
        new CoreIntermediateRequest();
    // NOTE: This is non-final because will be restored along with its
    //       contents when this entire ChildRequest object is restored
    //       from marshalled form.
    private PSRequestMetrics         m_psRequestMetrics =
        new PSRequestMetrics();
    } // end class ProcChildRequest
