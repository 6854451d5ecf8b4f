package com.torvevia.framework.servers.ras21.core.common.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * Lifecycle flags for a server object: initialize, start, stop, uninitialize. Flags are only ever
 * set and never cleared, so an object cannot be initialized or started a second time.
 */
public class ObjectState
{
   /////////////////////////////////////////////////////
   //
   // Public methods
   //
   /////////////////////////////////////////////////////
   
   /**
    * Verify whether the server is in an initialized state.
    * @throws IllegalStateException if the server is not in a initialized state.
    */
   public void verifyIsInitialized()
   {
      if (! isInitialized())
      {
         LOGGER.assertTrue (false, "Object is not in an initialized state");
         throw new IllegalStateException();
      }
   }
   
   /**
    * @return True if the server is in an initialized state; false otherwise.
    */
   public boolean isInitialized()
   {
      // Stays true through start and stop, and becomes false only once uninitialization has begun.
      return m_bInitHasCompleted && ! m_bUninitHasBegun;
   }
   
   /**
    * Verify whether the server is in a running state.
    * @throws IllegalStateException if the server is not in a running state.
    */
   public void verifyIsRunning()
   {
      if (! isRunning())
      {
         LOGGER.assertTrue (false, "Object is not in a running state");
         throw new IllegalStateException();
      }
   }
   
   /**
    * @return True if the server is in an running state; false otherwise.
    */
   public boolean isRunning()
   {
      return m_bStartHasCompleted && ! m_bStopHasBegun;
   }
   
   /**
    * Verify whether the server is in a state where it can initialize itself.
    * @throws IllegalStateException if the server is not in a state where it can initialize itself.
    */
   public void verifyIsInitializable()
   {
      // Only a completed initialization blocks this check. A second attempt made while the first
      // is still running passes, because the flag is set only when initialization finishes.
      if (m_bInitHasCompleted)
      {
         LOGGER.assertTrue (false, "Object is not in an initializable state");
         throw new IllegalStateException();
      }
   }
   
   /**
    * Set the flag that indicates that initialization has completed.
    */
   public void setInitializeHasCompleted()
   {
      m_bInitHasCompleted = true;
   }
   
   /**
    * Verify whether the server is in a state where it can start itself.
    * @throws IllegalStateException if the server is not in a state where it can start itself.
    */
   public void verifyIsStartable()
   {
      // Starting is allowed once only: after startup completes, the object never becomes startable
      // again, even after a stop.
      boolean bIsStartable = (m_bInitHasCompleted && ! m_bStartHasCompleted);
   
      if (! bIsStartable)
      {
         LOGGER.assertTrue (false, "Object is not in a startable state");
         throw new IllegalStateException();
      }
   }
   
   /**
    * Set the flag that indicates that startup has completed.
    */
   public void setStartHasCompleted()
   {
      m_bStartHasCompleted = true;
   }
   
   /**
    * Verify whether the server is in a state where it can stop itself.
    * @throws IllegalStateException if the server is not in a state where it can stop itself.
    */
   public void verifyIsStoppable()
   {
      // An initialized object can be stopped even if it was never started or is already stopping.
      boolean bIsStoppable = (m_bInitHasCompleted && ! m_bUninitHasBegun);
   
      if (! bIsStoppable)
      {
         LOGGER.assertTrue (false, "Object is not in a stoppable state");
         throw new IllegalStateException();
      }
   }
   
   /**
    * Set the flag that indicates that shutdown has begun.
    */
   public void setStopHasBegun()
   {
      // This is set as shutdown begins, so isRunning turns false before the stop work finishes.
      m_bStopHasBegun = true;
   }
   
   /**
    * Verify whether the server is in a state where it can uninitialize itself.
    * @throws IllegalStateException if the server is not in a state where it can uninitialize itself.
    */
   public void verifyIsUninitializable()
   {
      // only a server that is still running cannot be uninitialized
      boolean bIsUninitializable = ! (m_bStartHasCompleted && ! m_bStopHasBegun);

      // An object that was never initialized or never started also passes.
      if (! bIsUninitializable)
      {
         LOGGER.assertTrue (false, "Object is not in an uninitializable state");
         throw new IllegalStateException();
      }
   }
   
   /**
    * Set the flag that indicates that uninitialization has begun.
    */
   public void setUninitializeHasBegun()
   {
      // This is set as uninitialization begins, so isInitialized turns false before the work
      // finishes.
      m_bUninitHasBegun = true;
   }
   
   /////////////////////////////////////////////////////
   //
   // Private members
   //
   /////////////////////////////////////////////////////
   
   private static final ILogger LOGGER = LoggerManager.getLogger (ObjectState.class);
   
   /**
    * The server has been initialized.
    */
   private boolean m_bInitHasCompleted = false;
   
   /**
    * The server has been started.
    */
   private boolean m_bStartHasCompleted = false;
   
   /**
    * The server has been stopped.
    */
   private boolean m_bStopHasBegun = false;
   
   /**
    * The server has been uninitialized.
    */
   private boolean m_bUninitHasBegun = false;
}
