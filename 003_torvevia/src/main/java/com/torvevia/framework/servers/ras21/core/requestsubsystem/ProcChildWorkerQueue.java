package com.torvevia.framework.servers.ras21.core.requestsubsystem;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IResultListener;

import java.util.LinkedList;

/**
 * This class contains a queue of request Entry objects that access
 * is synchronized to.
 */
class ProcChildWorkerQueue
{
    /**
     * Class for holding all the request data in one place. This class allows
     * you to create a default Entry object without having to give it
     * default values for all it's fields.
     */
    public static class Entry
    {
        /**
         * Fields are public and mutable so popRequest can fill a caller-supplied instance; the
         * empty constructor leaves them all null.
         */
        public String sRASRequestText;
        public String sProcRequestText;
        public byte[] procRequestData;
        public IResultListener listener;

        // Empty constructor
        public Entry()
        {
            // Default values not needed to be initialized
        }

        public Entry(String i_sRASRequestText, String i_sProcRequestText,
            byte[] i_procRequestData, IResultListener i_listener)
        {
            sRASRequestText = i_sRASRequestText;
            sProcRequestText = i_sProcRequestText;
            procRequestData = i_procRequestData;
            listener = i_listener;
        }
    }

    /**
     * Default constructor.
     */
    public ProcChildWorkerQueue()
    {
    }

    /**
     * Adds a new request to the queue and wakes up a thread waiting on it.
     *
     * @param i_sRASRequestText String containing the RAS request to push.
     * @param i_sProcRequestText String containing the Procchild request to push.
     * @param i_procRequestData byte[] containing procchild request to push.
     * @param i_listener IResultListener object for notifying that processing
     *        the task is now complete.
     */
    public void pushRequest(String i_sRASRequestText,
        String i_sProcRequestText, byte[] i_procRequestData,
        IResultListener i_listener)
    {
        // Create a new Entry outside the synchronized block
        Entry entry = new Entry(i_sRASRequestText, i_sProcRequestText,
            i_procRequestData, i_listener);

        // The add and the flag set happen under one lock hold; stopWaiting re-enters m_sync, which
        // Java monitors allow. A woken popper therefore always finds the new item.
        synchronized (m_sync)
        {
            m_queueImpl.add(entry);
            // Now notify the queue so that a waiting thread wakes up with new
            // contents:
            stopWaiting();
        }
    }

    /**
     * If the queue is empty, waits until it is notified. Then, if the queue
     * has items in it, the next one is popped and put in the Entry struct.
     *
     * @param o_entry ProcChildWorkerQueue.Entry
     * @return true if a request was found, false otherwise.
     */
    public boolean popRequest(Entry o_entry)
    {
        boolean bFoundRequest = false;

        // Checked before locking, so a bad argument never removes anything from the queue.
        if (null == o_entry)
        {
            throw new IllegalArgumentException();
        }

        Entry entry = null;

        synchronized (m_sync)
        {
            // Waits only when empty; a queue that already has items is served at once. The flag
            // loop absorbs spurious wakeups, and wait releases m_sync so pushers can get in.
            // Example: three pushes with no waiter leave the flag true and size 3. The first pop
            // takes one and clears the flag, the next two take items without waiting, and the
            // fourth waits.
            if (0 == m_queueImpl.size())
            {
                // Wait for something to be put in the queue:
                while (!m_bQueueNotified && 0 == m_queueImpl.size())
                {
                    try
                    {
                        // Need to wait on the same object we sync to:
                        m_sync.wait();
                    }
                    catch (InterruptedException except)
                    {
                        // Ignored; keep waiting until the queue is notified.
                    }
                }
            }

            // Reset this notification flag so we can receive it again later.
            m_bQueueNotified = false;

            // A stopWaiting with nothing pushed wakes the waiter to an empty queue. The method
            // then returns false and leaves o_entry untouched.
            if (m_queueImpl.size() > 0)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("Queue was notified, and it has a request");
                }

                // add appends and removeFirst takes the head, so requests come out in push order.
                entry = (Entry)m_queueImpl.removeFirst();
                bFoundRequest = true;
            }
            else if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Queue was notified, but it has no request");
            }
        }

        // Copying happens outside the lock; the entry is already off the queue and reachable only
        // from this thread.
        if (bFoundRequest)
        {
            // Populate this only if we really found something. We don't want to
            // populate callers with unknown data if a request wasn't found.
            o_entry.sRASRequestText = entry.sRASRequestText;
            o_entry.sProcRequestText = entry.sProcRequestText;
            o_entry.procRequestData = entry.procRequestData;
            o_entry.listener = entry.listener;
        }

        return bFoundRequest;
    }

    /**
     * Returns the size of the queue.
     *
     * @return int representing the size of this queue.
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

    /**
     * Stops a thread waiting for an entry to arrive.
     */
    public void stopWaiting()
    {
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("Notifying queue");
        }

        synchronized (m_sync)
        {
            // Set the flag so that a waiting popRequest stops waiting.
            m_bQueueNotified = true;
            // notify wakes a single waiter, and the flag is one boolean, so each notification
            // releases at most one blocked popper.
            m_sync.notify();
        }
    }

    // The logger for this class:
    private static final ILogger LOGGER = LoggerManager.getLogger(
        ProcChildWorkerQueue.class);

    // The Object is used to lock all access to the queue:
    private final Object m_sync = new Object();
    // The queue holds object references of Entry:
    private final LinkedList m_queueImpl = new LinkedList();
    // This boolean describes when a queue has been notified
    private boolean m_bQueueNotified = false;
}
