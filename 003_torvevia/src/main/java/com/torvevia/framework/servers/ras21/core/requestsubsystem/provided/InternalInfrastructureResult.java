package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

/**
 * Internal implementation of the internal infrastructure result interface which 
 * is used to encapsulate the output of a request processing on the server.
 */
public class InternalInfrastructureResult implements IInternalInfrastructureResult
{
    //--------------------------------------------------------------------------
    //
    // Public interface.
    //
    //--------------------------------------------------------------------------

    /**
     * Set whether or not the request is still processing in the background.
     * 
     * @param i_bIsWorkingInBackground True if the request is still processing in the background.
     */
    public void setIsWorkingInBackground(boolean i_bIsWorkingInBackground) {
        m_bIsWorkingInBackground = i_bIsWorkingInBackground;
    }

    /**
     * Retrieve whether or not the request is still processing in the background.
     * 
     * @return True if the request is still processing in the background.
     */
    public boolean getIsWorkingInBackground() {
        return m_bIsWorkingInBackground;
    }

    /**
     * Set the request state cookie.
     * 
     * @param i_sRequestStateCookie The updated request state cookie.
     */
    public void setRequestStateCookie(String i_sRequestStateCookie) {
        m_sRequestStateCookie = i_sRequestStateCookie;
    }

    /**
     * Retrieve the request state cookie.
     * 
     * @return The updated request state cookie.
     */
    public String getRequestStateCookie() {
        return m_sRequestStateCookie;
    }

    /**
     * Set the open document stage input version.
     * 
     * @param i_sInputVersion The open document stage input version.
     */
	public void setOpenDocumentStageInputVersion(String i_sInputVersion) {
	    // No check is made here, so null may be stored. The field is also null until set, unlike
	    // the request state cookie, which starts as "".
	    m_sOpenDocumentStageInputVersion = i_sInputVersion;
	}
	
    /**
     * Retrieve the open document stage input version.
     * 
     * @return The open document stage input version.
     */
	public String getOpenDocumentStageInputVersion() {
	    return m_sOpenDocumentStageInputVersion;
	}
    
    /**
     * Set the data stage input version.
     * 
     * @param i_sInputVersion The data stage input version.
     */
    public void setDataStageInputVersion(String i_sInputVersion) {
        m_sDataStageInputVersion = i_sInputVersion;
    }

    /**
     * Retrieve the data stage input version.
     * 
     * @return The data stage input version.
     */
    public String getDataStageInputVersion() {
        return m_sDataStageInputVersion;
    }

    /**
     * Set the analysis stage input version.
     * 
     * @param i_sInputVersion The analysis stage input version.
     */
    public void setAnalysisStageInputVersion(String i_sInputVersion) {
        m_sAnalysisStageInputVersion = i_sInputVersion;
    }

    /**
     * Retrieve the analysis stage input version.
     * 
     * @return The analysis stage input version.
     */
    public String getAnalysisStageInputVersion() {
        return m_sAnalysisStageInputVersion;
    }

    
    /**
     * Set the User Specific Property for both saved and live data.
     * 
     * @param i_sUserSpecificProperty The user specific property.
     */
    public void setUserSpecificProperty(String i_sUserSpecificProperty) 
    {
        // Both halves are set to the same value so that getUserSpecificProperty returns it once.
        // For example, "abc" reads back as "abc", not "abcabc".
        m_sUserSpecificPropertySavedData = i_sUserSpecificProperty;		
	    m_sUserSpecificPropertyLiveData = i_sUserSpecificProperty;
    }
    
    /**
     * Retrieve the User Specific Property.
     * 
     * @return The user specific property. 
     */
    public String getUserSpecificProperty() 
    {
		// Equal, non-null halves give that single value. Otherwise the non-null halves are joined,
		// saved first and then live. Examples: saved "A" and live "B" give "AB"; "A" and null give
		// "A"; both null give "".
		String result = "";

		// For two Strings, compareTo returning 0 means they hold the same characters, the same
		// test as equals. Both halves must be non-null before it is called.
		if ((null != m_sUserSpecificPropertySavedData) && 
		    (null != m_sUserSpecificPropertyLiveData) &&
		    (m_sUserSpecificPropertySavedData.compareTo(m_sUserSpecificPropertyLiveData)==0 )) 
		{			 
		    result = m_sUserSpecificPropertySavedData;
		} 
		else 
		{
		    // Null halves are skipped because appending null with += would add the text "null" to
		    // the result.
		    if (null != m_sUserSpecificPropertySavedData)
		    {
		        result += m_sUserSpecificPropertySavedData;
		    }
		
		    if (null != m_sUserSpecificPropertyLiveData)
		    {
		        result += m_sUserSpecificPropertyLiveData;
		    }    
		}
		return result;	
	}
		

    /**
     * Set the Saved Data-User Specific Property
     * 
     * @param i_sUserSpecificPropertySavedData The user specific property.
     */
	public  void setUserSpecificPropertySavedData(String i_sUserSpecificPropertySavedData) 
	{
		// Only the saved half changes. If it now differs from the live half, the combined getter
		// returns the two joined together.
		m_sUserSpecificPropertySavedData = i_sUserSpecificPropertySavedData;
	}
		
    /**
     * Retrieve the Saved Data - User Specific Property.
     * 
     * @return The user specific property.
     */
	public String getUserSpecificPropertySavedData()
	{
	    return m_sUserSpecificPropertySavedData;
	}
	
    /**
     * Set the Live data - User Specific Property
     * 
     * @param i_sUserSpecificPropertyLiveData The user specific property.
     */
	public void setUserSpecificPropertyLiveData(String i_sUserSpecificPropertyLiveData) 
	{
		 // Only the live half changes. Setting it to null leaves the combined getter returning the
		 // saved half alone.
		 m_sUserSpecificPropertyLiveData = i_sUserSpecificPropertyLiveData;
	} 
	 
	 /**
     * Retrieve The Live data -  User Specific Property.
     * 
     * @return The  user specific property.
     */
	public String getUserSpecificPropertyLiveData()
	{
	    return m_sUserSpecificPropertyLiveData;
	}
	
	/**
	 * Set the document properties.
	 * 
	 * @param i_documentProperties The document properties.
	 */
	public void setDocumentProperties(IDocumentProperties i_documentProperties) 
	{
		// The reference is stored as is and starts null, so callers of the getter must allow for
		// null until this is set.
		m_documentProperties = i_documentProperties;
	}
	
	/**
	 * Retrieve the document properties.
	 * 
	 * @return The document properties.
	 */
	public IDocumentProperties getDocumentProperties()
	{
		return m_documentProperties;
	}
	
	/**
     * Set whether or not the client was able to get the desired data freshness.
     * 
     * @param i_bCouldGet Whether or not the client was able to get the desired data freshness.
     */
    public void setClientCouldGetDesiredDataFreshness(boolean i_bCouldGet) {
        m_bClientCouldGetDesiredDataFreshness = i_bCouldGet;
    }
    
    /**
     * Retrieve whether or not the client was able to get the desired data freshness.
     * 
     * @return Whether or not the client was able to get the desired data freshness.
     */
    public boolean getClientCouldGetDesiredDataFreshness() {
        return m_bClientCouldGetDesiredDataFreshness;
    }

    /**
     * Set whether or not the document processor is willing to be closed.
     * 
     * @param i_bIsWilling True if the document processor is willing to be closed.
     */
    public void setDocumentProcessorIsWillingToBeClosed(boolean i_bIsWilling) {
        m_bDocumentProcessorIsWillingToBeClosed = i_bIsWilling;
    }
    
    /**
     * Retrieve whether or not the document processor is willing to be closed.
     *  
     * @return True if the document processor is willing to be closed.
     */
    public boolean getDocumentProcessorIsWillingToBeClosed() {
        return m_bDocumentProcessorIsWillingToBeClosed;
    }

    /**
     * Set whether or not the request has failed.
     * 
     * @param i_bHasFailed True if the request has failed.
     */
    public void setRequestHasFailed(boolean i_bHasFailed) {
        m_bRequestHasFailed = i_bHasFailed;
    }
    
    /**
     * Retrieve whether or not the request has failed.
     * 
     * @return True if the request has failed.
     */
    public boolean getRequestHasFailed() {
        return m_bRequestHasFailed;
    }

    /**
     * Set whether or not the document processor has failed.
     * 
     * @param i_bHasFailed True if the document processor has failed.
     */
    public void setDocumentProcessorHasFailed(boolean i_bHasFailed) {
        m_bDocumentProcessorHasFailed = i_bHasFailed;
    }
    
    /**
     * Retrieve whether or not the document processor has failed.
     * 
     * @return True if the document processor has failed.
     */
    public boolean getDocumentProcessorHasFailed() {
        return m_bDocumentProcessorHasFailed;
    }

    /**
     * Set the identifier of the audit entry.
     * 
     * @param i_eAuditIdentifier The audit identifier.
     */
    public void setAuditIdentifier(int i_eAuditIdentifier) {
        m_eAuditIdentifier = i_eAuditIdentifier;
    }
    
    /**
     * Retrieve the identifier of the audit entry.
     * 
     * @return The audit identifier.
     */
    public int getAuditIdentifier() {
        return m_eAuditIdentifier;
    }

    /**
     * Set the audit events.
     * 
     * @param i_auditEvents The audit events.
     */
    public void setAuditEvents(IAuditEvents i_auditEvents) {
        m_auditEvents = i_auditEvents;
    }
    
    /**
     * Retrieve the audit events.
     * 
     * @return The audit events.
     */
    public IAuditEvents getAuditEvents() {
        return m_auditEvents;
    }

    //--------------------------------------------------------------------------
    //
    // Attributes.
    //
    //--------------------------------------------------------------------------

    private boolean      m_bIsWorkingInBackground               = false;
    private String       m_sRequestStateCookie                  = "";
    /**
     * The input versions, both user-specific halves and the document properties all start null, so
     * their getters return null until set.
     */
    private String       m_sOpenDocumentStageInputVersion       = null;
    private String       m_sDataStageInputVersion               = null;
    private String       m_sAnalysisStageInputVersion           = null;
    private String       m_sUserSpecificPropertySavedData       = null;
    private String       m_sUserSpecificPropertyLiveData        = null;	
    private IDocumentProperties m_documentProperties            = null;
    /**
     * This defaults to true, so a result reports that the desired freshness was reached unless the
     * processor explicitly clears it.
     */
    private boolean      m_bClientCouldGetDesiredDataFreshness  = true;
    private boolean      m_bDocumentProcessorIsWillingToBeClosed = false;
    private boolean      m_bRequestHasFailed                    = false;
    private boolean      m_bDocumentProcessorHasFailed          = false;
    /**
     * The audit identifier is 0 until set, and any int is accepted.
     */
    private int          m_eAuditIdentifier                     = 0;
    /**
     * Each result gets its own audit event collection. setAuditEvents replaces this reference
     * rather than merging into it.
     */
    private IAuditEvents m_auditEvents                          = new AuditEvents();

}
