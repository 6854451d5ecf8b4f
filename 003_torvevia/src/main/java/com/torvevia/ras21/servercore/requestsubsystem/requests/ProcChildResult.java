/*
 * Holds the result of a child processing request, a CoreIntermediateResult plus its
 * PSRequestMetrics, and writes them out as the object PCS. initialize or the setters install the
 * two parts and reject null for each. fillInSerializer then writes each part into its own nested
 * serializer, under R and M, before naming the outer object.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.servercore.common.util.IServerSerializer;

public class ProcChildResult
{
    public void initialize(
        final CoreIntermediateResult i_intermediateResult,
        final PSRequestMetrics       i_psRequestMetrics )
    {
        if ( null == i_intermediateResult )
        {
            throw new IllegalArgumentException();
        }
        // Both arguments are checked before either field is assigned, so a null argument leaves
        // the previously held pair unchanged.
        if ( null == i_psRequestMetrics )
        {
            throw new IllegalArgumentException();
        }
        m_intermediateResult = i_intermediateResult;
        m_psRequestMetrics = i_psRequestMetrics;
    }

    public void fillInSerializer( final IServerSerializer io_serializer )
    {
        IServerSerializer intermedResSerializer =
            io_serializer.getNestedSerializer( INTERMEDIATE_RES_KEY_STR );
        m_intermediateResult.fillInSerializer( intermedResSerializer );
        
        IServerSerializer reqMetricsSerializer =
            io_serializer.getNestedSerializer( PS_REQUEST_METRICS_KEY_STR );
        // Metrics write only the timestamps that are set, so the M serializer can be opened yet
        // left empty.
        m_psRequestMetrics.fillInSerializer( reqMetricsSerializer );

        // The object name is set after both nested parts are written, the same order
        // InterpretedProcessingRequestHelper uses.
        io_serializer.setObjectName( RESULT_CLASS_ID );
    }

    public void setIntermediateResult( CoreIntermediateResult i_intermediateResult )
    {
        if ( null == i_intermediateResult )
        {
            throw new IllegalArgumentException();
        }
        m_intermediateResult = i_intermediateResult;
    }
    public CoreIntermediateResult getIntermediateResult()
    {
        return m_intermediateResult;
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
    // Result key strings
    private static final String RESULT_CLASS_ID = "PCS";
    private static final String INTERMEDIATE_RES_KEY_STR = "R";
    private static final String PS_REQUEST_METRICS_KEY_STR = "M";
    
    //-----------------------------------------------------------------------------------
    private CoreIntermediateResult m_intermediateResult = new CoreIntermediateResult();
    private PSRequestMetrics       m_psRequestMetrics = new PSRequestMetrics();
}
