/*
 * Serves one proc child worker over CORBA. The post operation wraps the remote ResultListener in a
 * ResultListenerProxy and forwards the two request texts and the data bytes to the wrapped
 * IProcChildWorker. Any failure is logged and handed to RasServerErrorHelper, which turns it into
 * a RasServerError for the remote caller.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.corba;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcChildWorkerPOA;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.RasServerError;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ResultListener;
import com.torvevia.framework.servers.ras21.core.common.corba.RasServerErrorHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcChildWorker;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IResultListener;

/**
 * CORBA servant that forwards worker calls to a proc child worker component.
 */
public class ProcChildWorkerServant extends ProcChildWorkerPOA
{
    private static final ILogger
        LOGGER
            = LoggerManager.getLogger(
                            ProcChildWorkerServant.class);
    
    /** The worker component wrapped by the worker functions. */
    private final IProcChildWorker
        m_rasWorker;
        
	/**
	 * Constructor
     * @param   i_rasWorker IN: RAS worker component to wrap
	 */
	public ProcChildWorkerServant(
        final IProcChildWorker
            i_rasWorker)
	{
		// The worker is stored unchecked; ProcChildServant passes the worker it has just created.
		m_rasWorker = i_rasWorker;
	}
    
    /**
     * Post a request to the worker thread.
     * @see ProcChildWorkerOperations#post
     */
    public void post(
        final String
            i_sRASRequestText,
        final String
            i_sProcRequestText,
        final byte[]
            i_procRequestData,
        final ResultListener 
            i_corbaListener) 
        throws RasServerError
    {
        // Only the two request texts are logged; the binary request data is not.
        LOGGER.info(
            "Received call to post("
            + i_sRASRequestText
            + ", " + i_sProcRequestText + ")");
        // Both creating the listener proxy and dispatching the request sit inside the try, so a
        // failure in either is converted for the remote caller.
        try
        {
            // wrap CORBA callback so that business code can handle it
            IResultListener
                listener
                    = new ResultListenerProxy(
                                i_corbaListener);
            
            // And dispatch call
            m_rasWorker.post(
                i_sRASRequestText,
                i_sProcRequestText,
                i_procRequestData,
                listener);
        }
        catch (ServerCoreException except)
        {
            // A business error is converted by the helper into a RasServerError.
            LOGGER.error(
                "Caught ServerCoreException at top level",
                except);
            RasServerErrorHelper.throwRasServerError(except);
        }
        catch (Throwable except)
        {
            // Any other throwable takes the same conversion path.
            LOGGER.error(
                "Caught exception at top level",
                except);
            RasServerErrorHelper.throwRasServerError(except);
        }
        // Reached only when no exception leaves the method, so a logged return means the request
        // was handed to the worker.
        LOGGER.info(
            "Returning from post()");
    } 

} // class ProcChildWorkerServant
