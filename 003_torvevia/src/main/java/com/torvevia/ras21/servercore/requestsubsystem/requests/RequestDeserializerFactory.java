package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;

import java.util.Locale;

/**
 * Factory for creating the com.torvevia.ras21.servercore.common.util.
 * IServerDeserializer used for deserializing the specialized Intermediate
 * request.
 */
public class RequestDeserializerFactory 
{
    /**
     * Creates a deserializer initialized from the serialized string
     * 
     * @param i_sSerialized the serialized input string
     * @param i_locale      the locale to use for the deserialization operations
     * 
     * @return an instance of the IServerDeserializer
     * @throws SerializationException If there is a problem creating the
     *                                serialization class
     */
	public static IServerDeserializer newDeserializer(
        final String i_sSerialized,
        final Locale i_locale) throws SerializationException
	{
        // Each call returns a new deserializer. It is fully initialized from i_sSerialized before
        // it is returned, so callers read from it directly.
        WireOb3Deserializer retDeserializer = new WireOb3Deserializer();
        
        retDeserializer.initFromSerializedString( i_sSerialized, i_locale );
       	
		return retDeserializer;
	}
	
}
