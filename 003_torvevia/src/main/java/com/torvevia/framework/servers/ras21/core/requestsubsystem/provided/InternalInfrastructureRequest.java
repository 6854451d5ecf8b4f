package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;

import java.util.Locale;

/**
 * Internal implementation of the internal infrastructure request interface.
 */
public class InternalInfrastructureRequest implements IInternalInfrastructureRequest
{

    //--------------------------------------------------------------------------
    //
    // Public interface
    //
    //--------------------------------------------------------------------------

    /**
     * Set the locale of the request.
     * 
     * @param i_locale  The locale of the request.
     */
    public void setLocale(Locale i_locale) {
    	// The locale is stored exactly as given, including null; there is no fallback to the
    	// default captured when the request was constructed.
    	m_locale = i_locale;
    }
    
    /**
     * Retrieve the locale of the request.
     * 
     * @return  The locale of the request.
     */
    public Locale getLocale() {
    	return m_locale;
    }
    
    /**
     * Set the trace identifier.
     * 
     * @param i_nRequestTraceId The request trace identifier.
     */
    public void setRequestTraceIdentifier(long i_nRequestTraceId) {
        // Any long is accepted. The identifier stays 0 until this is called.
        m_nRequestTraceIdentifier = i_nRequestTraceId;
    }

    /**
     * Retrieve the trace identifier.
     * 
     * @return The request's trace identifier.
     */
    public long getRequestTraceIdentifier() {
        return m_nRequestTraceIdentifier;
    }

    /**
     * Set the document identifier
     * 
     * @param i_documentId    The document identifier to set.
     */
    public void setDocumentIdentifier(IDocumentIdentifier i_documentId) {
        // The reference is kept, not copied, so later changes made through the caller's identifier
        // are visible through this request.
        m_documentIdentifier = i_documentId;
    }

    /**
     * Retrieve the document identifier.
     * 
     * @return    The document identifier.
     */
    public IDocumentIdentifier getDocumentIdentifier() {
        return m_documentIdentifier;
    }

    /**
     * Set the document file name
     * 
     * @param i_sFileName          The document file name
     */
    public void setTemporaryDocumentFileName(String i_sFileName) {
        m_sTemporaryDocumentFileName = i_sFileName;
    }

    /**
     * Retrieve the document file name.
     * 
     * @return The document file name.
     */
    public String getTemporaryDocumentFileName() {
        return m_sTemporaryDocumentFileName;
    }

    /**
     * Set the serialized user session.
     * 
     * @param i_sSerializedSession The serialized user session.
     */
    public void setSerializedUserSession(String i_sSerializedSession) {
        m_sSerializedUserSession = i_sSerializedSession;
    }

    /**
     * Retrieve the serialized user session
     * 
     * @return The serialized user session.
     */
    public String getSerializedUserSession() {
        return m_sSerializedUserSession;
    }

    /**
     * Set the serialized server session.
     * 
     * @param i_sSerializedSession The serialized server session.
     */
    public void setSerializedServerSession(String i_sSerializedSession) {
        m_sSerializedServerSession = i_sSerializedSession;
    }

    /**
     * Retrieve the serialized server session
     * 
     * @return The serialized server session.
     */
    public String getSerializedServerSession() {
        return m_sSerializedServerSession;
    }

    /**
     * Set the query results.
     * 
     * @param i_genericQueryResults The query results.
     */
    public void setGenericQueryResults(IInfoObjectPropertyBag i_genericQueryResults) {
        // The bag is shared with the caller rather than copied. Replacing it drops the instance
        // this request created for itself.
        m_genericQueryResults = i_genericQueryResults;
    }

    /**
     * Retrieve the query results.
     * 
     * @return The query results.
     */
    public IInfoObjectPropertyBag getGenericQueryResults() {
        return m_genericQueryResults;
    }

    /**
     * Set the user query results.
     * 
     * @param i_userQueryResults The user query results.
     */
    public void setUserQueryResults(IInfoObjectPropertyBag i_userQueryResults) {
        m_userQueryResults = i_userQueryResults;
    }

    /**
     * Retrieve the user query results.
     * 
     * @return The user query results.
     */
    public IInfoObjectPropertyBag getUserQueryResults() {
        return m_userQueryResults;
    }

    /**
     * Set whether or not this is an extract properties request.
     * 
     * @param i_bIsExtractPropertiesRequest The extract properties request flag.
     */
    public void setIsExtractPropertiesRequest(boolean i_bIsExtractPropertiesRequest) {
        m_bIsExtractPropertiesRequest = i_bIsExtractPropertiesRequest;
    }

    /**
     * Retrieve whether or not this is an extract properties request.
     * 
     * @return The extract properties request flag.
     */
    public boolean getIsExtractPropertiesRequest() {
        return m_bIsExtractPropertiesRequest;
    }

    /**
     * Set the extract stage desired data freshness flag.
     * 
     * @param i_bExtractLatestInfo The extract stage data freshness flag.
     */
    public void setExtractLatestInfo(boolean i_bExtractLatestInfo) {
        m_bExtractLatestInfo = i_bExtractLatestInfo;
    }

    /**
     * Retrieve the extract stage desired data freshness flag.
     * 
     * @return The extract stage data freshness flag.
     */
    public boolean getExtractLatestInfo() {
        return m_bExtractLatestInfo;
    }
    
    /**
     * Set whether or not to extract the open document stage input version
     * 
     * @param i_bExtractInputVersion The flag to extract the open document stage input version
     */
    public void setExtractOpenDocumentStageInputVersion(boolean i_bExtractInputVersion) {
        m_bExtractOpenDocumentInputVersion = i_bExtractInputVersion;
    }

    /**
     * Retrieve whether or not to extract the open document stage input version
     * 
     * @return The flag indicating whether or not to extract the open document stage input version
     */
    public boolean getExtractOpenDocumentStageInputVersion() {
        return m_bExtractOpenDocumentInputVersion;
    }
    
    /**
     * Set whether or not to extract the data stage input version
     * 
     * @param i_bExtractInputVersion The flag to extract the data stage input version
     */
    public void setExtractDataStageInputVersion(boolean i_bExtractInputVersion) {
        m_bExtractDataInputVersion = i_bExtractInputVersion;
    }

    /**
     * Retrieve whether or not to extract the data stage input version
     * 
     * @return The flag indicating whether or not to extract the data stage input version
     */
    public boolean getExtractDataStageInputVersion() {
        return m_bExtractDataInputVersion;
    }
    
    /**
     * Set whether or not to extract the analysis stage input version
     * 
     * @param i_bExtractInputVersion The flag to extract the analysis stage input version
     */
    public void setExtractAnalysisStageInputVersion(boolean i_bExtractInputVersion) {
        m_bExtractAnalysisInputVersion = i_bExtractInputVersion;
    }

    /**
     * Retrieve whether or not to extract the analysis stage input version
     * 
     * @return The flag indicating whether or not to extract the analysis stage input version
     */
    public boolean getExtractAnalysisStageInputVersion() {
        return m_bExtractAnalysisInputVersion;
    }
    
    /**
     * Set whether or not to extract the document properties.
     * 
     * @param i_bExtractDocumentProperties The flag to extract the document properties
     */
    public void setExtractDocumentProperties(boolean i_bExtractDocumentProperties) {
        m_bExtractDocumentProperties = i_bExtractDocumentProperties;
    }

    /**
     * Retrieve whether or not to extract the document properties
     * 
     * @return The flag indicating whether or not to extract the document properties
     */
    public boolean getExtractDocumentProperties() {
        return m_bExtractDocumentProperties;
    }
    
    /**
     * Set whether or not to extract the user specific property.
     * 
     * @param i_bExtractUserSpecificProperty The flag to extract the user specific property
     */
    public void setExtractUserSpecificProperty(boolean i_bExtractUserSpecificProperty) {
        m_bExtractUserSpecificProperty = i_bExtractUserSpecificProperty;
    }

    /**
     * Retrieve whether or not to extract the user specific property
     * 
     * @return The flag indicating whether or not to extract the user specific property
     */
    public boolean getExtractUserSpecificProperty() {
        return m_bExtractUserSpecificProperty;
    }

    /**
     * Set the magic key.
     * 
     * @param i_sMagicKey The magic key.
     */
    public void setMagicKey(String i_sMagicKey) {
        m_sMagicKey = i_sMagicKey;
    }

    /**
     * Retrieve the magic key.
     * 
     * @return The magic key.
     */
    public String getMagicKey() {
        return m_sMagicKey;
    }

    /**
     * Set the request state cookie.
     * 
     * @param i_sRequestStateCookie The request state cookie.
     */
    public void setRequestStateCookie(String i_sRequestStateCookie) {
        m_sRequestStateCookie = i_sRequestStateCookie;
    }

    /**
     * Retrieve the request state cookie.
     * 
     * @return The request state cookie.
     */
    public String getRequestStateCookie() {
        return m_sRequestStateCookie;
    }

    /**
     * Set the user rights array
     * 
     * @param i_arrUserRights   The user rights array.
     */
    public void setUserRightsArray(int[] i_arrUserRights) {
        // Rejecting null keeps m_arrUserRights non-null, which lets getUserRightsArray clone it
        // without a null check.
        if (null == i_arrUserRights) {
            throw new IllegalArgumentException();
        }

        // The array is copied on the way in, so changes the caller later makes to its own array do
        // not alter the rights held here. An empty array is accepted.
        m_arrUserRights = i_arrUserRights.clone();
    }

    /**
     * Retrieve the atomic user rights array.
     * 
     * @return Tha atomic user rights array.
     */
    public int[] getUserRightsArray() {
        // The array is copied on the way out as well, so a caller that edits the returned array
        // cannot change the stored rights. Before any set, this returns a new zero-length array,
        // never null.
        return m_arrUserRights.clone();
    }

    /**
     * Set the useSavedData flag.
     * 
     * @param i_bUseSavedData The useSavedData flag.
     */
    public void setUseSavedData(boolean i_bUseSavedData) {
        m_bUseSavedData = i_bUseSavedData;
    }

    /**
     * Retrieve the useSavedData flag.
     * 
     * @return The useSavedData flag.
     */
    public boolean getUseSavedData() {
        return m_bUseSavedData;
    }

    /**
     * Set the refresh stage open document flag.
     * 
     * @param i_bRefreshStage The refresh stage open document flag.
     */
    public void setRefreshStageOpenDocument(boolean i_bRefreshStage) {
        m_bRefreshStageOpenDocument = i_bRefreshStage;
    }

    /**
     * Retrieve the refresh stage open document flag.
     * 
     * @return The refresh stage open document flag.
     */
    public boolean getRefreshStageOpenDocument() {
        return m_bRefreshStageOpenDocument;
    }

    /**
     * Set the refresh stage data flag.
     * 
     * @param i_bRefreshStage The refresh stage data flag.
     */
    public void setRefreshStageData(boolean i_bRefreshStage) {
        m_bRefreshStageData = i_bRefreshStage;
    }

    /**
     * Retrieve the refresh stage data flag.
     * 
     * @return The refresh stage data flag.
     */
    public boolean getRefreshStageData() {
        return m_bRefreshStageData;
    }

    /**
     * Set the refresh stage analysis flag.
     * 
     * @param i_bRefreshStage The refresh stage analysis flag.
     */
    public void setRefreshStageAnalysis(boolean i_bRefreshStage) {
        m_bRefreshStageAnalysis = i_bRefreshStage;
    }

    /**
     * Retrieve the refresh stage analysis flag.
     * 
     * @return The refresh stage analysis flag.
     */
    public boolean getRefreshStageAnalysis() {
        return m_bRefreshStageAnalysis;
    }

    //--------------------------------------------------------------------------
    //
    // Attributes.
    //
    //--------------------------------------------------------------------------

    private Locale                   m_locale                      = Locale.getDefault();
    /**
     * Strings default to "" rather than null, and the document identifier and both bags get a new
     * instance per request. A freshly built request therefore returns non-null values, but setters
     * do not reject null, so a caller can still store one.
     */
    private long                     m_nRequestTraceIdentifier     = 0;
    private IDocumentIdentifier      m_documentIdentifier          = new DocumentIdentifier();
    private String                   m_sTemporaryDocumentFileName  = "";
    private String                   m_sSerializedUserSession      = "";
    private String                   m_sSerializedServerSession    = "";
    private IInfoObjectPropertyBag   m_genericQueryResults         = new InfoObjectPropertyBag();
    private IInfoObjectPropertyBag   m_userQueryResults            = new InfoObjectPropertyBag();
    /**
     * Each extract, saved-data and refresh flag starts false and is stored on its own. Nothing in
     * this class ties one flag to another.
     */
    private boolean                  m_bIsExtractPropertiesRequest = false;
    private boolean                  m_bExtractLatestInfo          = false;
    private boolean                  m_bExtractOpenDocumentInputVersion = false;
    private boolean                  m_bExtractDataInputVersion    = false;
    private boolean                  m_bExtractAnalysisInputVersion = false;
    private boolean                  m_bExtractDocumentProperties = false;
    private boolean                  m_bExtractUserSpecificProperty = false;
    private String                   m_sMagicKey                   = "";
    private String                   m_sRequestStateCookie         = "";
    /**
     * The zero-length default is what keeps getUserRightsArray from failing before
     * setUserRightsArray is called.
     */
    private int[]                    m_arrUserRights               = new int[0];
    private boolean                  m_bUseSavedData               = false;
    private boolean                  m_bRefreshStageOpenDocument   = false;
    private boolean                  m_bRefreshStageData           = false;
    private boolean                  m_bRefreshStageAnalysis       = false;
}
