package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.core.common.util.WireOb3Serializer;

import java.util.Locale;

/**
 * Depending on the particular object to be serialized, we will need a
 * particular Serialized implementation.  We are not providing anything
 * that would manage the mapping between particular objects and the
 * corresponding Serializer, simply because the implementation operations
 * are likely to take place in a very limited set of classes.
 *
 * Thus, the only real management that will be necessary will be to
 * make sure that the object classes and the corresponding Serializers
 * do not get completely out of sync with respect to implementation
 * versions.
 *
 * This is also a Factory, meaning that it has default constructor and
 * all other methods are static.
 */
public class RequestSerializerFactory
    {

    /**
     * Create the desired serializer and return it.  This only
     * uses default or constant values for any settings.
     *
     * @param i_locale Locale for any messages that need it.
     *
     * @return         Non-null, successfully initialized serializer.
     *
     * @throws SerializationException
     */
    public static IServerSerializer  newSerializer( Locale i_locale )
                                                    throws SerializationException
        {
        // Always return the WireOb3 Serializer
        IServerSerializer  retSerializer =
            new WireOb3Serializer( );

        // Nothing needs to be filled in since there are no serializable
        // components associated with the serializer itself.

        return ( retSerializer );
        } // end newSerializer()
    } // end class RequestSerializerFactory
