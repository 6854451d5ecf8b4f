package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.InternalInfrastructureResult;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

import java.util.Date;

/**
 * Carries one request's outcome and serializes it under one-letter keys. The cookie, internal
 * infrastructure result and async request id are never null: they have non-null defaults and every
 * setter rejects null. The error description, message and time fields may be null and are then
 * left out of the serialized form.
 */
public class CoreIntermediateResult {
	/**
	 * Initializes the <code>CoreIntermediateResult</code> object.
	 * 
	 * @param i_errorDescription
	 *            errorDescription pointer to the object to hold the error description of the request
	 * @param i_sInfraCookie String object holding the internal infrastructure cookie data.
	 * @param i_internalInfraRes InternalInfrastructure reference.
	 * @param i_msgFromProcessRequest string data to hold the string information from the processRequest call.
	 * @param i_sAsyncRequestId String object holding the asynchronous request identifier string
	 * @param i_requestWaitTime Long object holding the time that this request spend waiting in queue before being processed by a frontend server thread (in milliseconds)
	 * @param i_requestTotalTime Long object holding the total request time (in milliseconds)
	 * @param i_reqSentToPSSTime Date object holding the time when this request has been sent to processing subsystem.
	 * @param i_openDocRefreshTime Date object holding the time when OpenDocument stage was refreshed.
	 * @param i_dataRefreshTime Date object holding the time when Data stage was refreshed.
	 * @param i_analysisRefreshTime Date object holding the time when Analysis stage was refreshed.
	 * 
	 * @return none
	 */
	public void initialize(ErrorDescription i_errorDescription,
			String i_sInfraCookie, IInternalInfrastructureResult i_internalInfraRes, String i_msgFromProcessRequest,
			String i_sAsyncRequestId, Long i_requestWaitTime, Long i_requestTotalTime, Date i_reqSentToPSSTime,
			Date i_openDocRefreshTime, Date i_dataRefreshTime, Date i_analysisRefreshTime) {
		// All three required arguments are checked before any field is assigned, so a rejected
		// call leaves the object unchanged.
		if (null == i_sInfraCookie) {
			throw (new IllegalArgumentException());
		}
		if (null == i_internalInfraRes) {
			throw (new IllegalArgumentException());
		}
		if (null == i_sAsyncRequestId) {
			throw (new IllegalArgumentException());
		}
		// The error description, message, times and dates may be null. The Date arguments are
		// stored as passed, not copied as the setters do.
		m_errorDescription = i_errorDescription;
		m_sInfraCookie = i_sInfraCookie;
		m_internalInfraRes = i_internalInfraRes;
		m_msgFromProcessRequest = i_msgFromProcessRequest;
		m_sAsyncRequestId = i_sAsyncRequestId;
		m_requestWaitTime = i_requestWaitTime;
		m_requestTotalTime = i_requestTotalTime;
		m_reqSentToPSSTime = i_reqSentToPSSTime;
		m_openDocRefreshTime = i_openDocRefreshTime;
		m_dataRefreshTime = i_dataRefreshTime;
		m_analysisRefreshTime = i_analysisRefreshTime;
	}

	/**
	 * Fills in the internal intermediate result object values into the
	 * specified serializer.
	 * 
	 * @param io_serializer
	 *            The serializer holding the intermediate result object
	 *            values.
	 * @return none
	 */
	public void fillInSerializer(IServerSerializer io_serializer) {
		//Note it is allowed to have null ErrorDescription
		if (null != m_errorDescription) {
			// The error goes into its own nested serializer under "E", so its keys cannot clash
			// with the keys used at this level. If there is no error, "E" is not written at all.
			IServerSerializer errorDescSerializer = io_serializer
					.getNestedSerializer(ERROR_DESCRIPTION_KEY_STR);
			m_errorDescription.fillInSerializer(errorDescSerializer);
		}

		//This information may be missing
		if (null != m_msgFromProcessRequest) {
			// A null message writes no "M" key at all, rather than an empty string.
			io_serializer.setString(MSG_FROM_PROCESS_REQUEST, m_msgFromProcessRequest);
		}

		// Always written, because this field can never be null.
		io_serializer.setString(INFRA_COOKIE_KEY_STR, m_sInfraCookie);

		// Always written as a nested serializer under "R". The field defaults to an empty result,
		// so this also happens when no result was ever supplied.
		IServerSerializer infraResSerializer = io_serializer
				.getNestedSerializer(INTERN_INFRA_RES_KEY_STR);
		InternalInfraResultHelper.fillInInternalInfraResultSerializer(m_internalInfraRes, infraResSerializer);

        // Always written. The value is "" if neither initialize nor the setter was called.
        io_serializer.setString(ASYNC_REQUEST_ID_KEY_STR, m_sAsyncRequestId);

        // Times are boxed Longs so that "not measured" (null, key omitted) stays distinct from a
        // measured 0 ms.
        if (null != m_requestWaitTime) {
            io_serializer.setLong(REQUEST_WAIT_TIME_KEY_STR, m_requestWaitTime);
        }

		if (null != m_requestTotalTime) {
			io_serializer.setLong(REQUEST_TOTAL_TIME_KEY_STR, m_requestTotalTime);
		}
		
		if (null != m_reqSentToPSSTime) {
			io_serializer.setDate(REQ_SENT_TO_PSS_TIME_KEY_STR, m_reqSentToPSSTime);
		}
		
		if (null != m_openDocRefreshTime) {
			io_serializer.setDate(OPEN_DOC_REFR_TIME_KEY_STR, m_openDocRefreshTime);
		}
		
		if (null != m_dataRefreshTime) {
			io_serializer.setDate(DATA_REFR_TIME_KEY_STR, m_dataRefreshTime);
		}
		
		if (null != m_analysisRefreshTime) {
			io_serializer.setDate(ANALYSIS_REFR_TIME_KEY_STR, m_analysisRefreshTime);
		}
		
		// Tags the serialized object with its type id "IRS".
		io_serializer.setObjectName(RESULT_CLASS_ID);
	}

	
	/**
	 * Sets the error description.
	 * @param i_errorDescription the exception description
	 * @return none
	 */
	public void setErrorDescription(ErrorDescription i_errorDescription) {
		// Null is accepted here and means "no error". The "E" key is then omitted on
		// serialization.
		m_errorDescription = i_errorDescription;
	}
	
	/**
	 * This method gets the error description object pointer.
	 * @return pointer to the error description object
	 */
	public ErrorDescription theErrorDescription() {
		return m_errorDescription;
	}

	/**
	 * Sets the infrastructure cookie data.
	 * @param i_sInfraCookie String object holding the infrastructure cookie data.
	 * @return none
	 */
	public void setInfrastructureCookie(String i_sInfraCookie) {
		// Null is rejected, keeping the cookie non-null for serialization.
		if (null == i_sInfraCookie) {
			throw (new IllegalArgumentException());
		}
		m_sInfraCookie = i_sInfraCookie;
	}

	/**
	 * Gets the infrastructure cookie data.
	 * @return String object holding the infrastructure cookie data.
	 */
	public String getInfrastructureCookie() {
		return m_sInfraCookie;
	}
	
    /**
     * Sets the InternalInfrastructureResult object.
     * @param i_internInfraRes InternalInfrastructureResult reference.
     * @return None
     */
    public void setInternalInfraResult(IInternalInfrastructureResult i_internInfraRes) {
        // Null is rejected, because fillInSerializer always serializes this object.
        if (null == i_internInfraRes) {
            throw (new IllegalArgumentException());
        }
        m_internalInfraRes = i_internInfraRes;
    }

    /**
     * Gets a reference to the internal infrastructure result object.
     * @return IInternalInfrastructureResult interface.
     */
    public IInternalInfrastructureResult getInternalInfraResult() {
        return m_internalInfraRes;
    }

    /**
     * Sets the string information from processRequest call.
     * @param i_msgFromProcessRequest String object 
     * @return None
     */
    public void setMsgFromProcessRequest(String i_msgFromProcessRequest) {
    	m_msgFromProcessRequest = i_msgFromProcessRequest;
    }

    /**
     * Gets the string information from processRequest call.
     * @return String holding the information.
     */
    public String getMsgFromProcessRequest() {
    	return m_msgFromProcessRequest;
    }

    /**
	 * Sets the asynchronous request identifier string.
	 * @param i_sAsyncRequestId String object holding the string
	 * @return none
	 */
	public void setAsyncRequestId(String i_sAsyncRequestId) {
		// Null is rejected, keeping the id non-null for serialization. An empty string is
		// accepted.
		if (null == i_sAsyncRequestId) {
			throw (new IllegalArgumentException());
		}
		m_sAsyncRequestId = i_sAsyncRequestId;
	}

    /**
     * Gets the asynchronous request identifier string.
     * @return String object holding the string
     */
    public String getAsyncRequestId() {
        return m_sAsyncRequestId;
    }

    /**
	 * Sets the request waiting time.
	 * @param i_requestWaitTime Long object holding the time that this request spend waiting in queue before being processed by a frontend server thread (in milliseconds)
	 * @return none
	 */
    public void setRequestWaitingTime(Long i_requestWaitTime) {
    	m_requestWaitTime = i_requestWaitTime;
    }
    
    /**
     * Gets the request waiting time.
     * @return Long object holding the time that this request spend waiting in queue before being processed by a frontend server thread (in milliseconds)
     */
    public Long getRequestWaitingTime() {
    	return m_requestWaitTime;
    }
    
    /**
	 * Sets the total request time.
	 * @param i_requestTotalTime Long object holding the total request time (in milliseconds)
	 * @return none
	 */
    public void setRequestTotalTime(Long i_requestTotalTime) {
    	m_requestTotalTime = i_requestTotalTime;
    }
    
    /**
     * Gets the total request time.
     * @return Long object holding the total request time (in milliseconds). If the setter for
     * this object was not called, returns null.
     */
    public Long getRequestTotalTime() {
    	return m_requestTotalTime;
    }
    
    /**
	 * Sets the time when this request has been sent to processing subsystem.
	 * @param i_reqSentToPSSTime Date object holding the time when this request has been sent to processing subsystem.
	 * @return none
	 */
    public void setRequestSentToPSSTime(Date i_reqSentToPSSTime) {
    	// Stores a copy, so later changes to the caller's Date do not alter the recorded time.
    	// Passing null clears the value.
    	if (null == i_reqSentToPSSTime) {
    		m_reqSentToPSSTime = null;
    	} else {
    		m_reqSentToPSSTime = (Date)i_reqSentToPSSTime.clone();
    	}
    }
    
    /**
     * Gets the time when this request has been sent to processing subsystem.
     * @return Date object holding the time when this request has been sent to processing subsystem.
     * If the setter for this object was not called, returns null.
     */
    public Date getRequestSentToPSSTime() {
    	// Returns a copy, so callers cannot change the stored time through the returned Date.
    	Date retDate;
    	if (null == m_reqSentToPSSTime) {
    		retDate = null;
    	} else {
    		retDate = (Date)m_reqSentToPSSTime.clone();
    	}
    	return retDate;
    }
    
    /**
	 * Sets the time when OpenDocument stage was refreshed.
	 * @param i_openDocRefrTime Date object holding the time when OpenDocument stage was refreshed.
	 * @return none  
	 */
    public void setOpenDocStageRefreshTime(Date i_openDocRefrTime) {
    	// Same copy-on-set rule as setRequestSentToPSSTime. Null clears the value.
    	m_openDocRefreshTime = (null == i_openDocRefrTime) ? null : (Date)i_openDocRefrTime.clone();
    }
    
    /**
     * Gets the time when OpenDocument stage was refreshed.
     * @return Date object holding the time when OpenDocument stage was refreshed, or null if not set.
     */
    public Date getOpenDocStageRefreshTime() {
    	// Returns a copy, or null if unset.
    	return (null == m_openDocRefreshTime) ? null : (Date)m_openDocRefreshTime.clone();
    }
    
    /**
	 * Sets the time when Data stage was refreshed.
	 * @param i_dataRefrTime Date object holding the time when Data stage was refreshed.
	 * @return none  
	 */
    public void setDataStageRefreshTime(Date i_dataRefrTime) {
    	m_dataRefreshTime = (null == i_dataRefrTime) ? null : (Date)i_dataRefrTime.clone();
    }

    /**
     * Gets the time when Data stage was refreshed.
     * @return Date object holding the time when Data stage was refreshed, or null if not set.
     */
    public Date getDataStageRefreshTime() {
    	return (null == m_dataRefreshTime) ? null : (Date)m_dataRefreshTime.clone();
    }
    
    /**
	 * Sets the time when Analysis stage was refreshed.
	 * @param i_analysisRefrTime Date object holding the time when Analysis stage was refreshed.
	 * @return none  
	 */
    public void setAnalysisStageRefreshTime(Date i_analysisRefrTime) {
    	m_analysisRefreshTime = (null == i_analysisRefrTime) ? null : (Date)i_analysisRefrTime.clone();
    }
    
    /**
     * Gets the time when Analysis stage was refreshed.
     * @return Date object holding the time when Analysis stage was refreshed, or null if not set.
     */
    public Date getAnalysisStageRefreshTime() {
    	return (null == m_analysisRefreshTime) ? null : (Date)m_analysisRefreshTime.clone();
    }

    private static final ILogger LOGGER = 
		LoggerManager.getLogger(CoreIntermediateResult.class);

    /**
     * These keys share a single serializer level and must stay distinct from one another. Nested
     * objects use their own serializers, so those may reuse letters.
     */
    private static final String RESULT_CLASS_ID = "IRS";
    private static final String ERROR_DESCRIPTION_KEY_STR = "E";
    private static final String INFRA_COOKIE_KEY_STR = "C";
    private static final String INTERN_INFRA_RES_KEY_STR = "R";
    private static final String MSG_FROM_PROCESS_REQUEST="M";
    private static final String ASYNC_REQUEST_ID_KEY_STR = "I";
    private static final String REQUEST_WAIT_TIME_KEY_STR = "W";
    private static final String REQUEST_TOTAL_TIME_KEY_STR = "T";
    private static final String REQ_SENT_TO_PSS_TIME_KEY_STR = "S";
    private static final String OPEN_DOC_REFR_TIME_KEY_STR = "OR";
    private static final String DATA_REFR_TIME_KEY_STR = "DR";
    private static final String ANALYSIS_REFR_TIME_KEY_STR = "AR";

    private ErrorDescription m_errorDescription;
    /**
     * Non-null default keeps the serialized cookie non-null even before initialize is called.
     */
    private String m_sInfraCookie = "";
    /**
     * Default empty result keeps the nested "R" serializer filled even before initialize is
     * called.
     */
    private IInternalInfrastructureResult m_internalInfraRes = new InternalInfrastructureResult();
    private String m_msgFromProcessRequest;
    /**
     * Non-null default keeps the serialized async id non-null even before initialize is called.
     */
    private String m_sAsyncRequestId = "";
    private Long m_requestWaitTime;
    private Long m_requestTotalTime;
    private Date m_reqSentToPSSTime;
    private Date m_openDocRefreshTime;
    private Date m_dataRefreshTime;
    private Date m_analysisRefreshTime;
}
