package com.torvevia.framework.servers.ras21.core.common.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.crystaldecisions.celib.properties.IBagUnpacker;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Unpacker;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * Implementation of {@link IServerDeserializer} that is based on the WireOb3
 * serialization format.
 */
public class WireOb3Deserializer implements IServerDeserializer
{   
   /**
    * Default class constructor.  Requires a successful call to
    * initFromSerializedString() to subsequently use the deserializer.
    */
   public WireOb3Deserializer()
   {
      // Starts with an empty bag, so until initFromSerializedString succeeds, lookups find no
      // properties.
      m_propertyBag = new PropertyBag();
   }
   
    /**
    * Initialize this deserializer from the specified string.
    * @param i_sSerialized The serialized package.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the string cannot be parsed.
    */
   public void initFromSerializedString (String i_sSerialized, Locale i_locale) throws SerializationException
   {
      try
      {
         IBagUnpacker unpacker = new WireOb3Unpacker();
         unpacker.initialize (i_sSerialized);
         m_propertyBag.unpack (unpacker);
      }
      catch (RuntimeException except)
      {
         // Only runtime failures from the unpacker are converted. The log message contains the
         // whole input string.
         String sMessage = "Could not parse WireOb3 string: " + i_sSerialized;
         LOGGER.error (sMessage, except);
         
         throw new SerializationException ("RCIRASJ4060", i_sSerialized, i_locale, sMessage);
      }
   }
   
   /**
    * @return the name of the object typed into the serialization packaged.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the object name is not present.
    */
   public String getObjectName (Locale i_locale) throws SerializationException
   {      
      // Presence is checked first, so a missing class name (RCIRASJ4061) gets a different code
      // from an unreadable one (RCIRASJ4062).
      if (! m_propertyBag.containsKey (IDHelper.nameToID ("CLSID")))
      {
         String sMessage = "Class name property is not present";
         LOGGER.error ("Class name property is not present");
         
         throw new SerializationException ("RCIRASJ4061", "CLSID", i_locale, sMessage);
      }
      
      try
      {
         return m_propertyBag.getString ("CLSID");
      }
      catch (RuntimeException except)
      {
         String sMessage = "Invalid class name property";
         LOGGER.error ("Invalid class name property", except);
      
         throw new SerializationException ("RCIRASJ4062", "CLSID", i_locale, sMessage, except);
      }
   }
   
   /**
    * Test whether the specified property exists in the serialization package.
    * @param i_sName The name of the property to lookup.
    * @return True if the property exists; false otherwise.
    */
   public boolean propertyExists (String i_sName)
   {
      // Property names map to integer IDs, and the bag is keyed by ID.
      Integer id = IDHelper.nameToID (i_sName);
      if (m_propertyBag.containsKey (id))
      {
         return true;
      }
      
      return false;
   }
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public boolean getBoolean (String i_sName, Locale i_locale) throws SerializationException
   {
      // A null result means the name is absent, which is reported as RCIRASJ4063.
      Property property = m_propertyBag.getItem (i_sName);
      if (null == property)
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4063", i_sName, i_locale, sMessage);
      }
      
      Object value = property.getValue();
      // The type must match exactly, with no conversion. For example, an Integer stored under this
      // name is rejected rather than read as a boolean.
      if (value instanceof Boolean)
      {
         return ((Boolean) value).booleanValue();         
      }
      else
      {
         String sMessage = "Invalid boolean value: " + String.valueOf (value);
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4064", i_sName, i_locale, sMessage);
      }
   }

   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public int getInteger (String i_sName, Locale i_locale) throws SerializationException
   {
      Property property = m_propertyBag.getItem (i_sName);
      if (null == property)
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4065", i_sName, i_locale, sMessage);
      }
      
      Object value = property.getValue();
      if (value instanceof Integer)
      {
         return ((Integer) value).intValue();
      }
      else
      {
         String sMessage = "Invalid integer value: " + String.valueOf (value);
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4066", i_sName, i_locale, sMessage);
      }
   }

   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public int[] getIntegerArray (String i_sName, Locale i_locale) throws SerializationException
   {
      // we expect the specified property to be serialized as a property bag
      if (! m_propertyBag.containsKey (IDHelper.nameToID (i_sName)))
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4067", i_sName, i_locale, sMessage);
      }
      
      PropertyBag arrayBag;
      try
      {
         // A value that is not a bag may throw here or return null. Both cases end in RCIRASJ4068,
         // which is kept distinct from RCIRASJ4067 for a missing name.
         arrayBag = m_propertyBag.getPropertyBag (i_sName);
      }
      catch (RuntimeException except)
      {
         LOGGER.error ("Caught RuntimeException: " + except.getMessage(), except);
         arrayBag = null;
      }
      
      if (null == arrayBag)
      {
         String sMessage = "Property " + i_sName + " is not a IProperty bag";
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4068", i_sName, i_locale, sMessage);
      }
      
      // we must have an integer array
      PropertyArrayHelper arrayHelper = new PropertyArrayHelper (arrayBag, PropertyIDs.SI_TOTAL);
      int nNumEntries = arrayHelper.size();
      
      int[] arrRetValues = new int[nNumEntries];
      for (int nIndex = 0; nIndex < nNumEntries; nIndex++)
      {
         Object integerObj = arrayHelper.get (nIndex);
         // The null test only produces a readable message, since instanceof already fails on null.
         // One bad element fails the whole call, so no partial array is returned.
         if (null == integerObj || ! (integerObj instanceof Integer))
         {
            String sMessage = "Invalid integer value: " + (null == integerObj ? "<null>" : integerObj.toString());
            LOGGER.error (sMessage);

            throw new SerializationException ("RCIRASJ4069", i_sName, i_locale, sMessage);
         }
         
         arrRetValues[nIndex] = ((Integer) integerObj).intValue();
      }
      
      return arrRetValues;
   }
   


   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public long getLong (String i_sName, Locale i_locale) throws SerializationException
   {
      Property property = m_propertyBag.getItem (i_sName);
      if (null == property)
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4070", i_sName, i_locale, sMessage);
      }
      
      Object value = property.getValue();
      // There is no widening: a property stored as an Integer fails here with RCIRASJ4071 even
      // though it would fit in a long.
      if (value instanceof Long)
      {
         return ((Long) value).longValue();
      }
      else
      {
         String sMessage = "Invalid long value: " + String.valueOf (value);
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4071", i_sName, i_locale, sMessage);
      }
   }
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public double getDouble (String i_sName, Locale i_locale) throws SerializationException
   {
      Property property = m_propertyBag.getItem (i_sName);
      if (null == property)
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4080", i_sName, i_locale, sMessage);
      }
      
      Object value = property.getValue();
      if (value instanceof Double)
      {
         return ((Double) value).doubleValue();
      }
      else
      {
         String sMessage = "Invalid double value: " + String.valueOf (value);
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4081", i_sName, i_locale, sMessage);
      }
   }
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public Date getDate (String i_sName, Locale i_locale) throws SerializationException
   {
      Property property = m_propertyBag.getItem (i_sName);
      if (null == property)
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4072", i_sName, i_locale, sMessage);
      }
      
      Object value = property.getValue();
      if (value instanceof Date)
      {
         return (Date) value;
      }
      else
      {
         String sMessage = "Invalid Date value: " + String.valueOf (value);
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4073", i_sName, i_locale, sMessage);
      }
   }
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public String getString (String i_sName, Locale i_locale) throws SerializationException
   {
      Property property = m_propertyBag.getItem (i_sName);
      // Unlike the typed getters, any non-null value is accepted and converted with toString. For
      // example, an Integer 42 comes back as "42".
      if (null == property || null == property.getValue())
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);
         
         throw new SerializationException ("RCIRASJ4074", i_sName, i_locale, sMessage);
      }
      
      return property.getValue().toString();
   }

   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public String[] getStringArray (String i_sName, Locale i_locale) throws SerializationException
   {
      // we expect the specified property to be serialized as a property bag
      if (! m_propertyBag.containsKey (IDHelper.nameToID (i_sName)))
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4075", i_sName, i_locale, sMessage);
      }
      
      PropertyBag arrayBag;
      try
      {
         arrayBag = m_propertyBag.getPropertyBag (i_sName);
      }
      catch (RuntimeException except)
      {
         LOGGER.error ("Caught RuntimeException: " + except.getMessage(), except);
         arrayBag = null;
      }
      
      if (null == arrayBag)
      {
         String sMessage = "Property " + i_sName + " is not a property bag";
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4076", i_sName, i_locale, sMessage);
      }

      PropertyArrayHelper arrayHelper = new PropertyArrayHelper (arrayBag, PropertyIDs.SI_TOTAL);
      int nNumEntries = arrayHelper.size();
      
      String[] sarrRetStrings = new String[nNumEntries];
      for (int nIndex = 0; nIndex < nNumEntries; nIndex++)
      {
         Object stringObj = arrayHelper.get (nIndex);
         // Only null elements are rejected. Elements of other types are accepted and converted
         // with toString.
         if (null == stringObj)  // null entries are rejected
         {
            String sMessage = "String property is null";
            LOGGER.error (sMessage);

            throw new SerializationException ("RCIRASJ4077", i_sName, i_locale, sMessage);
         }
         
         sarrRetStrings[nIndex] = stringObj.toString();
      }
      
      return sarrRetStrings;
   }
      
   /**
    * Get the specified nested serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   public IServerDeserializer getNestedDeserializer (String i_sName, Locale i_locale) throws SerializationException
   {
      // Checking presence first keeps a missing name (RCIRASJ4078) distinct from a value that is
      // not a bag (RCIRASJ4079).
      if (! m_propertyBag.containsKey (IDHelper.nameToID (i_sName)))
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4078", i_sName, i_locale, sMessage);
      }
      
      PropertyBag innerBag;
      try
      {
         innerBag = m_propertyBag.getPropertyBag (i_sName);
      }
      catch (RuntimeException except)
      {
         LOGGER.error ("Caught RuntimeException: " + except.getMessage(), except);
         innerBag = null;
      }
      
      if (null == innerBag)
      {
         String sMessage = "Property " + i_sName + " is not present";
         LOGGER.error (sMessage);

         throw new SerializationException ("RCIRASJ4079", i_sName, i_locale, sMessage);
      }
      
      // The inner bag is already unpacked, so the private constructor wraps it directly and
      // initFromSerializedString is not needed.
      return new WireOb3Deserializer (innerBag);
   }
   
   /**
    * Get the names of all properties in the serialization package.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property names are not present.
    */
   public String[] getPropertyNames (Locale i_locale) throws SerializationException
   {
      // The order of names follows the bag's key set. The result includes CLSID when the object
      // name is present.
      Set propertyIdSet = m_propertyBag.keySet();
      Integer[] arrPropertyIds = (Integer[]) propertyIdSet.toArray (new Integer[0]);
      
      String[] arrRetPropertyNames = new String[arrPropertyIds.length];
      for (int nPropertyInd = 0; nPropertyInd < arrPropertyIds.length; nPropertyInd++)
      {
         String sPropertyName = IDHelper.idToName (arrPropertyIds[nPropertyInd]);
         arrRetPropertyNames[nPropertyInd] = sPropertyName;
      }
         
      return arrRetPropertyNames;      
   }
   
   /////////////////////////////////////////////////////////////////
   //
   // Private methods and variables
   //
   /////////////////////////////////////////////////////////////////
   
   /**
    * Class-specific logger.
    */
   private static final ILogger LOGGER = LoggerManager.getLogger (WireOb3Deserializer.class.getName());
   
   /**
    * The property bag stored serialized form of this object.
    */
   private final PropertyBag m_propertyBag;
   
   /**
    * Class constructor, called when a nested deserializer is constructed.
    */
   private WireOb3Deserializer (PropertyBag i_propertyBag)
   {
      // Used only for nested packages. The given bag is wrapped as it is, with no parsing step.
      m_propertyBag = i_propertyBag;
   }
}
