package com.torvevia.framework.servers.ras21.core.servercontainer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcChild;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcParent;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcParentHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.CommandLineArguments;
import com.torvevia.framework.servers.ras21.core.common.util.ObjectState;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.corba.ProcChildServant;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.corba.ProcParentProxy;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcChild;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcParent;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ObjectNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ServantNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.WrongPolicy;

import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

// ---------------------------------------------------------------------------
// Class ProcChildORBControl.
// Helps initialize and start and stop and run
// the CORBA ORB within the ProcChild.
//
// ---------------------------------------------------------------------------


class ProcChildORBControl
{
    // ********************************************************************
    // * PUBLIC METHODS
    // ********************************************************************

    /**
     * Construct the object.
     */
    public ProcChildORBControl( IServerConfiguration i_serverConfig,
                                CommandLineArguments i_commandLineArgs )
    {
        // copy off the command line arguments
        m_serverConfiguration = i_serverConfig;
        m_commandLineArguments = i_commandLineArgs;
    }


    /**
     * Query whether this object has finished initializing.
     */
    public boolean  isInitialized()
    {
        return m_objectState.isInitialized();
    }


    /**
     * Query whether this object has finished starting.
     */
    public boolean  isRunning()
    {
        return m_objectState.isRunning();
    }


    /**
     * Initialize the ORB. Should only be called once.
     */
    public void     initialize( Locale i_locale )
        throws ServerCoreException
    {
        // Rejects a second or out-of-order call before anything is acquired, so a refused call
        // never creates an ORB that would need releasing.
        m_objectState.verifyIsInitializable();

        ORB         orb = null;
        POAManager  poaManager = null;
        Thread      threadImpl = null;

        // The success flag tells us whether initialize ran to completion.
        boolean     bSuccess = false;

        // Ensure that if initialize does not complete, we will release the
        // resources that we did acquire.
        try
        {
            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Initializing the ORB" );

            orb = ORBInitializationHelper.getInitializedORB(  m_serverConfiguration, m_commandLineArguments, i_locale );

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully initialized the ORB" );

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Initializing the POA Manager" );

            poaManager = ORBInitializationHelper.getPOAManager( orb, i_locale );

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully initialized the POA Manager" );

            // The thread is built but not started here; start() runs it. If a later step fails,
            // joining this never-started thread returns at once because isAlive() is false for it.
            threadImpl = new ORBRunnerThread( orb );
            
            // All three fields are published together, and only after every resource exists, so
            // other methods never see a partial set. bSuccess is set in the same block, so the
            // cleanup below runs whenever publishing did not happen.
            synchronized ( m_sync )
            {
                m_orb = orb;
                m_poaManager = poaManager;
                m_threadImpl = threadImpl;

                bSuccess = true;
            }
        }
        finally
        {
            if ( ! bSuccess )
            {
                try
                {
                    // Any of these locals may still be null, depending on where the failure
                    // happened. _doUninitialize skips a null thread or ORB, and the POA manager
                    // needs no separate release.
                    _doUninitialize( i_locale, threadImpl, orb ); 
                }
                catch ( Throwable except )
                {
                    // Swallow anything and everything inside this 
                    // finally block, so that the original exception 
                    // may be thrown.
                }
                
            }
        }

        // everything worked.
        m_objectState.setInitializeHasCompleted();
    }


    /**
     * Start the ORB. Should only be called once, and after it has been
     * initialized.
     */
    public void start( Locale i_locale )
        throws ServerCoreException
    {
        // Only valid after initialize() has completed, so the fields copied below are non-null.
        m_objectState.verifyIsStartable();

        POAManager  poaManager;
        Thread      threadImpl;

        // copy the variables that we need with the mutex held
        synchronized ( m_sync )
        {
            poaManager = m_poaManager;
            threadImpl = m_threadImpl;
        }

        // The success flag tells us whether start ran to completion.
        boolean     bSuccess = false;

        // Ensure that if start does not complete, we will release the
        // resources that we did acquire.
        try
        {
            try
            {
                if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Activating the POA Manager" );

                // The POA manager must be active before its POAs will process requests. It is
                // activated before the run thread starts, so requests are served once the ORB
                // runs.
                poaManager.activate();

                if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully activated the POA Manager" );
            }
            catch ( AdapterInactive except )
            {
                // Couldn't activate POA manager.
                final String  sRCI = "RCIRASJ1540";
                final String  sLogMessage = "Could not activate POA manager (rci=" + sRCI + ")";
                if ( LOGGER.isErrorEnabled() ) LOGGER.error( sLogMessage );

                String  sMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
                throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sMessage, sRCI, sMessage );
            }

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Starting the ORB run thread" );

            // A Thread can be started only once. A repeat call would throw
            // IllegalThreadStateException here, which the state check above prevents.
            threadImpl.start();

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully started the ORB run thread" );

            bSuccess = true;
        }
        finally
        {
            if ( ! bSuccess )
            {
                try
                {
                    synchronized ( m_sync )
                    {
                        // On failure this deactivates the POA manager and shuts the ORB down under
                        // m_sync. It does not join the run thread or destroy the ORB; that is left
                        // to uninitialize().
                        _doStop( m_poaManager, m_orb, i_locale );
                    }
                }
                catch ( Throwable except )
                {
                    // swallow anything and everything inside this 
                    // finally block, so that the original exception 
                    // may be thrown.
                }
            }
        }

        // everything started.
        m_objectState.setStartHasCompleted();
    }


    /**
     * Stop the ORB. Should only be called once.
     */
    public void     stop( Locale i_locale )
        throws ServerCoreException
    {
        // The state moves to stopping before any work, so even if _doStop throws, the object stays
        // in that state and cannot be restarted.
        m_objectState.verifyIsStoppable();

        // Note: since we are trying to stop, the state must be "running".
        // So if we have ever entered the stop() method, we are
        // permanently in the "stopping" state.
        m_objectState.setStopHasBegun();

        synchronized ( m_sync )
        {
            // m_sync is held for the whole stop. Both shutdown and deactivate wait for requests in
            // progress, so isAlive() and the create methods block until the stop finishes.
            _doStop( m_poaManager, m_orb, i_locale );
        }
    }


    /**
     * Free resources that may have been created when the object was
     * initialized.
     */
    public void uninitialize( Locale i_locale )
        throws ServerCoreException
    {
        m_objectState.verifyIsUninitializable();

        // Note: since we may be trying to uninitialize, the state must be 
        // "initialized".
        // So if we have ever entered the uninitialize() method, we are
        // permanently in the "uninitializing" state.
        m_objectState.setUninitializeHasBegun();

        Thread      threadImpl = null;
        ORB         orb = null;

        // The fields are cleared under the lock, but the slow join and destroy run outside it.
        // Other callers see null at once instead of waiting on the join.
        synchronized ( m_sync )
        {
            threadImpl = m_threadImpl;
            m_threadImpl = null;

            // Don't leak the POA Manager.
            m_poaManager = null;
            
            orb = m_orb;
            m_orb = null;

            m_childServants.clear();
        }

        // If the run thread was started, the join returns only after ORB.run() returns, which
        // needs the ORB to have been shut down, as stop() does. Otherwise it waits indefinitely.
        _doUninitialize( i_locale, threadImpl, orb );
    }


    /**
     * Create an IProcChild object in the ORB.
     * Return a handle to this object, which may be converted to a
     * remotable interface to be communicated to the ProcParent.
     */
    public Object   createProcChildServant( IProcChild i_procChild,
                              Locale i_locale )
                        throws ServerCoreException
    {
        m_objectState.verifyIsInitialized();

        // copy the variables that we need with the mutex held
        ORB         orb = null;
        synchronized ( m_sync )
        {
            orb = m_orb;
        }

        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Creating the CORBA servant object" );

        ProcChildServant    servant = new ProcChildServant( i_locale,
                                                            i_procChild, orb );
        
        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully initialized the CORBA servant object" );

        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Registering the CORBA servant with the ORB" );

        // Register the servant with the ORB and obtain its remote reference.
        final   ProcChild   remoteProcChild = servant._this( orb );
        // Registers the servant with the ORB and returns its object reference. A null result is
        // treated as a failure to register.
        if ( null == remoteProcChild )
        {
            // Couldn't create remote servant.
            final   String  sRCI = "RCIRASJ1541";
            final   String  sLogMessage = "Could not initialize proc child servant (rci=" + sRCI + ")";
            if ( LOGGER.isErrorEnabled() ) LOGGER.error( sLogMessage );

            String  sMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sMessage, sRCI, sMessage );
        }

        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully registered the CORBA servant" );
        
        Object      retRemoteChild = remoteProcChild;
        synchronized ( m_sync )
        {
            m_childServants.put( retRemoteChild, servant );
        }
        return retRemoteChild;
    }


    /**
     * Removes a servant previously created by createProcChildServant()
     * from the ORB. 
     */
    public void deactivateProcChildServant( Object i_procChildServant,
                              Locale i_locale )
                        throws ServerCoreException
    {
        m_objectState.verifyIsRunning();

        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Deactivating the child servant" );

        // The argument is a handle from createProcChildServant, or else a ProcChildServant.
        ProcChildServant    servant;
        synchronized ( m_sync )
        {
            servant = (ProcChildServant)m_childServants.remove( i_procChildServant );
        }
        if ( null == servant )
        {
            servant = (ProcChildServant)i_procChildServant;
        }

        POA   poa =
            servant._default_POA();

        try
        {
            // The POA's id for this servant is needed to deactivate it. Each CORBA failure below
            // gets its own RCI so the logs tell them apart.
            final byte[]    childID = poa.servant_to_id( servant );
            poa.deactivate_object( childID );
        }
        catch ( ServantNotActive except )
        {
            final   String  sRCI = "RCIRASJ5060";
            final   String  sLogMessage = "Caught ServantNotActive exception: " + except.toString() + " (rci=" + sRCI + ")";
            if ( LOGGER.isErrorEnabled() ) LOGGER.error( sLogMessage );

            ServerCoreException.rethrow( except, sRCI );
        }
        catch ( ObjectNotActive except )
        {
            final   String  sRCI = "RCIRASJ5061";
            final   String  sLogMessage = "Caught ObjectNotActive exception: " + except.toString() + " (rci=" + sRCI + ")";
            if ( LOGGER.isErrorEnabled() ) LOGGER.error( sLogMessage );

            ServerCoreException.rethrow( except, sRCI );
        }
        catch (WrongPolicy except )
        {
            final   String  sRCI = "RCIRASJ5062";
            final   String  sLogMessage = "Caught WrongPolicy exception: " + except.toString() + " (rci=" + sRCI + ")";
            if ( LOGGER.isErrorEnabled() ) LOGGER.error( sLogMessage );

            ServerCoreException.rethrow( except, sRCI );
        }

        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully deactivated the child servant" );
    }


    /**
     * Create an IProcParent proxy, essentially a stub that the child
     * will use to communicate back to the parent.
     */
    public IProcParent  createProcParentProxy(
                            String i_sProcParentIOR,
                            String i_sHostName,
                            Locale i_locale )
                            throws ServerCoreException
    {
        m_objectState.verifyIsInitialized();

        // copy the variables that we need with the mutex held
        ORB         orb = null;
        synchronized ( m_sync )
        {
            orb = m_orb;
        }

        if ( null == m_orb )
        {
            final   String  sRCI = "RCIRASJ1542";
            final   String  sLogMessage = "Tried to create ProcParent proxy before ORB was initialized (rci=" + sRCI + ")";
            LOGGER.assertTrue( false, sLogMessage );

            String  sMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.INTERNAL, sMessage, sRCI, sMessage );
        }

        // use the given IOR to get a reference to the ProcParent's stub object
        ProcParent  procParentStub = null;
        // A malformed IOR string makes string_to_object throw a CORBA system exception rather than
        // return null.
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object   procParentObject =
            orb.string_to_object( i_sProcParentIOR );
        if ( null != procParentObject )
        {
            // Narrowing checks that the reference really is a ProcParent. A null object reference
            // and a failed narrow both end in the RCIRASJ1543 error below.
            procParentStub = ProcParentHelper.narrow( procParentObject );
        }

        if ( null == procParentStub )
        {
            final   String  sRCI = "RCIRASJ1543";
            final   String  sLogMessage = "Could not get ProcParent stub from IOR: " + i_sProcParentIOR + " (rci=" + sRCI + ")";
            if ( LOGGER.isErrorEnabled() ) LOGGER.error( sLogMessage );

            String  sMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.INTERNAL, sMessage, sRCI, sMessage );
        }

        return new ProcParentProxy( procParentStub, i_sHostName );
    }


    /**
     * Reports whether the ORB run thread exists and Thread.isAlive() is true for it. The thread is
     * null before initialize() completes and after uninitialize(), giving false.
     */
    public boolean isAlive()
    {
        boolean     bIsAlive = false;

        synchronized ( m_sync )
        {
            if ( null == m_threadImpl )
            {
                if ( LOGGER.isInfoEnabled() ) LOGGER.info( "ORB run thread is not alive" );
                bIsAlive = false;
            }
            else
            {
                if ( LOGGER.isInfoEnabled() ) LOGGER.info( "ORB run thread is alive" );
                bIsAlive = m_threadImpl.isAlive();
            }
        }

        return bIsAlive;
    }


    // ********************************************************************
    // * PRIVATE METHODS
    // ********************************************************************

    // For use by start() and stop()
    private static void _doStop( POAManager i_poaManager,
                         ORB i_orb,
                         Locale i_locale )
                    throws ServerCoreException
    {
        // Stop the POA Manager. 
        // Then stop the ORB.
        try
        {
            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Deactivating the POA Manager" );

            // The first argument etherealizes servants. The second waits for requests in progress
            // to complete before returning.
            i_poaManager.deactivate( true, true );

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully deactivated the POA Manager" );
        }
        catch ( AdapterInactive except )
        {
            // Even when the POA manager cannot be deactivated, the ORB is still shut down so the
            // run thread can end. The error is thrown afterwards.
            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Shutting down the ORB" );

            i_orb.shutdown( true );

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully shut down the ORB" );

            // Unable to deactivate POA manager.
            final  String  sRCI = "RCIRASJ1550";
            final  String  sLogMessage = "Could not deactivate the POA manager (rci=" + sRCI + ")";
            if ( LOGGER.isErrorEnabled() ) LOGGER.error( sLogMessage, except );

            String  sMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
            throw new ServerCoreException( ServerCoreException.ErrorCode.FAILURE, sMessage, sRCI, sMessage );
        }

        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Shutting down the ORB" );

        // shutdown(true) waits for pending requests and makes ORB.run() return, which ends
        // ORBRunnerThread.
        i_orb.shutdown( true );

        if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully shut down the ORB" );
    }


    // For use by uninitialize() and the finally block in initialize()
    // Wait for the ORB thread to complete.
    // Destroy the ORB.
    private static void _doUninitialize( Locale i_locale, Thread io_threadImpl, ORB io_orb )
                            throws ServerCoreException
    {
        // Null when initialize() failed before the thread was built, or when uninitialize() found
        // no thread.
        if ( null != io_threadImpl )
        {
            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Joining the ORB run thread" );

            // wait for thread to have died before continuing
            boolean     bAlive = true;
            // An interrupt does not end the wait. The join is repeated until the thread is really
            // dead.
            do
            {
                try
                {
                    io_threadImpl.join();
                }
                catch ( InterruptedException except )
                {
                }

                bAlive = io_threadImpl.isAlive();
            }
            while ( bAlive );

            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully joined the ORB run thread" );
        }

        if ( null != io_orb )
        {
            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Destroying the ORB" );
            // Destroyed only after the run thread has ended, so ORB.run() is no longer executing
            // on it.
            io_orb.destroy();
            if ( LOGGER.isInfoEnabled() ) LOGGER.info( "Successfully destroyed the ORB" );
        }
    }


    // ********************************************************************
    // * TYPES AND CONSTANTS
    // ********************************************************************

    // logger for this type
    private static final            ILogger LOGGER = LoggerManager.getLogger(ProcChildORBControl.class);


    /**
     * Inner class to handle running the ORB in a separate thread.
     */
    private static class ORBRunnerThread extends Thread
    {
        // ********************************************************************
        // * PUBLIC METHODS
        // ********************************************************************

        /**
         * Construct the thread.
         */
        public ORBRunnerThread( ORB i_orb )
        {
            m_orb = i_orb;
        }


        /**
         * Thread entry point.
         */
        public void run()
        {
            // ORB.run() blocks until the ORB is shut down. Any Throwable is logged and the thread
            // ends, after which isAlive() reports false.
            try
            {
                m_orb.run();
            }
            catch ( Throwable except )
            {
                // log an error if an exception is caught.
                if ( LOGGER.isErrorEnabled() ) LOGGER.error( "ORBRunner thread has caught an exception", except );
            }
        }


        // ********************************************************************
        // * PRIVATE DATA
        // ********************************************************************

        // underlying ORB for the ORB interface. 
        private final               ORB                     m_orb;
    }


    // ********************************************************************
    // * PRIVATE DATA
    // ********************************************************************

    // used to track whether the object has been initialized or not
    private final                   ObjectState             m_objectState = new ObjectState();

    // Mutex to protect thread data of this class.
    // (In the unlikely event that static data of this class is added, then
    // it too must be protected by this mutex.)
    private final                   Object                  m_sync = new Object();

    // object which provides configuration data.
    private final                   IServerConfiguration    m_serverConfiguration;

    // object which provides the command line that
    // was passed to the ProcChild.
    private final                   CommandLineArguments    m_commandLineArguments;

    // interface to the ORB
    private                         ORB                     m_orb = null;
    
    // POA Manager
    private                         POAManager              m_poaManager = null;

    // Background thread of this class.
    private                         Thread                  m_threadImpl = null;

    // Servants created by createProcChildServant, keyed by the handle that was returned.
    private final                   Map                     m_childServants = new IdentityHashMap();

}
