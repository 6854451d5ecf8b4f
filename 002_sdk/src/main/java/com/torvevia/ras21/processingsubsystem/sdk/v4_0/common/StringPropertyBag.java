/*
 * Stores string properties by name in a TreeMap. Null names and null values are rejected with an
 * IllegalArgumentException after an error is logged. Because of the TreeMap, getPropertyNames
 * returns names in ascending natural String order. getPropertyValue throws for an unknown name
 * rather than returning null.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Permits to set and get given named properties that must be of string type.
 */
public class StringPropertyBag {

    /**
     * Setting a name that already exists replaces its value; since null values are refused here,
     * the map never holds a null value.
     */
    public void setProperty( String i_sPropertyName, String i_sPropertyValue ) {
        if ( null == i_sPropertyName ) {
            String sMessage = "i_sPropertyName is null";
            if ( LOGGER.isEnabledFor( Level.ERROR ) ) {
                LOGGER.error( "i_sPropertyName is null" );
            }
            throw new IllegalArgumentException( "i_sPropertyName is null" );
        }
        else if ( null == i_sPropertyValue ) {
            String sMessage = "i_sPropertyValue is null";
            if ( LOGGER.isEnabledFor( Level.ERROR ) ) {
                LOGGER.error( "i_sPropertyValue is null" );
            }
            throw new IllegalArgumentException( "i_sPropertyValue is null" );
        }
        m_mapImpl.put( i_sPropertyName, i_sPropertyValue );
    }

    /**
     * Returns a new array of the current names in sorted order; an empty bag gives a zero-length
     * array.
     */
    public String[] getPropertyNames() {
        Set<String> keySet = m_mapImpl.keySet();
        return keySet.toArray( new String[0] );
    }

    public String getPropertyValue( String i_sPropertyName ) {
        if ( null == i_sPropertyName ) {
            String sMessage = "i_sPropertyName is null";
            if ( LOGGER.isEnabledFor( Level.ERROR ) ) {
                LOGGER.error( "i_sPropertyName is null" );
            }
            throw new IllegalArgumentException( "i_sPropertyName is null" );
        }
        else if ( !m_mapImpl.containsKey( i_sPropertyName ) ) {
            String sMessage = "Property " + i_sPropertyName + " is not in the map";
            if ( LOGGER.isEnabledFor( Level.ERROR ) ) {
                LOGGER.error( sMessage );
            }
            throw new IllegalArgumentException( sMessage );
        }

        return m_mapImpl.get( i_sPropertyName );
    }

    public void clear() {
        m_mapImpl.clear();
    }

    public int size() {
        return m_mapImpl.size();
    }

    private static Logger LOGGER   = Logger.getLogger( "com.torvevia.ras21.processingsubsystem.sdk.v3_0.common.StringPropertyMap" );
    /**
     * The TreeMap keeps keys sorted and is not synchronized, and no method of this class
     * synchronizes on it.
     */
    private final Map<String, String> m_mapImpl = new TreeMap<String, String>();
}
