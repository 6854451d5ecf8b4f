package com.torvevia.ras21.servercore.common.config;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/** Notifier for changes to the configuration.
 
    @note The class may be used stand alone or as base class.
    @ingroup RAS21_Tasks
*/
public class
ConfigurationChangeNotifier
{

    /************************
     *** Public Members ***
     ************************/
 
    /** Add a new listener of configuration changes.
     *
     *   @param i_listener
     *                   the new listener of configuration changes.
     */
    public void
    addListener(
        IConfigurationChangeListener i_listener)
    {
        //++++++++++ Mutual exclusion for this operation ++++++++++
        synchronized(m_mutex) {
            //----- Add listener to the list -----
            m_setConfigChangeListeners.add(i_listener);
        }
        //---------- End of mutual exclusion ----------
    }

    /** Notify the registered listeners that the configuration is changed.
     *
     *   @param i_locale
     *             the language of the client. 
     * 
     *   @remark
     *      The listeners are notified one after another; an exception thrown by a listener
     *      stops the notification and is passed on to the caller.
     */
    public void 
    notifyListeners(Locale i_locale)
            throws ServerCoreException
    {
        //++++++++++ Determine the listeners that should be notified ++++++++++
        Set<IConfigurationChangeListener> setListenersCopy = new TreeSet<IConfigurationChangeListener>();
        // The set is copied under the lock and the listeners are called outside it, so a slow
        // listener, or one that calls addListener, does not block or deadlock other callers.
        // Listeners added after the copy is taken are not notified in this round.
        synchronized (m_mutex) {
            setListenersCopy.addAll(m_setConfigChangeListeners);
        }
        //---------- The copy of the listeners are determined ----------

        //++++++++++ Notify all specified listeners ++++++++++
        for (Iterator<IConfigurationChangeListener> setIter = setListenersCopy.iterator(); 
                setIter.hasNext();) {

            // Listeners are notified in the TreeSet's sort order, not in the order they were
            // registered.
            final IConfigurationChangeListener   listener =
                    setIter.next();

            //----- Verify that the listener is different than null ------
            if (null == listener) {

                // The same root cause id goes into both the log entry and the exception, so the
                // two can be matched.
                final String    rci        = "RCIRASJ5067";
                final String    logMessage = "Listener is null (rci=" +rci +')';

                if (LOGGER.isEnabledFor(Level.ERROR)) {
                    LOGGER.error(logMessage);
                }

                // Only the caller's message is localized; the log message stays in one fixed
                // language.
                String          localizedMessage =
                        ServerCoreResourceBundle.getString(
                                    "InternalError",
                                    i_locale);

                throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
                                              localizedMessage, rci, logMessage);
            } // if (null == listener)

            //----- Notify the listener ------
            listener.configurationHasChanged(i_locale);

        } // for(...)
        //---------- All listeners have been notified ----------
    }
 
    /***************************
     *** Object State Members ***
     ***************************/
     
    /** The logger used for this class */
    private static final Logger    LOGGER =
                                       Logger.getLogger(ConfigurationChangeNotifier.class);
 
    /**
     * m_mutex guards m_setConfigChangeListeners; addListener and the copy in notifyListeners both
     * lock it.
     */
    private final Object						m_mutex;
    private Set<IConfigurationChangeListener>	m_setConfigChangeListeners;
 
    /********************
     *** Constructors ***
     ********************/
 
    public ConfigurationChangeNotifier() {
        // A listener that compares equal to one already in the TreeSet is kept only once, so it is
        // notified only once.
        m_mutex						= new Object();

        // No listeners
        m_setConfigChangeListeners = new TreeSet<IConfigurationChangeListener>();
    } // ConfigurationChangeNotifier()
 
}
