package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.DateHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;

import java.util.List;
import java.util.Locale;

/**
 * A container for InfoObject properties
 */
public interface IInfoObjectPropertyBag
{
	/**
	 * Returns bool value of a property. Return false if there is no such property.
	 * @param i_sPropertyName The name of the property to be queried.
	 * @param i_userProductLocale No official meaning when used here, but required by the interface.
	 * @param o_value The value returned from the call.
	 */
	boolean getBoolean(String i_sPropertyName,
		Locale i_userProductLocale,
		BooleanHolder o_value)
		throws com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

	/**
	 * Returns string value of a property. Return false if there is no such property.
	 * @param i_sPropertyName The name of the property to be queried.
	 * @param i_userProductLocale No official meaning when used here, but required by the interface.
	 * @param o_value The value returned from the call.
	 */
	boolean getString(String i_sPropertyName,
		Locale i_userProductLocale,
		StringHolder o_value)
		throws com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

	/**
	 * Returns int value of a property. Return false if there is no such property.
	 * @param i_sPropertyName The name of the property to be queried.
	 * @param i_userProductLocale No official meaning when used here, but required by the interface.
	 * @param o_value The value returned from the call.
	 */
	boolean getInteger(String i_sPropertyName,
		Locale i_userProductLocale,
		IntHolder o_value)
		throws com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

	/**
	 * Returns date value of a property. Return false if there is no such property.
	 * @param i_sPropertyName The name of the property to be queried.
	 * @param i_userProductLocale No official meaning when used here, but required by the interface.
	 * @param o_value The value returned from the call.
	 */
	boolean getDate(String i_sPropertyName,
		Locale i_userProductLocale,
		DateHolder o_value)
		throws PSSException;

	/**
	 * Returns property bag of an InfoObject. Return false if there is no such property bag.
	 * @param i_sPropertyName The name of the property to be queried.
	 * @param i_userProductLocale No official meaning when used here, but required by the interface.
	 * @param o_value The value returned from the call.
	 */
	boolean getPropertyBag(String i_sPropertyName,
		Locale i_userProductLocale,
		Holder o_value)
		throws PSSException;

	/**
	 * Any type of InfoObject property
	 */
	public static	class ValueType
	{
		/**
		 * Int codes 0 to 4. Keep these in step with the constants below, with MIN_VALUE and
		 * MAX_VALUE, and with the switch in get.
		 */
		static public final int BOOLEAN_VALUE = 0;
		static public final int STRING_VALUE = 1;
		static public final int INTEGER_VALUE = 2;
		static public final int DATE_VALUE = 3;
		static public final int PROPERTY_BAG_VALUE = 4;

		/**
		 * The constructor is private, so these five are the only instances. ValueType does not
		 * override equals or hashCode, so identity decides both.
		 */
		static public final ValueType BOOLEAN = new ValueType(BOOLEAN_VALUE);
		static public final ValueType STRING = new ValueType(STRING_VALUE);
		static public final ValueType INTEGER = new ValueType(INTEGER_VALUE);
		static public final ValueType DATE = new ValueType(DATE_VALUE);
		static public final ValueType PROPERTY_BAG = new ValueType(PROPERTY_BAG_VALUE);

		static public final int MIN_VALUE = BOOLEAN_VALUE;
		static public final int MAX_VALUE = PROPERTY_BAG_VALUE;

		/**
		 * Any unknown code falls through to null, so get(7) returns null.
		 */
		static public ValueType get(int i_nValue)
		{
			switch(i_nValue)
			{
				case BOOLEAN_VALUE:
					return BOOLEAN;
				case STRING_VALUE:
					return STRING;
				case INTEGER_VALUE:
					return INTEGER;
				case DATE_VALUE:
					return DATE;
				case PROPERTY_BAG_VALUE:
					return PROPERTY_BAG;
				default:
					break;
			}

			return null;
		}

		public final int nValue;

		private ValueType(int i_nValue)
		{
			nValue = i_nValue;
		}
	}

	/**
	 * A property within an InfoObject
	 */
	public static	class NameTypePair
	{
		/**
		 * Either argument may be null. hashCode and equals treat null as a value of its own.
		 */
		public NameTypePair(String i_sPropertyName, ValueType i_valueType)
		{
			m_sPropertyName = i_sPropertyName;
			m_valueType = i_valueType;
		}

		public String getPropertyName()
		{
			return m_sPropertyName;
		}

		public ValueType getValueType()
		{
			return m_valueType;
		}

		/**
		 * Combines both fields with 17 and 37, and a null field adds 0. With both fields null the
		 * result is 37 * (37 * 17) = 23273. ValueType hashes by identity, which stays stable
		 * because each type has one instance.
		 */
		public int hashCode()
		{
			int nHashCode = 17;

			nHashCode = 37 * nHashCode + ((m_sPropertyName == null) ? 0 : m_sPropertyName.hashCode());
			nHashCode = 37 * nHashCode + ((m_valueType == null) ? 0 : m_valueType.hashCode());

			return nHashCode;
		}

		public boolean equals(Object o_other)
		{
			if (this == o_other)
			{
				return true;
			}
			if (o_other == null)
			{
				return false;
			}
			// An exact class match is required rather than instanceof, so an instance of a
			// subclass never equals a plain NameTypePair.
			if (getClass() != o_other.getClass())
			{
				return false;
			}

			NameTypePair other = (NameTypePair) o_other;
			// Two null names compare equal; a null name never equals a non-null one.
			if (m_sPropertyName == null)
			{
				if (other.m_sPropertyName != null)
					return false;
			}
			else if (!m_sPropertyName.equals(other.m_sPropertyName))
				return false;
			// Same null rule for the value type; non-null types compare by identity.
			if (m_valueType == null)
			{
				if (other.m_valueType != null)
					return false;
			}
			else if (!m_valueType.equals(other.m_valueType))
				return false;
			return true;
		} // equals()

		private final String m_sPropertyName;
		private final ValueType m_valueType;
	}// NameTypePair

	/**
	 * Out-parameter for getPropertyBag. It starts out null, and the nested bag is written into it.
	 */
	public class  Holder
	{
		public IInfoObjectPropertyBag get()
		{
			return m_value;
		}

		public void set(IInfoObjectPropertyBag i_value)
		{
			m_value = i_value;
		}

		private IInfoObjectPropertyBag m_value = null;
	}

	/***
	 * Returns the property names of an InfoObject.
	 * @param i_userProductLocale No official meaning when used here, but required by the interface.
	 * @return The property names of an InfoObject.
	 */
	List<NameTypePair> getPropertyNames(Locale i_userProductLocale);
}
