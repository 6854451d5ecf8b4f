/*
 * Receives remote calls for a process child and forwards them to an IProcChild component. Locale
 * strings from the wire are converted with LocaleHelper. The class also keeps a map from worker ID
 * to ProcChildWorkerServant, guarded by m_sync, so that each worker's CORBA servant can later be
 * deactivated from its POA. getProcChildWorker creates the business worker, wraps it in a servant,
 * registers and activates it, and undoes both steps if activation fails. stopWorkerThread and stop
 * first stop the business side, then deactivate one servant or all of them. Remote-facing
 * operations that declare RasServerError convert failures to it; stop, parentIsAlive and
 * configurationHasChanged only log them.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.corba;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcChildPOA;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcChildWorker;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.RasServerError;
import com.torvevia.framework.servers.ras21.core.common.corba.RasServerErrorHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.util.LocaleHelper;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcChild;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcChildWorker;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ObjectNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.ServantNotActive;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAPackage.WrongPolicy;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Servant facade for proc child.
 * Receives CORBA calls and decouples them from actual business logic, done by proc child component.
 */
public class ProcChildServant extends ProcChildPOA
{
    /**
     * Class-wide logger; every operation logs its entry, and each caught failure is logged at top
     * level.
     */
    private static final ILogger
        LOGGER
            = LoggerManager.getLogger(
                            ProcChildServant.class);
    
    /** Our server locale */
    private final Locale
        m_serverLocale;
    
    /** encapsulated business logic component */
    private final IProcChild
        m_procChild;
    
    /** ORB. */
    private final ORB
        m_orb;
    
    /** synchronization object for the worker map */
    private final Object
        m_sync = new Object();
    
    /** 
     * map of worker servants, indexed by worker ID. 
     * NOTE: access only in synchronized(m_sync) block.
     */
    private final Map
        m_workerMap = new TreeMap();

    /**
     * Constructor
     */
    public ProcChildServant(
        final Locale
            i_serverLocale,
        final IProcChild
            i_procChild,
        final ORB
            i_orb)
    {
        // The arguments are stored unchecked, so a null collaborator only shows up at the first
        // call that uses it.
        m_serverLocale = i_serverLocale;
        m_procChild = i_procChild;
        m_orb = i_orb;
    }

    /**
     * Create a new worker thread.
     * ProcChildWorker interface wraps the IProcChildWorker component.
     */
    public ProcChildWorker getProcChildWorker(
        final int
            i_workerId, 
        final String
            i_dataSetId,
        final String
            i_sLocale) 
        throws RasServerError
    {
        // Stays null unless the servant was activated; only then is it replaced by the object
        // reference.
        ProcChildWorker
            retWorker = null;
        try
        {
            LOGGER.info(
                "Received call to getProcChildWorker("
                + i_workerId
                + ") using dataSetID(" + i_dataSetId + ")");
            
            // The wire locale string is converted once and used both for creating the worker and
            // for cleaning it up after a failure.
            Locale
                locale
                    = LocaleHelper.getLocale(
                                i_sLocale);
            
            LOGGER.info(
                "Creating new worker with ID=" + i_workerId);
            // The business worker exists from this point on. If anything later fails, the finally
            // block below must stop it.
            IProcChildWorker
                worker
                    = m_procChild.getProcChildWorker(
                                    i_workerId, 
                                    i_dataSetId,
                                    locale);
            LOGGER.info("Successfully created new worker");
            
            // Set only after activation succeeds; the finally block reads it to decide whether to
            // clean up.
            boolean
                bSuccess
                    = false;
            try
            {
                LOGGER.info(
                    "Creating new servant for worker " + i_workerId);
                ProcChildWorkerServant
                    workerServant
                        = new ProcChildWorkerServant(
                                    worker);
                LOGGER.info(
                    "Successfully created new worker servant");
                
                // wrap worker ID in Integer because we need an object, not a native type
                Integer
                    workerIdObj
                        = new Integer(
                                i_workerId);
                // The servant is registered under its ID before activation. TreeMap.put replaces
                // any servant already held for the same ID.
                synchronized(m_sync)
                {
                    m_workerMap.put(
                            workerIdObj,
                            workerServant);
                }
                    
                // _this(m_orb) activates the servant through its default POA and returns the
                // reference handed back to the remote caller.
                synchronized(m_sync)
                {
                    retWorker
                        = workerServant._this(m_orb);
                    bSuccess = true;
                }
            }
            finally
            {
                // if we couldn't create all, then we must stop the actual worker thread.
                if(!bSuccess)
                {
                    // Cleanup removes the registration and stops the business worker with a zero
                    // wait. Errors from stopWorker are swallowed so the original exception
                    // continues to the outer catches.
                    synchronized(m_sync)
                    {
                        m_workerMap.remove(
                                new Integer(
                                        i_workerId));
                    }
                    try
                    {
                        m_procChild.stopWorker(
                                        i_workerId,
                                        0, // don't wait
                                        locale);
                    }
                    catch(Throwable except)
                    {
                        // ignore
                    }
                } // if not success
            }
            LOGGER.info(
                "Returning from getPageChildWorker("
                + i_workerId + ")");
        }
        catch(ServerCoreException except)
        {
            // A failure is handed to the helper, which turns it into a RasServerError for the
            // remote caller.
            LOGGER.error(
                "Caught ServerCoreException at top level",
                except);
            RasServerErrorHelper.throwRasServerError(except);
        }
        catch(Throwable except)
        {
            LOGGER.error(
                "Caught exception at top level",
                except);
            RasServerErrorHelper.throwRasServerError(except);
        }
        return retWorker;
    }

    /**
     * Stop a worker thread.
     */
    public boolean stopWorkerThread(
        final int
            i_workerId, 
        final int
            i_waitTimeoutSec,
        final String
            i_sLocale) 
        throws RasServerError
    {
        // Set to true only after both the business worker and its servant have been stopped.
        boolean
            bCouldStop = false;
        try
        {
            LOGGER.info(
                "Received call to stopWorkerThread("
                + i_workerId
                + ", " + i_waitTimeoutSec + ")");
            
            Locale
                locale
                    = LocaleHelper.getLocale(
                                i_sLocale);
            // The business worker is stopped first, waiting up to i_waitTimeoutSec. If that
            // throws, the servant stays registered and active.
            m_procChild.stopWorker(
                            i_workerId,
                            i_waitTimeoutSec,
                            locale);
            // Only then is the servant deactivated and removed from the map.
            _stopWorkerServant(
                            i_workerId,
                            locale);
            bCouldStop = true;
            LOGGER.info(
                "Returning from stopWorkerThread(" 
                + i_workerId
                + ", " + i_waitTimeoutSec + ")");
        }
        catch(ServerCoreException except)
        {
            LOGGER.error(
                "Caught ServerCoreException at top level",
                except);
            // Failures from either step reach the caller as a RasServerError.
            RasServerErrorHelper.throwRasServerError(except);
        }
        catch(Throwable except)
        {
            LOGGER.error(
                "Caught exception at top level",
                except);
            RasServerErrorHelper.throwRasServerError(except);
        }
        return bCouldStop;
    }
    
    /**
     * Stop the proc child.
     */
    public void stop() 
    {
        try
        {
            LOGGER.info(
                "Received call to stop()");
            // The proc child is stopped before the servants. If this call throws, the servants are
            // not deactivated.
            m_procChild.stop(
                            m_serverLocale);
            _stopWorkerServants(
                            m_serverLocale);
            LOGGER.info(
                "Returning from stop()");
        }
        catch(ServerCoreException except)
        {
            // stop declares no exception, so failures are logged and swallowed and the call
            // returns normally.
            LOGGER.error(
                "Caught ServerCoreException at top level",
                except);
        }
        catch(Throwable except)
        {
            LOGGER.error(
                "Caught exception at top level",
                except);
        }
    }

    /**
     * Inform process child that parent server is still alive.
     */
    public void parentIsAlive() 
    {
        try
        {
            LOGGER.info(
                "Received call to parentIsAlive()");
            // No locale comes with this call, so the server locale is used.
            m_procChild.parentIsAlive(
                            m_serverLocale);
        }
        catch(ServerCoreException except)
        {
            LOGGER.error(
                "Caught ServerCoreException at top level",
                except);
        }
        catch(Throwable except)
        {
            LOGGER.error(
                "Caught exception at top level",
                except);
        }
        // This log line sits after the try, so it is written on success and on failure alike.
        LOGGER.info(
            "Returning from parentIsAlive()");
    }
    
    /**
     * The parent server has a new configuration, which should be used
     * henceforth. May be called multiple times.
     */
    public void configurationHasChanged() 
    {
        try
        {
            LOGGER.info(
                "Received call to configurationHasChanged()");
            // May arrive more than once; each call is forwarded with the server locale.
            m_procChild.configurationHasChanged(
                            m_serverLocale);
        }
        catch(ServerCoreException except)
        {
            LOGGER.error(
                "Caught ServerCoreException at top level",
                except);
        }
        catch(Throwable except)
        {
            LOGGER.error(
                "Caught exception at top level",
                except);
        }
        // Logged after the try, like in parentIsAlive, so it appears even when forwarding failed.
        LOGGER.info(
            "Returning from configurationHasChanged()");
    }
    
    /**
     * Deactivate a worker servant from its POA.
     */
    private static void _deactivateWorkerServant(
        final Locale
            i_locale,
        final ProcChildWorkerServant 
            io_workerServant) 
        throws ServerCoreException
    {
        try
        {
            LOGGER.info(
                "Deactivating worker servant");
            // The servant's default POA maps the servant to its object ID, and that ID is what
            // deactivate_object needs.
            POA
                workerPOA = io_workerServant._default_POA();
            byte[] 
                poaId = workerPOA.servant_to_id(io_workerServant);
            workerPOA.deactivate_object(
                            poaId);
            LOGGER.info(
                "Successfully deactivated worker servant");
        }
        catch(ServantNotActive except)
        {
            // Each POA error, whether the servant is not active, the object is not active or the
            // policy is wrong, is logged and rethrown as a ServerCoreException with code FAILURE.
            final String
                sMessage
                    = "Caught ServantNotActive while deactivating worker servant";
            LOGGER.error(
                sMessage,
                except);
            
            throw new ServerCoreException(
                            ServerCoreException.ErrorCode.FAILURE,
                            "TODO_MESSAGE",
                            "RCIRAS_TODO!",
                            sMessage,
                            except);
        }
        catch (ObjectNotActive except)
        {
            final String
                sMessage
                    = "Caught ObjectNotActive while deactivating worker servant";
            LOGGER.error(
                sMessage,
                except);
            throw new ServerCoreException(
                            ServerCoreException.ErrorCode.FAILURE,
                            "TODO_MESSAGE",
                            "RCIRAS_TODO!",
                            sMessage,
                            except);
        }
        catch (WrongPolicy except)
        {
            final String
                sMessage
                    = "Caught WrongPolicy while deactivating worker servant";
            LOGGER.error(
                sMessage,
                except);
            throw new ServerCoreException(
                            ServerCoreException.ErrorCode.FAILURE,
                            "TODO_MESSAGE",
                            "RCIRAS_TODO!",
                            sMessage,
                            except);
        }
    }
    
    /**
     * Stop all worker servants.
     */
    private void _stopWorkerServants(
        final Locale
            i_locale)
        throws ServerCoreException
    {
        // The whole sweep holds m_sync, so no worker can be added or removed midway. The nested
        // lock taken in _stopWorkerServant is fine because Java monitors are reentrant.
        synchronized(m_sync)
        {
            // get their IDs
            final Set
                realKeySet = m_workerMap.keySet();
            // The loop iterates over a copy of the IDs because _stopWorkerServant removes map
            // entries. Removing from the TreeMap while iterating its live key set would throw
            // ConcurrentModificationException. For example, workers 1, 2 and 3 are copied, then
            // each is removed in turn.
            final Set
                keySet = new TreeSet(
                            realKeySet);
            
            int
                workerId;
            Iterator
                keyIter = keySet.iterator();
            while(keyIter.hasNext())
            {
                Integer
                    workerIdObj
                        = (Integer)keyIter.next();
                
                workerId = workerIdObj.intValue();
                
                // A worker that fails to stop only produces a warning; the loop moves on to the
                // next ID.
                try
                {
                    // stop the exact servant
                    LOGGER.info(
                        "Stopping worker servant " + workerId);
                    _stopWorkerServant(
                            workerIdObj.intValue(),
                            i_locale);
                    LOGGER.info(
                        "Successfully stopped worker servant");
                }
                catch(ServerCoreException except)
                {
                    LOGGER.warn(
                        "Could not stop worker servant " + workerId);

                } 
            } // for each worker ID
            // Clearing the map drops the entries whose deactivation failed, so the map is always
            // empty after the sweep.
            m_workerMap.clear();
        }
    }
    
    /**
     * Stop a proc child worker servant.
     */
    private void _stopWorkerServant(
        final int
            i_workerId,
        final Locale
            i_locale)
        throws ServerCoreException
    {
        // Map keys are Integer objects, so the int ID is boxed before lookup and removal.
        Integer
            workerIdObj
                = new Integer(
                        i_workerId);
        try
        {
            synchronized(m_sync)
            {
                // For an ID that is not in the map, get returns null. Deactivation then fails with
                // a NullPointerException, which the catch below wraps like any other failure.
                ProcChildWorkerServant
                    workerServant
                        = (ProcChildWorkerServant)m_workerMap.get(
                                                        workerIdObj);
                
                // deactivate it
                _deactivateWorkerServant(
                            i_locale,
                            workerServant);
            
                // The entry is removed only after deactivation succeeds; a failed deactivation
                // leaves it in the map.
                m_workerMap.remove(
                            workerIdObj);
            }
        }
        catch(Throwable except)
        {
            // Every failure, including a ServerCoreException from deactivation, is wrapped again
            // under code RCIRASJ1320.
            throw new ServerCoreException(
                        ServerCoreException.ErrorCode.FAILURE,
                        "Could not stop proc child worker servant",
                        "RCIRASJ1320",
                        "",
                        except);
        }		
    }
} // class ProcChildServant
