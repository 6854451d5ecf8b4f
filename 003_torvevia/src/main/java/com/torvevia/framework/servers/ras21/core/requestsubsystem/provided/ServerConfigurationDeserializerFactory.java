package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.WireOb3Deserializer;

import java.util.Locale;

/**
 * Factory class that turns a serialized string into a server deserializer.
 */
public class ServerConfigurationDeserializerFactory 
{	
   /**
    * Utility method to produce an IServerDeserializer object from a serialized string, i_sSerialized, 
    * in the wireOb3 format.
    * 
    * @param i_sSerialized  A serialized wireOb3 string representing the document.
    * @param i_locale		Locale to use for the string.
    * 
    * @return The server deserializer in the wireOb3 format.
    * 
    * @throws SerializationException	Thrown if a serialization error occurs.
    */
    public static IServerDeserializer newDeserializer(String i_sSerialized, Locale i_locale) throws SerializationException 
    {
	    // A new deserializer is built on every call, so no state carries over between calls. If
	    // initialisation throws, the exception propagates and the partly set-up instance is
	    // dropped.
	    WireOb3Deserializer retDeserializer = new WireOb3Deserializer();
		retDeserializer.initFromSerializedString(i_sSerialized, i_locale);
		return retDeserializer;
    }
}
