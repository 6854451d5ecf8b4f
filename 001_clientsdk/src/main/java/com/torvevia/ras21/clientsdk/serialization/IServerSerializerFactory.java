package com.torvevia.ras21.clientsdk.serialization;

/**
 * Makes a new IServerSerializer for each message.
 */
public interface IServerSerializerFactory
{
    IServerSerializer createSerializer();
}
