/*
 * Builds a server deserializer from a serialized string and a locale by creating a
 * WireOb3Deserializer and initializing it before returning it, so callers receive one ready to
 * read. Any SerializationException from initialization propagates, and then no deserializer is
 * returned.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;

import java.util.Locale;

public class ServerConfigurationDeserializerFactory
{
    // Creation method:
    
    public static IServerDeserializer newDeserializer(String i_sSerialized, Locale i_locale) throws SerializationException
    {
        WireOb3Deserializer retDeserializer = new WireOb3Deserializer();
        
        retDeserializer.initFromSerializedString(i_sSerialized, i_locale);
        
        return retDeserializer;
    }
}
