package com.torvevia.framework.servers.ras21.core.common.config;

import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;

import java.util.Locale;

/**
 * ConfigurationChangeNotifier keeps these in a TreeSet, so implementations must be mutually
 * comparable.
 */
public interface IConfigurationChangeListener {

    /**
     * The RAS's configuration has changed.
     * @param   i_locale    locale to use for getting localized error messages
     */
    void configurationHasChanged( Locale i_locale ) throws ServerCoreException;
    
}
