/*
 * Checks that errors raised in the server core reach the caller in the form the callers expect.
 * When a servant is handed a request that cannot be read, the PSSAdapterException it throws
 * carries the root cause of that servant. An exception without a message is sent as a
 * RasServerError whose first stack entry uses the exception's class name.
 */
package com.torvevia.ras21.servercore.bridge.servant;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.RasServerError;
import com.torvevia.ras21.servercore.common.corba.RasServerErrorHelper;

class ErrorsReachTheCallerTest {

    @Test
    void anUnreadableInternalRequestKeepsItsOwnRootCause() {
        // The other constructor arguments are null; the test relies on the failure coming from
        // reading "not serialized" before they are needed.
        DocumentProcessorServant processor = new DocumentProcessorServant(Locale.ENGLISH, null, null, 1);
        PSSAdapterException e = assertThrows(PSSAdapterException.class,
            () -> processor.processRequest("not serialized", "echo", new byte[0], false, "", new StringHolder(),
                                           new StringHolder(), new BinaryBufferHolder(), new StringHolder(),
                                           new BinaryBufferHolder(), new BooleanHolder(), new StringHolder()));
        // Each servant reports its own root cause, R21ADAPTJ5011 here and R21ADAPTJ5015 for the
        // cache below, so the caller can tell which call failed.
        assertEquals("R21ADAPTJ5011", e.sRootCause);

        ProcessingResultCacheServant cache = new ProcessingResultCacheServant(Locale.ENGLISH, null, null);
        e = assertThrows(PSSAdapterException.class,
            () -> cache.add("not serialized", "key", new byte[0], false, "", "user", "", "", new byte[0], "",
                            new byte[0], new BooleanHolder(), new StringHolder()));
        assertEquals("R21ADAPTJ5015", e.sRootCause);
    }

    @Test
    void anExceptionWithoutMessageIsSentUnderItsClassName() {
        RasServerError e = assertThrows(RasServerError.class,
            () -> RasServerErrorHelper.throwRasServerError(new IllegalStateException()));
        assertEquals("java.lang.IllegalStateException", e.stack[0].message);
        assertEquals("java.lang.IllegalStateException", e.stack[0].debugMessage);
    }
}
