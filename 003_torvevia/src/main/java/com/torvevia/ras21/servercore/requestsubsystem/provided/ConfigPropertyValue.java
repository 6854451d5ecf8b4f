package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
  * Represents a configuration validation node property value.
  * <p>It provides a @link{com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue} interface.</p>
  */
public abstract class ConfigPropertyValue implements IConfigPropertyValue {
    
    //The instance of the local trace facility
    private static final Logger LOGGER = Logger.getLogger(ConfigPropertyValue.class);    

    // The represented class ID.
    private static final String CONFIG_PROP_VALUE_CLASS_ID = "CPV";

    // Serialization keys used by this class.
    private static final String CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR = "T";
    /**
     * All three subclasses write under the same two keys. The integer under "T" tells initialize
     * which getter to use for "V", so a type tag and the setter used for "V" must always match.
     */
    private static final String CONFIG_PROP_VALUE_VALUE_KEY_STR      = "V";

    /**
      * The different possible value types.
      */
    private static final int VALUE_TYPE_STRING = 0;
    /**
     * initialize maps these stored numbers back to a subclass. Renumbering them makes previously
     * serialized values decode as another type or be rejected.
     */
    private static final int VALUE_TYPE_INT    = 1;
    private static final int VALUE_TYPE_DOUBLE = 2;

    /**
      * Implementation of the <code>IConfigPropertyValue.IStringValue</code> interface.
      */
    public static class StringValue extends ConfigPropertyValue implements IStringValue {
        //Constructor
        public StringValue( String i_sValue ) {
            // Rejecting null here keeps m_sValue non-null for getValue, toDebugString and
            // fillInSerializer.
            if (null == i_sValue) {
                final String rci = "RCIRASJ5046";
                final String logMessage = "i_sValue is null " + "(rci=" + rci + ")";
                if ( LOGGER.isEnabledFor(Level.ERROR) )
                    LOGGER.error(logMessage);
                throw new IllegalArgumentException(logMessage);
            }
            m_sValue = i_sValue;
        }
        
        //IStringValue interface implementation.
        @Override        
        public String getValue(Locale i_locale) throws PSSException {
            return m_sValue;
        }

        /**
          * Fills in the specified serializer with this object's contents.
          * <p>The result of using methods of the given IServerSerializer interface after this call is undefined.</p>
          *
          * @param  io_serializer The serializer used to fill in this object's contents.
          */
        @Override
        public void fillInSerializer( IServerSerializer io_serializer ) {
            // The object name must be the class ID that initialize checks, or reading the value
            // back throws SerializationException.
            io_serializer.setObjectName( CONFIG_PROP_VALUE_CLASS_ID );
            // Tag VALUE_TYPE_STRING makes initialize read "V" with getString.
            io_serializer.setInteger( CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_STRING );
            io_serializer.setString(  CONFIG_PROP_VALUE_VALUE_KEY_STR,      m_sValue );
        }
        
        //Private data members
        private final String m_sValue;
        
        /**
          * toDebugStringValueType override.
          *
          * @return The value type.
          */
        @Override
        protected String toDebugStringValueType() {
            return "ValueTypeString";
        }

        /**
          * toDebugStringValue override.
          *
          * @return The stored value.
          */
        @Override
        protected String toDebugStringValue() {
            return m_sValue;
        }
    }

    /**
      * Implementation of the <code>IConfigPropertyValue.IIntValue</code> interface.
      */
    public static class IntValue extends ConfigPropertyValue implements IIntValue {
        //Constructor
        public IntValue( int i_value ) {
            m_value = i_value;
        }
        
        //IIntValue interface implementation.
        @Override                
        public int getValue( Locale i_locale ) throws PSSException {
            return m_value;
        }

        /**
          * Fills in the specified serializer with this object's contents.
          * <p>The result of using methods of the given IServerSerializer interface after this call is undefined.</p>
          *
          * @param  io_serializer The serializer used to fill in this object's contents.
          */
        @Override
        public void fillInSerializer( IServerSerializer io_serializer ) {
            io_serializer.setObjectName( CONFIG_PROP_VALUE_CLASS_ID );
            // Tag VALUE_TYPE_INT makes initialize read "V" with getInteger.
            io_serializer.setInteger( CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_INT );
            io_serializer.setInteger( CONFIG_PROP_VALUE_VALUE_KEY_STR,      m_value );
        }

        //Private data members
        private final int m_value;

        /**
          * toDebugStringValueType override.
          *
          * @return The value type.
          */
        @Override
        protected String toDebugStringValueType() {
            return "ValueTypeInt";
        }

        /**
          * toDebugStringValue override.
          *
          * @return The stored value.
          */
        @Override
        protected String toDebugStringValue() {
            // Concatenation gives the decimal form, e.g. -42 becomes "-42".
            return "" + m_value;
        }
    }

    /**
      * Implementation of the <code>IConfigPropertyValue.IDoubleValue</code> interface.
      */
    public static class DoubleValue extends ConfigPropertyValue implements IDoubleValue {
        //Constructor
        public DoubleValue( double i_value ) {
            m_value = i_value;
        }
        
        //IDoubleValue interface implementation.
        @Override                        
        public double getValue( Locale i_locale ) throws PSSException {
            return m_value;
        }

        /**
          * Fills in the specified serializer with this object's contents.
          * <p>The result of using methods of the given IServerSerializer interface after this call is undefined.</p>
          *
          * @param  io_serializer The serializer used to fill in this object's contents.
          */
        @Override
        public void fillInSerializer( IServerSerializer io_serializer ) {
            io_serializer.setObjectName( CONFIG_PROP_VALUE_CLASS_ID );
            // Tag VALUE_TYPE_DOUBLE makes initialize read "V" with getDouble.
            io_serializer.setInteger( CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_DOUBLE );
            io_serializer.setDouble(  CONFIG_PROP_VALUE_VALUE_KEY_STR,      m_value );
        }
        
        //Private data members.
        private final double m_value;

        /**
          * toDebugStringValueType override.
          *
          * @return The value type.
          */
        @Override
        protected String toDebugStringValueType() {
            return "ValueTypeDouble";
        }

        /**
          * toDebugStringValue override.
          *
          * @return The stored value.
          */
        @Override
        protected String toDebugStringValue() {
            // Concatenation uses Double.toString, e.g. 2.5 becomes "2.5" and 1e10 becomes
            // "1.0E10".
            return "" + m_value;
        }
    }

    /**
      * Implementation of the initialize method.
      * <p>Initializes the object with the specified serializer contents.</p>
      *
      * @param  i_deserializer The serializer used to initialize this object with.
      * @param  i_locale The locale to be used for internationalization purposes.
      * @return An <code>IConfigPropertyValue</code> representation of the given serializer contents.
      * @throws SerializationException If the implementation encounters a problem extracting values 
      *                                from the serializer (e.g. name for property not found, type of property 
      *                                does not match the type of data that is to be extracted).
      */
    public static IConfigPropertyValue initialize( IServerDeserializer i_deserializer, Locale i_locale )
    throws SerializationException {
        // Verify that the object type is correct.
        String sObjectName = i_deserializer.getObjectName( i_locale );
        // A nested object written under another class ID is rejected before any key is read.
        if ( ! sObjectName.equals( CONFIG_PROP_VALUE_CLASS_ID ) ) {
            final String rci = "RCIRASJ1367";
            final String logMessage = "Wrong object name: " + sObjectName + " " + "(rci=" + rci + ")";
            if ( LOGGER.isEnabledFor(Level.ERROR) )
                LOGGER.error(logMessage);
            // The localized message is given the class ID as its argument, and the exception is
            // raised against that same ID.
            final String localizedMessage = ServerCoreResourceBundle.getString("SerializationError", i_locale, CONFIG_PROP_VALUE_CLASS_ID);
            throw new SerializationException(rci, CONFIG_PROP_VALUE_CLASS_ID, i_locale, localizedMessage);
        }
        
        // Determine the value type.
        int valueType = i_deserializer.getInteger( CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, i_locale );
        
        //This value will either be filled in the switch or an exception will be thrown.
        IConfigPropertyValue ret = null;
        // After this switch ret is never null, because every case either assigns it or throws.
        switch ( valueType ) {
            case VALUE_TYPE_STRING: {
                // If the deserializer yields null here, the StringValue constructor throws
                // IllegalArgumentException rather than SerializationException.
                String stringValue = i_deserializer.getString( CONFIG_PROP_VALUE_VALUE_KEY_STR, i_locale );
                ret = new StringValue( stringValue );
                break;
            }

            case VALUE_TYPE_INT: {
                int intValue = i_deserializer.getInteger( CONFIG_PROP_VALUE_VALUE_KEY_STR, i_locale );
                ret = new IntValue( intValue );
                break;
            }

            case VALUE_TYPE_DOUBLE: {
                double doubleValue = i_deserializer.getDouble( CONFIG_PROP_VALUE_VALUE_KEY_STR, i_locale );
                ret = new DoubleValue( doubleValue );
                break;
            }

            // Any tag other than 0, 1 or 2 stops deserialization. The exception names the type key
            // "T" instead of the class ID.
            default:
            {     
                final String rci = "RCIRASJ1368";
                final String logMessage = "Invalid type specifier: " + valueType + " " + "(rci=" + rci + ")";
                //internal error, log and throw an exception
                if ( LOGGER.isEnabledFor(Level.ERROR) )
                    LOGGER.error(logMessage);
                final String localizedMessage = ServerCoreResourceBundle.getString("SerializationError", i_locale, CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR);
                throw new SerializationException(rci, CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, i_locale, localizedMessage);
            }
        }

        // Always one of the three subclasses.
        return ret;
    }

    /**
      * Fills in the specified serializer with this object's contents.
      * <p>The result of using methods of the given @link{com.torvevia.ras21.servercore.common.util.IServerSerializer} 
      *  interface after this call is undefined.</p>
      *
      * @param  io_serializer The serializer used to fill in this object's contents.
      */
    public abstract void fillInSerializer( IServerSerializer io_serializer );    

    /**
      * Returns a string representation of this object.
      *
      * @return A string representation of this object.
      */
    public String toDebugString() {
        StringBuilder builder = new StringBuilder();
        // Produces e.g. ConfigPropertyValue( valueType=<ValueTypeInt> value=<42> ); the text
        // between <> comes from the subclass overrides.
        builder.append( "ConfigPropertyValue( valueType=<" );
        builder.append( toDebugStringValueType() );
        builder.append( "> value=<" );
        builder.append( toDebugStringValue() );
        builder.append( "> )" );
        return builder.toString();
    }
    
    /**
      * Get the value type.
      *
      * @return The value type.
      */
    protected abstract String toDebugStringValueType();

    /**
      * Get the value as a string.
      *
      * @return The value as a string.
      */
    protected abstract String toDebugStringValue();          
}
