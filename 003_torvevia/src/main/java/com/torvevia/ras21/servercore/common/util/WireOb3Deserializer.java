/*
 * Reads values back out of a WireOb3 string by unpacking it into one PropertyBag and answering
 * typed lookups by property name against that bag. A caller builds it with the public constructor
 * and calls initFromSerializedString. Then it asks for the class ID, plain values, arrays or
 * nested objects. Arrays and nested objects are inner bags, and a nested reader is a new instance
 * over the inner bag, made through the private constructor. The typed getters log a failure when
 * ERROR is enabled and throw a SerializationException, each with a code of its own. The second set
 * of methods, for the client library, runs the same lookups through forClient, which rewraps that
 * exception in the client library's type.
 */
package com.torvevia.ras21.servercore.common.util;

import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.crystaldecisions.celib.properties.IBagUnpacker;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Unpacker;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * An IServerDeserializer that is based on the WireOb3 wirebag format. It serves the client
 * library's IServerDeserializer too.
 */
public class WireOb3Deserializer implements IServerDeserializer, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer
{
    /**
     * Constructor.
     */
    public WireOb3Deserializer()
    {
        // A fresh bag that only initFromSerializedString fills; until then, every lookup by name
        // finds nothing and reports its property as not present.
        m_propertyBag = new PropertyBag();
    }


    /**
     * Initialize the WireOb3Deserializer from the given WireOb3 string.
     * 
     * @param i_sSerialized
     *            A well-formed WireOb3 string.
     * @param i_locale
     *            The Locale to use if a SerializationException is thrown.
     * 
     * @throws SerializationException
     *             if the given string is invalid.
     */
    public void initFromSerializedString(final String i_sSerialized,
                                         final Locale i_locale)
        throws SerializationException
    {
        try
        {
            // The unpacker is initialized with the text before the bag unpacks from it, and a
            // RuntimeException from any of these steps lands in the catch below.
            final IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(i_sSerialized);
            m_propertyBag.unpack(unpacker);
        }
        catch (final RuntimeException except)
        {
            // The full input text is quoted in the log message and passed to the exception, so the
            // failing string is visible as received.
            final String sMessage = "Could not parse WireOb3 string: "
                                    + i_sSerialized;
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage, except);
            }
            // Only RuntimeException is converted here; the original exception goes to the log but
            // is not handed to the thrown SerializationException.
            throw new SerializationException("RCIRASJ4060", i_sSerialized, i_locale, sMessage);
        }
    }


    // Javadoc inherited.
    public String getObjectName(final Locale i_locale)
        throws SerializationException
    {
        // Checking by numeric ID first gives a missing class ID its own code, RCIRASJ4061, apart
        // from an unreadable one, RCIRASJ4062 below.
        if (! m_propertyBag.containsKey(IDHelper.nameToID("CLSID")))
        {
            final String sMessage = "Class name property is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("Class name property is not present");
            }
            throw new SerializationException("RCIRASJ4061", "CLSID", i_locale, sMessage);
        }
        
        try
        {
            // A RuntimeException from reading the stored value as a string is wrapped, with the
            // cause attached, unlike the parse failure above.
            return m_propertyBag.getString("CLSID");
        }
        catch (RuntimeException except)
        {
            final String sMessage = "Invalid class name property";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("Invalid class name property", except);
            }
            throw new SerializationException("RCIRASJ4062", "CLSID", i_locale, sMessage, except);
        }
    }


    // Javadoc inherited.
    public boolean propertyExists(final String i_sName)
    {
        // The bag is keyed by numeric ID, so the name is mapped to its ID first; getPropertyNames
        // does the reverse mapping.
        final Integer propertyId = IDHelper.nameToID(i_sName);
        if (m_propertyBag.containsKey(propertyId))
        {
            return true;
        }
        return false;
    }
    

    // Javadoc inherited.
    public boolean getBoolean(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        // Lookup is by name; a null result means the property is absent.
        final Property property = m_propertyBag.getItem(i_sName);
        if (null == property)
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4063", i_sName, i_locale, sMessage);
        }

        final Object value = property.getValue();
        // Only a stored Boolean passes; a String such as "true" is not parsed, and a null value
        // falls through to the error below as "null".
        if (value instanceof Boolean)
        {
            return (boolean) ((Boolean)value);
        }

        final String sMessage = "Invalid boolean value: " + String.valueOf(value);
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
            LOGGER.error(sMessage);
        }
        throw new SerializationException("RCIRASJ4064", i_sName, i_locale, sMessage);
    }


    // Javadoc inherited.
    public int getInteger(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        final Property property = m_propertyBag.getItem(i_sName);
        if (null == property)
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4065", i_sName, i_locale, sMessage);
        }
        
        final Object value = property.getValue();
        // The match is exact: a stored Long 5 or Short 5 is rejected with RCIRASJ4066 rather than
        // narrowed or widened.
        if (value instanceof Integer)
        {
            return (int) ((Integer)value);
        }

        final String sMessage = "Invalid integer value: " + String.valueOf(value);
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
            LOGGER.error(sMessage);
        }
        throw new SerializationException("RCIRASJ4066", i_sName, i_locale, sMessage);
    }
    
    
    // Javadoc inherited.
    public double getDouble(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        final Property property = m_propertyBag.getItem(i_sName);
        if (null == property)
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4080", i_sName, i_locale, sMessage);
        }
        
        final Object value = property.getValue();
        // Only a Double passes; a stored Integer or Float is not widened.
        if (value instanceof Double)
        {
            return (double) ((Double)value);
        }

        final String sMessage = "Invalid double value: " + String.valueOf(value);
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
            LOGGER.error(sMessage);
        }
        throw new SerializationException("RCIRASJ4081", i_sName, i_locale, sMessage);
    }


    // Javadoc inherited.
    public int[] getIntegerArray(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        // Three checks run in turn, each with its own code: the name exists, it holds a nested
        // bag, and every entry of that bag is an Integer.
        if (! m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4067", i_sName, i_locale, sMessage);
        }
        
        PropertyBag arrayBag;
        try
        {
            arrayBag = m_propertyBag.getPropertyBag(i_sName);
        }
        catch (final RuntimeException except)
        {
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("Caught RuntimeException: " + except.getMessage(), except);
            }
            // A throw from getPropertyBag is logged and then treated like a null result, so both
            // cases end in the same RCIRASJ4068 error.
            arrayBag = null;
        }

        if (null == arrayBag)
        {
            final String sMessage = "Property " + i_sName
                                    + " is not a IProperty bag";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4068", i_sName, i_locale, sMessage);
            
        }
        
        final PropertyArrayHelper<Object> arrayHelper;
        // The helper, built over the nested bag with SI_TOTAL, supplies the entry count and
        // indexed access; WireOb3Serializer.setIntegerArray writes arrays through the same helper
        // class.
        arrayHelper = new PropertyArrayHelper<Object>(arrayBag, PropertyIDs.SI_TOTAL);
        final int nNumEntries = arrayHelper.size();
        // A count of zero yields a zero-length array, not an error.
        final int[] arrRetValues = new int[nNumEntries];
        // The index advances only after a good entry, and a bad entry throws, so no index is
        // visited twice.
        for (int nIndex = 0; nIndex < nNumEntries;)
        {
            
            Object integerObj = arrayHelper.get(nIndex);
            if (null != integerObj  &&  integerObj instanceof Integer)
            {
                arrRetValues[nIndex] = (Integer) integerObj;
                nIndex++;
                continue;
            }
            
            // A null entry is shown as "<null>": entries 1, null, 3 fail at index 1 with "Invalid
            // integer value: <null>".
            final String sMessage = "Invalid integer value: " + 
                ((null == integerObj)
                 ? "<null>"
                 : integerObj.toString());
            
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4069", i_sName, i_locale, sMessage);
            
        }
        return arrRetValues;
    }
    

    // Javadoc inherited.
    public long getLong(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        final Property property = m_propertyBag.getItem(i_sName);
        if (null == property)
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4070", i_sName, i_locale, sMessage);
        }
        
        final Object value = property.getValue();
        // A stored Integer is rejected here too, even though every int value fits in a long.
        if (value instanceof Long)
        {
            return (long) ((Long)value);
        }

        final String sMessage = "Invalid long value: " + String.valueOf(value);
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
            LOGGER.error(sMessage);
        }
        throw new SerializationException("RCIRASJ4071", i_sName, i_locale, sMessage);
    }


    // Javadoc inherited.
    public Date getDate(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        final Property property = m_propertyBag.getItem(i_sName);
        if (null == property)
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4072", i_sName, i_locale, sMessage);
        }
        
        final Object value = property.getValue();
        // Only a Date instance passes; a Long holding milliseconds, for example, is rejected.
        if (value instanceof Date)
        {
            return (Date) value;
        }

        final String sMessage = "Invalid Date value: " + String.valueOf(value);
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
            LOGGER.error(sMessage);
        }
        throw new SerializationException("RCIRASJ4073", i_sName, i_locale, sMessage);
    }


    // Javadoc inherited.
    public String getString(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        final Property property = m_propertyBag.getItem(i_sName);
        // A property that exists but holds null counts as not present here, while the other
        // getters report it as an invalid value.
        if (null == property  ||  null == property.getValue())
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4074", i_sName, i_locale, sMessage);
        }
        
        // No type check: any value is converted with toString, so an Integer 42 reads as "42" and
        // a Boolean as "true".
        return property.getValue().toString();
    }


    // Javadoc inherited.
    public String[] getStringArray(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        // Same three-step shape as getIntegerArray, with codes RCIRASJ4075 to RCIRASJ4077.
        if (! m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4075", i_sName, i_locale, sMessage);            
        }
        PropertyBag arrayBag;
        try
        {
            arrayBag = m_propertyBag.getPropertyBag(i_sName);
        }
        catch (final RuntimeException except)
        {
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("Caught RuntimeException: " + except.getMessage(), except);
            }
            arrayBag = null;
        }
        
        if (null == arrayBag)
        {
            final String sMessage = "Property " + i_sName
                                    + " is not a property bag";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4076", i_sName, i_locale, sMessage);
            
        }
        
        final PropertyArrayHelper<Object> arrayHelper;
        arrayHelper = new PropertyArrayHelper<Object>(arrayBag,
                                            PropertyIDs.SI_TOTAL);
        final int nNumEntries = arrayHelper.size();
        final String[] sarrRetStrings = new String[nNumEntries];
        for (int nIndex = 0; nIndex < nNumEntries; nIndex++)
        {
            final Object stringObj = arrayHelper.get(nIndex);
            // Only a null entry is rejected; the message does not say which index held it.
            if (null == stringObj)
            {
                final String sMessage = "String property is null";
                if (LOGGER.isEnabledFor(Level.ERROR))
                {
                    LOGGER.error("String property is null");
                }
                throw new SerializationException("RCIRASJ4077", i_sName, i_locale, sMessage);
            }
            // Entries of any type are turned into text, so an array stored as Integers 7 and 8
            // reads as "7" and "8".
            sarrRetStrings[nIndex] = stringObj.toString();
        }
        return sarrRetStrings;
    }


    // Javadoc inherited.
    public IServerDeserializer getNestedDeserializer(final String i_sName, final Locale i_locale)
        throws SerializationException
    {
        if (! m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4078", i_sName, i_locale, sMessage);
        }

        PropertyBag innerBag = null;
        try
        {
            innerBag = m_propertyBag.getPropertyBag(i_sName);
        }
        catch (final RuntimeException except)
        {
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("Caught RuntimeException: " + except.getMessage(), except);
            }
            innerBag = null;            
        }
           
        // A missing key and a value that is not a bag both report "is not present", told apart
        // only by their codes, RCIRASJ4078 and RCIRASJ4079.
        if (null == innerBag)
        {
            final String sMessage = "Property " + i_sName + " is not present";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ4079", i_sName, i_locale, sMessage);
        }
        
        final IServerDeserializer retDeserializer;
        // The child wraps the inner bag directly through the private constructor and needs no
        // initFromSerializedString call.
        retDeserializer = new WireOb3Deserializer(innerBag);
        return retDeserializer;
    }


    // Javadoc inherited.
    public String[] getPropertyNames(final Locale i_locale)
        throws SerializationException
    {
        final Set<Integer> propertyIdSet = m_propertyBag.keySet();
        // The names follow the key set's iteration order and include CLSID when one was set;
        // getNames drops that one for the client library.
        final Integer[] arrPropertyIds = propertyIdSet.toArray(new Integer[0]);
        final String[] arrRetPropertyNames = new String[arrPropertyIds.length];
        for (int nPropertyInd = 0; nPropertyInd < arrPropertyIds.length; nPropertyInd++)
        {
            final String sPropertyName = IDHelper.idToName(arrPropertyIds[nPropertyInd]);
            arrRetPropertyNames[nPropertyInd] = sPropertyName;
        }
        return arrRetPropertyNames;
    }
    
    
    // The client library's IServerDeserializer, over the methods above: its SerializationException
    // is the client library's, and its names leave out the class ID.
    public void initFromSerializedString(final Locale i_locale, final String i_sSerialized)
        throws com.torvevia.ras21.clientsdk.SerializationException
    {
        // The parameters are in the reverse order from the server method, which lets both
        // overloads exist side by side; the lambda returns null only to fit Reader.
        forClient(() -> { initFromSerializedString(i_sSerialized, i_locale); return null; });
    }

    public String getObjectName() throws com.torvevia.ras21.clientsdk.SerializationException
    {
        // The client interface passes no Locale, so any exception message is built for the JVM's
        // default locale.
        return forClient(() -> getObjectName(Locale.getDefault()));
    }

    public Collection<String> getNames() throws com.torvevia.ras21.clientsdk.SerializationException
    {
        // Arrays.asList gives a fixed-size list whose remove would throw
        // UnsupportedOperationException, so the names are copied into an ArrayList first.
        final List<String> names = new ArrayList<String>(Arrays.asList(forClient(() -> getPropertyNames(Locale.getDefault()))));
        // Removes the first CLSID entry; with no class ID set, the list is returned unchanged.
        names.remove(WireOb3Serializer.CLASS_ID_NAME);
        return names;
    }

    public boolean getBoolean(final Locale i_locale, final String i_sName) throws com.torvevia.ras21.clientsdk.SerializationException
    {
        // The Boolean that forClient returns is auto-unboxed back to a boolean.
        return forClient(() -> getBoolean(i_sName, i_locale));
    }

    public int getInteger(final Locale i_locale, final String i_sName) throws com.torvevia.ras21.clientsdk.SerializationException
    {
        return forClient(() -> getInteger(i_sName, i_locale));
    }

    public String getString(final Locale i_locale, final String i_sName) throws com.torvevia.ras21.clientsdk.SerializationException
    {
        return forClient(() -> getString(i_sName, i_locale));
    }

    public IServerSerializable getObject(final Locale i_locale, final String i_sName, final IServerSerializable io_value)
        throws com.torvevia.ras21.clientsdk.SerializationException
    {
        // getNestedDeserializer returns a WireOb3Deserializer, so the cast holds; io_value fills
        // itself from the nested reader, and the same object is returned.
        io_value.deserialize(i_locale, (WireOb3Deserializer) forClient(() -> getNestedDeserializer(i_sName, i_locale)));
        return io_value;
    }


    /** One read of the methods above. */
    private interface Reader<T>
    {
        /**
         * Unlike java.util.function.Supplier, read may throw the checked SerializationException,
         * which lets the server getters be passed as lambdas.
         */
        T read() throws SerializationException;
    }

    /**
     * Runs one read and turns a server SerializationException into the client library's, carrying
     * over the numeric error code, message, root cause, debug message and the original exception;
     * unchecked exceptions pass through untouched.
     */
    private static <T> T forClient(final Reader<T> i_reader) throws com.torvevia.ras21.clientsdk.SerializationException
    {
        try
        {
            return i_reader.read();
        }
        catch (final SerializationException except)
        {
            throw new com.torvevia.ras21.clientsdk.SerializationException(except.getErrorCode().nValue, except.getMessage(),
                except.getRootCause(), except.getDebugMessage(), except);
        }
    }


    /** Logger. */
    private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.common.util.WireOb3Deserializer");

    /** The PropertyBag object that this object sits on top of. */
    private final PropertyBag m_propertyBag;


    /**
     * Private constructor. Used to create nested deserializers.
     * 
     * @param i_propertyBag
     *            The PropertyBag being wrapped.
     */
    private WireOb3Deserializer(final PropertyBag i_propertyBag)
    {
        // The given bag is stored as is; being private, this constructor is reached only from
        // getNestedDeserializer.
        m_propertyBag = i_propertyBag;
    }
}
