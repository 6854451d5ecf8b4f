/*
 * Checks that text written by RequestSerializerFactory's serializer is read back by
 * RequestDeserializerFactory's deserializer. The first test covers each value type, a nested
 * object, a missing property and a type mismatch. The second writes an
 * InternalInfrastructureResult, with document properties and a property bag, through
 * InternalInfraResultHelper, and nests a DocumentIdentifier under "ID" in the same serializer. It
 * reads both back and also expects a document identifier read from the wrong level to fail. The
 * last test expects text that is not complete to be refused as soon as the deserializer is
 * created.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.DocumentIdentifier;
import com.torvevia.ras21.servercore.requestsubsystem.provided.DocumentProperties;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureResult;

class RequestSerializationTest {

    private static final Locale LOCALE = Locale.ENGLISH;

    @Test
    void valuesOfEveryTypeComeBackThroughTheFactories() throws SerializationException {
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(LOCALE);
        // A fixed time with milliseconds, so equality checks that dates keep millisecond
        // precision.
        Date date = new Date(1234567890123L);
        serializer.setObjectName("T");
        serializer.setBoolean("b", true);
        serializer.setInteger("i", -7);
        serializer.setIntegerArray("ia", new int[] {3, 1, 2});
        // A value beyond the int range, so it must be carried as a long.
        serializer.setLong("l", 5000000000L);
        serializer.setDouble("d", 2.5);
        serializer.setDate("t", date);
        // Quotes, a comma, braces and a new line are characters a text format has to escape; the
        // string must come back unchanged.
        serializer.setString("s", "a \"quoted\", {braced} text\nwith a new line");
        // The empty middle element must survive without shifting the others.
        serializer.setStringArray("sa", new String[] {"x", "", "z"});
        // Nothing attaches the nested serializer afterwards; the test relies on what is written
        // through it being part of the parent's string.
        serializer.getNestedSerializer("n").setString("inner", "value");

        IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(serializer.getSerializedString(), LOCALE);
        assertEquals("T", deserializer.getObjectName(LOCALE));
        assertTrue(deserializer.getBoolean("b", LOCALE));
        assertEquals(-7, deserializer.getInteger("i", LOCALE));
        assertArrayEquals(new int[] {3, 1, 2}, deserializer.getIntegerArray("ia", LOCALE));
        assertEquals(5000000000L, deserializer.getLong("l", LOCALE));
        assertEquals(2.5, deserializer.getDouble("d", LOCALE));
        assertEquals(date, deserializer.getDate("t", LOCALE));
        assertEquals("a \"quoted\", {braced} text\nwith a new line", deserializer.getString("s", LOCALE));
        assertArrayEquals(new String[] {"x", "", "z"}, deserializer.getStringArray("sa", LOCALE));
        assertEquals("value", deserializer.getNestedDeserializer("n", LOCALE).getString("inner", LOCALE));
        assertFalse(deserializer.propertyExists("absent"));
        // A property that is absent is an error when read, not a null.
        assertThrows(SerializationException.class, () -> deserializer.getString("absent", LOCALE));
        // Reading the string property "s" as an integer is an error rather than a conversion.
        assertThrows(SerializationException.class, () -> deserializer.getInteger("s", LOCALE));
    }

    @Test
    void infrastructureResultAndDocumentIdentifierRoundTrip() throws SerializationException {
        InternalInfrastructureResult result = new InternalInfrastructureResult();
        result.setRequestStateCookie("cookie-1");
        result.setDataStageInputVersion("v2");
        result.setRequestHasFailed(true);
        result.setUserSpecificPropertySavedData("saved");
        result.setUserSpecificPropertyLiveData("live");
        DocumentProperties properties = new DocumentProperties();
        properties.setRefreshIntervalInSeconds(90);
        properties.setHasPrintTimeDependentFormula(true);
        StringPropertyBag bag = new StringPropertyBag();
        bag.setProperty("title", "Sales");
        properties.setPropertyBag(bag);
        result.setDocumentProperties(properties);
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(LOCALE);
        InternalInfraResultHelper.fillInInternalInfraResultSerializer(result, serializer);
        // The identifier is written under "ID" beside the result's own properties, so one string
        // carries both.
        DocumentIdentifierHelper.fillInDocumentIdentifierSerializer(
            new DocumentIdentifier(IDocumentIdentifier.IdType.CUID, "AbC123"), serializer.getNestedSerializer("ID"));

        IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(serializer.getSerializedString(), LOCALE);
        IInternalInfrastructureResult read = InternalInfraResultHelper.getInternalInfrastructureResult(deserializer, LOCALE);
        assertEquals("cookie-1", read.getRequestStateCookie());
        assertEquals("v2", read.getDataStageInputVersion());
        // This stage input version was never set, so it is expected to come back as null.
        assertNull(read.getOpenDocumentStageInputVersion());
        assertTrue(read.getRequestHasFailed());
        // The user specific property getters are only on the concrete class, hence the casts.
        assertEquals("saved", ((InternalInfrastructureResult) read).getUserSpecificPropertySavedData());
        assertEquals("live", ((InternalInfrastructureResult) read).getUserSpecificPropertyLiveData());
        IDocumentProperties readProperties = read.getDocumentProperties();
        assertEquals(90, readProperties.getRefreshIntervalInSeconds());
        assertTrue(readProperties.getHasPrintTimeDependentFormula());
        assertEquals("Sales", readProperties.getPropertyBag().getPropertyValue("title"));
        IDocumentIdentifier id = DocumentIdentifierHelper.getDocumentIdentifier(deserializer.getNestedDeserializer("ID", LOCALE), LOCALE);
        assertEquals(IDocumentIdentifier.IdType.CUID, id.getIdType());
        assertEquals("AbC123", id.getId());

        SerializationException e = assertThrows(SerializationException.class,
            () -> DocumentIdentifierHelper.getDocumentIdentifier(deserializer, LOCALE));
        assertTrue(e.getMessage().contains("DI"), e.getMessage());
    }

    @Test
    void malformedTextIsASerializationError() {
        // This text ends before its closing brace, and the error is expected when the deserializer
        // is created, before any property is read.
        assertThrows(SerializationException.class, () -> RequestDeserializerFactory.newDeserializer("{\"CLSID\":S\"x\"", LOCALE));
    }
}
