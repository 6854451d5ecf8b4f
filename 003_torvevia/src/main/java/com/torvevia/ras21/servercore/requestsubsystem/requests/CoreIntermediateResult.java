package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureResult;

import java.util.Date;

/**
 * Internal CCM service layer class. This class cannot be used directly by the document processor
 * plug-ins. For internal use only.
 */

public class CoreIntermediateResult {
	
	/**
	 * Initialize the class from native types.
	 */
	public void initialize(ErrorDescription i_errorDescription, String i_sInfraCookie, 
			IInternalInfrastructureResult i_internalInfraRes, String i_msgFromProcessRequest, String i_sAsyncRequestId,
			Long i_requestWaitTime, Long i_requestTotalTime, Date i_reqSentToPSSTime,
			Date i_openDocRefreshTime, Date i_dataRefreshTime, Date i_analysisRefreshTime,
			Date i_initialProcReceivedTimestamp)
	{
		// Cookie, infrastructure result and request id are refused when null, because
		// fillInSerializer writes these three without a null check. All other arguments may be
		// null.
		if (null == i_sInfraCookie)
			throw new IllegalArgumentException();
		if (null == i_internalInfraRes)
			throw new IllegalArgumentException();
		if (null == i_sAsyncRequestId)
			throw new IllegalArgumentException();

		// Fields from here on may be null. A null field is left out of the serialized output
		// rather than written as an empty or zero value.
		m_errorDescription = i_errorDescription;
		m_sInfraCookie = i_sInfraCookie;
		m_internalInfraRes = i_internalInfraRes;
		m_msgFromProcessRequest = i_msgFromProcessRequest;
		m_sAsyncRequestId = i_sAsyncRequestId;
		m_requestWaitTime= i_requestWaitTime;
		m_requestTotalTime = i_requestTotalTime;
		m_reqSentToPSSTime = i_reqSentToPSSTime;
		m_openDocRefreshTime = i_openDocRefreshTime;
		m_dataRefreshTime = i_dataRefreshTime;
		m_analysisRefreshTime = i_analysisRefreshTime;
		m_initialProcReceivedTime = i_initialProcReceivedTimestamp;
	}


	/**
	 * Fill in a serializer with the item data.
	 * 
	 * @param	 io_serializer	the serializer
	 */
	public void fillInSerializer( IServerSerializer io_serializer  )
	{
		// The error description goes under its own nested serializer and only when one is set.
		// With no error, the key is absent.
		if( null != m_errorDescription )
		{
			IServerSerializer errorDescSerializer = io_serializer.getNestedSerializer( ERROR_DESCRIPTION_KEY_STR );
			m_errorDescription.fillInSerializer( errorDescSerializer );
		}
		if (null != m_msgFromProcessRequest) {
			io_serializer.setString(MSG_FROM_PROCESS_REQUEST, m_msgFromProcessRequest);
		}	
		// Always written. initialize and the setters refuse null, and the field defaults keep it
		// non-null before initialize runs.
		io_serializer.setString( INFRA_COOKIE_KEY_STR, m_sInfraCookie );

		// The infrastructure result is serialized into a nested serializer under its own key, not
		// into this one.
		IServerSerializer infraResSerializer = io_serializer.getNestedSerializer( INTERN_INFRA_RES_KEY_STR );
		InternalInfraResultHelper.fillInInternalInfraResultSerializer( m_internalInfraRes, infraResSerializer );
		
		io_serializer.setString( ASYNC_REQUEST_ID_KEY_STR, m_sAsyncRequestId );
		// Optional counters and timestamps are skipped when null, so an absent key means "not set"
		// rather than zero.
		if( null != m_requestWaitTime )
			io_serializer.setLong( REQUEST_WAIT_TIME_KEY_STR, m_requestWaitTime );
		if( null != m_requestTotalTime )
			io_serializer.setLong( REQUEST_TOTAL_TIME_KEY_STR, m_requestTotalTime );
		if( null != m_reqSentToPSSTime )
			io_serializer.setDate( REQ_SENT_TO_PSS_TIME_KEY_STR, m_reqSentToPSSTime );
		// Set up the last times for refreshes
		if( null != m_openDocRefreshTime )
			io_serializer.setDate( OPEN_DOC_REFR_TIME_KEY_STR, m_openDocRefreshTime );
		if( null != m_dataRefreshTime )
			io_serializer.setDate( DATA_REFR_TIME_KEY_STR, m_dataRefreshTime );
		if( null != m_analysisRefreshTime )
			io_serializer.setDate( ANALYSIS_REFR_TIME_KEY_STR, m_analysisRefreshTime );
		if( null != m_initialProcReceivedTime )
			io_serializer.setDate( INITIAL_PROC_RECEIVED_TIME_STR, m_initialProcReceivedTime );

		// Tags the block with this type's class id. The helpers in this package do the same for
		// their own types.
		io_serializer.setObjectName( RESULT_CLASS_ID );

	}

	/**
	 * Set the error description.
	 *
	 * @param i_errorDescription  the error description to set
	 */
	public void setErrorDescription( ErrorDescription i_errorDescription )
	{
		m_errorDescription = i_errorDescription;
	}

	/**
	 * Get the error description.
	 *
	 * @return The error description for this object
	 */
	public ErrorDescription theErrorDescription()
	{
		return m_errorDescription;
	}

	/**
	 * Set the infrastructure cookie for this request.
	 *
	 * @param i_sInfraCookie The infrastructure cookie
	 */
	public void setInfrastructureCookie( String i_sInfraCookie )
	{
		// Null is refused because this value is always serialized.
		if( null == i_sInfraCookie )
			throw new IllegalArgumentException();
		m_sInfraCookie = i_sInfraCookie;
	}
	
	

	/**
	 * Get the infrastructure cookie for the request.
	 *
	 * @return The infrastructure cookie
	 */
	public String getInfrastructureCookie()
	{
		return m_sInfraCookie;
	}

	/**
	 * Set the internal infrastructure result for this request.
	 *
	 * @param i_internInfraRes The internal infrastructure result
	 */
	public void setInternalInfraResult( IInternalInfrastructureResult i_internInfraRes )
	{
		// Null is refused because fillInSerializer hands this object to the helper without a
		// check.
		if( null == i_internInfraRes )
			throw new IllegalArgumentException();
		m_internalInfraRes = i_internInfraRes;
	}

	/**
	 * Get the internal infrastructure result for the request.
	 *
	 * @return The internal infrastructure result
	 */
	public IInternalInfrastructureResult getInternalInfraResult()
	{
		return m_internalInfraRes;
	}
	
	/**
	 * Set msgFromProcessRequest field
	 *
	 * @param i_msgFromProcessRequest
	 */
	public void setMsgFromProcessRequest(String i_msgFromProcessRequest) {
		m_msgFromProcessRequest = i_msgFromProcessRequest;
	}
	
	/**
	 * Returns msgFromProcessRequest field
	 */
	public String getMsgFromProcessRequest() {
		return m_msgFromProcessRequest;
	}

	/**
	 * Set the asynchronous request identifier.
	 *
	 * @param i_sAsyncRequestId The asynchronous request identifier
	 */
	public void setAsyncRequestId( String i_sAsyncRequestId )
	{
		// Null is refused because this value is always serialized.
		if( null == i_sAsyncRequestId )
			throw new IllegalArgumentException();
		m_sAsyncRequestId = i_sAsyncRequestId;
	}

	/**
	 * Get the asynchronous request identifier.
	 *
	 * @return The asynchronous request identifier
	 */
	public String getAsyncRequestId()
	{
		return m_sAsyncRequestId;
	}

	/**
	 * Set the time represents how much time the request has waiting in queue
	 *
	 * @param i_requestWaitTime remained waiting time for request
	 */
	public void setRequestWaitingTime(Long i_requestWaitTime)
	{
		m_requestWaitTime= i_requestWaitTime;
	}

	/**
	 * Get the time represents how much time the request has waiting in queue
	 *
	 * @return request waiting time
	 */
	public Long getRequestWaitingTime()
	{
		return m_requestWaitTime;
	}

	/**
	 * Set the time represents how much time the request has totally executed
	 *
	 * @param i_requestTotalTime request total execution time
	 */
	public void setRequestTotalTime(Long i_requestTotalTime)
	{
		m_requestTotalTime= i_requestTotalTime;
	}

	/**
	 * Get the time represents how much time the request has totally executed
	 *
	 * @return request total execution time
	 */
	public Long getRequestTotalTime()
	{
		return m_requestTotalTime;
	}

	/**
	 * Set the time when the request was sent to PSS
	 *
	 * @param i_reqSentToPSSTime time when the request was sent to PSS, or null
	 */
	public void setRequestSentToPSSTime(Date i_reqSentToPSSTime)
	{
		// Stores a copy because Date is mutable, so later changes to the caller's object do not
		// alter this result. Null clears the value.
		if( null == i_reqSentToPSSTime )
			m_reqSentToPSSTime = null;
		else
			m_reqSentToPSSTime = (Date)i_reqSentToPSSTime.clone();
	}

	/**
	 * Get the time when the request was sent to PSS
	 *
	 * @return time when the request was sent to PSS
	 */
	public Date getRequestSentToPSSTime()
	{
		// Returns a copy so callers cannot change the stored timestamp. Null means the value was
		// never set.
		Date retDate;
		if( null == m_reqSentToPSSTime )
			retDate = null;
		else
			retDate = (Date)m_reqSentToPSSTime.clone();
		return retDate;
	}

	/**
	 * Set the time when Open Doc stage refresh was done last time
	 *
	 * @param i_openDocRefrTime the time when the open document stage was refreshed last time
	 */
	public void setOpenDocStageRefreshTime(Date i_openDocRefrTime)
	{
		// Stores a copy so later changes to the caller's Date do not reach this result.
		m_openDocRefreshTime = (Date)i_openDocRefrTime.clone();
	}

	/**
	 * Get the time or null when Open Doc stage refresh was done last time
	 *
	 * @return Time or null when Open Doc state was refreshed last time
	 */
	public Date getOpenDocStageRefreshTime()
	{
		// Null means this stage time was never set. Otherwise a copy is returned to keep the
		// stored Date unchanged.
		if (m_openDocRefreshTime == null) {
			return null;
		}
		return (Date)m_openDocRefreshTime.clone();
	}

	/**
	 * Set the time when Data stage refresh was done last time
	 *
	 * @param i_dataRefrTime the time when data was refreshed last time
	 */
	public void setDataStageRefreshTime(Date i_dataRefrTime)
	{
		m_dataRefreshTime = (Date)i_dataRefrTime.clone();
	}

	/**
	 * Get the time or null when Data stage refresh was done last time
	 *
	 * @return Time or null when Data state was refreshed last time
	 */
	public Date getDataStageRefreshTime()
	{
		if (m_dataRefreshTime == null) {
			return null;
		}
		return (Date)m_dataRefreshTime.clone();
	}

	/**
	 * Set the time when Analysis stage refresh was done last time
	 *
	 * @param i_analysisRefrTime the time when analysis was refreshed last time
	 */
	public void setAnalysisStageRefreshTime(Date i_analysisRefrTime)
	{
		m_analysisRefreshTime = (Date)i_analysisRefrTime.clone();
	}

	/**
	 * Get the time or null when Analysis stage refresh was done last time
	 *
	 * @return Time or null when Analysis state was refreshed last time
	 */
	public Date getAnalysisStageRefreshTime()
	{
		if (m_analysisRefreshTime == null) {
			return null;
		}
		return (Date)m_analysisRefreshTime.clone();
	}

	/**
	 * Set the time when the request was received or null if not set
	 *
	 * @param i_initialProcReceivedTime request received time
	 */
	public void setInitialProcReceivedTime(Date i_initialProcReceivedTime)
	{
		m_initialProcReceivedTime = i_initialProcReceivedTime;
	}

	/**
	 * Get the time when the request was received.
	 *
	 * @return Time or null when request was received
	 */
	public Date getInitialProcReceivedTime()
	{
		if (m_initialProcReceivedTime == null) {
			return null;
		}
		return (Date)m_initialProcReceivedTime.clone();
	}

	// The key strings 
	private static final String RESULT_CLASS_ID = "IRS";
	/**
	 * Keys must be unique within this serializer and must not change, or written data no longer
	 * maps to fields. Nested objects use their own serializers, so reusing a letter there does not
	 * clash.
	 */
	private static final String ERROR_DESCRIPTION_KEY_STR = "E";
	private static final String INFRA_COOKIE_KEY_STR = "C";
	private static final String INTERN_INFRA_RES_KEY_STR = "R";
	private static final String MSG_FROM_PROCESS_REQUEST = "M";
	private static final String ASYNC_REQUEST_ID_KEY_STR = "I";
	private static final String REQUEST_WAIT_TIME_KEY_STR = "W";
	private static final String REQUEST_TOTAL_TIME_KEY_STR = "T";
	private static final String REQ_SENT_TO_PSS_TIME_KEY_STR = "S";
	private static final String OPEN_DOC_REFR_TIME_KEY_STR = "OR";
	private static final String DATA_REFR_TIME_KEY_STR = "DR";
	private static final String ANALYSIS_REFR_TIME_KEY_STR = "AR";
	private static final String INITIAL_PROC_RECEIVED_TIME_STR = "Z";

	// Error description for this result
	private ErrorDescription m_errorDescription;

	// Infrastructure cookie for this result
	private String m_sInfraCookie = "";

	// The Internal Infrastructure Result
	private IInternalInfrastructureResult m_internalInfraRes = new InternalInfrastructureResult();

	// Message returned from process request
	private String m_msgFromProcessRequest;
	
	// Asychronous request identifier for this result
	private String m_sAsyncRequestId = "";

	// Request remained waiting time
	private Long m_requestWaitTime;

	// Request total execution time
	private Long m_requestTotalTime;

	// The time when request was sent to PSS
	private Date m_reqSentToPSSTime;

	// The time when Open Doc stage refresh was done last time
	private Date m_openDocRefreshTime;

	// The time when DATA stage refresh was done last time
	private Date m_dataRefreshTime;

	// The time when ANALYSIS stage refresh was done last time
	private Date m_analysisRefreshTime;

	// The time when refresh request was received
	private Date m_initialProcReceivedTime;
}
