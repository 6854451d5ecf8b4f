package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;

import java.util.Locale;

/**
 * This class keeps track of tracking request/result information for
 * a request, and the tracking information should be passed through
 * reserialization operations, etc.
 *
 * This is where this information has to reside when passing a request
 * from Report Source to the Processing Server and back.
 */
public class PSRequestMetrics
    {
    private static final ILogger   LOGGER  =
            LoggerManager.getLogger( PSRequestMetrics.class  );

    
    /**
     * These keys live in whatever serializer the caller passes. ProcChildRequest and
     * ProcChildResult nest it under "M".
     */
    private static final String    RECEIVED_BY_RPT_SRC_KEY_STR = "R";
    private static final String    SENT_TO_PROC_SUBSYS_KEY_STR = "S";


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
        // An absent key or an empty string leaves the field unchanged, which is null on a fresh
        // object. Only non-empty text is read a second time as a date.
        if ( i_deserializer.propertyExists( RECEIVED_BY_RPT_SRC_KEY_STR ) )
            {
            String                  sValue =
                i_deserializer.getString( RECEIVED_BY_RPT_SRC_KEY_STR, i_locale );

            if ( sValue.length() > 0 )
                {
                m_receivedByRptSrc =
                    i_deserializer.getDate( RECEIVED_BY_RPT_SRC_KEY_STR, i_locale );
                }
            }


        if ( i_deserializer.propertyExists( SENT_TO_PROC_SUBSYS_KEY_STR ) )
            {
            String                  sValue =
                i_deserializer.getString( SENT_TO_PROC_SUBSYS_KEY_STR, i_locale );

            if ( sValue.length() > 0 )
                {
                m_sentToProcSubsys =
                    i_deserializer.getDate( SENT_TO_PROC_SUBSYS_KEY_STR, i_locale );
                }
            }
        } // end initialize()


    /**
     * Fill in the passed serializer from this object.
     *
     * @param io_serializer   Must be non-null.
     */
    public void fillInSerializer( IServerSerializer io_serializer )
        {
        // Null dates are left out entirely, so on the reading side initialize finds the key absent
        // and keeps the field null.
        if ( null != m_receivedByRptSrc )
            io_serializer.setDate( RECEIVED_BY_RPT_SRC_KEY_STR, m_receivedByRptSrc );

        if ( null != m_sentToProcSubsys )
            io_serializer.setDate( SENT_TO_PROC_SUBSYS_KEY_STR, m_sentToProcSubsys );
        } // end fillInSerializer()


    /**
     * Set the current time into the Received By Report Source field.
     */
    public void initReceivedByReportSource()
        {
        // Uses the local clock at the time of the call. A later call overwrites the earlier time.
        m_receivedByRptSrc =
            new java.util.Date();
        } // initReceivedByReportSource


    /**
     * Return the date when this request was received by this Report Source.
     *
     * NOTE: Will return null if not set, does not guarantee non-null.
     *
     * @return   A copy of the stored value
     */
    public java.util.Date  receivedByReportSource()
        {
        java.util.Date retDate;

        // Returns a clone, so a caller changing the returned Date does not alter the stored value.
        if ( null == m_receivedByRptSrc )
            retDate = null;
        else
            retDate = (java.util.Date)m_receivedByRptSrc.clone();

        return ( retDate );
        } // end receivedByReportSource()


    /**
     * Set the current time to indicate when this request was sent to
     * the Processing Subsystem.
     */
    public void initSentToProcessingSubsystem()
        {
        m_sentToProcSubsys =
            new java.util.Date();
        } // end initSentToProcessingSubsystem


    /**
     * Return the date when this request was sent from this Report Source
     * to the Processing Subsystem.
     *
     * NOTE: Will return null if not set, does not guarantee non-null.
     *
     * @return   A copy of the stored value.
     */
    public java.util.Date  sentToProcessingSubsystem()
        {
        java.util.Date retDate;

        if ( null == m_sentToProcSubsys )
            retDate = null;
        else
            retDate = (java.util.Date)m_sentToProcSubsys.clone();


        return ( retDate );
        } // end sentToProcessingSubsystem()


    
    // Private data
    // NOTE: Non-final because entire object may be set if a request is
    //       restored.
    private java.util.Date   m_receivedByRptSrc = null;
    private java.util.Date   m_sentToProcSubsys = null;
    } // end class PSRequestMetrics
