package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;

import java.util.Locale;

/** Base class for configuration property values.
 */
public abstract class ConfigPropertyValue implements IConfigPropertyValue
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Constants
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Logger.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger (ConfigPropertyValue.class);

	/** Class ID used for interface identification in the serializer.
	 */
	private static final String CONFIG_PROP_VALUE_CLASS_ID = "CPV";

	/** The key for the enum giving the value type in the serialization of a configuration property value.
	 */
	private static final String CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR = "T";

	/** The key for the value of the configuration property value.
	 */
	private static final String CONFIG_PROP_VALUE_VALUE_KEY_STR = "V";

	/** String value type specifier.
	 */
	private static final int VALUE_TYPE_STRING = 0;
	
	/** Int value type specifier.
	 */
	private static final int VALUE_TYPE_INT = 1;

	/** Double value type specifier.
	 */
	private static final int VALUE_TYPE_DOUBLE = 2;

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Nested type definitions
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Class containing a string value for a configuration property.
	 */
	public static class StringValue extends ConfigPropertyValue implements IStringValue
	{
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Public methods
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////

		/** Constructor.
		 */
		public StringValue (String i_sValue)
		{
			// If a deserializer yields null for the "V" key, initialize fails here with
			// IllegalArgumentException rather than SerializationException.
			if (null == i_sValue)
			{
				final String rci = "RCIRASJ5046";
				final String logMessage = "i_sValue is null (rci=" + rci + ")";
				if (LOGGER.isErrorEnabled ())
				{
					LOGGER.error (logMessage);
				}
				throw new IllegalArgumentException (logMessage);
			}
			m_sValue = i_sValue;
		}
		
		/** {@inheritDoc} */
		public String getValue (Locale i_locale) throws PSSException
		{
			return m_sValue;
		}

		/** {@inheritDoc} */
		public void fillInSerializer (IServerSerializer io_serializer)
		{
			// The object name, the "T" type tag and the "V" value are exactly what initialize
			// reads back. Changing the class ID, a key or a type code on one side only makes
			// previously written data unreadable.
			io_serializer.setObjectName (CONFIG_PROP_VALUE_CLASS_ID);
			// Tag 0 is what initialize maps back to StringValue. The tag must match the getter
			// used for "V".
			io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_STRING);
			io_serializer.setString (CONFIG_PROP_VALUE_VALUE_KEY_STR, m_sValue);
		}

		/** Returns the value type of this ConfigPropertyValue as a string, for debug purpose.
		 */
		protected String toDebugStringValueType ()
		{
			return "ValueTypeString";
		}
		
		/** Returns the value stored by this ConfigPropertyValue as a string, for debug purpose.
		 */
		protected String toDebugStringValue ()
		{
			return m_sValue;
		}

		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Member variables
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		
		/** The string value.
		 */
		private final String m_sValue;
	}

	/** Class containing an integer value for a configuration property.
	 */
	public static class IntValue extends ConfigPropertyValue implements IIntValue
	{
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Public methods
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////

		/** Constructor.
		 */
		public IntValue (int i_value)
		{
			m_value = i_value;
		}
		
		/** {@inheritDoc} */
		public int getValue (Locale i_locale) throws PSSException
		{
			return m_value;
		}

		/** {@inheritDoc} */
		public void fillInSerializer (IServerSerializer io_serializer)
		{
			io_serializer.setObjectName (CONFIG_PROP_VALUE_CLASS_ID);
			// Tag 1 makes initialize read "V" with getInteger and rebuild an IntValue.
			io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_INT);
			io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_KEY_STR, m_value);
		}

		/** Returns the value type of this ConfigPropertyValue as a string, for debug purpose.
		 */
		protected String toDebugStringValueType ()
		{
			return "ValueTypeInt";
		}
		
		/** Returns the value stored by this ConfigPropertyValue as a string, for debug purpose.
		 */
		protected String toDebugStringValue ()
		{
			// Concatenation gives the decimal form, for example 42 becomes "42".
			return "" + m_value;
		}
		
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Member variables
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		
		/** The integer value.
		 */
		private int m_value = 0;
	}

	/** Class containing an double value for a configuration property.
	 */
	public static class DoubleValue extends ConfigPropertyValue implements IDoubleValue
	{
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Public methods
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////

		/** Constructor.
		 */
		public DoubleValue (double i_value)
		{
			m_value = i_value;
		}
		
		/** {@inheritDoc} */
		public double getValue (Locale i_locale) throws PSSException
		{
			return m_value;
		}

		/** {@inheritDoc} */
		public void fillInSerializer (IServerSerializer io_serializer)
		{
			io_serializer.setObjectName (CONFIG_PROP_VALUE_CLASS_ID);
			// Tag 2 makes initialize read "V" with getDouble and rebuild a DoubleValue.
			io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_DOUBLE);
			io_serializer.setDouble (CONFIG_PROP_VALUE_VALUE_KEY_STR, m_value);
		}

		/** Returns the value type of this ConfigPropertyValue as a string, for debug purpose.
		 */
		protected String toDebugStringValueType ()
		{
			return "ValueTypeDouble";
		}
		
		/** Returns the value stored by this ConfigPropertyValue as a string, for debug purpose.
		 */
		protected String toDebugStringValue ()
		{
			// Concatenation uses Double.toString, for example 2.5 becomes "2.5" and 1e7 becomes
			// "1.0E7".
			return "" + m_value;
		}
		
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		//
		// Member variables
		//
		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		
		/** The double value.
		 */
		private double m_value = 0;
	}
	
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////

	/** Initializes the ConfigPropertyValue from serialized data.
	 *  @param i_deserializer The data to deserialize.
	 *  @param i_locale Application locale.
	 */
	public static IConfigPropertyValue initialize (IServerDeserializer i_deserializer, Locale i_locale) throws SerializationException
	{
		// This is declared final without an initializer, so the compiler checks that every switch
		// branch assigns it exactly once or throws.
		final IConfigPropertyValue ret;

		final String sObjectName = i_deserializer.getObjectName (i_locale);
		// The name is checked before any field is read, so data written under another class ID is
		// rejected with rci RCIRASJ1367 without touching "T" or "V".
		if (!sObjectName.equals (CONFIG_PROP_VALUE_CLASS_ID))
		{
			final String rci = "RCIRASJ1367";
			final String logMessage = "Wrong object name: " + sObjectName + " (rci=" + rci + ")";
			if (LOGGER.isErrorEnabled ())
			{
				LOGGER.error (logMessage);
			}
			final String localizedMessage = ServerCoreResourceBundle.getString ("SerializationError", i_locale, CONFIG_PROP_VALUE_CLASS_ID);
			throw new SerializationException (rci, CONFIG_PROP_VALUE_CLASS_ID, i_locale, localizedMessage);
		}

		// The type tag has to be read first because it decides which getter is valid for "V".
		// Reading "V" with a getter that does not match what fillInSerializer wrote would not give
		// back the stored value.
		final int valueType = i_deserializer.getInteger (CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, i_locale);
		switch (valueType)
		{
			case VALUE_TYPE_STRING:
				final String _sValue = i_deserializer.getString (CONFIG_PROP_VALUE_VALUE_KEY_STR, i_locale);
				ret = new ConfigPropertyValue.StringValue (_sValue);
				break;
			case VALUE_TYPE_INT:
				final int _nValue = i_deserializer.getInteger (CONFIG_PROP_VALUE_VALUE_KEY_STR, i_locale);
				ret = new ConfigPropertyValue.IntValue (_nValue);
				break;
			case VALUE_TYPE_DOUBLE:
				final double _dbValue = i_deserializer.getDouble (CONFIG_PROP_VALUE_VALUE_KEY_STR, i_locale);
				ret = new ConfigPropertyValue.DoubleValue (_dbValue);
				break;
			// A new value type needs a case here and a subclass whose fillInSerializer writes that
			// code. Otherwise its data ends here with rci RCIRASJ1368.
			default:
				// Unknown value type: throw an exception.
				final String rci = "RCIRASJ1368";
				final String logMessage = "Invalid type specifier: " + valueType + " (rci=" + rci + ")";
				if (LOGGER.isErrorEnabled ())
				{
					LOGGER.error (logMessage);
				}
				// The localized message names the "T" key, not the bad value; the value only
				// appears in the logged message.
				final String localizedMessage = ServerCoreResourceBundle.getString ("SerializationError", i_locale, CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR);
				throw new SerializationException (rci, CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, i_locale, localizedMessage);
		}

		return ret;
	}

	/** Fills in an IServerSerializer.
	 *  @param io_serializer The IServerSerializer to fill in.
	 */
	public abstract void fillInSerializer (IServerSerializer io_serializer);

	/** Returns this ConfigPropertyValue as a string, for debug purpose.
	 */
	public String toDebugString ()
	{
		// For an IntValue of 5 this builds "ConfigPropertyValue( valueType=<ValueTypeInt>
		// value=<5> )". The type and value text come from the subclass overrides.
		final StringBuilder builder = new StringBuilder ();
		builder.append ("ConfigPropertyValue( valueType=<");
		builder.append (toDebugStringValueType ());
		builder.append ("> value=<");
		builder.append (toDebugStringValue ());
		builder.append ("> )");

		return builder.toString ();
	}
	
	/** Returns the value type of this ConfigPropertyValue as a string, for debug purpose.
	 */
	protected abstract String toDebugStringValueType ();
	
	/** Returns the value stored by this ConfigPropertyValue as a string, for debug purpose.
	 */
	protected abstract String toDebugStringValue ();
}
