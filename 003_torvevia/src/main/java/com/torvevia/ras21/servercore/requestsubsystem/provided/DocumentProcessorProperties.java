package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProcessorProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IMapCheckedUserRights;

/**
  * Represents the properties that a document processor has.
  * <p>Implements the @link{com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProcessorProperties} interface.</p>
  */
public class DocumentProcessorProperties implements IDocumentProcessorProperties {

    /**
      * Sets the document type.
      *
      * @param  i_sDocumentType The document type.
      */
    public void setDocumentType( String i_sDocumentType ) {
        m_sDocumentType = i_sDocumentType;
    }

    /**
      * Gets the document type.
      *
      * @return The document type.
      */
    public String getDocumentType() {
        return m_sDocumentType;
    }

    /**
      * Sets the maximum number of document processors per OS process for the given document type.
      *
      * @param  i_nMax The maximum number of document processors per OS process.
      */
    public void setMaxDocumentProcessorsPerOSProcess( short i_nMax ) {
        // No range check; zero or negative values are stored as given.
        m_nMaxDocumentProcessorsPerOSProcess = i_nMax;
    }

    /**
      * Gets the maximum number of document processors per OS process for the given document type.
      *
      * @return The maximum number of document processors per OS process.
      */
    public short getMaxDocumentProcessorsPerOSProcess() {
        return m_nMaxDocumentProcessorsPerOSProcess;
    }

    /**
      * Sets the maximum number of requests that the document processor can handle concurrently.
      *
      * @param  i_nMax The maximum number of concurrent requests handled by the document processor.
      */
    public void setMaxConcurrentRequestsPerDocumentProcessor( short i_nMax ) {
        // No range check; zero or negative values are stored as given.
        m_nMaxConcurrentRequestsPerDocumentProcessor = i_nMax;
    }

    /**
      * Gets the maximum number of requests that the document processor can handle concurrently.
      *
      * @return The maximum number of concurrent requests handled by the document processor.
      */
    public short getMaxConcurrentRequestsPerDocumentProcessor() {
        return m_nMaxConcurrentRequestsPerDocumentProcessor;
    }

    /**
      * Sets the open document stage input change frequency.
      *
      * @param  i_eFreq The open document stage input change frequency.
      */
    public void setOpenDocumentStageInputChangeFrequency( InputChangeFrequency i_eFreq ) {
        // The frequencies can never be null: they start at INPUT_NEVER_CHANGES and every setter
        // rejects null.
        if ( null == i_eFreq )
            throw new IllegalArgumentException();
        m_eOpenDocumentStageInputChangeFrequency = i_eFreq;
    }

    /**
      * Gets the open document stage input change frequency.
      *
      * @return The open document stage input change frequency.
      */
    public InputChangeFrequency getOpenDocumentStageInputChangeFrequency() {
        return m_eOpenDocumentStageInputChangeFrequency;
    }

    /**
      * Sets the data stage input change frequency.
      *
      * @param  i_eFreq The data stage input change frequency.
      */
    public void setDataStageInputChangeFrequency( InputChangeFrequency i_eFreq ) {
        if ( null == i_eFreq )
            throw new IllegalArgumentException();
        m_eDataStageInputChangeFrequency = i_eFreq;
    }

    /**
      * Gets the data stage input change frequency.
      *
      * @return The data stage input change frequency.
      */
    public InputChangeFrequency getDataStageInputChangeFrequency() {
        return m_eDataStageInputChangeFrequency;
    }

    /**
      * Sets the analysis stage input change frequency.
      *
      * @param  i_eFreq The analysis stage input change frequency.
      */
    public void setAnalysisStageInputChangeFrequency( InputChangeFrequency i_eFreq ) {
        if ( null == i_eFreq )
            throw new IllegalArgumentException();
        m_eAnalysisStageInputChangeFrequency = i_eFreq;
    }

    /**
      * Gets the analysis stage input change frequency.
      *
      * @return The analysis stage input change frequency.
      */
    public InputChangeFrequency getAnalysisStageInputChangeFrequency() {
        return m_eAnalysisStageInputChangeFrequency;
    }

    /**
      * Specifies whether the document changes can occur only if the specified info object changes.
      *
      * @param  i_bDocChanges True if the document changes can occur only if the specified info object changes 
      *                       or false otherwise.
      */
    public void setDocumentChangesOnlyWithInfoObject( boolean i_bDocChanges ) {
        m_bDocumentChangesOnlyWithInfoObject = i_bDocChanges;
    }

    /**
      * Determines whether the document changes can occur only if the specified info object changes.
      *
      * @return True if the document changes can occur only if the specified info object changes 
      *         or false otherwise.
      */
    public boolean getDocumentChangesOnlyWithInfoObject() {
        return m_bDocumentChangesOnlyWithInfoObject;
    }

    /**
      * Sets whether the document processors can share the data component returned by this request.
      *
      * @param  i_bCanShare True if the document processors can share the data component returned by this request or false otherwise.
      */
    public void setDocumentProcessorsCanShareData( boolean i_bCanShare ) {
        m_bDocumentProcessorsCanShareData = i_bCanShare;
    }

    /**
      * Determines whether the document processors can share the data component returned by this request.
      *
      * @return True if the document processors can share the data component returned by this request or false otherwise.
      */
    public boolean getDocumentProcessorsCanShareData() {
        return m_bDocumentProcessorsCanShareData;
    }

    /**
      * Sets whether the document processor can process requests statically.
      *
      * @param  i_bCanProcessStatically True if the document processor can process requests statically or false otherwise.
      */
    public void setCanProcessRequestsStatically( boolean i_bCanProcessStatically ) {
        m_bCanProcessRequestsStatically = i_bCanProcessStatically;
    }

    /**
      * Determines whether the document processor can process requests statically.
      *
      * @return True if the document processor can process requests statically or false otherwise.
      */
    public boolean getCanProcessRequestsStatically() {
        return m_bCanProcessRequestsStatically;
    }

    /**
      * Sets the supported processing engines.
      *
      * @param  i_sArrSupportedProcessingEngines The list of names of supported processing engines.
      */
    public void setSupportedProcessingEngines( String[] i_sArrSupportedProcessingEngines ) {
        // The array reference is stored, not copied, so later changes by the caller show here.
        // Null is accepted.
        m_sArrSupportedProcessingEngines = i_sArrSupportedProcessingEngines;
    }

    /**
      * Gets the supported processing engines.
      *
      * @return The list of names of supported processing engines.
      */
    public String[] getSupportedProcessingEngines() {
        // Returns the internal array, which is null until set.
        return m_sArrSupportedProcessingEngines;
    }

    /**
      * Sets the default processing engine ratio.
      *
      * @param  i_iArrDefaultProcessingEngineRatio The default processing engine ratio.
      */
    public void setDefaultProcessingEngineRatio( int[] i_iArrDefaultProcessingEngineRatio ) {
        // Stored as given. Nothing ties its length to the supported engine names.
        m_iArrDefaultProcessingEngineRatio = i_iArrDefaultProcessingEngineRatio;
    }

    /**
      * Gets the default processing engine ratio.
      *
      * @return The default processing engine ratio.
      */
    public int[] getDefaultProcessingEngineRatio() {
        return m_iArrDefaultProcessingEngineRatio;
    }

    /**
     * The map is created with the object and has no setter; callers fill it through this returned
     * reference.
     */
    public IMapCheckedUserRights getCheckedUserRights() {
        return m_mapCheckedUserRights;
    }

    //private data members.
    private String               m_sDocumentType                      = "";
    /**
     * Both limits default to 1. A short caps them at 32767.
     */
    private short                m_nMaxDocumentProcessorsPerOSProcess = 1;
    private short                m_nMaxConcurrentRequestsPerDocumentProcessor = 1;
    private InputChangeFrequency m_eOpenDocumentStageInputChangeFrequency     = InputChangeFrequency.INPUT_NEVER_CHANGES;
    private InputChangeFrequency m_eDataStageInputChangeFrequency             = InputChangeFrequency.INPUT_NEVER_CHANGES;
    private InputChangeFrequency m_eAnalysisStageInputChangeFrequency         = InputChangeFrequency.INPUT_NEVER_CHANGES;
    private boolean              m_bDocumentChangesOnlyWithInfoObject         = false;
    private IMapCheckedUserRights  m_mapCheckedUserRights                   = new MapCheckedUserRights();
    private boolean              m_bDocumentProcessorsCanShareData            = false;
    private boolean              m_bCanProcessRequestsStatically              = false;
    /**
     * Both arrays stay null until their setters are called.
     */
    private String[]             m_sArrSupportedProcessingEngines             = null;
    private int[]                m_iArrDefaultProcessingEngineRatio           = null;
}
