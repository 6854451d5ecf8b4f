/*
 * Checks how CommandLineArguments collects "-name value" pairs across calls. Names are matched
 * without regard to case, take at most one value, and a later value replaces an earlier one. Bad
 * input raises a ServerCoreException with its own root cause and leaves the collected arguments as
 * they were.
 */
package com.torvevia.ras21.servercore.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

class CommandLineArgumentsTest {

    @Test
    void namesTakeAtMostOneValueAndAreCaseInsensitive() throws ServerCoreException {
        CommandLineArguments args = new CommandLineArguments();
        args.addArguments(new String[] {"-isProcChild", "-name", "child1", "-trace"}, Locale.ENGLISH);
        // "-NAME" matches the earlier "-name", so its value replaces child1 instead of adding a
        // second entry.
        args.addArguments(new String[] {"-NAME", "child2"}, Locale.ENGLISH);
        // A name followed directly by another name, or standing last, has the empty string as its
        // value.
        assertEquals("", args.getArgumentValue("isprocchild"));
        assertEquals("child2", args.getArgumentValue("name"));
        assertEquals("", args.getArgumentValue("trace"));
        assertNull(args.getArgumentValue("absent"));
        // The replaced entry keeps its first spelling and position; only its value changes.
        assertArrayEquals(new String[] {"-isProcChild", "-name", "child2", "-trace"}, args.getArguments(Locale.ENGLISH));
        args.addArguments(new String[] {"-level", "1", "-Level", "2"}, Locale.ENGLISH);
        // A duplicate within one call is resolved the same way: the last value wins.
        assertEquals("2", args.getArgumentValue("level"));
    }

    @Test
    void rejectsValuesWithoutNameAndEmptyEntriesWithoutChangingAnything() throws ServerCoreException {
        CommandLineArguments args = new CommandLineArguments();
        args.addArguments(new String[] {"-port", "6400"}, Locale.ENGLISH);
        // The "2" after "-a 1" is a value without a name; the next case is an empty entry, and the
        // last one is a null array.
        assertRootCause("RCIRASJ4020", args, new String[] {"-a", "1", "2"});
        assertRootCause("RCIRASJ4022", args, new String[] {"-a", ""});
        assertRootCause("RCIRASJ4021", args, null);
        // A rejected call adds nothing, not even the "-a 1" pair that came before the bad entry.
        assertNull(args.getArgumentValue("a"));
        assertEquals("6400", args.getArgumentValue("port"));
    }

    private static void assertRootCause(String rootCause, CommandLineArguments args, String[] input) {
        ServerCoreException e = assertThrows(ServerCoreException.class, () -> args.addArguments(input, Locale.ENGLISH));
        assertEquals(rootCause, e.getRootCause());
        // Only the root cause tells the failures apart; the message is the same generic text for
        // each.
        assertEquals("An internal error occurred in the server.", e.getMessage());
    }
}
