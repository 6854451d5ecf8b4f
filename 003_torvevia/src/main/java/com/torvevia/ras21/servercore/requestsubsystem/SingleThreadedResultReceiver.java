package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver;

import java.util.Locale;

/**
 * The SingleThreadedResultReceiver is a class that is used while executing requests in a single threaded manner. It
 * implements the <code>IResultReceiver</code> interface. The document processor calls either the setResult or the
 * setException method on it to store the result of the processing. The isForSynchronousExecution method always
 * returns true.
 */
public class SingleThreadedResultReceiver implements IResultReceiver
{
    /**
     * The exception returned by the PS.
     */
    private PSSException m_exception = null;
    
    /**
     * The result of the PS invocation.
     */
    private IInternalInfrastructureResult m_internalInfraResult = null;
    
    /**
     * The opaque text which is meaningful to client and PS but not infrastructure
     */
    private String m_sProcessingResultText = null;
    
    /**
     * The opaque data which is meaningful to client and PS but not infrastructure
     */
    private byte[] m_processingResultData = null;
    
    /**
     * The opaque text which is meaningful to client and PS but not infrastructure. It is for storing the
     * Request results for retrieval of results of "view later"
     */
    private String m_sProcessingResultTextForFutureRequests = null;
    
    /**
     * The opaque data which is meaningful to client and PS but not infrastructure. It is for storing the
     * Request results for retrieval of results of "view later"
     */
    private byte[] m_processingResultDataForFutureRequests = null;
    
    /**
     * The opaque message coming from the PS.
     */
    private String m_msgFromProcessRequest = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver#setResult(com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult, java.lang.String, byte[], java.lang.String, byte[], java.lang.String, java.util.Locale)
     */
    public void setResult(IInternalInfrastructureResult i_internalInfraResult,
        	                           String i_sProcessingResultText,
        	                           byte[] i_processingResultData,
        	                           String i_sProcessingResultTextForFutureRequests,
        	                           byte[] i_processingResultDataForFutureRequests,
        	                           String i_msgFromProcessRequest,
            				           Locale i_productLocale)
    {
        // References are stored as given. Neither the arrays nor the result object are copied, so
        // later changes by the processor show through the getters.
        m_internalInfraResult = i_internalInfraResult;
        m_sProcessingResultText = i_sProcessingResultText;
        m_processingResultData = i_processingResultData;
        m_sProcessingResultTextForFutureRequests = i_sProcessingResultTextForFutureRequests;
        m_processingResultDataForFutureRequests = i_processingResultDataForFutureRequests;
        // The product locale is not stored. setResult does not clear an exception stored earlier,
        // so if both methods are called, both values are kept.
        m_msgFromProcessRequest = i_msgFromProcessRequest;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver#setException(com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException,
     *      java.util.Locale)
     */
    public void setException(PSSException i_exception,
                             Locale i_productLocale)
    {
        // The result fields are left untouched here. The locale argument is ignored.
        m_exception = i_exception;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver#isForSynchronousExecution()
     */
    public boolean isForSynchronousExecution()
    {
        // Always synchronous.
        return true;
    }
    
    /**
     * Returns the exception returned by the PS.
     * 
     * @return The exception returned by the PS.
     */
    public PSSException getException()
    {
        // Returns null unless setException was called. No field is synchronized, so these getters
        // are meant to be read on the thread that ran the document processor, after processRequest
        // returns.
        return m_exception;
    }
    
    /**
     * Returns the result of the PS invocation.
     * 
     * @return The result of the PS invocation.
     */
    public IInternalInfrastructureResult getInternalInfrastructureResult()
    {
        // Returns null if setResult was never called, for example when the processor reported an
        // exception instead.
        return m_internalInfraResult;
    }
    
    /**
     * Returns the opaque processing result text coming from the PS.
     * 
     * @return The processing result text.
     */
    public String getProcessingResultText()
    {
        return m_sProcessingResultText;
    }
    
    /**
     * Returns the opaque processing result data coming from the PS.
     * 
     * @return The processing result data.
     */
    public byte[] getProcessingResultData()
    {
        return m_processingResultData;
    }
    
    /**
     * Returns the opaque processing result text coming from the PS for storing the
     * request results for retrieval of requests of "view later".
     * 
     * @return The processing result text.
     */
    public String getProcessingResultTextForFutureRequests()
    {
        return m_sProcessingResultTextForFutureRequests;
    }
    
    /**
     * Returns the opaque processing result data coming from the PS for storing the
     * request results for retrieval of requests of "view later".
     * 
     * @return The processing result data.
     */
    public byte[] getProcessingResultDataForFutureRequests()
    {
        return m_processingResultDataForFutureRequests;
    }
    
    /**
     * Returns the opaque message from the PS.
     * 
     * @return The opaque message from the PS.
     */
    public String getMsgFromProcessRequest()
    {
        return m_msgFromProcessRequest;
    }
}
