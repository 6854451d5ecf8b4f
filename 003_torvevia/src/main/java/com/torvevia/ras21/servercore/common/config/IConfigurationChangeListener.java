package com.torvevia.ras21.servercore.common.config;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

import java.util.Locale;

/** Interface defines the contract between object that use Server Configuration and objects that
 *  intercept these changes.
 *  A class which use Server Configuration values should implement these interface and register 
 *  to be notified when the configuration changes.
 *          
    @remark 
     
        Synchronization
        ---------------    
        The interface IConfigurationChangeListener is thread safe. 

    @ingroup RAS21_Common
*/
public interface
IConfigurationChangeListener
{
    /** This method is invoked when the configuration has changed.
     *  All registered listeners will be notified, so if changes in the configuration may affect 
     *  your class, you should use this method to access the configuration to check if there are 
     *  any changes in the configuration.
     *  
     *   @param
     *      i_locale is a Locale, specifying the current locale for the request. Used for
     *      localization of possible exception messages.
     *      
     *   @exception ServerCoreException For error conditions.
     */
    public void
    configurationHasChanged(
        Locale i_locale)
            throws ServerCoreException;
}
