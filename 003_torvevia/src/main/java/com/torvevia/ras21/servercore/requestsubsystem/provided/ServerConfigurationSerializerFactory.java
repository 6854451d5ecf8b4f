package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;

import java.util.Locale;

/**
 * A  factory is used to create a new instance of a server
 * configuration serializer.
 */
public class ServerConfigurationSerializerFactory {
    
    /**
     * Creates new server configuration serializer instance and returns it.
     *
     * @param i_locale the locale to use
     * 
     * @return a new serializer.
     *
     * @throws SerializationException on any error
     */
    public static IServerSerializer newSerializer(Locale i_locale)
            throws SerializationException {
        // The locale is not used. Each call returns a new WireOb3Serializer, so no serializer
        // instance is shared between callers.
        return new WireOb3Serializer();
    }
}
