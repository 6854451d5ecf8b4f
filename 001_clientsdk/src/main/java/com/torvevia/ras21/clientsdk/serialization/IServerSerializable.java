package com.torvevia.ras21.clientsdk.serialization;

import com.torvevia.ras21.clientsdk.SerializationException;

import java.util.Locale;

/**
 * An object that writes itself into a serializer and reads itself back from a deserializer.
 */
public interface IServerSerializable
{
    void serialize( IServerSerializer i_serializer );

    void deserialize( Locale i_productLocale, IServerDeserializer i_deserializer ) throws SerializationException;
}
