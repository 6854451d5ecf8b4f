/*
 * Keeps a registry of configuration-change listeners and calls each one when notified. addListener
 * and notifyListeners share one TreeSet guarded by a private lock. Notification first copies the
 * set under the lock and then calls the listeners outside it, so a listener or another thread can
 * register during a notification without changing the current pass.
 */
package com.torvevia.framework.servers.ras21.core.common.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class ConfigurationChangeNotifier {

    
    
    /**
     * Listeners are kept in a TreeSet, so they must be mutually comparable, and one that compares
     * equal to an existing entry is not added a second time.
     */
    public void addListener( IConfigurationChangeListener i_listener ) {

        synchronized( m_mutex ) {

            m_setConfigChangeListeners.add( i_listener );
        }
    }
    
    public void notifyListeners( Locale i_locale ) throws ServerCoreException {
        
        // Build a copy of the current set of listeners so that other threads can add
        // listeners while we are notifying listeners
        Set setListenersCopy = new TreeSet();
        synchronized( m_mutex ) {

            setListenersCopy.addAll( m_setConfigChangeListeners );
        }
        
        // Listeners are called in the set's sort order. An exception from any listener propagates
        // at once, and the remaining ones are not called.
        for(Iterator setIter = setListenersCopy.iterator(); setIter.hasNext();) {

            IConfigurationChangeListener listener = (IConfigurationChangeListener)setIter.next();
            
            // A null listener is an internal error
            if ( null == listener ) {

                String rci = "RCIRASJ5067";
                String logMessage = 
                    "Listener is null (rci="+rci+")";
                if ( LOGGER.isErrorEnabled() ) {

                    LOGGER.error( logMessage );
                }
                String localizedMessage = 
                    ServerCoreResourceBundle.getString( 
                        "InternalError", 
                        i_locale );                                     
                throw new ServerCoreException( 
                    ServerCoreException.ErrorCode.INTERNAL,
                    localizedMessage,
                    rci,
                    logMessage );
            }            
            
            listener.configurationHasChanged( i_locale );
        }    
    }

    private static final ILogger LOGGER = 
        LoggerManager.getLogger( com.torvevia.framework.servers.ras21.core.common.config.ConfigurationChangeNotifier.class );
    
    private final Object m_mutex = new Object();
    private Set m_setConfigChangeListeners = new TreeSet();
}
