/*
 * Holds a fixed set of per-document flags, an integer refresh interval and a bag of free-form
 * string name-value pairs, each reachable through a plain getter and setter pair from
 * IDocumentProperties. copyFrom fills this instance from any IDocumentProperties implementation by
 * rebuilding the string bag entry by entry and then copying all nine scalar values. toString hands
 * off to a static formatter that accepts any implementation. setPropertyBag and copyFrom reject a
 * null argument by logging at error level and throwing IllegalArgumentException. No call order is
 * required between the members.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProperties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DocumentProperties implements IDocumentProperties
{
    @Override
    public void setAllowsSharing(boolean bAllowsSharing)
    {
        m_bAllowsSharing = bAllowsSharing;
    }

    @Override
    public boolean getAllowsSharing()
    {
        return m_bAllowsSharing;
    }

    @Override
    public void setRefreshAlwaysHitsDatabase(boolean bRefreshAlwaysHitsDatabase)
    {
        m_bRefreshAlwaysHitsDatabase = bRefreshAlwaysHitsDatabase;
    }

    @Override
    public boolean getRefreshAlwaysHitsDatabase()
    {
        return m_bRefreshAlwaysHitsDatabase;
    }

    @Override
    public void setRefreshIntervalInSeconds(int nRefreshIntervalInSeconds)
    {
        m_nRefreshIntervalInSeconds = nRefreshIntervalInSeconds;
    }

    @Override
    public int getRefreshIntervalInSeconds()
    {
        return m_nRefreshIntervalInSeconds;
    }

    @Override
    public void setUseDocumentSharingSettings(boolean bUseDocumentSharingSettings)
    {
        m_bUseDocumentSharingSettings = bUseDocumentSharingSettings;
    }

    @Override
    public boolean getUseDocumentSharingSettings()
    {
        return m_bUseDocumentSharingSettings;
    }

    @Override
    public void setProvidesSavedData(boolean bProvidesSavedData)
    {
        m_bProvidesSavedData = bProvidesSavedData;
    }

    @Override
    public boolean getProvidesSavedData()
    {
        return m_bProvidesSavedData;
    }

    @Override
    public void setCoreSecuritySufficient(boolean coreSecuritySufficient) {
        m_coreSecuritySufficient = coreSecuritySufficient;
    }

    @Override
    public boolean getCoreSecuritySufficient() {
        return m_coreSecuritySufficient;
    }
    
    @Override
    public void setSLSecurityAffectsSavedData(boolean slSecurityAffectsSavedData) {
        m_slSecurityAffectsSavedData = slSecurityAffectsSavedData;
    }

    @Override
    public boolean getSLSecurityAffectsSavedData() {
        return m_slSecurityAffectsSavedData;
    }

    @Override
    public void setHasPrintTimeDependentFormula(boolean bHasPrintTimeDependentFormula)
    {
        m_bHasPrintTimeDependentFormula = bHasPrintTimeDependentFormula;
    }

    @Override
    public boolean getHasPrintTimeDependentFormula()
    {
        return m_bHasPrintTimeDependentFormula;
    }

    @Override
    public void setDocumentContentIsUserSpecific(boolean documentContentIsUserSpecific) {
        m_documentContentIsUserSpecific = documentContentIsUserSpecific;
    }
    
    @Override
    public boolean getDocumentContentIsUserSpecific() {
        return m_documentContentIsUserSpecific;
    }
    

    @Override
    public void setPropertyBag(StringPropertyBag propertyBag)
    {
        // Rejecting null keeps m_propertyBag non-null, so getPropertyBag never hands back null.
        // The throw comes before the assignment, so on failure the bag already held stays in
        // place.
        if (null == propertyBag)
        {
            String sRCI = "RCIRASJ5047";
            String sMsg = "i_propertyBag is null";

            final Logger logger = DocumentProperties.LOGGER;
            // The level check skips building the log text when ERROR logging is off. The exception
            // is thrown either way, so callers see the same failure.
            if (logger.isEnabledFor(Level.ERROR))
            {
                logger.error(sMsg + " (rci=" + sRCI + ")");
            }

            throw new IllegalArgumentException(sMsg + " (rci=" + sRCI + ")");
        }

        // Only the reference is stored, so later changes made through the caller's bag also show
        // up here. copyFrom builds its own bag instead.
        m_propertyBag = propertyBag;
    }

    @Override
	public StringPropertyBag getPropertyBag()
    {
    	return m_propertyBag;
    }
	
	/**
     * Copies all data from the specified object.
     * @param i_documentProperties The source object.
     */
    public void copyFrom(IDocumentProperties i_documentProperties)
    {
        if (null == i_documentProperties)
        {
            // This code differs from the one in setPropertyBag, so log lines and exception
            // messages tell the two null cases apart.
            String sRCI = "RCIRASJ5048";
            String sMsg = "i_documentProperties is null";

            final Logger logger = DocumentProperties.LOGGER;
            if (logger.isEnabledFor(Level.ERROR))
            {
                logger.error(sMsg + " (rci=" + sRCI + ")");
            }

            throw new IllegalArgumentException(sMsg + " (rci=" + sRCI + ")");
        }

        // Copy the name-value pairs held by the source in to the internal StringPropertyBag
        StringPropertyBag propertyBag = i_documentProperties.getPropertyBag();
        // A fresh bag replaces the current one rather than merging into it. Names held before the
        // copy but absent from the source are dropped, and this object does not share the source's
        // bag instance.
        m_propertyBag = new StringPropertyBag();

        String[] sarrPropertyNames = propertyBag.getPropertyNames();
        // Each source name is read back and set on the new bag. For example, a source with names
        // "a" and "b" yields two setProperty calls, while an empty name array leaves the new bag
        // empty.
        for (int propIndex = 0; propIndex < sarrPropertyNames.length; propIndex++)
        {
            String sPropertyName = sarrPropertyNames[propIndex];
            String sPropertyValue = propertyBag.getPropertyValue(sPropertyName);
    
            m_propertyBag.setProperty(sPropertyName, sPropertyValue);
        }

        // Copy the fields used to hold the values for the many remaining properties

        m_bAllowsSharing = i_documentProperties.getAllowsSharing();
        // The scalar values are plain booleans and an int, so copying them by value leaves no link
        // to the source. Together these lines cover every field that toString prints.
        m_bRefreshAlwaysHitsDatabase = i_documentProperties.getRefreshAlwaysHitsDatabase();
        m_nRefreshIntervalInSeconds = i_documentProperties.getRefreshIntervalInSeconds();
        m_bUseDocumentSharingSettings = i_documentProperties.getUseDocumentSharingSettings();
        m_bProvidesSavedData = i_documentProperties.getProvidesSavedData();
        m_bHasPrintTimeDependentFormula = i_documentProperties.getHasPrintTimeDependentFormula();
        m_coreSecuritySufficient = i_documentProperties.getCoreSecuritySufficient();
        m_slSecurityAffectsSavedData = i_documentProperties.getSLSecurityAffectsSavedData();
        m_documentContentIsUserSpecific = i_documentProperties.getDocumentContentIsUserSpecific();
    }
        
    @Override
    public String toString()
    {
        // Routing through the static method keeps one format for this class and for any other
        // IDocumentProperties implementation.
        return DocumentProperties.toString(this);
    }
    
    /**
     * Represent all of the properties the specified DocumentProperties object holds as
     * a String.
     * 
     * @param properties The DocumentProperties to create a String representation for.
     * @return A String representation of the supplied properties object.
     */
    public static String toString(IDocumentProperties properties)
    {
        // The output lists the nine scalar values in a fixed order, each written as name=<value>
        // followed by a space. The property bag contents are never included. With the defaults,
        // the text begins "DocumentProperties( allowsSharing=<false> providesSavedData=<false> "
        // and continues the same way.
        StringBuilder resultString = new StringBuilder();
        resultString.append("DocumentProperties( ");

        resultString.append("allowsSharing");
        resultString.append("=<");
        resultString.append(properties.getAllowsSharing());
        resultString.append("> ");

        resultString.append("providesSavedData");
        resultString.append("=<");
        resultString.append(properties.getProvidesSavedData());
        resultString.append("> ");

        resultString.append("refreshAlwaysHitsDatabase");
        resultString.append("=<");
        resultString.append(properties.getRefreshAlwaysHitsDatabase());
        resultString.append("> ");

        resultString.append("refreshIntervalInSeconds");
        resultString.append("=<");
        resultString.append(properties.getRefreshIntervalInSeconds());
        resultString.append("> ");

        resultString.append("useDocumentSharingSettings");
        resultString.append("=<");
        resultString.append(properties.getUseDocumentSharingSettings());
        resultString.append("> ");

        resultString.append("hasPrintTimeDependentFormula");
        resultString.append("=<");
        resultString.append(properties.getHasPrintTimeDependentFormula());
        resultString.append("> ");

        resultString.append("coreSecuritySufficient");
        resultString.append("=<");
        resultString.append(properties.getCoreSecuritySufficient());
        resultString.append("> ");

        resultString.append("slSecurityAffectsSavedData");
        resultString.append("=<");
        resultString.append(properties.getSLSecurityAffectsSavedData());
        resultString.append("> ");
        
        resultString.append("documentContentIsUserSpecific");
        resultString.append("=<");
        resultString.append(properties.getDocumentContentIsUserSpecific());
        resultString.append("> ");
        // Closing after the last trailing space makes the string end in "=<false> )" for a default
        // object.
        resultString.append(")");

        return resultString.toString();
    }
    
    /**
     * Every flag starts false and the interval starts at 0, so a new instance reports everything
     * off until a setter or copyFrom changes it.
     */
    private boolean m_bAllowsSharing = false;
    private boolean m_bRefreshAlwaysHitsDatabase = false;
    private int m_nRefreshIntervalInSeconds = 0;
    private boolean m_bUseDocumentSharingSettings = false;
    private boolean m_bProvidesSavedData = false;
    private boolean m_bHasPrintTimeDependentFormula = false;
    private boolean m_coreSecuritySufficient = false;
    private boolean m_slSecurityAffectsSavedData = false;
    private boolean m_documentContentIsUserSpecific = false;
    /**
     * Starting with an empty bag means getPropertyBag returns a usable object before
     * setPropertyBag or copyFrom has been called.
     */
    private StringPropertyBag m_propertyBag = new StringPropertyBag();
    
    /**
     * A single static logger records both null-argument errors, under the class name.
     */
    private static final Logger LOGGER = Logger.getLogger(DocumentProperties.class);
}
