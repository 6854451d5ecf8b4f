package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**  Used to store information about a connection to a server.
 */
public class ConnectionConfiguration implements IServerSerializable 
{
    //
    // Private classes
    //
    
    private class BooleanProperties implements IServerSerializable
    {
        /** Create an empty set of boolean properties */
        public BooleanProperties()
        {

        }

        /** associate a name with a boolean value
          * @param i_name the name of the property
          * @param i_value the value of the property
          */
        public void put( String i_name, Boolean i_value )
        {
            // A null value removes the name, so put() never stores null; serialize relies on that.
            if( null == i_value )
            {
                m_properties.remove( i_name ) ;
            }
            else
            {
                m_properties.put( i_name, i_value) ;
            }
        }

        /** Get a boolean property given its name.
         * @param i_name the name of the property
         * @return the property's value if one's set, or <code>null</code> if it isn't.
         */
        public Boolean get( String i_name )
        {
            return m_properties.get( i_name ) ;
        }

        /**
         * Returns a Set of names for the properties in the set.
         */
        public Set<String> keySet()
        {
            return m_properties.keySet();
        }

        /**
         * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
         */
        public void serialize( IServerSerializer i_serializer )
        {
            // Entries are written in HashMap order, which is unspecified, so readers must look
            // values up by name, not position.
            i_serializer.setObjectName( CONNCONF_BOOLEAN_PROPERTIES_CLASS_ID);
            Iterator<String> iter = m_properties.keySet().iterator() ;
            while( iter.hasNext() )
            {
                String  name = iter.next() ;
                Boolean value = m_properties.get( name ) ;
                i_serializer.setBoolean( name ,value ) ;
            }
        }

        /**
         * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
         */
        public void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer )
        throws SerializationException
        {
            // The set is cleared before the class ID check, so a mismatch leaves it empty rather
            // than keeping its old entries.
            m_properties.clear() ;
            String objectName = i_deserializer.getObjectName() ;
            if( !objectName.equals( CONNCONF_BOOLEAN_PROPERTIES_CLASS_ID ) )
            {
                String rci = "RASLIB9035" ;
                String msg = new StringBuilder().append( "Wrong class ID: " )
                          .append( objectName ).append( " (RCI=" )
                          .append( rci ).append( ")" ).toString() ;
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( msg ) ;
                }
                // Each set uses its own RCI: RASLIB9035 here, 9036 for integers, 9037 for strings
                // and 9034 for the outer object.
                throw new SerializationException( 
                    0,
                    RAS21SDKResourceBundle.getString( "ERR_URL_INVL_ARG", i_productLocale, objectName ), 
                    rci ,
                    msg
                ) ;
            }
            // Every name the deserializer reports is read as a boolean; no name is skipped.
            Iterator<String> iter = i_deserializer.getNames().iterator() ;
            while( iter.hasNext() )
            {
                String  name = iter.next() ;
                Boolean value = i_deserializer.getBoolean( i_productLocale, name );
                m_properties.put( name ,value ) ;
            }
        }

        private final Map<String,Boolean> m_properties = new HashMap<String,Boolean>() ;

        private static final String CONNCONF_BOOLEAN_PROPERTIES_CLASS_ID =   "RCONFB" ;
    }


    /**
     * Same contract as the boolean set, for Integer values, written under its own class ID.
     */
    private class IntegerProperties implements IServerSerializable
    {
        /** Create an empty set of integer properties */
        public IntegerProperties()
        {

        }

        /** associate a name with an integer value
          * @param i_name the name of the property
          * @param i_value the value of the property
          */
        public void put( String i_name, Integer i_value )
        {
            if( null == i_value )
            {
                m_properties.remove( i_name ) ;
            }
            else
            {
                m_properties.put( i_name, i_value) ;
            }
        }

        /** Get an integer property given its name.
         * @param i_name the name of the property
         * @return the property's value if one's set, or <code>null</code> if it isn't.
         */
        public Integer get( String i_name )
        {
            return m_properties.get( i_name ) ;
        }

        /**
         * Returns a Set of names for the properties in the set.
         */
        public Set<String> keySet()
        {
            return m_properties.keySet();
        }

        /**
         * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
         */
        public void serialize( IServerSerializer i_serializer )
        {
            i_serializer.setObjectName( CONNCONF_INTEGER_PROPERTIES_CLASS_ID) ;
            Iterator<String> iter = m_properties.keySet().iterator() ;
            while( iter.hasNext() )
            {
                String  name = iter.next() ;
                Integer value = m_properties.get( name ) ;
                // intValue() never meets null, because put() removes a name when given null.
                i_serializer.setInteger( name ,value.intValue() ) ;
            }
        }

        /**
         * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
         */
        public void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer )
        throws SerializationException
        {
            m_properties.clear() ;
            String objectName = i_deserializer.getObjectName() ;
            if( !objectName.equals( CONNCONF_INTEGER_PROPERTIES_CLASS_ID ) )
            {
                String rci = "RASLIB9036" ;
                String msg = new StringBuilder().append( "Wrong class ID: " )
                          .append( objectName ).append( " (RCI=" )
                          .append( rci ).append( ")" ).toString() ;
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( msg ) ;
                }
                throw new SerializationException( 
                    0,
                    RAS21SDKResourceBundle.getString( "ERR_URL_INVL_ARG", i_productLocale, objectName ), 
                    rci ,
                    msg
                ) ;
            }
            Iterator<String> iter = i_deserializer.getNames().iterator() ;
            while( iter.hasNext() )
            {
                String  name = iter.next() ;
                // Boxed with valueOf, so small values share cached Integer instances; compare them
                // with equals, not ==.
                Integer value = Integer.valueOf(i_deserializer.getInteger( i_productLocale, name ));
                m_properties.put( name ,value ) ;
            }
        }

        private final Map<String,Integer> m_properties = new HashMap<String,Integer>() ;

        private static final String CONNCONF_INTEGER_PROPERTIES_CLASS_ID =   "RCONFI" ;
    }

    /**
     * Same contract again, for String values.
     */
    private class StringProperties implements IServerSerializable
    {
        /** Create an empty set of String properties */
        public StringProperties()
        {

        }

        /** associate a name with a String value
          * @param i_name the name of the property
          * @param i_value the value of the property
          */
        public void put( String i_name, String i_value )
        {
            if( null == i_value )
            {
                m_properties.remove( i_name ) ;
            }
            else
            {
                m_properties.put( i_name, i_value) ;
            }
        }

        /** Get a String property given its name.
         * @param i_name the name of the property
         * @return the property's value if one's set, or <code>null</code> if it isn't.
         */
        public String get( String i_name )
        {
            return m_properties.get( i_name ) ;
        }

        /**
         * Returns a Set of names for the properties in the set.
         */
        public Set<String> keySet()
        {
            return m_properties.keySet();
        }

        /**
         * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
         */
        public void serialize( IServerSerializer i_serializer )
        {
            i_serializer.setObjectName( CONNCONF_STRING_PROPERTIES_CLASS_ID );
            Iterator<String> iter = m_properties.keySet().iterator() ;
            while( iter.hasNext() )
            {
                String name = iter.next() ;
                String value = m_properties.get( name ) ;
                i_serializer.setString( name ,value) ;
            }
        }

        /**
         * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
         */
        public void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer )
        throws SerializationException
        {
            m_properties.clear() ;
            String objectName = i_deserializer.getObjectName() ;
            if( !objectName.equals( CONNCONF_STRING_PROPERTIES_CLASS_ID ) )
            {
                String rci = "RASLIB9037" ;
                String msg = new StringBuilder().append( "Wrong class ID: " )
                          .append( objectName ).append( " (RCI=" )
                          .append( rci ).append( ")" ).toString() ;
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( msg ) ;
                }
                throw new SerializationException( 
                    0,
                    RAS21SDKResourceBundle.getString( "ERR_URL_INVL_ARG", i_productLocale, objectName ), 
                    rci ,
                    msg
                ) ;
            }
            Iterator<String> iter = i_deserializer.getNames().iterator() ;
            while( iter.hasNext() )
            {
                String name = iter.next() ;
                String value = i_deserializer.getString( i_productLocale, name );
                m_properties.put( name ,value ) ;
            }
        }

        private final Map<String,String> m_properties = new HashMap<String,String>();

        private static final String CONNCONF_STRING_PROPERTIES_CLASS_ID =   "RCONFS" ;
    }

    //
    // Public constructors
    //

    /** Create a copy of the given configuration.
      */
    public ConnectionConfiguration( ConnectionConfiguration i_configuration )
    {
        // The copy is made through getConfigurationMap(), so it gets new property sets. A name
        // present in more than one type keeps only its string value, or else its integer value. A
        // null argument throws NullPointerException.
        this( i_configuration.getConfigurationMap() );
    }

    /** Create a copy of a map of configuration parameters.
      * @param i_configuration the map to copy as a configuration
      */
    public ConnectionConfiguration( Map<String, Object> i_configuration )
    {
        // Each entry goes to the set matching its runtime type. A null value, or a value of any
        // other type, matches none and is not stored.
        Iterator<String>iter = i_configuration.keySet().iterator() ;
        while( iter.hasNext() )
        {
            String name = iter.next() ;
            Object value = i_configuration.get( name ) ;
            if( value instanceof Boolean )
            {
                m_booleanProperties.put( name ,(Boolean)value ) ;
            }
            else if( value instanceof Integer )
            {
                m_integerProperties.put( name ,(Integer)value ) ;
            }
            else if( value instanceof String )
            {
                m_stringProperties.put( name ,(String)value ) ;
            }
            else
            {
                String msg = "Property " + name + " has an unknown type." ;
                LOGGER.assertTrue( false,msg ) ;
            }
        }
    }

    /** Create an empty configuration.
      */
    public ConnectionConfiguration()
    {
        this( new HashMap<String, Object>() );
    }

    /** Add a boolean value to this configuration.
     * @param i_key the name of the value to be added
     * @param i_value the value to a associate with the name
     */
    public void setBoolean( String i_key, Boolean i_value )
    {
        // A null value removes the key instead of storing null; setInteger and setString behave
        // the same way.
        m_booleanProperties.put( i_key, i_value ) ;
    }

    /** Add an integer value to this configuration.
     * @param i_key the name of the value to be added
     * @param i_value the value to a associate with the name
     */
    public void setInteger( String i_key, Integer i_value )
    {
        m_integerProperties.put( i_key, i_value );
    }

    /** Add a String value to this configuration.
     * @param i_key the name of the value to be added
     * @param i_value the value to a associate with the name
     */
    public void setString( String i_key, String i_value )
    {
        m_stringProperties.put( i_key, i_value );
    }

    /** Get a boolean property given its name.
     * @param i_key the name of the property
     * @return the property's value if one's set, or <code>null</code> if it isn't.
     */
    public Boolean getBoolean( String i_key )
    {
        return m_booleanProperties.get( i_key ) ;
    }

    /** Get an integer property given its name.
     * @param i_key the name of the property
     * @return the property's value if one's set, or <code>null</code> if it isn't.
     */
    public Integer getInteger( String i_key )
    {
        return m_integerProperties.get( i_key ) ;
    }

    /** Get a String property given its name.
     * @param i_key the name of the property
     * @return the property's value if one's set, or <code>null</code> if it isn't.
     */
    public String getString( String i_key )
    {
        return m_stringProperties.get( i_key );
    }

    /** @return a map containing the non-<code>null</code> elements within this object.
      */
    public Map<String, Object> getConfigurationMap()
    {
        // Sets are copied boolean, then integer, then string, so on a shared name the later type
        // wins. Example: setBoolean("x", TRUE) then setString("x", "a") gives x -> "a" here, while
        // getBoolean("x") still returns TRUE.
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String>iter = m_booleanProperties.keySet().iterator() ;
        while( iter.hasNext() )
        {
            String name = iter.next() ;
            Boolean value = m_booleanProperties.get( name ) ;
            map.put( name, value ) ;
        }


        Iterator<String>iter1 = m_integerProperties.keySet().iterator() ;
        while( iter1.hasNext() )
        {
            String name = iter1.next() ;
            Integer value = m_integerProperties.get( name ) ;
            map.put( name, value ) ;
        }


        Iterator<String>iter2 = m_stringProperties.keySet().iterator() ;
        while( iter2.hasNext() )
        {
            String name = iter2.next() ;
            String value = m_stringProperties.get( name ) ;
            map.put( name, value ) ;
        }
        return map;
    }

    //
    // Implementation of IServerSerializable
    //

    /**
     * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
     */
    public void serialize( IServerSerializer i_serializer )
    {
        i_serializer.setObjectName( CONNCONF_CLASS_ID );
        i_serializer.setObject( CONNCONF_BOOLEAN_PROPERTIES ,m_booleanProperties ) ;
        i_serializer.setObject( CONNCONF_INTEGER_PROPERTIES ,m_integerProperties ) ;
        i_serializer.setObject( CONNCONF_STRING_PROPERTIES ,m_stringProperties ) ;
    }

    /**
     * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
     */
    public void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer )
    throws SerializationException
    {
        // Unlike the nested sets, nothing is cleared before this check, so on a mismatch the
        // current properties are kept.
        String objectName = i_deserializer.getObjectName() ;
        if( !objectName.equals( CONNCONF_CLASS_ID ) )
        {
            String rci = "RASLIB9034" ;
            String msg = new StringBuilder().append( "Wrong class ID: " )
                      .append( objectName ).append( " (RCI=" )
                      .append( rci ).append( ")" ).toString() ;
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( msg ) ;
            }
            throw new SerializationException( 
                0,
                RAS21SDKResourceBundle.getString( "ERR_URL_INVL_ARG", i_productLocale, objectName ), 
                rci ,
                msg
            ) ;
        }
        // The three fields are replaced, not merged, so earlier properties do not survive a
        // successful read. Each call is given a new empty set of the expected type, and its result
        // is cast to that type.
        m_booleanProperties = (BooleanProperties) i_deserializer.getObject( i_productLocale, CONNCONF_BOOLEAN_PROPERTIES,new BooleanProperties()) ;
        m_integerProperties = (IntegerProperties) i_deserializer.getObject( i_productLocale, CONNCONF_INTEGER_PROPERTIES,new IntegerProperties()) ;
        m_stringProperties = (StringProperties) i_deserializer.getObject( i_productLocale, CONNCONF_STRING_PROPERTIES,new StringProperties()) ;
    }

    // Data members
    private BooleanProperties m_booleanProperties = new BooleanProperties() ;
    private IntegerProperties m_integerProperties = new IntegerProperties() ;
    private StringProperties  m_stringProperties = new StringProperties() ;

    private static final ILogger LOGGER = LoggerManager.getLogger( ConnectionConfiguration.class ) ;

    /**
     * These IDs are compared on deserialize; changing one stops data written with the old value
     * from being read.
     */
    private static final String CONNCONF_CLASS_ID =   "RCONF" ;
    private static final String CONNCONF_BOOLEAN_PROPERTIES =   "B" ;
    private static final String CONNCONF_INTEGER_PROPERTIES =   "I" ;
    private static final String CONNCONF_STRING_PROPERTIES =   "S" ;
}
