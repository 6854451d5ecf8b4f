package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChildWorker;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This is an implementation of a proc child worker within a proc child.
 * @see IProcChildWorker
 */
class ProcChildWorker implements IProcChildWorker
{
   //
   //
   /// 
   ///  Constructs a ProcChildWorker instance.
   ///
   ///  @param i_workerId a nonnegative integer identifying the worker
   ///  @param i_serverLocale the locale used by the host server
   ///  @param io_requestHandler IProcChildWorkerRequestHandler implementation
   /// 
   //
   public ProcChildWorker(int i_workerId, Locale i_serverLocale, 
                            IProcChildWorkerRequestHandler io_requestHandler)
   {
      // Note that reference members are not cloned; we assume
      // that the methods of the request handler are synchronized if appropriate
      m_workerId        = i_workerId;
      // Fixed at construction; every posted request uses this locale, whatever locale the caller
      // works in.
      m_serverLocale    = i_serverLocale;
      // The same handler is held by the ProcChild map entry, which stops and uninitializes it
      // directly and not through this worker.
      m_requestHandler  = io_requestHandler;
   }
   
   // ==========================================================================================
   //
   // Public methods of the IProcChildWorker interface
   //
   // ==========================================================================================
   public int getWorkerId()
   {
      return m_workerId;
   }

   // Passes the request on to the request handler, using the server locale
   public void post(String i_sServerCoreRequestText, String i_sProcessingRequestText,
                    byte[] i_processingRequestData, IResultListener io_resultListener) 
      throws ServerCoreException
   {
      if(LOGGER.isInfoEnabled())
      {
         // Both request texts are written in full at INFO level.
         LOGGER.info("Got request ServerRequest=" + i_sServerCoreRequestText + ", ProcRequest=" + i_sProcessingRequestText);
      }

      // Exceptions from the handler reach the caller unchanged. Results are delivered only through
      // the listener.
      m_requestHandler.handleRequest(
         i_sServerCoreRequestText, i_sProcessingRequestText, i_processingRequestData, m_serverLocale,
         io_resultListener);
   }

   // ==========================================================================================
   //
   // Private members
   //
   // ==========================================================================================

   private static final Logger LOGGER = Logger.getLogger(ProcChildWorker.class);
   
   private final Locale m_serverLocale;
   private final int m_workerId;

   private final IProcChildWorkerRequestHandler m_requestHandler;
}
