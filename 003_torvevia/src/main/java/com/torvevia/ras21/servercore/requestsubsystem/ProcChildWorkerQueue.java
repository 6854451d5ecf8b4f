/*
 * Holds a first-in first-out queue of pending processing requests: producer threads add requests
 * with pushRequest, and a consumer takes them with popRequest, which blocks while the queue is
 * empty. The LinkedList and the m_bQueueNotified flag are shared state guarded by m_sync. The flag
 * records that a notification happened, so a notify sent before the consumer starts waiting is not
 * lost. stopWaiting can also be called on its own to wake a blocked popRequest without adding a
 * request, and that popRequest then returns false.
 */
package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.sap.tracelog.Context;

import java.util.LinkedList;

import org.apache.log4j.Logger;

class ProcChildWorkerQueue
{
   /**
    * Mutable holder for one request; the no-argument constructor lets a caller pass an empty
    * instance to popRequest to be filled in.
    */
   public static class Entry
   {
      public Entry()
      {

      }

      public Entry(String i_sServerCoreRequestText, String i_sProcessingRequestText,
         byte[] i_processingRequestData, Context.AsyncStepSpec i_asyncStepSpec, IResultListener io_resultListener)
      {
         this.sServerCoreRequestText = i_sServerCoreRequestText;
         this.sProcessingRequestText = i_sProcessingRequestText;
         this.processingRequestData = i_processingRequestData;
         this.asyncStepSpec = i_asyncStepSpec;
         this.resultListener = io_resultListener;
      }

      public String sServerCoreRequestText;

      public String sProcessingRequestText;

      public byte[] processingRequestData;

      public IResultListener resultListener;

      public Context.AsyncStepSpec asyncStepSpec;
   }

   public ProcChildWorkerQueue()
   {

   }

   public void pushRequest(String i_sServerCoreRequestText, String i_sProcessingRequestText,
      byte[] i_processingRequestData, Context.AsyncStepSpec i_asyncStepSpec,
      IResultListener io_resultListener)
   {
      final Entry entry = new Entry(i_sServerCoreRequestText, i_sProcessingRequestText,
         i_processingRequestData, i_asyncStepSpec, io_resultListener);

      synchronized (m_sync)
      {
         m_queueImpl.add(entry);
         // Called while m_sync is already held, which works because the monitor is reentrant;
         // notify wakes at most one thread waiting in popRequest.
         stopWaiting();
      }
   }

   public boolean popRequest(Entry o_entry)
   {
      if (null == o_entry)
      {
         throw new IllegalArgumentException();
      }

      Entry entry = null;
      synchronized (m_sync)
      {
         // Waits only when the queue is empty; looping on the flag rather than waiting once also
         // absorbs spurious wakeups.
         if (0 == m_queueImpl.size())
         {
            while (m_bQueueNotified == false)
            {
               try
               {
                  m_sync.wait();
               }
               catch (InterruptedException except)
               {
                  // interruption is ignored; keep waiting for a notification
               }
            }
         }

         // Cleared even when no wait happened, so a pending notification is consumed: after two
         // pushes, the first pop takes one entry and clears the flag, and the second pop still
         // finds one entry queued and returns without waiting.
         m_bQueueNotified = false;

         if (m_queueImpl.size() > 0)
         {
            if (LOGGER.isInfoEnabled())
            {
               LOGGER.info("Queue was notified, and it has a request");
            }

            entry = m_queueImpl.removeFirst();
         }
         else
         {
            if (LOGGER.isInfoEnabled())
            {
               LOGGER.info("Queue was notified, but it has no request");
            }
         }
      }

      // Fields are copied into the caller's object after the lock is released; the byte array is
      // passed on by reference, not cloned.
      if (null != entry)
      {
         o_entry.sServerCoreRequestText = entry.sServerCoreRequestText;
         o_entry.sProcessingRequestText = entry.sProcessingRequestText;
         o_entry.processingRequestData = entry.processingRequestData;
         o_entry.asyncStepSpec = entry.asyncStepSpec;
         o_entry.resultListener = entry.resultListener;
         return true;
      }

      return false;
   }

   /**
    * The count may be stale as soon as the lock is released, since other threads can push or pop
    * right after.
    */
   public int size()
   {
      int size = 0;
      synchronized (m_sync)
      {
         size = m_queueImpl.size();
      }

      if (LOGGER.isInfoEnabled())
      {
         LOGGER.info("Queue has size " + size);
      }

      return size;
   }

   public void stopWaiting()
   {
      if (LOGGER.isInfoEnabled())
      {
         LOGGER.info("Notifying queue");
      }

      synchronized (m_sync)
      {
         m_bQueueNotified = true;
         m_sync.notify();
      }
   }

   private static final Logger LOGGER = Logger.getLogger(ProcChildWorkerQueue.class);

   private final Object m_sync = new Object();

   private final LinkedList<Entry> m_queueImpl = new LinkedList<Entry>();

   private boolean m_bQueueNotified = false;
}
