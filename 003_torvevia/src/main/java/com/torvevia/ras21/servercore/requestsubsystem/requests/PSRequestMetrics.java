/*
 * Keeps two optional timestamps for a request, one for when it was received and one for when it
 * was sent on to the processing subsystem, and carries them through serialization. The init
 * methods stamp the current time, and the accessors hand out copies. fillInSerializer writes only
 * the timestamps that are set, and initialize reads back only keys that are present and non-empty,
 * so an unset timestamp stays null across a round trip.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;

import java.util.Date;
import java.util.Locale;

public class PSRequestMetrics
{
    public void initialize(
        final IServerDeserializer i_deserializer,
        final Locale 			   i_locale) throws SerializationException
    {
        // A key that exists but holds an empty string counts as missing. The value is first read
        // as a string, and getDate runs only when that string has characters; otherwise the field
        // keeps its current value.
        if ( i_deserializer.propertyExists( RECEIVED_BY_RPT_SRC_KEY_STR ) )
        {
        	String sValue = i_deserializer.getString( RECEIVED_BY_RPT_SRC_KEY_STR, i_locale );
            if ( sValue.length() > 0 )
            {
            	m_receivedByRptSrc = i_deserializer.getDate( RECEIVED_BY_RPT_SRC_KEY_STR, i_locale );
            }
        }
        if ( i_deserializer.propertyExists( SENT_TO_PROC_SUBSYS_KEY_STR ) )
        {
        	String sValue = i_deserializer.getString( SENT_TO_PROC_SUBSYS_KEY_STR, i_locale );
            if ( sValue.length() > 0 )
            {
            	m_sentToProcSubsys = i_deserializer.getDate( SENT_TO_PROC_SUBSYS_KEY_STR, i_locale );
            }         	
        }
    }

    public void fillInSerializer( final IServerSerializer  io_serializer )
    {
        // Null timestamps are skipped, so a freshly constructed instance writes no keys at all.
        if ( null != m_receivedByRptSrc )
        {
        	io_serializer.setDate( RECEIVED_BY_RPT_SRC_KEY_STR, m_receivedByRptSrc );
        }
        if ( null != m_sentToProcSubsys )
        {
        	io_serializer.setDate( SENT_TO_PROC_SUBSYS_KEY_STR, m_sentToProcSubsys );
        }
    }

    //=================================================================================
    public void initReceivedByReportSource()
    {
    	m_receivedByRptSrc = new Date();
    }

    public Date receivedByReportSource()
    {
    	Date retDate = null;
    	if ( null == m_receivedByRptSrc )
    	{
    		retDate = null;
    	}
    	else
    	{
    		// Date is mutable, so a clone is returned; changing the returned object leaves the
    		// stored timestamp untouched.
    		retDate = (Date)m_receivedByRptSrc.clone();	
    	}    	
    	return retDate;
    }

    //=================================================================================
    public void initSentToProcessingSubsystem()
    {
    	m_sentToProcSubsys = new Date();
    }

    public Date sentToProcessingSubsystem()
    {
    	Date retDate = null;
    	if ( null == m_sentToProcSubsys )
    	{
    		retDate = null;
    	}
    	else
    	{
    		retDate = (Date)m_sentToProcSubsys.clone();	
    	}    	
    	return retDate;
    }    

    //-----------------------------------------------------------------------------------
    private static final String RECEIVED_BY_RPT_SRC_KEY_STR = "R";
    private static final String SENT_TO_PROC_SUBSYS_KEY_STR = "S";

    //-----------------------------------------------------------------------------------
    private Date m_receivedByRptSrc = null;
    private Date m_sentToProcSubsys = null;
}
