package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.WireOb3Deserializer;

import java.util.Locale;

/**
 * Depending on the particular object to be serialized, we will need a
 * particular Deserializer implementation.  Much as we do not decouple
 * the serializers from specific request objects due to this, we will
 * also provide the Deserializer that matches the Serializer.
 *
 * That way, the object may use the Factory to create the deserializer
 * without needing to know about the particular version involved.
 *
 * This is also a Factory, meaning that it has a default constructor
 * and all other methods are static.
 */
public class RequestDeserializerFactory
    {

    /**
     * Create the desired Deserializer and return it.  This only
     * uses default or constant values for any settings.
     *
     * @param i_sSerialized        Must be non-null.
     *
     * @param i_locale             The locale for the message.
     *
     * @return                     Non-null, successfully initialized
     *                             deserializer.
     *
     * @throws SerializationException
     */
    public static IServerDeserializer  newDeserializer( String             i_sSerialized,
                                                        Locale             i_locale )
                                                        throws SerializationException
        {
        // Always return the WireOb3 Deserializer
        WireOb3Deserializer  retDeserializer =
            new WireOb3Deserializer( );


        // Go ahead and fill in the deserializer from the serialized string
        retDeserializer.initFromSerializedString( i_sSerialized,
                                                  i_locale );


        // The WireOb3 type is fixed here. The string must therefore be in the form written by
        // WireOb3Serializer, which RequestSerializerFactory always returns. The deserializer is
        // returned only after initFromSerializedString completes.
        return ( retDeserializer );
        } // end newDeserializer()
    } // end class RequestDeserializerFactory
