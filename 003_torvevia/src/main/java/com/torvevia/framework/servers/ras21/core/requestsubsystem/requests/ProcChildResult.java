/*
 * Holds an intermediate result and its PSRequestMetrics and writes both into a serializer as two
 * nested levels, R and M, under the object name PCS. Both fields start as fresh instances, so
 * fillInSerializer works even if initialize is never called. initialize and the setters replace
 * them by reference, without copying, and reject null with IllegalArgumentException. Later changes
 * the caller makes to those objects therefore show up in what is serialized.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;

public class ProcChildResult
    {
    private static final ILogger         LOGGER  =
        LoggerManager.getLogger( ProcChildResult.class );


    private static final String          RESULT_CLASS_ID             = "PCS";
    private static final String          INTERMEDIATE_RES_KEY_STR    = "R";
    private static final String          PS_REQUEST_METRICS_KEY_STR  = "M";


    public ProcChildResult()
        {
        } // end ProcChildResult()


    /**
     * Both parts are checked before either field is assigned, so a null in either argument leaves
     * both fields unchanged.
     */
    public void initialize( CoreIntermediateResult  i_intermediateResult,
                            PSRequestMetrics        i_psRequestMetrics )
        {
        if ( null == i_intermediateResult )
            throw new IllegalArgumentException();

        if ( null == i_psRequestMetrics )
            throw new IllegalArgumentException();
        
        
        m_intermediateResult = i_intermediateResult;
        m_psRequestMetrics = i_psRequestMetrics;
        } // end initialize()


    /**
     * The intermediate result goes into the nested level R and the metrics into M. The object name
     * is set only after both are filled.
     */
    public void fillInSerializer( IServerSerializer io_serializer )
        {
        IServerSerializer  intermedResSerializer =
            io_serializer.getNestedSerializer( INTERMEDIATE_RES_KEY_STR );

        m_intermediateResult.fillInSerializer( intermedResSerializer );


        IServerSerializer  reqMetricsSerializer =
            io_serializer.getNestedSerializer( PS_REQUEST_METRICS_KEY_STR );

        m_psRequestMetrics.fillInSerializer( reqMetricsSerializer );



        io_serializer.setObjectName( RESULT_CLASS_ID );
        } // end fillInSerializer


    public void setIntermediateResult( CoreIntermediateResult i_intermediateResult )
        {
        if ( null == i_intermediateResult )
            throw new IllegalArgumentException();


        m_intermediateResult = i_intermediateResult;
        } // end setIntermediateResult()


    public CoreIntermediateResult getIntermediateResult()
        {
        return ( m_intermediateResult );
        } //end getIntermediateResult()


    public void setPSRequestMetrics( PSRequestMetrics i_psRequestMetrics )
        {
        if ( null == i_psRequestMetrics )
            throw new IllegalArgumentException();


        m_psRequestMetrics = i_psRequestMetrics;
        } //end setPSRequestMetrics()


    public PSRequestMetrics getPSRequestMetrics()
        {
        return ( m_psRequestMetrics );
        } // end getPSRequestMetrics()


    // NOTE: Members are non-final so that if this object is created from
    //       marshalled form, its contained objects will be filled in as well.
    private CoreIntermediateResult  m_intermediateResult =
        new CoreIntermediateResult();
    private PSRequestMetrics        m_psRequestMetrics =
        new PSRequestMetrics();
    } // end class ProcChildResult
