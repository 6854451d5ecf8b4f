package com.torvevia.ras21.servercore.common.util;

import com.torvevia.ras21.servercore.common.except.SerializationException;

import java.util.Date;
import java.util.Locale;

/**
 * Interface for deserializing key/value pairs from a single string.
 */
public interface IServerDeserializer
{
	/**
	 * Gets the name of the object being deserialized.
	 *
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       The object's name.
	 */
	String getObjectName(Locale i_locale) throws SerializationException;

	/**
	 * Checks if a specified property exists at the current deserialization level.
	 *
	 * @param i_sPropName            Name of the property to query existence of.
	 * @return                       <code>true</code>
	 *                               if a property with the specified name
	 *                               exists at the current deserialization level,
	 *                               <code>false</code>
	 *                               if no property with the specified name
	 *                               exists at the current deserialization level.
	 */
	boolean propertyExists(String i_sPropName);

	/**
	 * Gets the specified <code>boolean</code> value from
	 * the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>boolean</code> value
	 */
	boolean getBoolean(String i_sPropName, Locale i_locale) throws SerializationException;

	/**
	 * Gets the specified <code>integer</code> value from
	 * the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>integer</code> value
	 */
	int getInteger(String i_sPropName, Locale i_locale) throws SerializationException;

	/**
	 * Gets the specified <code>integer</code> array value from
	 * the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>integer</code> array value
	 */
	int[] getIntegerArray(String i_sPropName, Locale i_locale) throws SerializationException;

	/**
	 * Gets the specified <code>long (64-bit integer)</code> value from
	 * the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>long</code> value
	 */
	long getLong(String i_sPropName, Locale i_locale) throws SerializationException;

	/**
	 * Gets the specified <code>double (floating point)</code> value from
	 * the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>double</code> value
	 */
	double getDouble(String i_sPropName, Locale i_locale) throws SerializationException;

	/**
	 * Gets the specified <code>Date</code> value from the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>Date</code> value
	 */
	Date getDate(String i_sPropName, Locale i_locale) throws SerializationException;

	/**
	 * Gets the specified <code>String</code> value from the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>String</code> value.
	 *                               If the deserialized value is <code>null</code>,
	 *                               <code>null</code> is also returned.
	 */
	String getString(String i_sPropName, Locale i_locale)
		throws SerializationException;

	/**
	 * Gets the specified <code>String</code> array value from the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>String</code> array value.
	 *                               If the deserialized value is <code>null</code>,
	 *                               <code>null</code> is also returned.
	 */
	String[] getStringArray(String i_sPropName, Locale i_locale)
		throws SerializationException;

	/**
	 * Gets the specified nested <code>IServerDeserializer</code> value from
	 * the serialized data.
	 *
	 * @param i_sPropName            Name of the property to retrieve.
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       Specified <code>IServerDeserializer</code> value
	 */
	IServerDeserializer getNestedDeserializer(String i_sPropName, Locale i_locale)
		throws SerializationException;

	/**
	 * Gets the names of the properties at the current serialization level.
	 *
	 * @param i_locale               The locale to use to generate
	 *                               localized error messages.
	 * @return                       List of property names at the current
	 *                               serialization level.
	 *                               May be empty, but never <code>null</code>.
	 */
	String[] getPropertyNames(Locale i_locale)
		throws SerializationException;
}
