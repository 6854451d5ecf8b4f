/*
 * Checks that a ConnectionConfiguration written by WireOb3Serializer and read back through a fresh
 * WireOb3Deserializer keeps its boolean, integer and string values. It also checks that reading
 * data that another class wrote is refused with a root cause and a message naming that class's id.
 */
package com.torvevia.ras21.clientsdk.messages;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;

/**
 * The client library's ConnectionConfiguration, written and read by the server core's WireOb3
 * serializer and deserializer.
 */
class ConnectionConfigurationTest {

    private static final Locale LOCALE = Locale.ENGLISH;

    @Test
    void valuesOfEachTypeSurviveARoundTrip() throws SerializationException {
        ConnectionConfiguration configuration = new ConnectionConfiguration();
        configuration.setBoolean("readOnly", true);
        configuration.setInteger("timeout", 30);
        configuration.setString("user", "anna");
        configuration.setString("gone", "x");
        // Setting a value to null is expected to drop the key, since the map read back below has
        // no "gone".
        configuration.setString("gone", null);

        ConnectionConfiguration copy = new ConnectionConfiguration();
        copy.deserialize(LOCALE, deserializer(configuration));
        // Map.of equality requires exactly these three entries, with the values in their original
        // types.
        assertEquals(Map.of("readOnly", true, "timeout", 30, "user", "anna"), copy.getConfigurationMap());
        assertEquals(Boolean.TRUE, copy.getBoolean("readOnly"));
        assertEquals(Integer.valueOf(30), copy.getInteger("timeout"));
        assertEquals("anna", copy.getString("user"));
    }

    @Test
    void wrongClassIdIsRefused() throws SerializationException {
        ConnectionConfiguration configuration = new ConnectionConfiguration();
        SerializationException e = assertThrows(SerializationException.class,
            () -> configuration.deserialize(LOCALE, deserializer(new GetConnection("sales", configuration))));
        assertEquals("RASLIB9034", e.getRootCause());
        assertEquals("Invalid argument: GCONN", e.getMessage());
    }

    /**
     * The value travels through the serialized string into a new deserializer, so the round trip
     * shares no objects with the original.
     */
    private static WireOb3Deserializer deserializer(com.torvevia.ras21.clientsdk.serialization.IServerSerializable value)
        throws SerializationException {
        WireOb3Serializer serializer = new WireOb3Serializer();
        value.serialize(serializer);
        WireOb3Deserializer deserializer = new WireOb3Deserializer();
        deserializer.initFromSerializedString(LOCALE, serializer.getSerializedString());
        return deserializer;
    }
}
