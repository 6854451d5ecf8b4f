package com.torvevia.framework.servers.ras21.core.requestsubsystem;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class contains a map of ProcChildWorker objects that are associated to
 * their corresponding ProcChildWorkerThread objects. The purpose of this map
 * is to provide synchronized access to these objects.
 */
class ProcChildWorkerMap
{
    /**
     * This class is a structure containing references to objects in
     * the procchild worker map.
     */
    public static class Entry
    {
        /**
         * Pairs a worker with its thread under one ID; both fields are final, so an entry cannot
         * be re-pointed once it is in the map.
         */
        public final ProcChildWorker worker;
        public final ProcChildWorkerThread thread;

        public Entry(ProcChildWorker i_worker, ProcChildWorkerThread i_thread)
        {
            worker = i_worker;
            thread = i_thread;
        }
    }

    /**
     * Default constructor.
     */
    public ProcChildWorkerMap()
    {
    }

    /**
     * Access to all of the keys in this Map.
     *
     * @return A Set of worker IDs.
     */
    public Set keySet()
    {
        Set retKeySet;
        synchronized (m_sync)
        {
            // Returns a copy of the keys taken under the lock, not the live view.
            retKeySet = new TreeSet(m_mapImpl.keySet());
        }
        return retKeySet;
    }

    /**
     * Adds a new element to the map.
     *
     * @param i_workerId ID of worker to add to the map.
     * @param i_entry Object containing the entries to add to the map.
     * @param i_locale Locale to use when throwing an exception.
     *
     * @throws ServerCoreException
     */
    public void addWorkerMapEntry(int i_workerId, Entry i_entry, Locale i_locale)
        throws ServerCoreException
    {
        // A null entry is rejected before the lock is taken. Since this is the only path that
        // puts, the map never holds a null value, and a successful lookup never returns null.
        if (null == i_entry)
        {
            String rci = "RCIRASJ5057";
            String sMessage = "i_entry is null (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("i_entry is null (rci=" + rci + ")");
            }
            String localizedMessage = ServerCoreResourceBundle.getString(
                "InternalError", i_locale);
            throw new ServerCoreException(
                ServerCoreException.ErrorCode.INTERNAL,
                localizedMessage, rci, localizedMessage);
        }

        // TreeMap orders the Integer keys, so keySet iterates worker IDs in ascending order.
        Integer workerIdObj = new Integer(i_workerId);
        synchronized (m_sync)
        {
            // Sanity check:
            if (m_mapImpl.containsKey(workerIdObj))
            {
                String rci = "RCIRASJ1000";
                String logMessage = "Worker already exists (rci=" + rci + ")";
                LOGGER.assertTrue(false, logMessage);
                String localizedMessage = ServerCoreResourceBundle.getString(
                    "InternalError", i_locale);
                throw new ServerCoreException(
                    ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
                    rci, localizedMessage);
            }

            m_mapImpl.put(workerIdObj, i_entry);
        }
    }

    /**
     * Gets an element in the map.
     *
     * @param i_workerId ID of worker to get from the map.
     * @param i_locale Locale to use when throwing an exception.
     *
     * @return Object contaiing the entries in the map.
     *
     * @throws ServerCoreException
     */
    public Entry theWorkerMapEntry(int i_workerId, Locale i_locale)
        throws ServerCoreException
    {
        Entry retEntry = null;

        Integer workerIdObj = new Integer(i_workerId);
        synchronized (m_sync)
        {
            // Sanity check:
            if (!m_mapImpl.containsKey(workerIdObj))
            {
                String rci = "RCIRASJ1001";
                String logMessage = "Worker does not exist (rci=" + rci + ")";
                LOGGER.assertTrue(false, logMessage);
                String localizedMessage = ServerCoreResourceBundle.getString(
                    "InternalError", i_locale);
                throw new ServerCoreException(
                    ServerCoreException.ErrorCode.INTERNAL,
                    localizedMessage, rci, localizedMessage);
            }

            retEntry = (Entry)m_mapImpl.get(workerIdObj);
        }

        return retEntry;
    }

    /**
     * Removes an element from the map.
     *
     * @param i_workerId ID of worker to remove from the map.
     * @param i_locale Locale to use when throwing an exception.
     *
     * @throws ServerCoreException
     */
    public void removeWorkerMapEntry(int i_workerId, Locale i_locale)
        throws ServerCoreException
    {
        Integer workerIdObj = new Integer(i_workerId);
        synchronized (m_sync)
        {
            // Sanity check:
            if (!m_mapImpl.containsKey(workerIdObj))
            {
                String rci = "RCIRASJ1002";
                String logMessage = "Worker does not exist (rci=" + rci + ")";
                LOGGER.assertTrue(false, logMessage);
                String localizedMessage = ServerCoreResourceBundle.getString(
                    "InternalError", i_locale);
                throw new ServerCoreException(
                    ServerCoreException.ErrorCode.INTERNAL,
                    localizedMessage, rci, localizedMessage);
            }

            m_mapImpl.remove(workerIdObj);
        }
    }

    // The logger for this class:
    private static final ILogger LOGGER = LoggerManager.getLogger(
        ProcChildWorkerMap.class);

    // The Object is used to lock all access to the map:
    private final Object m_sync = new Object();
    // The worker map holds instances of Entry, the key is an Integer:
    private final Map m_mapImpl = new TreeMap();
}
