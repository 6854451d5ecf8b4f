/*
 * Builds a WireOb3 string by writing named values into one PropertyBag and packing that bag on
 * request. Setters store single values directly. String arrays, integer arrays and nested objects
 * each get a child bag added under their name. A nested writer is a new instance over such a child
 * bag, so its writes land inside this one's output. getSerializedString packs whatever has been
 * set at the time of the call. The client library's setObject lets an object write itself through
 * getNestedSerializer.
 */
package com.torvevia.ras21.servercore.common.util;

import com.crystaldecisions.celib.properties.IBagPacker;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.PropertyIDs;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Packer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;

import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * An IServerSerializer that creates WireOb3-based wirebags. It serves the client library's
 * IServerSerializer too.
 */
public class WireOb3Serializer implements IServerSerializer, com.torvevia.ras21.clientsdk.serialization.IServerSerializer
{
    /** The name of the Class ID property. */
    public final static String CLASS_ID_NAME = "CLSID";
    

    /**
     * Constructor.
     */
    public WireOb3Serializer()
    {
        // The bag that every setter writes into and getSerializedString packs.
        m_propertyBag = new PropertyBag();
    }


    public String getSerializedString()
    {
        // A new packer is made on each call, so no packer state carries over between calls.
        final IBagPacker packer = new WireOb3Packer();
        return packer.pack(m_propertyBag, 0, 0, false);
    }

    // Javadoc inherited.
    public void setObjectName(final String i_sName)
    {
        // Stored under CLSID, the name that WireOb3Deserializer.getObjectName reads and getNames
        // drops.
        m_propertyBag.setProperty(CLASS_ID_NAME, i_sName);
    }


    // Javadoc inherited.
    public void setBoolean(final String i_sName, final boolean i_bValue)
    {
        m_propertyBag.setProperty(i_sName, i_bValue);
    }
    

    // Javadoc inherited.
    public void setInteger(final String i_sName, final int i_nValue)
    {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }
    

    // Javadoc inherited.
    public void setIntegerArray(final String i_sName, final int[] i_iArr)
    {
        // A null array is refused before any item is added, so the bag is left unchanged.
        if (null == i_iArr)
        {
            final String sMessage = "i_iArr is null";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("i_iArr is null");
            }
            throw new IllegalArgumentException("i_iArr is null");
        }
        // 134217728: item type flag for a nested property bag
        final Property intArrProp = m_propertyBag.addItem(i_sName, null, 134217728);
        // The values go into the child bag of the new item, not into m_propertyBag itself.
        final PropertyBag intArrBag = intArrProp.getPropertyBag();
        final PropertyArrayHelper<Integer> arrayHelper;
        arrayHelper = new PropertyArrayHelper<Integer>(intArrBag, PropertyIDs.SI_TOTAL);

        // The helper is typed for Integer, so the int values are boxed first.
        final Integer[] iObjArr = intToIntegerObjArray(i_iArr);
        arrayHelper.addAll(iObjArr, 0);
    }


    // Javadoc inherited.
    public void setLong(final String i_sName, final long i_nValue)
    {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }

    // Javadoc inherited.
    public void setDouble(final String i_sName, final double i_value)
    {
        // Boxed and cast to Object so the Object overload of setProperty receives a Double, the
        // only type WireOb3Deserializer.getDouble accepts.
        m_propertyBag.setProperty(i_sName, (Object) (new Double(i_value)));
    }

    // Javadoc inherited.
    public void setDate(final String i_sName, final Date i_dateValue)
    {
        if (null == i_dateValue)
        {
            final String sMessage = "i_dateValue is null";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("i_dateValue is null");
            }
            throw new IllegalArgumentException("i_dateValue is null");
        }
        m_propertyBag.setProperty(i_sName, i_dateValue);
    }


    // Javadoc inherited.
    public void setString(final String i_sName, final String i_sValue)
    {
        // A null could not be read back anyway: WireOb3Deserializer.getString reports a null value
        // as not present.
        if (null == i_sValue)
        {
            final String sMessage = "i_sValue is null";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("i_sValue is null");
            }
            throw new IllegalArgumentException("i_sValue is null");
        }
        m_propertyBag.setProperty(i_sName, i_sValue);
    }
    

    // Javadoc inherited.    
    public void setStringArray(final String i_sName, final String[] i_sarrStrings)
    {
        if (null == i_sarrStrings)
        {
            final String sMessage = "i_sarrStrings is null";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("i_sarrStrings is null");
            }
            throw new IllegalArgumentException("i_sarrStrings is null");
        }
        // Laid out like an integer array, as a child bag filled through PropertyArrayHelper, with
        // each String stored as given.
        final Property strArrProp = m_propertyBag.addItem(i_sName, null, 134217728);
        final PropertyBag strArrBag = strArrProp.getPropertyBag();
        final PropertyArrayHelper<String> arrayHelper;
        arrayHelper = new PropertyArrayHelper<String>(strArrBag, PropertyIDs.SI_TOTAL);
        arrayHelper.addAll(i_sarrStrings, 0);
    }
    

    // Javadoc inherited.    
    public IServerSerializer getNestedSerializer(final String i_sName)
    {
        // Each call adds a new item of the nested-bag type, and the returned writer fills that
        // item's child bag.
        final Property nestedBagProperty = m_propertyBag.addItem(i_sName, null, 134217728);
        final PropertyBag propertyBag = nestedBagProperty.getPropertyBag();
        final IServerSerializer retSerializer;
        retSerializer = new WireOb3Serializer(propertyBag);
        return retSerializer;
    }


    // The client library's nested object: it writes itself into a nested serializer.
    public void setObject(final String i_sName, final IServerSerializable i_value)
    {
        // getNestedSerializer returns a WireOb3Serializer, so the cast holds; i_value then writes
        // its own fields into the nested bag.
        i_value.serialize((WireOb3Serializer) getNestedSerializer(i_sName));
    }
    

    /** The logger.  */
    private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.common.util.WireOb3Serializer");

    /** The PropertyBag object that this class sits on top of. */
    private final PropertyBag m_propertyBag;


    /**
     * Constructor.
     * 
     * @param i_propertyBag
     *            The PropertyBag object that this class sits on top of.
     */
    private WireOb3Serializer(final PropertyBag i_propertyBag)
    {
        // Stores the child bag as given; getNestedSerializer is the only caller.
        m_propertyBag = i_propertyBag;
    }

    
    /**
     * Converts int array to a Integer[].
     * 
     * @param i_iArr
     *            The integer array to convert. Can't be null.
     * 
     * @return Integer[] of the same size as i_iArr.
     */
    private Integer[] intToIntegerObjArray(final int[] i_iArr)
    {
        if (null == i_iArr)
        {
            final String sMessage = "i_iArr is null";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("i_iArr is null");
            }
            throw new IllegalArgumentException("i_iArr is null");
        }
        // Example: {4, 9} becomes Integer[]{4, 9}, and an empty array gives an empty Integer[].
        final int numEle = i_iArr.length;
        final Integer[] iObjArr = new Integer[numEle];
        for (int i = 0; i < numEle; i++)
        {
            iObjArr[i] = i_iArr[i];
        }
        return iObjArr;
    }
}
