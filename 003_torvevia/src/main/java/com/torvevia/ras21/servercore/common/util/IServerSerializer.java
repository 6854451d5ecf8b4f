package com.torvevia.ras21.servercore.common.util;

import java.util.Date;

/**
 * Interface for serializing key/value pairs into a single string.
 */
public interface IServerSerializer
{
	/**
	 * Gets a serialized representation of this object and all its nested children.
	 *
	 * @return                       Serialized representation of this object
	 *                               and all its nested children.
	 */
	public String getSerializedString();

	/**
	 * Sets the name of the object being serialized.
	 *
	 * @param i_sObjectName          Name of the object being serialized.
	 */
	public void setObjectName(String i_sObjectName);

	/**
	 * Adds the specified <code>boolean</code> value to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_bPropValue:          Value of the property being serialized.
	 */
	public void setBoolean(String i_sPropName, boolean i_bPropValue);

	/**
	 * Adds the specified <code>integer</code> value to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_nPropValue:          Value of the property being serialized.
	 */
	public void setInteger(String i_sPropName, int i_nPropValue);

	/**
	 * Adds the specified <code>integer</code> array value to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_narrPropValue:       Array value of the property being serialized.
	 */
	public void setIntegerArray(String i_sPropName, int i_narrPropValue[]);

	/**
	 * Adds the specified <code>long (64-bit integer)</code> value
	 * to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_nPropValue:          Value of the property being serialized.
	 */
	public void setLong(String i_sPropName, long i_nPropValue);

	/**
	 * Adds the specified <code>double (floating point)</code> value
	 * to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_nPropValue:          Value of the property being serialized.
	 */
	public void setDouble(String i_sPropName, double i_nPropValue);

	/**
	 * Adds the specified <code>Date</code> value to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_datePropValue:       Value of the property being serialized.
	 */
	public void setDate(String i_sPropName, Date i_datePropValue);

	/**
	 * Adds the specified <code>String</code> value to the serialized data.
	 * <p>
	 * <code>null</code> <code>String</code> values may be passed and
	 * will be correctly preserved.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_sPropValue:          Value of the property being serialized.
	 *                               May be <code>null</code>.
	 */
	public void setString(String i_sPropName, String i_sPropValue);

	/**
	 * Adds the specified <code>String</code> array value to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @param i_sarrPropValue:       Array value of the property being serialized.
	 */
	public void setStringArray(String i_sPropName, String i_sarrPropValue[]);

	/**
	 * Adds the specified nested <code>IServerSerializer</code> value
	 * to the serialized data.
	 *
	 * @param i_sPropName:           Name of the property being serialized.
	 * @return                       <code>IServerSerializer</code> object to
	 *                               serialize the nested value into.
	 */
	public IServerSerializer getNestedSerializer(String i_sPropName);
}
