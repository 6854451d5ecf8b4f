/*
 * Keeps a registry of child workers keyed by integer worker id, each paired with the handler for
 * its requests, so callers can register a worker, look it up and later remove it. Every read and
 * write of the TreeMap happens inside a block on m_sync, so each operation is atomic across
 * threads. Misuse (a null entry, adding an id twice, or looking up or removing an absent id) is
 * logged at error level and thrown as an INTERNAL ServerCoreException whose text is the
 * InternalError resource for the caller's locale.
 */
package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class ProcChildWorkerMap
{
   /**
    * Pairs a worker with its request handler; both fields are final and set once in the
    * constructor, so an Entry handed out by the map can be read without holding the lock.
    */
   public static class Entry
   {
      public Entry(ProcChildWorker i_worker,
         IProcChildWorkerRequestHandler i_requestHandler)
      {
         worker = i_worker;
         requestHandler = i_requestHandler;
      }

      public final ProcChildWorker worker;

      public final IProcChildWorkerRequestHandler requestHandler;
   }

   public ProcChildWorkerMap()
   {

   }

   /**
    * Returns a copy of the map's keys, sorted ascending by worker id. The copy is taken under the
    * lock and does not reflect later adds and removes.
    */
   public Set<Integer> keySet()
   {
      synchronized (m_sync)
      {
         return new TreeSet<Integer>(m_mapImpl.keySet());
      }
   }

   /**
    * The null check runs before the lock is taken, while the duplicate check and the put share one
    * lock, so if two threads add the same id only the first succeeds and the second throws.
    */
   public void addWorkerMapEntry(int i_workerId, Entry i_entry, Locale i_locale)
      throws ServerCoreException
   {
      if (null == i_entry)
      {
         final String rci = "RCIRASJ5057";
         final String sMessage = "i_entry is null (rci=" + rci + ")";
         if (LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(sMessage);
         }

         final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }

      final Integer workerIdObj = new Integer(i_workerId);

      synchronized (m_sync)
      {
         if (m_mapImpl.containsKey(workerIdObj))
         {
            final String rci = "RCIRASJ1000";
            final String logMessage = "Worker already exists (rci=" + rci + ")";
            // assertLog with a false condition always writes the message at error level.
            LOGGER.assertLog(false, logMessage);

            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
         }

         m_mapImpl.put(workerIdObj, i_entry);
      }
   }

   /**
    * Returns the stored Entry itself, not a copy; containsKey and get run under one lock, so the
    * entry cannot be removed between the check and the read.
    */
   public Entry theWorkerMapEntry(int i_workerId, Locale i_locale)
      throws ServerCoreException
   {
      Entry retEntry = null;

      final Integer workerIdObj = new Integer(i_workerId);

      synchronized (m_sync)
      {
         if (false == m_mapImpl.containsKey(workerIdObj))
         {
            final String rci = "RCIRASJ1001";
            final String logMessage = "Worker does not exist (rci=" + rci + ")";
            LOGGER.assertLog(false, logMessage);

            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
         }

         retEntry = m_mapImpl.get(workerIdObj);
      }

      return retEntry;
   }

   /**
    * Removing an id that is absent, including removing the same id a second time, throws instead
    * of being silently ignored.
    */
   public void removeWorkerMapEntry(int i_workerId, Locale i_locale)
      throws ServerCoreException
   {
      final Integer workerIdObj = new Integer(i_workerId);

      synchronized (m_sync)
      {
         if (false == m_mapImpl.containsKey(workerIdObj))
         {
            final String rci = "RCIRASJ1002";
            final String logMessage = "Worker does not exist (rci=" + rci + ")";
            LOGGER.assertLog(false, logMessage);

            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
         }

         m_mapImpl.remove(workerIdObj);
      }
   }

   private static final Logger LOGGER = Logger.getLogger(ProcChildWorkerMap.class);

   private final Object m_sync = new Object();

   /**
    * Sorted by id, and guarded by m_sync in every method that touches it.
    */
   private final Map<Integer, Entry> m_mapImpl = new TreeMap<Integer, Entry>();

}
