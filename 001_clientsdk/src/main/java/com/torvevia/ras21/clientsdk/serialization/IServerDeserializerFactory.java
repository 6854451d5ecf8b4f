package com.torvevia.ras21.clientsdk.serialization;

/**
 * Makes a new IServerDeserializer for each message.
 */
public interface IServerDeserializerFactory
{
    IServerDeserializer createDeserializer();
}
