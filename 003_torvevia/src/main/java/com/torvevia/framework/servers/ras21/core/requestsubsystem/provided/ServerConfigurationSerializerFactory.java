package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.core.common.util.WireOb3Serializer;

import java.util.Locale;

/**
    Factory class for creating server configuration serializers.
*/
public class ServerConfigurationSerializerFactory
{
    /**
        Returns a new instance of IServerSerializer.
        @param   i_locale the current locale
        @return  An instance of IServerSerializer
        @exception SerializationException  if the serializer can't be created
    */
    public static IServerSerializer newSerializer( Locale i_locale )
                throws SerializationException
    {
        // Each call creates a fresh WireOb3Serializer, so no two callers ever share serializer
        // state.
        return new WireOb3Serializer();
    }
}
