package com.torvevia.framework.servers.ras21.core.common.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.celib.properties.IBagPacker;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.PropertyIDs;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Packer;

import java.util.Date;

/**
 * This class is used to create a string Ob3 serialized version of the properties of an object.
 * It does this by creating a WireOb3Packer and calling its pack method with a PropertyBag.
 */
public class WireOb3Serializer implements IServerSerializer
{
    private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.framework.servers.ras21.core.common.util.WireOb3Serializer");
    private final PropertyBag m_propertyBag;
    public static final String CLASS_ID_NAME = "CLSID";

    /**
     * Constructs an instance of WireOb3Serializer.  This method simply creates a new PropertyBag object
     *  which will be used to store all the data sent in by set methods.
     */
    public WireOb3Serializer()
    {
        m_propertyBag = new PropertyBag();
    }

    /**
     * Get the string (Ob3) serialized version of the data set by the set methods.
     * @return the serialized data string
     */
    public String getSerializedString()
    {
        // A new packer is made on each call, and each call packs whatever the bag holds at that
        // moment.
        IBagPacker packer = new WireOb3Packer();
        return packer.pack(m_propertyBag, 0, 0, false);
    }

    public void setObjectName(String i_sName)
    {
        // The object name is stored under the key "CLSID", so a property set with that same name
        // uses the same key.
        m_propertyBag.setProperty(CLASS_ID_NAME, i_sName);
    }

    public void setBoolean(String i_sName, boolean i_bValue)
    {
        m_propertyBag.setProperty(i_sName, i_bValue);
    }

    public void setInteger(String i_sName, int i_nValue)
    {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }

    public void setLong(String i_sName, long i_nValue)
    {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }
    
    public void setDouble(String i_sName, double i_value)
    {
        m_propertyBag.setProperty(i_sName, new Double(i_value));
    }
    

    public void setDate(String i_sName, Date i_dateValue)
    {
        // Null is rejected before the bag is touched, so nothing is stored on failure.
        if (null == i_dateValue)
        {
            String sMessage = "i_dateValue is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException("i_dateValue is null");
        }
        
        m_propertyBag.setProperty(i_sName, i_dateValue);
    }

    public void setString(String i_sName, String i_sValue)
    {
        if (null == i_sValue)
        {
            String sMessage = "i_sValue is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException("i_sValue is null");
        }
        
        m_propertyBag.setProperty(i_sName, i_sValue);
    }

    public void setStringArray(String i_sName, String[] i_sarrStrings)
    {
        // Null is rejected before addItem, so a failed call adds no empty item to the bag.
        if (null == i_sarrStrings)
        {
            String sMessage = "i_sarrStrings is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException("i_sarrStrings is null");
        }

        // add a bag property into the PropertyBag for the new array
        Property strArrProp = m_propertyBag.addItem(i_sName, null, 0x08000000);
        PropertyBag strArrBag = strArrProp.getPropertyBag();
        
        // create a PropertyArrayHelper
        PropertyArrayHelper arrayHelper = new PropertyArrayHelper(strArrBag, PropertyIDs.SI_TOTAL); 
        
        // add the string array using the helper
        arrayHelper.addAll(i_sarrStrings, 0);
    }

    public IServerSerializer getNestedSerializer(String i_sName)
    {
        //  add a bag property to the PropertyBag into which the nested serializer will write
        Property nestedBagProperty = m_propertyBag.addItem(i_sName, null, 0x08000000);
        // The nested serializer writes into this bag inside the parent, so its data is packed as
        // part of the parent's serialized string.
        PropertyBag propertyBag = nestedBagProperty.getPropertyBag();

        // create the new WireOb3Serializer
        return new WireOb3Serializer(propertyBag);
        
    }
    
    /**
     * Constructor used by getNestedSerializer method.  
     * This allows WireOb3Serializer objects to be "nested".
     * @param i_propertyBag the PropertyBag that was added by the parent serializer in the getNestedSerializer method  
     */
    private WireOb3Serializer(PropertyBag i_propertyBag)
    {
        // Holds the parent's inner bag rather than a fresh one; the public constructor is the only
        // one that creates its own bag.
        m_propertyBag = i_propertyBag;
    }

}
