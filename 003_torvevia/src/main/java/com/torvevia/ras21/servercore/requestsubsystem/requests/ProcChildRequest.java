/*
 * Reads a child processing request from a deserializer. After checking that the object name is
 * PCQ, it hands the nested R and M deserializers to the held CoreIntermediateRequest and
 * PSRequestMetrics in turn. Both parts start as new default instances, and initialize fills
 * whatever objects are currently held, including ones installed earlier through the setters, which
 * reject null.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ProcChildRequest
{
    public void initialize(
        final IServerDeserializer i_deserializer,
        final Locale i_locale ) throws SerializationException
    {
        String sObjectName = i_deserializer.getObjectName( i_locale );
        // A mismatched object name is logged and thrown as a SerializationException before either
        // nested part is read, so neither held object changes on that path.
        if ( !sObjectName.equals( REQUEST_CLASS_ID ) )
        {
            String sMessage = "Wrong object name: " + sObjectName;
            
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            
            throw new SerializationException( 
                    "RCIRASJ3520",
                    REQUEST_CLASS_ID, i_locale, sMessage );
        }
        
        // The key pair R and M matches the one ProcChildResult writes, though the object names
        // differ: PCQ here, PCS there.
        IServerDeserializer intermedReqDeserializer =
            i_deserializer.getNestedDeserializer( INTERMEDIATE_REQ_KEY_STR, i_locale );
        m_intermediateReq.initialize( intermedReqDeserializer, i_locale );
        
        IServerDeserializer reqMetricsDeserializer =
            i_deserializer.getNestedDeserializer( PS_REQUEST_METRICS_KEY_STR, i_locale );
        m_psRequestMetrics.initialize( reqMetricsDeserializer, i_locale );
    }

    public void setIntermediateRequest( CoreIntermediateRequest i_intermediateReq )
    {
        if ( null == i_intermediateReq )
        {
            throw new IllegalArgumentException();
        }
        // Replaces the held instance outright, and because null is refused, getIntermediateRequest
        // never returns null.
        m_intermediateReq = i_intermediateReq;
    }

    public CoreIntermediateRequest getIntermediateRequest()
    {
        return m_intermediateReq;
    }

    //=================================================================================
    public void setPSRequestMetrics( PSRequestMetrics i_psRequestMetrics )
    {
        if ( null == i_psRequestMetrics )
        {
            throw new IllegalArgumentException();
        }
        m_psRequestMetrics = i_psRequestMetrics;
    }

    public PSRequestMetrics getPSRequestMetrics()
    {
        return m_psRequestMetrics;
    }

    //-----------------------------------------------------------------------------------
    private static final Logger LOGGER =
        Logger.getLogger( ProcChildRequest.class );

    // Request key strings
    private static final String REQUEST_CLASS_ID = "PCQ";
    private static final String INTERMEDIATE_REQ_KEY_STR = "R";
    private static final String PS_REQUEST_METRICS_KEY_STR = "M";

    //-----------------------------------------------------------------------------------
    private CoreIntermediateRequest m_intermediateReq = new CoreIntermediateRequest();
    private PSRequestMetrics        m_psRequestMetrics = new PSRequestMetrics();
}
