/*
 * Serves one ProcChildWorker CORBA object. post wraps the caller's ResultListener in a
 * ResultListenerProxy and runs IProcChildWorker.post through PostRunnable in the thread group
 * given at construction, while stop only raises a shutdown flag. The flag lives in a BooleanHolder
 * that every proxy made by post receives, so one instance's posts and its stop share that state.
 * ProcChildServant creates these servants, and its stop paths call stop before deactivating them.
 */
package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChildWorkerPOA;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.RasServerError;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ResultListener;
import com.torvevia.ras21.servercore.common.corba.RasServerErrorHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChildWorker;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Extends the generated ProcChildWorkerPOA skeleton, so the ORB dispatches post to this object
 * once it is activated.
 */
public class ProcChildWorkerServant extends ProcChildWorkerPOA
   {

   private static final Logger LOGGER = Logger.getLogger( ProcChildWorkerServant.class.getName() );

   public ProcChildWorkerServant( int i_workerId,
                                  IProcChildWorker io_procChildWorker,
                                  ThreadGroup io_newThreadGroup
                                )
      {
      // The worker ID is kept only for the log line in post.
      m_workerIdForTracing = i_workerId;
      m_procChildWorker = io_procChildWorker;
      m_newThreadGroup = io_newThreadGroup;
      }

   private final int m_workerIdForTracing;

   private final IProcChildWorker m_procChildWorker;

   private final ThreadGroup m_newThreadGroup;

   /**
    * Starts false and is set true by stop. The same holder object, not a copy of its value, is
    * handed to each ResultListenerProxy, so proxies from earlier posts hold the very object whose
    * value stop changes.
    */
   private final BooleanHolder m_workerIsShuttingDownHolder = new BooleanHolder( false );


   public void post( String i_sServerCoreRequestText,
                     String i_sProcessingRequestText,
                     byte[] i_processingRequestData,
                     ResultListener io_corbaListener
                   )
         throws RasServerError
      {
      if ( LOGGER.isInfoEnabled() )
         {
         LOGGER.info( "Received call to post(" + i_sServerCoreRequestText + ", " +
                      i_sProcessingRequestText + ")"+
                      ", WORKER="+m_workerIdForTracing );
         }

      try
         {
         // A new proxy for each post, wrapping that call's CORBA listener together with the
         // servant's shared shutdown holder.
         IResultListener resultListener = new ResultListenerProxy( io_corbaListener,
                                                                   m_workerIsShuttingDownHolder
                                                                 );
         PostRunnable.post( i_sServerCoreRequestText,
                            i_sProcessingRequestText,
                            i_processingRequestData,
                            m_procChildWorker,
                            m_newThreadGroup,
                            resultListener
                          );
         }
      catch ( ServerCoreException except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught ServerCoreException at top level", except );
            }
         // Failures go through RasServerErrorHelper so that the caller receives the RasServerError
         // that post declares.
         RasServerErrorHelper.throwRasServerError( except );
         }
      catch ( Throwable except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught exception at top level", except );
            }
         RasServerErrorHelper.throwRasServerError( except );
         }

      if ( LOGGER.isInfoEnabled() )
         {
         LOGGER.info( "Returning from post()" );
         }
      }


   /**
    * Only raises the shutdown flag; it neither stops the worker nor deactivates this servant,
    * which ProcChildServant does around this call. The write is made under the holder's monitor,
    * so it is ordered with any other code that synchronizes on the same holder.
    */
   public void stop()
      {
      synchronized( m_workerIsShuttingDownHolder )
         {
         m_workerIsShuttingDownHolder.value = true;
         }
      }

   /**
    * Carries the post arguments and the result listener into a thread of the given group; the
    * constructor keeps the request byte array by reference and does not copy it.
    */
   private static class PostRunnable implements ServantSpawnedThreadHelper.IServerRunnable
      {

      public static void post( String i_sServerCoreRequestText,
                               String i_sProcessingRequestText,
                               byte[] i_processingRequestData,
                               IProcChildWorker io_procChildWorker,
                               ThreadGroup io_newThreadGroup,
                               IResultListener io_resultListener
                             )
            throws ServerCoreException
         {
         // Captured on the requesting thread so run can open its trace step on the spawned thread
         // linked to this call.
         Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
         PostRunnable serverRunnable = new PostRunnable( i_sServerCoreRequestText,
                                                         i_sProcessingRequestText,
                                                         i_processingRequestData,
                                                         asyncStepSpec,
                                                         io_procChildWorker,
                                                         io_resultListener
                                                       );
         ServantSpawnedThreadHelper.runThread( io_newThreadGroup, serverRunnable );
         }

      public PostRunnable( String i_sServerCoreRequestText,
                           String i_sProcessingRequestText,
                           byte[] i_processingRequestData,
                           Context.AsyncStepSpec i_asyncStepSpec,
                           IProcChildWorker io_procChildWorker,
                           IResultListener io_resultListener
                         )
         {
         m_sServerCoreRequestTextIN = i_sServerCoreRequestText;
         m_sProcessingRequestTextIN = i_sProcessingRequestText;
         m_processingRequestDataIN = i_processingRequestData;
         m_asyncStepSpecIN = i_asyncStepSpec;
         m_resultListenerIN = io_resultListener;

         m_procChildWorker = io_procChildWorker;
         }

      final IProcChildWorker m_procChildWorker;

      final String m_sServerCoreRequestTextIN;
      final String m_sProcessingRequestTextIN;
      final byte[] m_processingRequestDataIN;
      final IResultListener m_resultListenerIN;
      final Context.AsyncStepSpec m_asyncStepSpecIN;

      // Implementation of ServantSpawnedThreadHelper.IServerRunnable
      public void run() throws ServerCoreException
         {
         Scope.Scoper scoper = TraceLog.M.asyncStep( m_asyncStepSpecIN,
                                                     "ProcChildWorkerServant",
                                                     "PostRunnable"
                                                   ).scope( "PostRunnable step" );
         // The finally closes the trace scope even when IProcChildWorker.post throws, and the
         // exception still propagates out of run.
         try
            {
            m_procChildWorker.post( m_sServerCoreRequestTextIN,
                                    m_sProcessingRequestTextIN,
                                    m_processingRequestDataIN,
                                    m_resultListenerIN
                                  );
            }
         finally
            {
            scoper.close();
            }
         }

      }

   }
