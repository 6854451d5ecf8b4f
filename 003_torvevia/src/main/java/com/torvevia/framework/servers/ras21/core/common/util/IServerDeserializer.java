package com.torvevia.framework.servers.ras21.core.common.util;

import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;

import java.util.Date;
import java.util.Locale;

/**
 * Read side of a serialization package: a named object holding typed properties that are looked up
 * by name. Each getter takes a locale only so that a failure can carry a localized message.
 * Absence is reported by throwing SerializationException rather than by returning null, and
 * propertyExists allows a check beforehand. WireOb3Deserializer also throws when the stored value
 * has a different type from the one requested. Nested packages come back as deserializers in their
 * own right.
 */
public interface IServerDeserializer
{   
   /**
    * @return The name of the object typed into the serialization packaged.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the object name is not present.
    */
   String getObjectName (Locale i_locale) throws SerializationException;
   
   /**
    * Test whether the specified property exists in the serialization package.
    * @param i_sName The name of the property to lookup.
    * @return True if the property exists; false otherwise.
    */
   boolean propertyExists (String i_sName);
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   boolean getBoolean (String i_sName, Locale i_locale) throws SerializationException;

   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   int getInteger (String i_sName, Locale i_locale) throws SerializationException;

   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   int[] getIntegerArray (String i_sName, Locale i_locale) throws SerializationException;   
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   long getLong (String i_sName, Locale i_locale) throws SerializationException;
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   double getDouble (String i_sName, Locale i_locale) throws SerializationException;
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   Date getDate (String i_sName, Locale i_locale) throws SerializationException;
   
   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   String getString (String i_sName, Locale i_locale) throws SerializationException;

   /**
    * Get the specified property from the serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   String[] getStringArray (String i_sName, Locale i_locale) throws SerializationException;   
   
   /**
    * Get the specified nested serialization package.
    * @param i_sName The name of the property to retrieve.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property is not present.
    */
   IServerDeserializer getNestedDeserializer (String i_sName, Locale i_locale) throws SerializationException;   
   
   /**
    * Get the names of all properties in the serialization package.
    * @param i_locale The current locale, in case of a failure.
    * @throws SerializationException if the property names are not present.
    */
   String[] getPropertyNames (Locale i_locale) throws SerializationException;   
}
