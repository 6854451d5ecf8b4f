package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;

import java.util.Locale;

/**
 * This class creates the specialized Serializer used to serialize
 * the specialized Intermediate Request
 */
public class RequestSerializerFactory 
{
    /**
     * Creates a new serializer
     * 
     * @param i_locale    the locale to use for the serialization operations
     * 
     * @return an instance of the IServerSerializer
     * @throws SerializationException If there is a problem creating the
     *                                serialization class
     */
	public static IServerSerializer newSerializer(
        final Locale				  i_locale ) 
                 throws SerializationException
	{
		// Returns a new, empty serializer on every call. Callers fill it in and set the object
		// name themselves, as the helpers here do.
		return new WireOb3Serializer();
	}
}
