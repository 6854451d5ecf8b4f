/*
 * Keeps an in-memory table from generated request IDs to a pair made of a request string and a
 * byte buffer. Callers pass CORBA holder objects to lookupOrAdd. With the flag false, it stores
 * the holders' string and buffer under the next unused counter value, writes that ID back and sets
 * the flag true. With the flag true, it copies the stored pair for the given ID back into the
 * holders. remove drops an entry by ID, and both public methods lock on the instance, so the
 * counter and the HashMap are only touched under that lock; every failure is raised as
 * PSSAdapterException with code INTERNAL and a root cause identifier.
 */
package com.torvevia.ras21.servercore.bridge.common;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Implementation of IProcessingRequestMap interface.
 */
public class ProcessingRequestMap implements IProcessingRequestMap
{
    /**
     * Internal class used to store the processing request string and the
     * processing request buffer. This is referenced by the PSS request ID. This
     * is how the data can be kept together in the getters and setters.
     */
    private static class ProcessingRequestMapEntry {
        /**
         * Set once in the constructor and never reassigned, so an entry always returns the exact
         * pair it was built with.
         */
        private final String m_processingRequestString;
        /**
         * Holds the caller's array reference as given; changes made later to that array through
         * another reference also show in later lookups.
         */
        private final byte[] m_processingRequestBuffer;

        /**
         * Either argument may be null; nothing here checks them.
         */
        public ProcessingRequestMapEntry(String i_processingRequestString,
                byte[] i_processingRequestBuffer) {
            m_processingRequestString = i_processingRequestString;
            m_processingRequestBuffer = i_processingRequestBuffer;
        }

        public String getProcessingRequestString() {
            return m_processingRequestString;
        }

        public byte[] getProcessingRequestBuffer() {
            return m_processingRequestBuffer;
        }
    }

    /**
     * The processing request map.
     */
    private final Map<String, ProcessingRequestMapEntry> m_requestMap = new HashMap<>();

    /**
     * For assigning a unique PSS request ID to each processing request received
     * and added as an entry to the map.
     */
    private long m_pssRequestIdCounter = 0;

    /**
     * @see com.torvevia.ras21.servercore.bridge.common.IProcessingRequestMap#lookupOrAdd(BooleanHolder,
     *      StringHolder, StringHolder, BinaryBufferHolder)
     */
    @Override
    public synchronized void lookupOrAdd(BooleanHolder io_hasPssRequestId,
                                         StringHolder io_pssRequestId,
                                         StringHolder io_processingRequestString,
                                         BinaryBufferHolder io_processingRequestBuffer)
            throws PSSAdapterException
    {
        // All four holder checks run before any branch, so a null holder fails with its own
        // identifier before the counter or the map changes; assertLog(false, ...) always logs the
        // message at error level before the throw.
        if (io_hasPssRequestId == null) {
            String rci = RootCauseIdentifiers.R21ADAPTJ2003;
            String msg = "io_hasPssRequestId is null";
            LOGGER.assertLog(false, "lookupOrAdd(): io_hasPssRequestId " + "is null (" + rci + ")");
            throw new com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException(
                    PSSException.ErrorCode.INTERNAL.nValue,
                    rci,
                    msg);
        }
        // The ID holder must exist in both branches, because lookup reads it and add writes the
        // new ID into it.
        if (io_pssRequestId == null) {
            String rci = RootCauseIdentifiers.R21ADAPTJ2004;
            String msg = "io_pssRequestId is null";
            LOGGER.assertLog(false, "lookupOrAdd(): io_pssRequestId " + "is null (" + rci + ")");
            throw new com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException(
                    PSSException.ErrorCode.INTERNAL.nValue,
                    rci,
                    msg);
        }
        // The string and buffer holders are read on add and written on lookup, so they too are
        // needed in both branches.
        if (io_processingRequestString == null) {
            String rci = RootCauseIdentifiers.R21ADAPTJ2005;
            String msg = "io_processingRequestString is null";
            LOGGER.assertLog(false, "lookupOrAdd(): io_processingRequestString " + "is null (" + rci + ")");
            throw new com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException(
                    PSSException.ErrorCode.INTERNAL.nValue,
                    rci,
                    msg);
        }
        if (io_processingRequestBuffer == null) {
            String rci = RootCauseIdentifiers.R21ADAPTJ2006;
            String msg = "io_processingRequestBuffer is null";
            LOGGER.assertLog(false, "lookupOrAdd(): io_processingRequestBuffer " + "is null (" + rci + ")");
            throw new com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException(
                    PSSException.ErrorCode.INTERNAL.nValue,
                    rci,
                    msg);
        }

        // The flag chooses the branch: true reads an entry that already exists, false stores a new
        // one and issues its ID.
        if (io_hasPssRequestId.value) {
            // A lookup with no ID value is rejected with its own identifier and never reaches the
            // map.
            if (io_pssRequestId.value == null) {
                String rci = RootCauseIdentifiers.R21ADAPTJ2007;
                String msg = "Missing pssRequestId";
                LOGGER.assertLog(false, "lookupOrAdd(): " + msg + " (" + rci + ")");
                throw new com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException(
                        PSSException.ErrorCode.INTERNAL.nValue,
                        rci,
                        msg);
            } else {
                // Checking the level first avoids building the message string when debug output is
                // off.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("lookupOrAdd():  getting pssRequestId=["
                            + io_pssRequestId.value + "]");
                }

                ProcessingRequestMapEntry mapEntry = null;
                try {
                    mapEntry = m_requestMap.get(io_pssRequestId.value);
                } catch (NullPointerException npe) {
                    String rci = RootCauseIdentifiers.R21ADAPTJ2008;
                    String msg = "pssRequestId is null";
                    LOGGER.assertLog(false, "lookupOrAdd(): " + msg + " (" + rci + ")");
                    throw new com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException(
                            PSSException.ErrorCode.INTERNAL.nValue,
                            rci,
                            msg);
                }
                // A missing key means the ID was never issued by this map or has already been
                // removed; the message includes the ID.
                if (mapEntry == null) {
                    String rci = RootCauseIdentifiers.R21ADAPTJ2009;
                    String msg = "Unknown pssRequestId=[" + io_pssRequestId.value
                            + "]";
                    LOGGER.assertLog(false, "lookupOrAdd(): " + msg + " (" + rci + ")");
                    throw new com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException(
                            PSSException.ErrorCode.INTERNAL.nValue,
                            rci,
                            msg);
                } else {
                    // Both holders receive the stored references, so the buffer is the same array
                    // that was stored when the ID was issued.
                    io_processingRequestString.value = mapEntry.getProcessingRequestString();
                    io_processingRequestBuffer.value = mapEntry.getProcessingRequestBuffer();
                }
            }
        } else {
            // Set before an ID is found, so the flag already reads true if the loop below throws.
            io_hasPssRequestId.value = true;

            boolean wasAdded = false;
            // Each pass tries one candidate ID and stops at the first one not yet in the map. For
            // example, with the counter at 4 and keys "5" and "6" still live, it tries 5 and 6,
            // then picks 7 and leaves the counter at 7.
            do {
                long oldValue = m_pssRequestIdCounter;
                // The counter is only advanced here, inside this synchronized method, so two calls
                // can never take the same candidate.
                ++m_pssRequestIdCounter;

                // if we overflowed our long, then reset to 1
                if (m_pssRequestIdCounter < oldValue) {
                    // After Long.MAX_VALUE, incrementing wraps to Long.MIN_VALUE, which is less
                    // than the old value, so IDs restart at 1 and are never 0 or negative.
                    m_pssRequestIdCounter = 1;
                }

                // IDs are decimal strings such as "7", and the holder is overwritten on each pass,
                // so it ends up holding the chosen ID.
                io_pssRequestId.value = Long.toString(m_pssRequestIdCounter);

                // skip IDs that are still in use
                if (!m_requestMap.containsKey(io_pssRequestId.value)) {
                    // this is the ID to use
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("lookupOrAdd(): adding pssRequestId=["
                                + io_pssRequestId.value + "], "
                                + "map size (before add) = ["
                                + Integer.toString(m_requestMap.size()) + "]");
                    }

                    // The holder values are stored as they are; a null string or a null buffer
                    // value is accepted.
                    ProcessingRequestMapEntry mapEntry =
                            new ProcessingRequestMapEntry(
                                    io_processingRequestString.value,
                                    io_processingRequestBuffer.value
                            );

                    ProcessingRequestMapEntry existingEntry = null;
                    try {
                        existingEntry = m_requestMap.put(io_pssRequestId.value, mapEntry);
                    } catch (NullPointerException npe) {
                        String rci = RootCauseIdentifiers.R21ADAPTJ2010;
                        String msg = "pssRequestId is null";
                        LOGGER.assertLog(false, "lookupOrAdd(): " + msg + " (" + rci + ")");
                        throw new PSSAdapterException(
                                PSSException.ErrorCode.INTERNAL.nValue,
                                rci,
                                msg);
                    }
                    // If put returned an earlier entry, that entry is put back so a live request
                    // is not replaced, and the call fails with R21ADAPTJ2011.
                    if (existingEntry != null) {
                        // restore the entry that was replaced
                        try {
                            m_requestMap.put(io_pssRequestId.value, existingEntry);
                        } catch (NullPointerException npe) {
                            if (LOGGER.isEnabledFor(Level.ERROR)) {
                                LOGGER.error("Put in request map fail", npe);
                            }
                        }
                        String rci = RootCauseIdentifiers.R21ADAPTJ2011;
                        String msg = "Request map already contains pssRequestId=["
                                + io_pssRequestId.value + "]";
                        if (LOGGER.isEnabledFor(Level.ERROR)) {
                            LOGGER.error("lookupOrAdd(): " + msg + " (" + rci + ")");
                        }
                        throw new PSSAdapterException(
                                PSSException.ErrorCode.INTERNAL.nValue,
                                rci,
                                msg);
                    }
                    // Apart from a thrown exception, this is the only way out of the loop.
                    wasAdded = true;
                }
            } while (!wasAdded);
        }
    }

    /**
     * @see com.torvevia.ras21.servercore.bridge.common.IProcessingRequestMap#remove(String)
     */
    @Override
    public synchronized void remove(String i_pssRequestId) throws PSSAdapterException
    {
        // A null ID is printed as "<null>", and the size is taken before removal.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("remove():  removing pssRequestId=["
                    + ((i_pssRequestId == null) ? "<null>" : i_pssRequestId)
                    + "], "
                    + "map size (before remove) = ["
                    + Integer.toString(m_requestMap.size()) + "]");
        }
        // HashMap.remove returns null without error for an absent key, so removing an unknown or
        // already removed ID succeeds and changes nothing.
        try {
            // i_pssRequestId is allowed to be null
            m_requestMap.remove(i_pssRequestId);
        } catch (NullPointerException npe) {
            String rci = RootCauseIdentifiers.R21ADAPTJ2012;
            String msg = "pssRequestId is null";
            LOGGER.assertLog(false, "lookupOrAdd(): " + msg + " (" + rci + ")");
            throw new PSSAdapterException(
                    PSSException.ErrorCode.INTERNAL.nValue,
                    rci,
                    msg);
        }
    }

    /**
     * Local logger object for instrumentation
     * */
    private static final Logger LOGGER = Logger.getLogger(ProcessingRequestMap.class.getName());
}
