package com.torvevia.ras21.clientsdk.serialization;

import com.torvevia.ras21.clientsdk.SerializationException;

import java.util.Collection;
import java.util.Locale;

/**
 * Reads the named values, and nested objects, of a string written by an IServerSerializer.
 */
public interface IServerDeserializer
{
    void initFromSerializedString( Locale i_productLocale, String i_sSerialized ) throws SerializationException;

    String getObjectName() throws SerializationException;

    /**
     * The names of the values held, the object name left out.
     */
    Collection<String> getNames() throws SerializationException;

    boolean getBoolean( Locale i_productLocale, String i_sName ) throws SerializationException;

    int getInteger( Locale i_productLocale, String i_sName ) throws SerializationException;

    String getString( Locale i_productLocale, String i_sName ) throws SerializationException;

    /**
     * Reads the nested object of the given name into io_value and returns io_value.
     */
    IServerSerializable getObject( Locale i_productLocale, String i_sName, IServerSerializable io_value ) throws SerializationException;
}
