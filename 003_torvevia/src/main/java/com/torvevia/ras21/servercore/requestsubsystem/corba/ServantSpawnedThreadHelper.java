package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

class ServantSpawnedThreadHelper {
    /**
     * Helper class to wrap an IServerRunnable in a standard Runnable.
     */
    private static class RealRunnable implements Runnable {
        private final IServerRunnable m_innerRunnable;
        /**
         * Written by the spawned thread and read by the caller only after join(). Join gives the
         * ordering, so the field needs no volatile.
         */
        private Throwable m_exception = null;

        public RealRunnable(IServerRunnable i_innerRunnable) {
            m_innerRunnable = i_innerRunnable;
        }

        public void run() {
            try {
                m_innerRunnable.run();
            } catch (Throwable except) {
                m_exception = except;
            }
        }

        /**
         * Rethrows with the original type where possible. Checked exceptions other than
         * ServerCoreException are wrapped in RuntimeException.
         */
        public void throwExceptionIfExists() throws ServerCoreException {
            if (null != m_exception) {
                if (m_exception instanceof ServerCoreException) {
                    throw (ServerCoreException) m_exception;
                } else if (m_exception instanceof RuntimeException) {
                    throw (RuntimeException) m_exception;
                } else if (m_exception instanceof Error) {
                    throw (Error) m_exception;
                } else {
                    throw new RuntimeException(m_exception);
                }
            }
        }
    }

    /**
     * Simple interface similar to Runnable, but which can throw a ServerCoreException.
     */
    public interface IServerRunnable {
        void run() throws ServerCoreException;
    }

    /**
     * Run the supplied IServerRunnable on the specified ThreadGroup.
     * 
     * @param      io_threadGroup              the thread group in which to run the IServerRunnable.
     * @param      io_serverRunnable           the IServerRunnable to run.
     * @throws     ServerCoreException if any is thrown from io_serverRunnable.run
     */
    static public void runThread(ThreadGroup io_threadGroup, IServerRunnable io_serverRunnable)
            throws ServerCoreException {
        RealRunnable runnable = new RealRunnable(io_serverRunnable);
        // The caller blocks until the thread ends, so this is synchronous. Its only effect is to
        // run the work inside io_threadGroup.
        Thread thread = new Thread(io_threadGroup, runnable);
        thread.start();
        // Wait until the thread finishes, restoring any interrupt once it has ended
        boolean interrupted = false;
        while (thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException except) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // Only reached after the thread has ended, so m_exception is final by now.
        runnable.throwExceptionIfExists();
    }
}
