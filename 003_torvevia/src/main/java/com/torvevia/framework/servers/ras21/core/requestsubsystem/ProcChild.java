/*
 * Manages a set of worker threads for one child process, each worker reached through a numbered
 * entry in a ProcChildWorkerMap. A shared ObjectState enforces the call order: initialize, start,
 * then getProcChildWorker/stopWorker while running, then stop, then uninitialize. The map and the
 * parent timestamp are guarded by m_mutex. The stop flag and m_stopMonitor let stop() and
 * configurationHasChanged() wake a thread blocked in waitForStop(). The configuration flag has its
 * own mutex and is reported once through setAndGetConfigurationHasChanged(). New worker threads
 * join the thread group given to initialize; that group is static, so all instances share it.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.ObjectState;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcChild;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcChildWorker;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The process is where all the work is done.  This class manages all the workers.
 */
public class ProcChild implements IProcChild
{
   /**
    * Constructor requires a processing subsystem object
    * @param i_processingSubsystem  the processing subsystem,
    *                               handed to each worker thread
    */
   public ProcChild ( IProcessingSubsystem i_processingSubsystem )
   {
      m_processingSubsystem = i_processingSubsystem;
   }


   /**
    * @returns true if the object has been initialized
    */
   public boolean isInitialized ( )
   {
      return m_objectState.isInitialized();
   }


   public boolean isRunning ( )
   {
      return m_objectState.isRunning();
   }


   public void initialize (
      Locale      i_locale,
      ThreadGroup tg )
                    throws ServerCoreException
   {
      // Any state change that ObjectState rejects is turned into an INTERNAL ServerCoreException
      // with a localized message and its own rci code; the same pattern guards every public
      // lifecycle method below.
      try { m_objectState.verifyIsInitializable(); }
      catch ( IllegalStateException ex )
      {
         final String rci = "RCIRASJ5002";
         final String logMessage = "ProcChild is not initialized (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }

      // A fresh timestamp and an empty map are built before taking the lock, so a second
      // initialize after uninitialize starts with no workers and a new parent-signal baseline.
      Date parentTimestamp = new Date();
      ProcChildWorkerMap workerMap = new ProcChildWorkerMap();
      boolean bStopWasCalled = false;

      UNSYNC:
      {
         // The three fields are published together under m_mutex so millisSinceParentSignal and
         // stopWorker never see a new map paired with an old timestamp. Clearing the stop flag
         // here re-enables parentIsAlive and configurationHasChanged.
         synchronized ( m_mutex )
         {
            m_parentTimestamp = parentTimestamp;
            m_workerMap = workerMap;
            m_bStopWasCalled = bStopWasCalled;
         }
      }

      // A null group leaves the earlier static value in place, so worker threads then join
      // whatever group was set last.
      if ( tg != null )
         _threadGroup = tg;

      // This is marked only after the fields are set, so start() cannot succeed before the map
      // exists.
      m_objectState.setInitializeHasCompleted();
   }


   public void start (
      Locale i_locale )
             throws ServerCoreException
   {
      try { m_objectState.verifyIsStartable(); }
      catch ( IllegalStateException ex )
      {
         final String rci = "RCIRASJ5003";
         final String logMessage = "ProcChild is not startable (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }

      m_objectState.setStartHasCompleted();
   }


   public void uninitialize ( Locale i_locale ) throws ServerCoreException
   {
      try { m_objectState.verifyIsUninitializable(); }
      catch ( IllegalStateException ex )
      {
         final String rci = "RCIRASJ5004";
         final String logMessage = "ProcChild is not uninitializable (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }

      // This is marked before the workers are torn down, so the lifecycle state already reports
      // uninitialize while the cleanup runs.
      m_objectState.setUninitializeHasBegun();

      ProcChildWorkerMap workerMap;

      UNSYNC:
      {
         synchronized ( m_mutex )
         {
            // The map is detached and the fields cleared under the lock. From here on
            // parentIsAlive skips its timestamp update because the timestamp is null.
            workerMap = m_workerMap;
            m_workerMap = null;
            m_parentTimestamp = null;

            // Each worker is uninitialized while m_mutex is still held, so stopWorker cannot
            // interleave with this cleanup.
            _doUninitialize ( i_locale, workerMap );
               _threadGroup = null;
         }
      }
   }


   public boolean waitForStop (
      long i_timeoutMillis )
   {
      boolean bRetVal = false;

      bRetVal: {

         // The monitor is entered only while running. Once stop has completed the method returns
         // true without blocking.
         if ( m_objectState.isRunning() )
         {
            try
            {
               synchronized ( m_stopMonitor )
               {
                  // This wakes on the notifyAll in stop(), on the single notify in
                  // configurationHasChanged(), or on timeout. A timeout of 0 waits until notified,
                  // as Object.wait defines.
                  m_stopMonitor.wait( i_timeoutMillis );
               }
            }
            catch ( InterruptedException except )
               {}
         }

         // The result comes from the state rather than from how the wait ended. After a
         // configuration-change wake-up the object is still running, so this returns false.
         bRetVal = !m_objectState.isRunning();

      } // :bRetVal

      return bRetVal;
   }


   public long millisSinceParentSignal ( )
   {
      long retVal;

      retVal = 0;

      UNSYNC:
      {
         synchronized ( m_mutex )
         {
            Date currentDate = new Date();

            // The result is measured from the last parentIsAlive call or from initialize. For
            // example, a timestamp at 1000 ms and a current time of 6250 ms give 5250.
            retVal = currentDate.getTime() - m_parentTimestamp.getTime();
         }
      }

      return retVal;
   }


   public IProcChildWorker getProcChildWorker (
      int    i_workerId,
      String i_dataSetId,
      Locale i_locale )
                        throws ServerCoreException
   {
      try { m_objectState.verifyIsRunning(); }
      catch ( IllegalStateException ex )
      {
         final String rci = "RCIRASJ5005";
         final String logMessage = "ProcChild is not running (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }

      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Creating new worker map entry "+i_workerId );
      ProcChildWorkerMap.Entry workerMapEntry = null;
      // The queue, worker and thread are created and the thread started outside m_mutex, before
      // the entry is added to the map.
      workerMapEntry = _theNewWorkerMapEntry ( i_workerId, i_dataSetId, i_locale, m_processingSubsystem );
      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully created new worker map entry" );

      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Adding worker map entry to map" );
      // If adding fails, for example because the id is already present, the just-started thread is
      // stopped and uninitialized with no timeout before the error is rethrown under code
      // RCIRASJ5006.
      try { m_workerMap.addWorkerMapEntry ( i_workerId, workerMapEntry, i_locale ); }
      catch ( Throwable except )
      {
         _doStopWorker ( i_locale, workerMapEntry );
         _doUninitializeWorker ( 0, i_locale, workerMapEntry );
         final String rci = "RCIRASJ5006";
         ServerCoreException.rethrow ( except, rci );
      }
      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully added worker map entry to map" );

      // Only the IProcChildWorker face is returned. Callers post requests to it, while the thread
      // stays owned by the map entry.
      return workerMapEntry.worker;
   }


   public void stopWorker (
      int    i_workerId,
      int    i_waitTimeoutSec,
      Locale i_locale )
                        throws ServerCoreException
   {
      try { m_objectState.verifyIsRunning(); }
      catch ( IllegalStateException ex )
      {
         final String rci = "RCIRASJ5008";
         final String logMessage = "ProcChild is not running (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }

      // Zero is allowed and means an uninitialize with no timeout. Only negative values are
      // rejected.
      if ( i_waitTimeoutSec < 0 )
      {
         final String rci = "RCIRASJ5007";
         final String logMessage = "i_waitTimeoutSec has an illegal value of "
                                     +String.valueOf( i_waitTimeoutSec )
                                     +" (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }

      /*
       * Find the worker in the map, and remove it from the map.
       */

      ProcChildWorkerMap.Entry workerMapEntry;

      UNSYNC:
      {
         synchronized ( m_mutex )
         {
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Getting worker map entry "+i_workerId );
            // Lookup and removal share one lock hold, so two concurrent stopWorker calls for the
            // same id cannot both obtain the entry.
            workerMapEntry = m_workerMap.theWorkerMapEntry ( i_workerId, i_locale );
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully got worker map entry" );

            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Removing worker map entry "+i_workerId );
            // Once removed, the worker is no longer visited by stop() or uninitialize(); this
            // method alone is responsible for shutting it down.
            m_workerMap.removeWorkerMapEntry ( i_workerId, i_locale );
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully removed worker map entry" );
         }
      }

      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Stopping worker "+i_workerId );
      // Stopping and uninitializing happen after the lock is released, so a slow thread shutdown
      // does not block other map operations.
      _doStopWorker ( i_locale, workerMapEntry );
      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully stopped worker "+i_workerId );

      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Uninitializing worker "+i_workerId );
      // Seconds are converted to milliseconds. For example, 30 becomes 30000 and goes to the timed
      // uninitialize, while 0 stays 0 and selects the untimed one.
      _doUninitializeWorker ( i_waitTimeoutSec*1000, i_locale, workerMapEntry );
      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully uninitialized worker "+i_workerId );
   }


   public void stop (
      Locale i_locale )
                     throws ServerCoreException
   {
      try { m_objectState.verifyIsStoppable(); }
      catch ( IllegalStateException ex )
      {
         final String rci = "RCIRASJ5009";
         final String logMessage = "ProcChild is not stoppable (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }

      // A call that ObjectState accepts while not running returns quietly with a warning, so a
      // repeated stop() is harmless.
      if ( !m_objectState.isRunning() )
      {
         if ( LOGGER.isWarnEnabled( ) ) LOGGER.warn( "Child was already told to stop" );
         return;
      }

      // The flag is set before the workers are stopped, so parentIsAlive and
      // configurationHasChanged turn into no-ops for the rest of shutdown.
      m_bStopWasCalled = true;
      m_objectState.setStopHasBegun();

      /*
       * Stop all the workers.
       */

      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Stopping all the workers" );

      UNSYNC:
      {
         // Every worker thread is stopped while m_mutex is held. A failure on one is logged as a
         // warning and the loop continues with the next.
         synchronized ( m_mutex )
         {
            // A copy of the keys is iterated. _doStopWorker() never removes entries, so workers
            // stay in the map until uninitialize().
            Set keySet = m_workerMap.keySet();
            Iterator keyIter = keySet.iterator();
            while ( keyIter.hasNext() )
            {
               Integer workerIdObj = (Integer)keyIter.next();
               int workerId = workerIdObj.intValue();
               try
               {
                  if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Removing worker "+workerId );
                  ProcChildWorkerMap.Entry workerMapEntry = m_workerMap.theWorkerMapEntry ( workerId, i_locale );
                  _doStopWorker ( i_locale, workerMapEntry );
                  if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully stopped worker" );
               }
               catch ( ServerCoreException except ) { if ( LOGGER.isWarnEnabled( ) ) LOGGER.warn( "Could not stop worker "+workerId ); }
            }
         }
      }
      if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully stopped all the workers" );

      UNSYNC:
      {
         /*
          * Let's awaken any threads that were waiting before we go all the way
          */
         synchronized ( m_stopMonitor )
         {
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Waking up thread that was waiting for stop" );
            // notifyAll releases every thread in waitForStop. Each one then sees that running has
            // ended and returns true.
            m_stopMonitor.notifyAll();
         }
      }
   }


   public void parentIsAlive (
      Locale i_locale )
                        throws ServerCoreException
   {
      // After stop() has been called, parent signals are ignored without any state check or
      // exception.
      if ( !m_bStopWasCalled )
      {
         try { m_objectState.verifyIsRunning(); }
         catch ( IllegalStateException ex )
         {
            final String rci = "RCIRASJ5010";
            final String logMessage = "ProcChild is not running (rci="+rci+")";
            if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
            final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
            throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
         }

         Date currentDate = new Date();

         UNSYNC:
         {
            synchronized ( m_mutex )
            {
               // Date.setTime updates the shared timestamp in place. The null test covers a signal
               // that arrives after uninitialize has cleared the field.
               if ( m_parentTimestamp != null )
                  m_parentTimestamp.setTime ( currentDate.getTime() );
            }
         }
         if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "parentIsAlive -- received signal from parent at "+currentDate );
      }
   }


   /**
    * @param i_locale locale for i18n
    * @throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException 
    */
   public void configurationHasChanged(
      Locale i_locale) throws ServerCoreException 
   {
      // Like parentIsAlive, this does nothing once stop() has been called, so no wake-up is sent
      // during shutdown.
      if ( !m_bStopWasCalled ) 
      {
         try
         { 
            m_objectState.verifyIsRunning();
         } 
         catch (IllegalStateException ex) 
         {
            final String rci = "RCIRASJ5114";
            final String logMessage = "ProcChild is not running (rci="+rci+")";
            if ( LOGGER.isErrorEnabled() ) LOGGER.error( logMessage );
            final String localizedMessage = ServerCoreResourceBundle.getString 
               ( "InternalError", i_locale );
            throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, 
                                            localizedMessage, rci, localizedMessage );
         }

         UNSYNC: 
         {
            // Lock order here is m_configHasChangedMutex, then m_stopMonitor. The flag is set
            // before the wake-up so the woken thread finds it set.
            synchronized ( m_configHasChangedMutex ) 
            {
               m_bConfigurationHasChanged = true;
               if ( LOGGER.isInfoEnabled() ) LOGGER.info( "configurationHasChanged" );
               try 
               {                 
                  {
                     synchronized ( m_stopMonitor ) 
                     {
                        // notify wakes only one waiter, unlike the notifyAll in stop(). That
                        // thread returns from waitForStop with false and can then read the flag.
                        m_stopMonitor.notify();
                     }
                  }
               } 
               catch (Throwable except) 
               {
                  final String logMessage =
                     "Caught exception while notifying main thread";
                  if ( LOGGER.isErrorEnabled() ) LOGGER.error( logMessage, except );
               }
            }
         }
      }      
   }
   

   /**
    * Returns whether the configuration has changed since the last call, and clears the flag.
    */
   public boolean setAndGetConfigurationHasChanged() 
   {
      // After stop() this always reports no change, whatever the flag holds.
      if ( m_bStopWasCalled)
         return false;
      boolean bOldValue = false;
      UNSYNC: 
      {
         synchronized ( m_configHasChangedMutex ) 
         {
            // The read and the reset happen under one lock, so each configurationHasChanged call
            // is reported to only one caller.
            bOldValue = m_bConfigurationHasChanged;
            m_bConfigurationHasChanged = false;
         }
      }
      return bOldValue;
   }
      
   
   private static ProcChildWorkerMap.Entry _theNewWorkerMapEntry (
      int                 i_workerId,
      String              i_dataSetId,
      Locale              i_locale,
      IProcessingSubsystem io_processingSubsystem )
                                         throws ServerCoreException
   {
      ProcChildWorkerMap.Entry retEntry = null;

      retEntry:
      {
         // Create the queue, worker, and thread
         if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Creating the queue, worker, and thread" );
         // The same queue object is handed to both the worker and the thread, so requests posted
         // through the worker land in the queue the thread was given.
         ProcChildWorkerQueue workerQueue = new ProcChildWorkerQueue();
         ProcChildWorker worker = new ProcChildWorker ( i_workerId, workerQueue );
         ProcChildWorkerThread workerThread = new ProcChildWorkerThread ( i_workerId, i_dataSetId, i_locale, workerQueue, io_processingSubsystem );
         if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully created the queue, worker, and thread" );
         ProcChildWorkerMap.Entry workerMapEntry = new ProcChildWorkerMap.Entry ( worker, workerThread );
         try
         {
            // Initialize the thread
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Initializing the worker thread" );
            // The thread joins the static group last set by initialize.
            workerMapEntry.thread.initialize ( i_locale, _threadGroup );
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully initialized the worker thread" );

            // ...and start it
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Starting the worker thread" );
            workerMapEntry.thread.start ( i_locale );
            if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully started the worker thread" );
         }
         catch ( Throwable except )
         {
            // If initialize or start throws, the partly built thread is stopped and uninitialized
            // without a timeout. The error is then rethrown under RCIRASJ5011, so no entry is
            // returned.
            _doStopWorker ( i_locale, workerMapEntry );
            _doUninitializeWorker ( 0, i_locale, workerMapEntry );
            final String rci = "RCIRASJ5011";
            ServerCoreException.rethrow ( except, rci );
         }
         // The entry is assigned only on the success path, since rethrow leaves the block by
         // throwing.
         retEntry = workerMapEntry;

      } // :retEntry

      return retEntry;
   }


   private static void _doStopWorker (
      Locale                   i_locale,
      ProcChildWorkerMap.Entry io_mapEntry )
                   throws ServerCoreException
   {
      // A null entry, for example one missing from the map, becomes an INTERNAL exception with its
      // own rci.
      if ( null == io_mapEntry )
      {
         final String rci = "RCIRASJ5012";
         final String logMessage = "io_mapEntry is null (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }
      // Threads that are not running are skipped, so stopping the same worker twice, as stop() and
      // then stopWorker can do, does nothing the second time.
      if ( io_mapEntry.thread.isRunning() )
         io_mapEntry.thread.stop ( i_locale );
   }


   private static void _doUninitialize (
      Locale              i_locale,
      ProcChildWorkerMap io_workerMap )
                   throws ServerCoreException
   {
      // A null map, as after a repeated uninitialize, means there is nothing to clean up.
      if ( null != io_workerMap )
      {
         if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Cleaning up worker map" );
         Set realKeySet = io_workerMap.keySet();
         // Copying the keys into a TreeSet lets entries be removed from the real map inside the
         // loop, and it also visits workers in ascending id order.
         Set keySet = new TreeSet ( realKeySet ); // to prevent ConcurrentModificationException when using iterator
         Iterator keyIter = keySet.iterator();
         while ( keyIter.hasNext() )
         {
            Integer workerIdObj = (Integer)keyIter.next();
            int workerId = workerIdObj.intValue();
            try
            {
               if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Uninitializing worker "+workerId );
               ProcChildWorkerMap.Entry workerMapEntry = io_workerMap.theWorkerMapEntry ( workerId, i_locale );
               // Workers are uninitialized without a timeout here. If that throws, the removal
               // below is skipped, the entry stays in the detached map, and the loop moves on.
               _doUninitializeWorker ( 0, i_locale, workerMapEntry );
               io_workerMap.removeWorkerMapEntry ( workerId, i_locale );
               if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully uninitialized worker "+workerId );
            }
            catch ( ServerCoreException except ) { if ( LOGGER.isWarnEnabled( ) ) LOGGER.warn( "Uninitialize worker failed" ); }
         }
         if ( LOGGER.isInfoEnabled( ) ) LOGGER.info( "Successfully cleaned up worker map" );
      }
   }


   private static void _doUninitializeWorker (
      int    i_waitTimeoutMillis,
      Locale i_locale,
      ProcChildWorkerMap.Entry io_mapEntry )
                   throws ServerCoreException
   {
      // This guards against a null entry in the same way as _doStopWorker, but with a separate
      // rci.
      if ( null == io_mapEntry )
      {
         final String rci = "RCIRASJ5013";
         final String logMessage = "io_mapEntry is null (rci="+rci+")";
         if ( LOGGER.isErrorEnabled( ) ) LOGGER.error( logMessage );
         final String localizedMessage = ServerCoreResourceBundle.getString ( "InternalError", i_locale );
         throw new ServerCoreException ( ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage );
      }
      // Threads that are not initialized are left alone, which makes a repeated cleanup of the
      // same entry harmless.
      if ( io_mapEntry.thread.isInitialized() )
      {
      	// Only a positive wait selects the timed uninitialize. Zero, as passed by every internal
      	// cleanup path, uses the untimed form.
      	if ( i_waitTimeoutMillis > 0 )
      		io_mapEntry.thread.uninitializeWithTimeout ( i_waitTimeoutMillis, i_locale );
      	else
      		io_mapEntry.thread.uninitialize ( i_locale );
      }
   }


   private static final ILogger LOGGER = LoggerManager.getLogger ( ProcChild.class );

   /**
    * Holds the lifecycle stage that every public method checks before it acts.
    */
   private final ObjectState m_objectState = new ObjectState();

   /*
    * For synchronizing between: initialize(), uninitialize(),
    * stopWorker(), stop(), millisSinceParentSignal().
    */
   private final Object m_mutex = new Object();

   /*
    * Monitor used to wait for and signal a stop or a configuration change.
    */
   private final Object m_stopMonitor = new Object();

   /*
    * Processing subsystem handed to each worker thread.
    */
   private final IProcessingSubsystem m_processingSubsystem;

   /*
    * Map key is int worker id, map value is
    * ProcChildWorkerMap.Entry struct.  The struct has two
    * members: the worker (IProcChildWorker reference)
    * and the thread (ProcChildWorkerThread instance).
    */
   private ProcChildWorkerMap m_workerMap = null;

   /*
    * When true, parentIsAlive() and the configuration methods do nothing.
    * Reset by initialize().
    */
   private boolean m_bStopWasCalled = false;

   /*
    * Not used; m_parentTimestamp is guarded by m_mutex.
    */
   private final Object m_parentIsAliveMutex = new Object();

   /*
    * Last timestamp when parentIsAlive() was called.
    */
   private Date m_parentTimestamp = null;
   
   /*
    * Used as synchronization object for m_bConfigurationHasChanged.
    */
   private final Object m_configHasChangedMutex = new Object();
   
   /*
    * Flag to indicate if the configuration has changed.
    */
   private boolean m_bConfigurationHasChanged = false;

   /**
    * Thread group for the worker threads of this proc child.
    */
   private static ThreadGroup _threadGroup = null;
   
}
