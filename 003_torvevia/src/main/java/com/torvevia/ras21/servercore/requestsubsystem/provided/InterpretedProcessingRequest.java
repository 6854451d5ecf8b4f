/*
 * Holds the settings of one interpreted processing request as mutable state: setters fill it, and
 * the matching getters of IInterpretedProcessingRequest read it back. Property bags passed to the
 * three required setters and the two user-specific setters are copied entry by entry into new
 * bags. Strings, flags, ints, the document identifier and the rights array are stored as given. No
 * call order is enforced, and any field that is never set keeps its declared default.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInterpretedProcessingRequest;

/**
 * Every getter returns the stored reference itself, not a copy, so a bag or array obtained from a
 * getter and then changed alters what later readers of this request see.
 */
public class InterpretedProcessingRequest implements IInterpretedProcessingRequest
{
    /**
     * Replaces the open-document bag with a fresh bag holding each name and value from
     * i_properties. A bag with no names leaves an empty bag, and properties the caller later adds
     * to or removes from its own bag are not seen here.
     */
    public void setOpenDocumentProperties(StringPropertyBag i_properties)
    {
        // Null is rejected rather than stored, and the field starts as an empty bag, so
        // getOpenDocumentProperties never returns null.
        if(null == i_properties)
        {
            throw new IllegalArgumentException("i_properties is null");
        }

        // A new bag is made on each call, so a second call discards every property set by the
        // first instead of merging; for example, calling with {a} and then with {b} leaves only b.
        m_openDocumentProps = new StringPropertyBag();

        String[] sarrPropNames = i_properties.getPropertyNames();

        for(int propIndex = 0; propIndex < sarrPropNames.length; propIndex++)
        {
            m_openDocumentProps.setProperty(sarrPropNames[propIndex], i_properties.getPropertyValue(sarrPropNames[propIndex]));
        }
    }

    /**
     * Copies into the data bag the same way setOpenDocumentProperties does, with the same null
     * check and the same replace-not-merge rule.
     */
    public void setDataProperties(StringPropertyBag i_properties)
    {
        if(null == i_properties)
        {
            throw new IllegalArgumentException("i_properties is null");
        }

        m_dataProps = new StringPropertyBag();

        String[] sarrPropNames = i_properties.getPropertyNames();

        for(int propIndex = 0; propIndex < sarrPropNames.length; propIndex++)
        {
            m_dataProps.setProperty(sarrPropNames[propIndex], i_properties.getPropertyValue(sarrPropNames[propIndex]));
        }
    }

    /**
     * Analysis counterpart of the two setters above, with the same copy, null and replace rules.
     */
    public void setAnalysisProperties(StringPropertyBag i_properties)
    {
        if(null == i_properties)
        {
            throw new IllegalArgumentException("i_properties is null");
        }

        m_analysisProps = new StringPropertyBag();

        String[] sarrPropNames = i_properties.getPropertyNames();

        for(int propIndex = 0; propIndex < sarrPropNames.length; propIndex++)
        {
            m_analysisProps.setProperty(sarrPropNames[propIndex], i_properties.getPropertyValue(sarrPropNames[propIndex]));
        }
    }

    /**
     * The four modification setters reject null with an exception that carries no message, while
     * an empty string is accepted and stored. The matching getters return null until their setter
     * has been called.
     */
    public void setDataModifications(String mods)
    {
        if(null == mods)
        {
            throw new IllegalArgumentException();
        }

        m_sModificationsData = mods;
    }

    public void setDataModificationHistory(String mods)
    {
        if(null == mods)
        {
            throw new IllegalArgumentException();
        }

        m_sModificationHistoryData = mods;
    }

    public void setAnalysisModifications(String mods)
    {
        if(null == mods)
        {
            throw new IllegalArgumentException();
        }

        m_sModificationsAnalysis = mods;
    }

    public void setAnalysisModificationHistory(String mods)
    {
        if(null == mods)
        {
            throw new IllegalArgumentException();
        }

        m_sModificationHistoryAnalysis = mods;
    }

    /**
     * The flag is not derived from setDataModifications, so the string and this flag must each be
     * set separately.
     */
    public void setDataModificationsExist(boolean i_bModificationsExist)
    {
        m_bModificationsDataExist = i_bModificationsExist;
    }

    /**
     * Unlike the required bags, null is allowed here and means there is no user-specific saved
     * data: the flag becomes false and the bag null. A non-null bag, even one with no names, sets
     * the flag to true and is copied entry by entry into a new bag.
     */
    public void setUserSpecificSavedDataProperties(StringPropertyBag i_props)
    {
        // After this call the flag is true exactly when the bag stored below is non-null.
        m_bHasPropertiesUserSpecificSavedData = (null != i_props);
        if(null == i_props)
        {
            m_userSavedDataProps = null;
        }
        else
        {
            m_userSavedDataProps = new StringPropertyBag();

            String[] sarrPropNames = i_props.getPropertyNames();

            for(int propIndex = 0; propIndex < sarrPropNames.length; propIndex++)
            {
                m_userSavedDataProps.setProperty(sarrPropNames[propIndex], i_props.getPropertyValue(sarrPropNames[propIndex]));
            }
        }
    }

    /**
     * Live-data counterpart of setUserSpecificSavedDataProperties, with the same null handling.
     * Before either setter runs, the field holds an empty bag while the flag is false, so read the
     * flag rather than testing the bag for null.
     */
    public void setUserSpecificLiveDataProperties(StringPropertyBag i_props)
    {
        m_bHasPropertiesUserSpecificLiveData = (null != i_props);
        if(null == i_props)
        {
            m_userLiveDataProps = null;
        }
        else
        {
            m_userLiveDataProps = new StringPropertyBag();

            String[] sarrPropNames = i_props.getPropertyNames();

            for(int propIndex = 0; propIndex < sarrPropNames.length; propIndex++)
            {
                m_userLiveDataProps.setProperty(sarrPropNames[propIndex], i_props.getPropertyValue(sarrPropNames[propIndex]));
            }
        }
    }

    public void setIsRefreshRequest(boolean i_bIsRefreshRequest)
    {
        m_bIsRefreshRequest = i_bIsRefreshRequest;
    }

    public void setIsSaveRequest(boolean i_bIsSaveRequest)
    {
        m_bIsSaveRequest = i_bIsSaveRequest;
    }

    public void setIsSaveAsRequest(boolean i_bIsSaveAsRequest)
    {
        m_bIsSaveAsRequest = i_bIsSaveAsRequest;
    }

    /**
     * The identifier is stored as given, with no null check and no link to setIsSaveAsRequest; it
     * is read back through getSaveAsDocumentId.
     */
    public void setSaveAsDocumentIdentifier(IDocumentIdentifier i_documentIdentifier)
    {
        m_saveAsDocumentIdentifier = i_documentIdentifier;
    }

    public void setRequiresNewStatefulConfiguration(boolean i_bRequiresStateful)
    {
        m_bRequiresNewStatefulConfiguration = i_bRequiresStateful;
    }

    public void setClientDisallowsDataRefresh(boolean i_bDisallowsRefresh)
    {
        m_bClientDisallowsDataRefresh = i_bDisallowsRefresh;
    }

    public void setClientSupportsCaching(boolean i_bSupportsCaching)
    {
        m_bClientSupportsCaching = i_bSupportsCaching;
    }

    /**
     * Any int is accepted and stored without a range check; the type id defaults to 0 and the
     * status to 1 until they are set.
     */
    public void setFailureAuditEventTypeId(int auditEventTypeId)
    {
        m_eFailureAuditEventTypeId = auditEventTypeId;
    }

    public void setFailureAuditEventStatus(int status) {
        m_nFailureAuditEventStatus = status;
    }

    /**
     * Null is accepted and stored here and in setRequiredProcessingEngine, unlike the four
     * modification setters.
     */
    public void setAuditObjectCUIDOverride(String i_sCUID)
    {
        m_sAuditObjectCUIDOverride = i_sCUID;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes into that array change what
     * getCheckedUserRights returns. Null is allowed and is also the default.
     */
    public void setCheckedUserRights(int[] arrCheckedUserRights)
    {
        m_checkedUserRights = arrCheckedUserRights;
    }

    public void setRequiredProcessingEngine(String requiredProcEngine)
    {
        m_requiredProcessingEngine = requiredProcEngine;
    }

    public StringPropertyBag getOpenDocumentProperties()
    {
        return m_openDocumentProps;
    }

    public StringPropertyBag getDataProperties()
    {
        return m_dataProps;
    }

    public StringPropertyBag getAnalysisProperties()
    {
        return m_analysisProps;
    }

    public String getModificationsData()
    {
        return m_sModificationsData;
    }

    public String getModificationsDataHistory()
    {
        return m_sModificationHistoryData;
    }

    public String getModificationsAnalysis()
    {
        return m_sModificationsAnalysis;
    }

    public String getModificationsAnalysisHistory()
    {
        return m_sModificationHistoryAnalysis;
    }

    public boolean getModificationsDataExist()
    {
        return m_bModificationsDataExist;
    }

    public boolean getHasPropertiesUserSpecificSavedData()
    {
        return m_bHasPropertiesUserSpecificSavedData;
    }

    /**
     * Returns null after the setter received null, and an empty bag if the setter was never
     * called.
     */
    public StringPropertyBag getUserSpecificSavedDataProperties()
    {
        return m_userSavedDataProps;
    }

    public boolean getHasPropertiesUserSpecificLiveData()
    {
        return m_bHasPropertiesUserSpecificLiveData;
    }

    public StringPropertyBag getUserSpecificLiveDataProperties()
    {
        return m_userLiveDataProps;
    }

    public boolean getIsRefreshRequest()
    {
        return m_bIsRefreshRequest;
    }

    public boolean getIsSaveRequest()
    {
        return m_bIsSaveRequest;
    }

    public boolean getIsSaveAsRequest()
    {
        return m_bIsSaveAsRequest;
    }

    public IDocumentIdentifier getSaveAsDocumentId()
    {
        return m_saveAsDocumentIdentifier;
    }

    public boolean getRequiresNewStatefulConfiguration()
    {
        return m_bRequiresNewStatefulConfiguration;
    }

    public boolean getClientDisallowsDataRefresh()
    {
        return m_bClientDisallowsDataRefresh;
    }

    public boolean getClientSupportsCaching()
    {
        return m_bClientSupportsCaching;
    }

    public int getFailureAuditEventTypeId()
    {
        return m_eFailureAuditEventTypeId;
    }
    
    public int getFailureAuditEventStatus() {
        return m_nFailureAuditEventStatus;
    }

    public String getAuditObjectCUIDOverride()
    {
        return m_sAuditObjectCUIDOverride;
    }

    public int[] getCheckedUserRights()
    {
        return m_checkedUserRights;
    }

    public String getRequiredProcessingEngine()
    {
        return m_requiredProcessingEngine;
    }

    /**
     * The three required bags start empty, so their getters give an empty bag before any setter
     * runs.
     */
    private StringPropertyBag m_openDocumentProps        = new StringPropertyBag();
    private StringPropertyBag m_dataProps                = new StringPropertyBag();
    private StringPropertyBag m_analysisProps            = new StringPropertyBag();
    private String            m_sModificationsData        = null;
    private String            m_sModificationHistoryData    = null;
    private String            m_sModificationsAnalysis    = null;
    private String            m_sModificationHistoryAnalysis = null;
    private boolean           m_bModificationsDataExist    = false;
    private boolean           m_bHasPropertiesUserSpecificSavedData = false;
    private StringPropertyBag m_userSavedDataProps        = new StringPropertyBag();
    private boolean           m_bHasPropertiesUserSpecificLiveData = false;
    private StringPropertyBag m_userLiveDataProps        = new StringPropertyBag();
    private boolean           m_bIsRefreshRequest        = false;
    private boolean           m_bIsSaveRequest        = false;
    private boolean           m_bIsSaveAsRequest        = false;
    private IDocumentIdentifier m_saveAsDocumentIdentifier    = null;
    private boolean           m_bRequiresNewStatefulConfiguration = false;
    private boolean           m_bClientDisallowsDataRefresh        = false;
    private boolean           m_bClientSupportsCaching        = false;
    private int               m_eFailureAuditEventTypeId    = 0;
    private int               m_nFailureAuditEventStatus    = 1;
    private String            m_sAuditObjectCUIDOverride    = null;
    private int[]             m_checkedUserRights            = null;
    private String            m_requiredProcessingEngine    = null;
}
