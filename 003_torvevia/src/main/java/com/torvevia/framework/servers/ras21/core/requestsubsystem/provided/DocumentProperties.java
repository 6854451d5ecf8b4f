package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;

/**
 * A document properties implementation.
 */
public class DocumentProperties implements IDocumentProperties
{
    /**
     * Set the allows sharing property.
     *
     * @param i_bAllowsSharing The flag to set the shared sessions allowed value.
     */
    public void setAllowsSharing( boolean i_bAllowsSharing )
    {
        m_bAllowsSharing = i_bAllowsSharing;
    }

    /**
     * Get the allows sharing property.
     *
     * @return The shared session allowed flag.
     */
    public boolean getAllowsSharing()
    {
        return m_bAllowsSharing;
    }

    /**
     * Set the refresh always hits database property.
     *
     * @param i_bAlwaysHits The refresh always hits database flag.
     */
    public void setRefreshAlwaysHitsDatabase( boolean i_bAlwaysHits )
    {
        m_bRefreshAlwaysHitsDatabase = i_bAlwaysHits;
    }

    /**
     * Get the refresh always hits database property.
     *
     * @return The refresh always hits database value.
     */
    public boolean getRefreshAlwaysHitsDatabase()
    {
        return m_bRefreshAlwaysHitsDatabase;
    }

    /**
     * Set the refresh interval for sharing in seconds.
     *
     * @param i_refreshIntervalSec The refresh interval.
     */
    public void setRefreshIntervalInSeconds( int i_refreshIntervalSec )
    {
        m_nRefreshIntervalInSeconds = i_refreshIntervalSec;
    }

    /**
     * Get the refresh interval for sharing in seconds.
     *
     * @return The refresh interval.
     */
    public int getRefreshIntervalInSeconds()
    {
        return m_nRefreshIntervalInSeconds;
    }

    /**
     * Set the use the document's sharing setting flag.
     *
     * @param i_bUseDocumentSettings use the document's sharing setting flag.
     */
    public void setUseDocumentSharingSettings( boolean i_bUseDocumentSettings )
    {
        m_bUseDocumentSharingSettings = i_bUseDocumentSettings;
    }

    /**
     * Get the use document's sharing settings flag.
     *
     * @return use document sharing settings.
     */
    public boolean getUseDocumentSharingSettings()
    {
        return m_bUseDocumentSharingSettings;
    }

    /**
     * Set the provides saved data flag.
     *
     * @param i_bProvidesSavedData The provides saved data flag.
     */
    public void setProvidesSavedData( boolean i_bProvidesSavedData )
    {
        m_bProvidesSavedData = i_bProvidesSavedData;
    }

    /**
     * Get the provides saved data flag.
     *
     * @return The provides saved data flag.
     */
    public boolean getProvidesSavedData()
    {
        return m_bProvidesSavedData;
    }

    /**
     * Set the document contains a user specific property flag.
     *
     * @param i_bHasUserSpecificProperty The document contains a user specific property such as universe.
     */
    public void setHasUserSpecificProperty( boolean i_bHasUserSpecificProperty )
    {
        m_bHasUserSpecificProperty = i_bHasUserSpecificProperty;
    }

    /**
     * Get the has user specific property flag.
     *
     * @return The document has user specific property flag.
     */
    public boolean getHasUserSpecificProperty()
    {
        return m_bHasUserSpecificProperty;
    }

    /**
     * Set the document property bag.
     *
     * @param i_propertyBag The property bag.
     */
    public void setPropertyBag( StringPropertyBag i_propertyBag )
    {
        // Null is rejected so that getPropertyBag never returns null. The default bag and copyFrom
        // both supply a non-null bag as well.
        if ( null == i_propertyBag )
        {
            String rci = "RCIRASJ5047";
            String logMessage = "i_propertyBag is null (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(logMessage);
            }
            // IllegalArgumentException is unchecked, so callers are not forced to handle it.
            throw new IllegalArgumentException( logMessage );
        }
        m_propertyBag = i_propertyBag;
    }

    /**
     * Get the document property bag.
     *
     * @return The property bag
     */
    public StringPropertyBag getPropertyBag()
    {
        return m_propertyBag;
    }
    
    /**
     * Copies all properties from the specified document properties
     * to this instance.
     * 
     * @param i_documentProperties  document properties from which to copy
     */
    public void copyFrom( IDocumentProperties i_documentProperties )
    {
        // Only the argument itself is checked. Its property bag must also be non-null, or
        // getPropertyNames below throws.
        if ( null == i_documentProperties )
        {
            String rci = "RCIRASJ5048";
            String logMessage = "i_documentProperties is null (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(logMessage);
            }
            throw new IllegalArgumentException( logMessage );
        }

        // copy the property bag
        StringPropertyBag propertyBag = i_documentProperties.getPropertyBag();
        // A new bag is built and filled entry by entry, so later changes to the source's bag do
        // not reach this instance. The bag is replaced before the flags are copied, so a failure
        // while copying leaves the new bag partly filled and the flags unchanged.
        m_propertyBag = new StringPropertyBag();
        String[] sarrPropertyNames = propertyBag.getPropertyNames();
        for ( int propIndex = 0; propIndex < sarrPropertyNames.length; propIndex++ )
        {
            String sPropertyName = sarrPropertyNames[ propIndex ];
            String sPropertyValue = propertyBag.getPropertyValue( sPropertyName );
            m_propertyBag.setProperty( sPropertyName  ,
                                       sPropertyValue
                                     );
        }

        // copy the flags
        m_bAllowsSharing = i_documentProperties.getAllowsSharing();
        // Each flag is copied through its getter, so all six values come from the source even when
        // they equal the defaults.
        m_bRefreshAlwaysHitsDatabase = i_documentProperties.getRefreshAlwaysHitsDatabase();
        m_nRefreshIntervalInSeconds = i_documentProperties.getRefreshIntervalInSeconds();
        m_bUseDocumentSharingSettings = i_documentProperties.getUseDocumentSharingSettings();
        m_bProvidesSavedData = i_documentProperties.getProvidesSavedData();
        m_bHasUserSpecificProperty = i_documentProperties.getHasUserSpecificProperty();
    }
    
    private boolean          m_bAllowsSharing              = false;
    private boolean          m_bRefreshAlwaysHitsDatabase  = false;
    /**
     * The interval defaults to 0 seconds until it is set or copied.
     */
    private int              m_nRefreshIntervalInSeconds   = 0;
    private boolean          m_bUseDocumentSharingSettings = false;
    private boolean          m_bProvidesSavedData          = false;
    private boolean          m_bHasUserSpecificProperty    = false;
    private StringPropertyBag m_propertyBag                = new StringPropertyBag(); // Document property bag.

    /**
     * The logger is keyed on this class. The class is looked up by name once and cached in
     * documentPropertiesClass.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(DocumentProperties.documentPropertiesClass == null ? (DocumentProperties.documentPropertiesClass = loadClass("com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.DocumentProperties")) : DocumentProperties.documentPropertiesClass);

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A failed lookup is rethrown as an Error, so it surfaces during class initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class documentPropertiesClass;
}
