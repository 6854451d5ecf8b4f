/*
 * Checks that URLUnpacker returns name and value pairs in input order, percent-decodes values and
 * turns + into a space, keeps an empty value as empty, signals the end with hasNext false and next
 * null, and, with ';' as delimiter, keeps '&' as part of a value.
 */
package com.torvevia.ras21.clientsdk.serialization.oburl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class URLUnpackerTest {

    @Test
    void readsPairsInOrderDecodesValuesAndTakesAnotherDelimiter() {
        URLUnpacker unpacker = new URLUnpacker();
        unpacker.initialize("a=1&text=x%20y+z%26w&empty=");
        assertEntry("a", "1", unpacker.next());
        assertEntry("text", "x y z&w", unpacker.next());
        assertEntry("empty", "", unpacker.next());
        assertFalse(unpacker.hasNext());
        assertNull(unpacker.next());

        URLUnpacker semicolons = new URLUnpacker(';');
        semicolons.initialize("a=b&c;d=%3B");
        assertEntry("a", "b&c", semicolons.next());
        assertEntry("d", ";", semicolons.next());
        assertFalse(semicolons.hasNext());
    }

    private static void assertEntry(String id, String value, URLUnpacker.Output entry) {
        assertEquals(id, entry.m_id);
        assertEquals(value, entry.m_value);
    }
}
