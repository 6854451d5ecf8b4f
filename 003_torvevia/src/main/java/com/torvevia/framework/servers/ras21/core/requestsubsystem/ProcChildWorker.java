/*
 * Gives callers a worker handle that accepts requests and queues them for the worker thread that
 * shares its queue. The handle does no processing itself: post only logs and pushes onto the queue
 * it was given. The worker id it reports is the one ProcChild used as the map key.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcChildWorker;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IResultListener;

class ProcChildWorker implements IProcChildWorker
{
   public ProcChildWorker (
      int                i_workerId,
      ProcChildWorkerQueue i_queue )
   {
      m_workerId = i_workerId;
      m_queue = i_queue;
   }


   public int getWorkerId ( )
   {
      return m_workerId;
   }


   public void post (
      String          i_sRASRequestText,
      String          i_sProcRequestText,
      byte[]          i_procRequestData,
      IResultListener i_listener )
                   throws ServerCoreException
   {
      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Got request RASRequest="+i_sRASRequestText+", ProcRequest="+i_sProcRequestText );

      // The four values, including the listener that receives the result, go onto the queue
      // unchanged. Any failure there reaches the caller as the declared ServerCoreException.
      m_queue.pushRequest ( i_sRASRequestText, i_sProcRequestText, i_procRequestData, i_listener );

      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully pushed request onto queue" );
   }


   private static final ILogger LOGGER = LoggerManager.getLogger ( ProcChildWorker.class );

   private final Object  m_sync = new Object();
   private final int     m_workerId;
   private final ProcChildWorkerQueue m_queue;
}
