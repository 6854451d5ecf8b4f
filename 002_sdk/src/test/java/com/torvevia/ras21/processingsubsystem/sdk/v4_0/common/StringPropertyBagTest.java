/*
 * Checks that StringPropertyBag lists names sorted whatever the insertion order, lets a second
 * setProperty on a name replace its value without adding an entry, and throws
 * IllegalArgumentException for a null name, a null value, and reading a name that is absent or
 * null.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringPropertyBagTest {

    @Test
    void keepsNamesSortedAndOverwritesValues() {
        StringPropertyBag bag = new StringPropertyBag();
        bag.setProperty("b", "1");
        bag.setProperty("a", "2");
        bag.setProperty("b", "3");
        assertArrayEquals(new String[] {"a", "b"}, bag.getPropertyNames());
        assertEquals("3", bag.getPropertyValue("b"));
        assertEquals(2, bag.size());
    }

    @Test
    void rejectsNullsAndAbsentNames() {
        StringPropertyBag bag = new StringPropertyBag();
        assertThrows(IllegalArgumentException.class, () -> bag.setProperty(null, "v"));
        assertThrows(IllegalArgumentException.class, () -> bag.setProperty("n", null));
        assertThrows(IllegalArgumentException.class, () -> bag.getPropertyValue("absent"));
        assertThrows(IllegalArgumentException.class, () -> bag.getPropertyValue(null));
    }
}
