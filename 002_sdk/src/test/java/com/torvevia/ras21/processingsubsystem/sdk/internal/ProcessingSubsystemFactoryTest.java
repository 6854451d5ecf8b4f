/*
 * Loads processing subsystems through ProcessingSubsystemFactory, passing the nested classes of
 * this test as plug-ins by their simple names. Good returns a proxy whose every method answers
 * "loaded", so toString proves the object came from it; each other name breaks one step of the
 * load. Every failure must give a FAILURE error code, the same generic English message, and a root
 * cause of its own.
 */
package com.torvevia.ras21.processingsubsystem.sdk.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

class ProcessingSubsystemFactoryTest {

    public static class Good {
        public static Object newProcessingSubsystem() {
            return Proxy.newProxyInstance(Good.class.getClassLoader(), new Class<?>[] {IProcessingSubsystem.class},
                                          (proxy, method, args) -> "loaded");
        }
    }

    public static class NoMethod {
    }

    public static class Throws {
        public static Object newProcessingSubsystem() {
            throw new IllegalStateException("factory failed");
        }
    }

    public static class WrongType {
        public static Object newProcessingSubsystem() {
            return "not a subsystem";
        }
    }

    @Test
    void loadsThePlugInNamedByItsLibrary() throws PSSException {
        IProcessingSubsystem pss = ProcessingSubsystemFactory.newProcessingSubsystem("Good", Locale.ENGLISH);
        assertEquals("loaded", pss.toString());
    }

    @Test
    void eachFailingStepHasItsOwnRootCause() {
        // Missing and NoClass have no class in this test; NoMethod lacks the factory method,
        // WrongType returns a String, and Throws fails inside the method.
        assertRootCause("Missing", RootCauseIdentifiers.PSSWRAPJ1005);
        assertRootCause("NoClass", RootCauseIdentifiers.PSSWRAPJ1000);
        assertRootCause("NoMethod", RootCauseIdentifiers.PSSWRAPJ1001);
        assertRootCause("WrongType", RootCauseIdentifiers.PSSWRAPJ1004);
        PSSException e = assertRootCause("Throws", RootCauseIdentifiers.PSSWRAPJ1003);
        // The plug-in's own exception sits two causes down, so it is wrapped twice on its way out
        // of the factory.
        assertEquals("factory failed", e.getCause().getCause().getMessage());
    }

    private static PSSException assertRootCause(String library, String rootCause) {
        PSSException e = assertThrows(PSSException.class,
                                      () -> ProcessingSubsystemFactory.newProcessingSubsystem(library, Locale.ENGLISH));
        assertEquals(rootCause, e.getRootCause());
        assertEquals(PSSException.ErrorCode.FAILURE, e.getErrorCode());
        assertEquals("An internal error occurred in the processing subsystem.", e.getMessage());
        return e;
    }
}
