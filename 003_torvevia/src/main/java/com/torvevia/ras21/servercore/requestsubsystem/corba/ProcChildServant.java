/*
 * Serves the ProcChild CORBA interface for a child process: each remote call is logged, turned
 * into a Locale where it carries one, and forwarded to an IProcChild, mostly by handing a small
 * runnable to ServantSpawnedThreadHelper.runThread so the work runs in the given thread group.
 * getProcChildWorker creates a worker, wraps it in a ProcChildWorkerServant, records that servant
 * in m_workerMap and activates it in this servant's POA. stopWorkerThread and stop undo this by
 * stopping the worker through IProcChild and then stopping, deactivating and removing the servant.
 * m_workerMap is shared by these paths, and every access to it holds m_sync. Failures of the
 * operations that declare RasServerError go to RasServerErrorHelper, while stop, parentIsAlive and
 * configurationHasChanged only log them.
 */
package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChildPOA;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChildWorker;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChildWorkerHelper;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.RasServerError;
import com.torvevia.ras21.servercore.common.corba.RasServerErrorHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.LocaleHelper;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChild;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChildWorker;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ObjectNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ServantNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.WrongPolicy;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Extends the generated ProcChildPOA skeleton, so the ORB dispatches the ProcChild operations to
 * the public methods below, each of which catches Throwable at its top level.
 */
public class ProcChildServant extends ProcChildPOA
{

   /**
    * Keeps its collaborators for the servant's lifetime: the server locale serves the operations
    * whose requests carry no locale string, and the thread group goes to every spawned call and to
    * each worker servant created here.
    */
   public ProcChildServant( Locale i_serverLocale,
                            IProcChild io_procChild,
                            ORB io_orb,
                            ThreadGroup io_newThreadGroup
                          )
      {
      m_serverLocale = i_serverLocale;
      m_procChild = io_procChild;
      m_orb = io_orb;
      m_newThreadGroup = io_newThreadGroup;
      }


   /**
    * Creates a worker in the child process and returns an object reference
    * to the servant wrapping it.
    *
    * @param i_workerId ID of the proc child worker
    * @param i_dataSetId Data set ID passed to the worker
    * @param i_sLocale Locale used for this call
    */
   public ProcChildWorker getProcChildWorker( int i_workerId,
                                              String i_dataSetId,
                                              String i_sLocale
                                            )
         throws RasServerError
      {
      // Assigned only inside the synchronized block, once the new servant's reference has been
      // narrowed.
      ProcChildWorker retWorker = null;

      try
         {
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Received call to getProcChildWorker(" + i_workerId + ") using dataSetID(" + i_dataSetId+")" );
            }

         // Parsed per call, so the new worker and the rollback stop below use the caller's locale
         // rather than m_serverLocale.
         Locale locale = LocaleHelper.getLocale( i_sLocale );
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Creating new worker with ID="+i_workerId );
            }
         // Runs IProcChild.getProcChildWorker through GetProcChildWorkerRunnable in
         // m_newThreadGroup and takes back the worker that the run stored.
         IProcChildWorker worker = GetProcChildWorkerRunnable.getProcChildWorker(
                                            i_workerId,
                                            i_dataSetId,
                                            locale,
                                            m_procChild,
                                            m_newThreadGroup
                                          );
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Successfully created new worker" );
            }

         // Set only after both the map entry and the activation succeed; any exception before that
         // leaves it false, and the finally block then undoes the new worker.
         boolean bSuccess = false;
         try
            {
            if ( LOGGER.isInfoEnabled() )
               {
               LOGGER.info( "Creating new servant for worker "+i_workerId );
               }
            // The servant gets the same m_newThreadGroup, so the posts it spawns run in the same
            // thread group as this servant's own calls.
            ProcChildWorkerServant workerServant = new ProcChildWorkerServant( i_workerId,
                                                                               worker,
                                                                               m_newThreadGroup
                                                                             );
            if ( LOGGER.isInfoEnabled() )
               {
               LOGGER.info( "Successfully created new worker servant" );
               }

            // Key under which stopWorkerThread and _stopWorkerServants later find this servant;
            // putting a servant under an ID that is already present replaces the earlier entry.
            Integer workerIdObj = new Integer( i_workerId );
            // servant_to_reference activates the servant in this servant's POA and returns its
            // reference; _this would return the reference of the request running here, the
            // ProcChild itself. Holding m_sync keeps the registration and activation from
            // interleaving with the stop and deactivate paths, which take the same lock.
            synchronized( m_sync )
               {
               // Put before activation; if servant_to_reference or narrow throws, the finally
               // block removes this entry again.
               m_workerMap.put( workerIdObj, workerServant );
               retWorker = ProcChildWorkerHelper.narrow( _default_POA().servant_to_reference( workerServant ) );
               bSuccess = true;
               } // synchronized
            }
         finally
            {
            // Drops the servant and stops the worker just created with a wait timeout of 0 when
            // creating or activating its servant failed. Errors from this stop are logged and
            // swallowed, so the original exception is what reaches the caller.
            if ( ! bSuccess )
               {
               // Removing a key that is absent does nothing, which covers a failure that happened
               // before the put.
               synchronized( m_sync )
                  {
                  m_workerMap.remove( new Integer( i_workerId ) );
                  }
               try
                  {
                  StopWorkerRunnable.stopWorker( i_workerId,
                                                 0,
                                                 locale,
                                                 m_procChild,
                                                 m_newThreadGroup
                                               );
                  }
               catch ( Throwable except )
                  {
                  if ( LOGGER.isEnabledFor( Level.ERROR ) )
                     {
                     LOGGER.error( "Could not stop worker", except );
                     }
                  }
               }
            }

         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Returning from getPageChildWorker(" + i_workerId + ")" );
            }
         }
      catch ( ServerCoreException except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught ServerCoreException at top level", except );
            }
         // Hands the failure to RasServerErrorHelper so that it leaves as the RasServerError this
         // operation declares.
         RasServerErrorHelper.throwRasServerError( except );
         }
      catch ( Throwable except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught exception at top level", except );
            }
         // Any other Throwable, such as a runtime error from the ORB or from constructing the
         // servant, goes through the same helper.
         RasServerErrorHelper.throwRasServerError( except );
         }

      return retWorker;
      }


   /**
    * Stops one worker in two steps: IProcChild.stopWorker through StopWorkerRunnable with the
    * caller's timeout, then _stopWorkerServant, which flags the servant as shutting down,
    * deactivates it and drops it from m_workerMap. True is returned only when both steps finish;
    * if the first step throws, the servant step is skipped and the servant stays registered.
    */
   public boolean stopWorkerThread( int i_workerId,
                                    int i_waitTimeoutSec,
                                    String i_sLocale
                                  )
         throws RasServerError
      {
      boolean bCouldStop = false;

      try
         {
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Received call to stopWorkerThread(" + i_workerId + ", " + i_waitTimeoutSec + ")" );
            }

         Locale locale = LocaleHelper.getLocale( i_sLocale );
         StopWorkerRunnable.stopWorker( i_workerId,
                                        i_waitTimeoutSec,
                                        locale,
                                        m_procChild,
                                        m_newThreadGroup
                                      );
         // Runs after the worker is stopped. An ID with no registered servant makes this step fail
         // with a ServerCoreException, code RCIRASJ1320, so the caller sees a failure even though
         // the worker stop succeeded.
         _stopWorkerServant( i_workerId,
                             locale
                           );

         // Reached only when neither step threw; otherwise the result stays false.
         bCouldStop = true;
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Returning from stopWorkerThread(" + i_workerId + ", " + i_waitTimeoutSec + ")" );
            }
         }
      catch ( ServerCoreException except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught ServerCoreException at top level", except );
            }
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

      return bCouldStop;
      }

   /**
    * Stops the whole child: first IProcChild.stop in a spawned thread with the server locale, then
    * every registered worker servant. If IProcChild.stop throws, no servant is stopped or
    * deactivated, and because nothing is returned to the caller, the error is only logged.
    */
   public void stop()
      {
      try
         {
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Received call to stop()" );
            }

         StopRunnable.stop( m_serverLocale,
                            m_procChild,
                            m_newThreadGroup
                          );
         // Holds m_sync for the whole sweep, so no new worker servant can be registered while the
         // existing ones are being deactivated.
         _stopWorkerServants( m_serverLocale );

         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Returning from stop()" );
            }
         }
      catch ( ServerCoreException except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught ServerCoreException at top level", except );
            }
         }
      catch ( Throwable except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught exception at top level", except );
            }
         }
      } // stop method


   /**
    * Unlike the other operations, this calls IProcChild.parentIsAlive directly on the thread the
    * ORB dispatched the request on, not through a runnable in m_newThreadGroup, and it always uses
    * the server locale.
    */
   public void parentIsAlive()
      {
      try
         {
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Received call to parentIsAlive()" );
            }

         m_procChild.parentIsAlive( m_serverLocale );
         }
      // Errors are only logged here, not returned as RasServerError
      catch ( ServerCoreException except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught ServerCoreException at top level", except );
            }
         }
      catch ( Throwable except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught exception at top level", except );
            }
         }

      // Placed after the try so the return is logged whether or not the call failed.
      if ( LOGGER.isInfoEnabled() )
         {
         LOGGER.info( "Returning from parentIsAlive()" );
         }
      }


   /**
    * Forwards a configuration change to IProcChild.configurationHasChanged through
    * ConfigHasChangedRunnable with the server locale; like stop, it has no error return, so
    * failures are only logged.
    */
   public void configurationHasChanged()
      {
      try
         {
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Received call to configurationHasChanged()" );
            }

         ConfigHasChangedRunnable.configurationHasChanged( m_serverLocale,
                                                           m_procChild,
                                                           m_newThreadGroup
                                                         );
         } // try
      catch ( ServerCoreException except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught ServerCoreException at top level", except );
            }
         }
      catch ( Throwable except )
         {
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( "Caught exception at top level", except );
            }
         }

      if ( LOGGER.isInfoEnabled() )
         {
         LOGGER.info( "Returning from configurationHasChanged()" );
         }
      }



   /**
    * Carries the arguments of IProcChild.getProcChildWorker into a thread spawned in the given
    * group and brings the created worker back in m_procChildWorkerOUT. The fields ending in IN are
    * fixed at construction, and only run writes the OUT field.
    */
   private static class GetProcChildWorkerRunnable implements ServantSpawnedThreadHelper.IServerRunnable
      {

      /**
       * The trace step spec is made on the calling thread before the hand-off, and run opens an
       * async trace step from it on the spawned thread. The value returned is whatever run stored
       * in m_procChildWorkerOUT by the time runThread returns, and it is null if run did not set
       * it.
       */
      public static IProcChildWorker getProcChildWorker( int i_workerId,
                                                         String i_dataSetId,
                                                         Locale i_locale,
                                                         IProcChild io_procChild,
                                                         ThreadGroup io_newThreadGroup
                                                       )
            throws ServerCoreException
         {
         Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
         GetProcChildWorkerRunnable serverRunnable = new GetProcChildWorkerRunnable( i_workerId,
                                                                                     i_dataSetId,
                                                                                     i_locale,
                                                                                     asyncStepSpec,
                                                                                     io_procChild
                                                                                   );
         ServantSpawnedThreadHelper.runThread( io_newThreadGroup, serverRunnable );
         return serverRunnable.m_procChildWorkerOUT;
         }

      public GetProcChildWorkerRunnable( int i_workerId,
                                         String i_dataSetId,
                                         Locale i_locale,
                                         Context.AsyncStepSpec i_asyncStepSpec,
                                         IProcChild io_procChild
                                       )
         {
         m_workerIdIN = i_workerId;
         m_dataSetIdIN = i_dataSetId;
         m_localeIN = i_locale;
         m_asyncStepSpecIN = i_asyncStepSpec;

         m_procChild = io_procChild;
         }

      final IProcChild m_procChild;

      final int m_workerIdIN;
      final String m_dataSetIdIN;
      final Locale m_localeIN;
      final Context.AsyncStepSpec m_asyncStepSpecIN;

      /**
       * Null until run stores the worker returned by IProcChild.getProcChildWorker.
       */
      IProcChildWorker m_procChildWorkerOUT = null;

      // Implementation of ServantSpawnedThreadHelper.IServerRunnable
      public void run() throws ServerCoreException
         {
         // Opens the trace step linked to the spec the caller captured; the scope is closed once
         // the call returns.
         Scope.Scoper scoper = TraceLog.M.asyncStep( m_asyncStepSpecIN,
                                                     "ProcChildServant",
                                                     "GetProcChildWorker"
                                                   ).scope( "GetProcChildWorker" );
         m_procChildWorkerOUT = m_procChild.getProcChildWorker( m_workerIdIN,
                                                                m_dataSetIdIN,
                                                                m_localeIN
                                                              );
         scoper.close();
         }

      }

   /**
    * Follows the same hand-off pattern for IProcChild.stopWorker but has no result. The wait
    * timeout in seconds is passed on unchanged, including the 0 that getProcChildWorker uses when
    * it rolls back a new worker.
    */
   private static class StopWorkerRunnable implements ServantSpawnedThreadHelper.IServerRunnable
      {

      public static void stopWorker( int i_workerId,
                                     int i_waitTimeoutSec,
                                     Locale i_locale,
                                     IProcChild io_procChild,
                                     ThreadGroup io_newThreadGroup
                                   )
            throws ServerCoreException
         {
         // Captured on the requesting thread so the spawned thread's trace step stays linked to
         // the incoming call.
         Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
         StopWorkerRunnable serverRunnable = new StopWorkerRunnable( i_workerId,
                                                                     i_waitTimeoutSec,
                                                                     i_locale,
                                                                     asyncStepSpec,
                                                                     io_procChild
                                                                   );
         ServantSpawnedThreadHelper.runThread( io_newThreadGroup, serverRunnable );
         }

      public StopWorkerRunnable( int i_workerId,
                                 int i_waitTimeoutSec,
                                 Locale i_locale,
                                 Context.AsyncStepSpec i_asyncStepSpec,
                                 IProcChild io_procChild
                               )
         {
         m_workerIdIN = i_workerId;
         m_waitTimeoutSecIN = i_waitTimeoutSec;
         m_localeIN = i_locale;
         m_asyncStepSpecIN = i_asyncStepSpec;

         m_procChild = io_procChild;
         }

      final IProcChild m_procChild;

      final int m_workerIdIN;
      final int m_waitTimeoutSecIN;
      final Locale m_localeIN;
      final Context.AsyncStepSpec m_asyncStepSpecIN;

      // Implementation of ServantSpawnedThreadHelper.IServerRunnable
      public void run() throws ServerCoreException
         {
         Scope.Scoper scoper = TraceLog.M.asyncStep( m_asyncStepSpecIN,
                                                     "ProcChildServant",
                                                     "StopWorker"
                                                   ).scope( "StopWorkerRunnable step" );
         m_procChild.stopWorker( m_workerIdIN,
                                 m_waitTimeoutSecIN,
                                 m_localeIN
                               );
         scoper.close();
         }

      }

   /**
    * Runs IProcChild.stop with the given locale in a thread of the given group; stop uses it with
    * the server locale before sweeping the worker servants.
    */
   private static class StopRunnable implements ServantSpawnedThreadHelper.IServerRunnable
      {

      public static void stop( Locale i_locale,
                               IProcChild io_procChild,
                               ThreadGroup io_newThreadGroup
                             )
            throws ServerCoreException
         {
         Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
         StopRunnable serverRunnable = new StopRunnable( i_locale,
                                                         asyncStepSpec,
                                                         io_procChild
                                                       );
         ServantSpawnedThreadHelper.runThread( io_newThreadGroup, serverRunnable );
         }

      public StopRunnable( Locale i_locale,
                           Context.AsyncStepSpec i_asyncStepSpec,
                           IProcChild io_procChild
                         )
         {
         m_localeIN = i_locale;
         m_asyncStepSpecIN = i_asyncStepSpec;

         m_procChild = io_procChild;
         }

      final IProcChild m_procChild;

      final Locale m_localeIN;
      final Context.AsyncStepSpec m_asyncStepSpecIN;

      // Implementation of ServantSpawnedThreadHelper.IServerRunnable
      public void run() throws ServerCoreException
         {
         Scope.Scoper scoper = TraceLog.M.asyncStep( m_asyncStepSpecIN,
                                                     "ProcChildServant",
                                                     "StopProcChild"
                                                   ).scope( "ProcChild stop step" );
         m_procChild.stop( m_localeIN );
         scoper.close();
         }

      }

   /**
    * Runs IProcChild.configurationHasChanged in a thread of the given group, traced as the
    * ConfigHasChanged step of ProcChildServant.
    */
   private static class ConfigHasChangedRunnable implements ServantSpawnedThreadHelper.IServerRunnable
      {

      public static void configurationHasChanged( Locale i_locale,
                                                  IProcChild io_procChild,
                                                  ThreadGroup io_newThreadGroup
                                                )
            throws ServerCoreException
         {
         Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
         ConfigHasChangedRunnable serverRunnable = new ConfigHasChangedRunnable( i_locale,
                                                                                 asyncStepSpec,
                                                                                 io_procChild
                                                                               );
         ServantSpawnedThreadHelper.runThread( io_newThreadGroup, serverRunnable );
         }

      public ConfigHasChangedRunnable( Locale i_locale,
                                       Context.AsyncStepSpec i_asyncStepSpec,
                                       IProcChild io_procChild
                                         )
         {
         m_localeIN = i_locale;
         m_asyncStepSpecIN = i_asyncStepSpec;

         m_procChild = io_procChild;
         }

      final IProcChild m_procChild;

      final Locale m_localeIN;
      final Context.AsyncStepSpec m_asyncStepSpecIN;

      // Implementation of ServantSpawnedThreadHelper.IServerRunnable
      public void run() throws ServerCoreException
         {
         Scope.Scoper scoper = TraceLog.M.asyncStep( m_asyncStepSpecIN,
                                                     "ProcChildServant",
                                                     "ConfigHasChanged"
                                                   ).scope( "ConfigHasChangedRunnable step" );
         m_procChild.configurationHasChanged( m_localeIN );
         scoper.close();
         }

      }

   /**
    * Shared by all instances. Every log call is guarded by a level check, so the message strings
    * are built only when that level is enabled.
    */
   private static final Logger LOGGER = Logger.getLogger( ProcChildServant.class );

   /**
    * Removes the servant from the active object map of its own default POA by looking up its
    * object ID and deactivating that ID. Each of the three POA exceptions is logged and rethrown
    * as a ServerCoreException with code FAILURE and the localized InternalError text.
    * ServantNotActive and ObjectNotActive share RCIRASJ1321, and WrongPolicy uses RCIRASJ1322. The
    * method is static, so the locale for the message has to be passed in.
    */
   private static void _deactivateWorkerServant( Locale i_locale,
                                                 ProcChildWorkerServant io_workerServant
                                               )
         throws ServerCoreException
      {
      try
         {
         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Deactivating worker servant" );
            }

         POA workerPOA = io_workerServant._default_POA();
         byte[] poaId = workerPOA.servant_to_id( io_workerServant );
         workerPOA.deactivate_object( poaId );

         if ( LOGGER.isInfoEnabled() )
            {
            LOGGER.info( "Successfully deactivated worker servant" );
            }
         } // try
      catch ( ServantNotActive except )
         {
         String sMessage = "Caught ServantNotActive while deactivating worker servant";
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( sMessage, except );
            }

         String localizedMessage = ServerCoreResourceBundle.getString(
                                                          "InternalError",
                                                          i_locale
                                                        );
         throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE,
                                        localizedMessage,
                                        "RCIRASJ1321",
                                        sMessage,
                                        except
                                      );
         }
      catch ( ObjectNotActive except )
         {
         String sMessage = "Caught ObjectNotActive while deactivating worker servant";
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( sMessage, except );
            }

         String localizedMessage = ServerCoreResourceBundle.getString(
                                                          "InternalError",
                                                          i_locale
                                                        );
         throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE,
                                        localizedMessage,
                                        "RCIRASJ1321",
                                        sMessage,
                                        except
                                      );
         }
      catch ( WrongPolicy except )
         {
         String sMessage = "Caught WrongPolicy while deactivating worker servant";
         if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
            LOGGER.error( sMessage, except );
            }

         String localizedMessage = ServerCoreResourceBundle.getString(
                                                          "InternalError",
                                                          i_locale
                                                        );
         throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE,
                                        localizedMessage,
                                        "RCIRASJ1322",
                                        sMessage,
                                        except
                                      );
         }
      }

   /**
    * Guards the registration and activation of worker servants in getProcChildWorker and their
    * lookup, deactivation and removal.
    */
   private final Object m_sync = new Object();
   /**
    * Locale for the operations whose request carries no locale string: stop, parentIsAlive and
    * configurationHasChanged.
    */
   private final Locale m_serverLocale;
   /**
    * Target of every call forwarded by this servant, passed on to each runnable.
    */
   private final IProcChild m_procChild;
   private final ORB m_orb;
   /**
    * Thread group for every call spawned here and, through the constructor of each worker servant,
    * for their posts.
    */
   private final ThreadGroup m_newThreadGroup;
   /**
    * Worker servants keyed by worker ID. TreeMap is not synchronized itself; every access holds
    * m_sync.
    */
   private final Map < Integer, ProcChildWorkerServant > m_workerMap = new TreeMap<>();


   /**
    * Stops, deactivates and removes every registered servant while holding m_sync once.
    * _stopWorkerServant takes m_sync again, which works because Java monitors are reentrant. A
    * servant that fails is logged as a warning and the loop moves on, and the final clear drops
    * any entries left behind, so the map is empty afterwards even when some servants could not be
    * deactivated.
    */
   private void _stopWorkerServants( Locale i_locale ) throws ServerCoreException
      {
      synchronized( m_sync )
         {
         Set< Integer > realKeySet = m_workerMap.keySet();
         // Iterate over a copy, since stopping a servant removes it from the map
         Set< Integer > keySet = new TreeSet<>( realKeySet );
         Iterator < Integer > keyIter = keySet.iterator();
         while ( keyIter.hasNext() )
            {
            Integer workerIdObj = keyIter.next();
            int workerId = workerIdObj.intValue();
            try
               {
               if ( LOGGER.isInfoEnabled() )
                  {
                  LOGGER.info( "Stopping worker servant "+workerId );
                  }

               _stopWorkerServant( workerId, i_locale );

               if ( LOGGER.isInfoEnabled() )
                  {
                  LOGGER.info( "Successfully stopped worker servant" );
                  }
               } // try
            catch ( ServerCoreException except )
               {
               // Only the worker ID is logged, not the exception, and the loop continues with the
               // next ID.
               if ( LOGGER.isEnabledFor( Level.WARN ) )
                  {
                  LOGGER.warn( "Could not stop worker servant "+workerId );
                  }
               }
            }

         m_workerMap.clear();
         } // synchronized
      }

   /**
    * Order matters: the servant's shutdown flag is set first, then the servant is deactivated in
    * the POA, and the map entry is removed only after both succeed, so a failed deactivation
    * leaves the servant registered. Every Throwable, including the NullPointerException from an ID
    * that is not in the map, becomes a ServerCoreException with code RCIRASJ1320 and the original
    * exception as its cause.
    */
   private void _stopWorkerServant( int i_workerId, Locale i_locale )
         throws ServerCoreException
      {
      Integer workerIdObj = new Integer( i_workerId );
      try
         {
         synchronized( m_sync )
            {
            ProcChildWorkerServant workerServant = m_workerMap.get( workerIdObj );
            workerServant.stop();
            _deactivateWorkerServant( i_locale, workerServant );
            m_workerMap.remove( workerIdObj );
            } // synchronized
         } // try
      catch ( Throwable except )
         {
         throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE,
                                        "Could not stop proc child worker servant",
                                        "RCIRASJ1320",
                                        "",
                                        except
                                      );
         }
      }

   }
