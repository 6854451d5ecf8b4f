package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.RequestTrace;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.ObjectState;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChild;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcChildWorker;
import com.torvevia.ras21.servercore.requestsubsystem.provided.DocumentProcessorProperties;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

//
//
/// 
///  This class holds a map of integer IDs to proc child workers.
/// 
//
//
public class ProcChild implements IProcChild
{
// Public

   // ==========================================================================================
   // Construction
   // ==========================================================================================

   //
   //
   /// 
   ///  Constructs a ProcChild instance.
   ///
   ///  @param i_bForceSingleThreadedProc true iff the proc children should always be
   ///    single-threaded
   /// 
   //
   //
   public ProcChild(boolean i_bForceSingleThreadedProc, IProcessingSubsystem i_processingSubsystem)
   {
      m_bForceSingleThreadedProc = i_bForceSingleThreadedProc;
      m_processingSubsystem = i_processingSubsystem;
   }
   
   // ==========================================================================================
   // Validity checks
   // ==========================================================================================
   
   //
   //
   /// 
   ///  Returns true if the proc child is initialized.
   ///
   ///  @return true if the proc child is initialized, false otherwise
   /// 
   //
   //
   public boolean isInitialized()
   {
      return m_objectState.isInitialized();
   }

   //
   //
   /// 
   ///  Returns true if the proc child is running.
   ///
   ///  @return true if the proc child is running, false otherwise
   /// 
   //
   //
   public boolean isRunning()
   {
      return m_objectState.isRunning();
   }

   // ==========================================================================================
   // Public methods -- presented in roughly chronological order
   // ==========================================================================================

   //
   //
   /// 
   ///  Initializes the proc child instance. Can only be called once.
   /// 
   ///  @param i_locale appropriate locale instance
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public void initialize(Locale i_locale) throws ServerCoreException
   {
      // Sanity check
      try
      {
         m_objectState.verifyIsInitializable();
      }
      catch(IllegalStateException except)
      {
         // This should never happen, so just throw a ServerCoreException without
         // trying to translate the exception
         String rci             = "RCIRASJ5002";
         String logMessage      = "ProcChild is not initialized (rci=RCIRASJ5002)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }

      // **********************************************************************
      // Object initialization step. Do not call methods that may throw here
      // (unless they are trivial enough that throwing here is acceptable).
      // **********************************************************************
      Date                parentTimestamp   = new Date();
      ProcChildWorkerMap workerMap          = new ProcChildWorkerMap();
      boolean             bStopWasCalled    = false;

      // All fields are built before taking the lock, so nothing that can throw runs while it is
      // held. Readers under m_mutex see either all old values or all new ones.
      synchronized(m_mutex)
      {
         m_parentTimestamp = parentTimestamp;
         m_workerMap       = workerMap;
         m_bStopWasCalled  = bStopWasCalled;
      }

      // No further initialization steps required
         
      // **********************************************************************
      // Object initialization step completed
      // **********************************************************************
      m_objectState.setInitializeHasCompleted();
   }

   
   //
   //
   /// 
   ///  Starts running the proc child instance.
   /// 
   ///  @param i_locale appropriate locale instance
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public void start(Locale i_locale) throws ServerCoreException
   {
      // Sanity check
      try
      {
         m_objectState.verifyIsStartable();
      }
      catch(IllegalStateException except)
      {
         // This should never happen, so just throw a ServerCoreException without
         // trying to translate the exception
         String rci             = "RCIRASJ5003";
         String logMessage      = "ProcChild is not startable (rci=RCIRASJ5003)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }

      // **********************************************************************
      // Object running step. Do not call methods that may throw here
      // (unless they are trivial enough that throwing here is acceptable).
      // **********************************************************************
      
      // We don't have anything to initialize for now
      
      // **********************************************************************
      // Object running completed
      // **********************************************************************
      m_objectState.setStartHasCompleted();
   }

   
   //
   //
   /// 
   ///  Uninitializes the ProcChild object.
   /// 
   ///  @param i_locale appropriate locale instance
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public void uninitialize(Locale i_locale) throws ServerCoreException
   {
      // Sanity check
      try
      {
         m_objectState.verifyIsUninitializable();
      }
      catch(IllegalStateException except)
      {
         // This should never happen, so just throw a ServerCoreException without
         // trying to translate the exception
         String rci             = "RCIRASJ5004";
         String logMessage      = "ProcChild is not uninitializable (rci=RCIRASJ5004)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }
      
      // **********************************************************************
      // Object uninitialization step. Do not call methods that may throw here
      // (unless they are trivial enough that throwing here is acceptable).
      // **********************************************************************
      m_objectState.setUninitializeHasBegun();

      // Detach the worker map from this object, then clean up its workers
      synchronized(m_mutex)
      {
         // After this block, m_workerMap and m_parentTimestamp are null. getProcChildWorker,
         // stopWorker, stop and millisSinceParentSignal dereference them without a null check, so
         // they must not run after uninitialize.
         ProcChildWorkerMap workerMap = m_workerMap;
         m_workerMap = null;
         m_parentTimestamp = null;
         // Runs with m_mutex held, so each worker's uninitialize keeps other callers of this lock
         // waiting until the whole map is cleaned up.
         _doUninitialize(i_locale, workerMap);
      }
      
      // **********************************************************************
      // Object uninitialization step completed
      // **********************************************************************
   }

   //
   //
   /// 
   ///  Waits for a stop, or until the timeout elapses or the waiting thread
   ///  is woken up for another reason.
   ///
   ///  @param i_timeoutMillis timeout in milliseconds
   ///  @return true if stopped, false otherwise
   /// 
   //
   //
   public boolean waitForStop(long i_timeoutMillis)
   {
      // Returns at once when not running. Object.wait with a timeout of 0 blocks until notified,
      // and a negative timeout throws IllegalArgumentException.
      boolean bRetVal = false;
         
      if(m_objectState.isRunning())
      {
         try
         {
            synchronized(m_stopMonitor)
            {
               // The wait also ends on timeout, on an interrupt, or on configurationHasChanged's
               // notify. The result is therefore taken from the object state below and not from
               // the wakeup.
               m_stopMonitor.wait(i_timeoutMillis);
            }
         }

         catch(InterruptedException except)
         {
            // Ignore the exception
         }
         
         // Make sure that we really were stopped, as opposed as just being
         // unblocked for some other reason
      }
  
      // Example: woken by a configuration change while still running gives false; woken by stop()
      // gives true.
      bRetVal = !m_objectState.isRunning();
      return bRetVal;
   }

   //
   //
   /// 
   ///  Returns the time difference (in millisec) between the current time and the 
   ///  time since a parentIsAlive signal was received.
   ///
   ///  @return the difference described above
   /// 
   //
   //
   public long millisSinceParentSignal()
   {
      long retVal = 0;

      synchronized(m_mutex)
      {
         Date currentDate      = new Date();
         // Needs initialize to have run, since m_parentTimestamp is null before it. Example: a
         // last signal at 10 000 ms and a current time of 12 500 ms give 2500.
         retVal              = currentDate.getTime() - m_parentTimestamp.getTime();
      }
      return retVal;
   }
   
   //
   //
   /// 
   ///  Creates a new worker, adds it to the worker map and returns an
   ///  IProcChildWorker interface to it.
   ///
   ///  @param i_workerId a nonnegative integer identifying the worker
   ///  @return an IProcChildWorker for interacting with the given worker
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public IProcChildWorker getProcChildWorker(int i_workerId, String i_dataSetId, Locale i_locale) 
                                        throws ServerCoreException
   {
      // Sanity check
      try
      {
         m_objectState.verifyIsRunning();
      }
      
      catch(IllegalStateException except)
      {
         // This should never happen, so just throw a ServerCoreException without
         // trying to translate the exception
         String rci             = "RCIRASJ5005";
         String logMessage      = "ProcChild is not running (rci=RCIRASJ5005)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }
      
      // **********************************************************************
      // As soon at the worker map entry has been added to the worker map, this
      // entry can be discovered by other threads. Therefore, we should not
      // do anything that might throw which could leave the map entry in a 
      // weird state. The safest approach then is to first create the entry without
      // adding it to the map, and only adding it once we are sure that it is 
      // initialized.
      // **********************************************************************

      // Construct and physically initialize the worker and return its interface instance
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Creating new worker map entry " + i_workerId);
      }
      
      RequestTrace.trace("*", -1L, i_workerId, "PSCHILD-WORKER-NEW"); 

      // The entry is built and its request handler initialized before it enters the map, so other
      // threads never find a half-initialized worker. A failure here leaves the map untouched.
      ProcChildWorkerMap.Entry workerMapEntry = 
         _theNewWorkerMapEntry(m_bForceSingleThreadedProc, i_workerId, i_dataSetId, i_locale, 
                               m_processingSubsystem);

      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Successfully created new worker map entry");
      }
      
      // Add the worker instance to the worker map and return its interface.
      // If worker map add fails, stop and uninitialize the worker in order to
      // leave the object in the same state that it was when the method was called.
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Adding worker map entry to map");
      }

      try
      {
         // Any Throwable from the add, including unchecked ones, rolls back the new entry below.
         m_workerMap.addWorkerMapEntry(i_workerId, workerMapEntry, i_locale);
      }
      
      catch(Throwable except)
      {
         // The order is important -- stop first then uninitialize
         _doStopWorker(i_locale, workerMapEntry);
         // Rollback waits zero milliseconds for the worker to uninitialize.
         _doUninitializeWorker(0, i_locale, workerMapEntry);
         String rci = "RCIRASJ5006";
         ServerCoreException.rethrow(except, rci);
      }

      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Successfully added worker map entry to map");
      }
      
      return workerMapEntry.worker;
   }

   //
   //
   /// 
   ///  Removes the worker identified by i_workerId from the worker map, stops it,
   ///  and then uninitializes it, waiting a maximum of i_waitTimeoutSec.
   ///
   ///  @param i_workerId a nonnegative integer identifying the worker
   ///  @param i_waitTimeoutSec a timeout value in seconds - we must have i_waitTimeoutSec >= 0
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public void stopWorker(int i_workerId, int i_waitTimeoutSec, Locale i_locale) throws ServerCoreException 
   {
      // Sanity check
      try
      {
         m_objectState.verifyIsRunning();
      }
      
      catch(IllegalStateException except)
      {
         // This should never happen, so just throw a ServerCoreException without
         // trying to translate the exception
         String rci             = "RCIRASJ5008";
         String logMessage      = "ProcChild is not running (rci=RCIRASJ5008)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }
      
      // A negative timeout is rejected before the map is touched, so the worker stays registered.
      if(i_waitTimeoutSec < 0)
      {
         String rci = "RCIRASJ5007";
         String logMessage = "i_waitTimeoutSec has an illegal value of " + 
                             String.valueOf(i_waitTimeoutSec) + 
                             " (rci=" + rci + ")";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }

      // Get the worker map entry and remove it from the map.
      // We get the map entry first and then stop/uninitialize it later in order to 
      // minimize the time that the map lock is held.
      ProcChildWorkerMap.Entry workerMapEntry;
      // Lookup and removal share one lock, so no other thread can obtain this entry between them.
      // Stopping happens after the lock is released.
      synchronized(m_mutex)
      {
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Getting worker map entry " + i_workerId);
         }

         workerMapEntry = m_workerMap.theWorkerMapEntry(i_workerId, i_locale);
         
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Successfully got worker map entry");
         }

         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Removing worker map entry " + i_workerId);
         }
         
         m_workerMap.removeWorkerMapEntry(i_workerId, i_locale);
         
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Successfully removed worker map entry");
         }
      }
      
      // Stop and uninitialize the worker. If something goes wrong here, don't bother
      // re-adding the worker map entry.
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Stopping worker " + i_workerId);
      }
      
      // Stop before uninitialize. The entry is already out of the map, so a failure from here on
      // leaves the worker unregistered.
      _doStopWorker(i_locale, workerMapEntry);
      
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Successfully stopped worker " + i_workerId);
      }
      
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Uninitializing worker " + i_workerId);
      }
      // The worker has been stopped, so now wait i_waitTimeoutSec to see if it uninitializes
      
      _doUninitializeWorker(i_waitTimeoutSec * 1000, i_locale, workerMapEntry);
      
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Successfully uninitialized worker " + i_workerId);
      }
      
      RequestTrace.trace("*", -1L, i_workerId, "PSCHILD-WORKER-STOP"); 
   }

   //
   //
   /// 
   ///  Notifies the ProcChild instance that a stop should be initiated. It is only
   ///  possible to stop the proc child once.
   ///
   ///  @param i_locale appropriate locale instance
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public void stop(Locale i_locale) throws ServerCoreException
   {
      // Set before the state check, so even a rejected or repeated stop turns parentIsAlive and
      // configurationHasChanged into no-ops. It also makes setAndGetConfigurationHasChanged return
      // false from now on. Only initialize sets it back to false.
      m_bStopWasCalled = true;
      
      // Sanity check
      try
      {
         m_objectState.verifyIsStoppable();
      }
      
      catch(IllegalStateException except)
      {
         // This should never happen, so just throw a ServerCoreException without
         // trying to translate the exception
         String rci             = "RCIRASJ5009";
         String logMessage      = "ProcChild is not stoppable (rci=RCIRASJ5009)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }
      
      if(!m_objectState.isRunning())
      {
         // It's okay to stop twice; just warn the user and return
         if(LOGGER.isEnabledFor(Level.WARN))
         {
            LOGGER.warn("Child was already told to stop");
         }
         return;
      }
      
      // The early return above depends on isRunning; this call marks the start of stopping before
      // any worker is touched.
      m_objectState.setStopHasBegun();
      
      // Stop each worker. Some workers may already have been stopped,
      // so stop failures are only logged.
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Stopping all the workers");
      }
      
      // Workers are only stopped here and stay in the map. Removal and uninitialization happen
      // later in uninitialize. The loop iterates a copy of the key set. Only ServerCoreException
      // is absorbed; any other exception leaves the loop before the stop monitor is notified.
      synchronized(m_mutex)
      {
         Set keySet = m_workerMap.keySet();
         Iterator keyIter = keySet.iterator();
         
         while(keyIter.hasNext())
         {
            Integer workerIdObj = (Integer) keyIter.next();
            int workerId = workerIdObj.intValue();
            try
            {
               if(LOGGER.isInfoEnabled())
               {
                  LOGGER.info("Removing worker " + workerId);
               }
               
               ProcChildWorkerMap.Entry workerMapEntry = 
                  m_workerMap.theWorkerMapEntry(workerId, i_locale);
               _doStopWorker(i_locale, workerMapEntry);
               
               if(LOGGER.isInfoEnabled())
               {
                  LOGGER.info("Successfully stopped worker");
               }
            }
            
            catch(ServerCoreException except)
            {
               // These exceptions are okay...
               if(LOGGER.isEnabledFor(Level.WARN))
               {
                  LOGGER.warn("Could not stop worker " + workerId);
               }
            }
         }
      }
      
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Successfully stopped all the workers");
      }
      
      // Now wake up the thread that is waiting for a stop
      synchronized(m_stopMonitor)
      {
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Waking up thread that was waiting for stop");
         }
         // notifyAll wakes every thread blocked in waitForStop, and each one then rechecks the
         // state.
         m_stopMonitor.notifyAll();
      }
   }

   //
   //
   /// 
   ///  Notifies the ProcChild that the parent is still alive.
   ///
   ///  @param i_locale appropriate locale instance
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public void parentIsAlive(Locale i_locale) throws ServerCoreException
   {
      // The signal is ignored once stop has been called.
      if(!m_bStopWasCalled)
      {
         // Sanity check, in case the proc child wasn't ever initialized 
         try
         {
            // Thrown when the signal comes before start or after stop has begun, but only while
            // stop has not been called.
            m_objectState.verifyIsRunning();
         }
         catch(IllegalStateException except)
         {
            // This should never happen, so just throw a ServerCoreException without
            // trying to translate the exception
            String rci             = "RCIRASJ5010";
            String logMessage      = "ProcChild is not running (rci=RCIRASJ5010)";
            if(LOGGER.isEnabledFor(Level.ERROR))
            {
               LOGGER.error(logMessage);
            }
            String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
         }
         
         // Update the time of the last parent signal
         Date currentDate   = new Date();
 
         // The Date is changed in place, so millisSinceParentSignal keeps reading the same
         // instance that initialize created.
         synchronized(m_mutex)
         {
            if(null != m_parentTimestamp)
            {
               m_parentTimestamp.setTime(currentDate.getTime());
            }
         }
         
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("parentIsAlive -- received signal from parent at " + currentDate);
         }
      }
   }
   
   //
   //
   /// 
   ///  Records that the configuration has changed and wakes up a thread
   ///  waiting on the stop monitor.
   ///
   ///  @param i_locale appropriate locale instance
   ///  @exception ServerCoreException on error
   /// 
   //
   //
   public void configurationHasChanged(Locale i_locale) throws ServerCoreException
   {
      if(!m_bStopWasCalled)
      {
         // Sanity check, in case the proc child wasn't ever initialized 
         try
         {
            m_objectState.verifyIsRunning();
         }
         catch(IllegalStateException except)
         {
            // This should never happen, so just throw a ServerCoreException without
            // trying to translate the exception
            String rci             = "RCIRASJ5114";
            String logMessage      = "ProcChild is not running (rci=RCIRASJ5114)";
            if(LOGGER.isEnabledFor(Level.ERROR))
            {
               LOGGER.error(logMessage);
            }
            String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
         }
         
         synchronized(m_configHasChangedMutex)
         {
            // The flag is set before the notify below, so the woken thread finds it already true.
            m_bConfigurationHasChanged = true;
            
            if(LOGGER.isInfoEnabled())
            {
               LOGGER.info("configurationHasChanged");
            }

            try
            {
                synchronized(m_stopMonitor)
                {
                    // notify wakes at most one thread in waitForStop. That thread sees the proc
                    // child still running and returns false, so it can poll
                    // setAndGetConfigurationHasChanged.
                    m_stopMonitor.notify();
                }
            }
            catch(Throwable except)
            {
                if(LOGGER.isEnabledFor(Level.ERROR))
                {
                     LOGGER.error("Caught exception while notifying main thread", except);
                }
            }
         }
      }
   }
   
   //
   //
   /// 
   ///  Returns and clears the configuration-changed flag.
   ///
   ///  @return true iff the configuration of the child's Processing subsystem has changed
   ///          since the last time this method was called. Returns false always after a
   ///          stop method has been called
   /// 
   //
   //
   public boolean setAndGetConfigurationHasChanged()
   {
      // No change is reported once stop was called
      if(m_bStopWasCalled)
      {
         // After stop the flag is neither read nor cleared.
         return false;
      }

      // Normal case
      boolean bOldValue;
      
      // Reads and clears under the same mutex that configurationHasChanged sets it under, so a
      // change made between the read and the clear is not lost. Two changes before one poll give
      // true once, then false.
      synchronized(m_configHasChangedMutex)
      {
         bOldValue                  = m_bConfigurationHasChanged;
         m_bConfigurationHasChanged = false;
      }
      
      return bOldValue;
   }
   
// Private

   private static final Logger LOGGER = Logger.getLogger(ProcChild.class);
   
   // ==========================================================================================
   // Private methods -- presented in roughly chronological order
   // ==========================================================================================

   //
   //
   /// 
   ///  Constructs a new worker instance and calls initialize on it.
   ///
   ///  @param i_bForceSingleThreadedProc true iff the proc children should always be
   ///    single-threaded
   ///  @param i_workerId a nonnegative integer identifying the worker
   ///  @param i_dataSetId identifier of a dataset the proc child should load at
   ///    proc child start time
   ///  @param i_locale locale instance to be passed to the WRH implementation
   ///  @exception ServerCoreException on error
   ///
   /// 
   //
   //
   private static ProcChildWorkerMap.Entry _theNewWorkerMapEntry(
      boolean i_bForceSingleThreadedProc, int i_workerId, String i_dataSetId, 
      Locale i_locale, IProcessingSubsystem io_processingSubsystem) 
         throws ServerCoreException
   {
      IProcChildWorkerRequestHandler requestHandler;
      
      if(LOGGER.isInfoEnabled())
	   {
	      LOGGER.info("Creating request handler for new proc child worker");
	   }
      
      requestHandler = _theNewRequestHandler(
         i_bForceSingleThreadedProc, i_workerId, i_dataSetId, i_locale, io_processingSubsystem);
      
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Successfully created request handler");
      }
      
      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Creating proc child worker");
      }
      
      ProcChildWorker worker  = new ProcChildWorker(i_workerId, i_locale, requestHandler);

      if(LOGGER.isInfoEnabled())
      {
         LOGGER.info("Successfully created proc child worker");
      }

      ProcChildWorkerMap.Entry workerMapEntry = 
         new ProcChildWorkerMap.Entry(worker, requestHandler); 
      
      try
      {
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Initializing the request handler");
         }
         
         // Only the request handler is initialized; the ProcChildWorker wrapper holds no state
         // that needs it.
         workerMapEntry.requestHandler.initialize(i_locale);
         
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Successfully initialized the request handler");
         }
      }
      
      catch(Throwable except)
      {
         // Stop and uninitialize the worker, then rethrow the original exception.
         // The order is important -- stop first then uninitialize 
         _doStopWorker(i_locale, workerMapEntry);
         _doUninitializeWorker(0, i_locale, workerMapEntry);
         
         String rci = "RCIRASJ5011";
         ServerCoreException.rethrow(except, rci);
      }
      
      return workerMapEntry;
   }

   
   private static IProcChildWorkerRequestHandler _theNewRequestHandler(boolean i_bForceSingleThreadedProc,
      int i_workerId, String i_dataSetId, Locale i_locale, IProcessingSubsystem io_processingSubsystem) 
                                                                                       throws ServerCoreException
   {
      DocumentProcessorProperties docProcProps = new DocumentProcessorProperties();
      
      try
      {
         // Properties are read from the processing subsystem each time a worker is created, so a
         // changed setting affects only workers created afterwards.
         io_processingSubsystem.getDocumentProcessorProperties(i_locale, docProcProps);
      }
      catch(PSSException except)
      {
         // PSSException is converted so that callers only ever see ServerCoreException from here.
         throw PSSExceptionHelper.toServerCoreException(except, i_locale);
      }
      
      int nReqsPerProc= docProcProps.getMaxConcurrentRequestsPerDocumentProcessor();
      
      IProcChildWorkerRequestHandler retRequestHandler = null;

      // Any setting other than 1, including 0 or negative, selects the free-threaded handler
      // unless single-threading is forced. Example: 4 concurrent requests gives free-threaded; 1
      // gives single-threaded.
      if(1 != nReqsPerProc && !i_bForceSingleThreadedProc)
      {
         // Return a free-threaded worker
         retRequestHandler = new FreeThreadedRequestHandler(i_workerId, i_dataSetId, io_processingSubsystem);
      }
      else
      {
         // Return a single-threaded worker
         retRequestHandler = 
            new SingleThreadedRequestHandler(i_workerId, i_dataSetId, i_locale, io_processingSubsystem);
      }
      
      return retRequestHandler;
   }
   
   //
   //
   /// 
   ///  
   ///  Does whatever is appropriate to stop a worker whose map entry is found within
   ///  the worker map.
   /// 
   //
   //
   private static void _doStopWorker(Locale i_locale, ProcChildWorkerMap.Entry io_mapEntry) 
                                                                         throws ServerCoreException
   {
      // A null entry is reported as an internal error instead of a NullPointerException.
      if(null == io_mapEntry)
      {
         String rci = "RCIRASJ5012";
         String logMessage = "io_mapEntry is null (rci=RCIRASJ5012)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }
      
      io_mapEntry.requestHandler.stop(i_locale);
   }
   
   //
   //
   /// 
   ///  Cleans up a worker map; i.e. goes through the entire worker map, uninitializing
   ///  and removing all the elements found within. This should be called only when 
   ///  the worker map is being uninitialized.
   ///
   ///  @param i_locale locale
   ///  @param io_workerMap worker map
   /// 
   //
   //
   private static void _doUninitialize(Locale i_locale, ProcChildWorkerMap io_workerMap) 
                                                                   throws ServerCoreException
   {
      // A null map is skipped, so uninitialize works after an initialize that never published a
      // map.
      if(null != io_workerMap)
      {
         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Cleaning up worker map");
         }

         // Make a new key set in order to avoid iterator invalidation
         Set realKeySet = io_workerMap.keySet();
         // Iterates over a copy because entries are removed inside the loop. TreeSet also fixes
         // the order to ascending worker id, so ids {7, 2, 5} are handled as 2, 5, 7.
         Set keySet     = new TreeSet(realKeySet);
         
         Iterator keyIter = keySet.iterator();
         
         while(keyIter.hasNext())
         {
            Integer workerIdObj = (Integer) keyIter.next();
            int workerId = workerIdObj.intValue();

            try
            {
               // Note that we first uninitialize and then remove the worker from the 
               // worker map, not vice-versa.

               if(LOGGER.isInfoEnabled())
               {
                  LOGGER.info("Uninitializing worker " + workerId);
               }
               
               ProcChildWorkerMap.Entry workerMapEntry = 
                  io_workerMap.theWorkerMapEntry(workerId, i_locale);
               // Workers are uninitialized here with a zero wait and are not stopped first. Only
               // stop(), stopWorker and the rollback paths call _doStopWorker.
               _doUninitializeWorker(0, i_locale, workerMapEntry);
               
               // An entry is removed only after its uninitialize succeeds. A failing worker stays
               // in the map, and the loop goes on with the next id.
               io_workerMap.removeWorkerMapEntry(workerId, i_locale);
               
               if(LOGGER.isInfoEnabled())
               {
                  LOGGER.info("Successfully uninitialized worker " + workerId);
               }
            }
            
            catch(ServerCoreException except)
            {
               // Too bad -- we tried
               if(LOGGER.isEnabledFor(Level.WARN))
               {
                  LOGGER.warn("Uninitialize worker failed");
               }
            }
         }

         if(LOGGER.isInfoEnabled())
         {
            LOGGER.info("Successfully cleaned up worker map");
         }
      }      
   }
   
   //
   //
   /// 
   ///  
   ///  Does whatever is appropriate to uninitialize a worker whose map entry is found 
   ///  within the worker map.
   /// 
   //
   //
   private static void _doUninitializeWorker(int i_waitTimeoutMillis, Locale i_locale, 
                                      ProcChildWorkerMap.Entry io_mapEntry) throws ServerCoreException
   {
      // A null entry is reported as an internal error instead of a NullPointerException.
      if(null == io_mapEntry)
      {
         String rci = "RCIRASJ5013";
         String logMessage = "io_mapEntry is null (rci=RCIRASJ5013)";
         if(LOGGER.isEnabledFor(Level.ERROR))
         {
            LOGGER.error(logMessage);
         }
         String localizedMessage   = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
      }
      
      io_mapEntry.requestHandler.uninitialize(i_waitTimeoutMillis, i_locale);
   }
   
   // ==========================================================================================
   // Private members
   // ==========================================================================================
   private final ObjectState m_objectState  = new ObjectState();
   /**
    * Guards the m_workerMap and m_parentTimestamp references and the iteration over the worker
    * map.
    */
   private final Object              m_mutex         = new Object();
   /**
    * Used only for wait and notify between waitForStop, stop and configurationHasChanged.
    */
   private final Object              m_stopMonitor   = new Object();

   private final boolean                     m_bForceSingleThreadedProc;
   private final IProcessingSubsystem        m_processingSubsystem;
   
   private ProcChildWorkerMap                m_workerMap                = null;
   
   /**
    * Set true by stop; reset to false only by initialize.
    */
   private boolean                           m_bStopWasCalled           = false;
   
   /**
    * Null until initialize and again after uninitialize; between them the same instance is updated
    * in place.
    */
   private Date                              m_parentTimestamp          = null;
   
   private final Object                      m_configHasChangedMutex    = new Object();
   /**
    * Read and written only under m_configHasChangedMutex.
    */
   private boolean                           m_bConfigurationHasChanged = false;
}
