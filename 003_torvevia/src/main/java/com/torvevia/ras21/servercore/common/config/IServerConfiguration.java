package com.torvevia.ras21.servercore.common.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IServerConfigurationNode;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;

import java.util.Locale;

/**	Provides an access to the configuration of Server Core.
 *  Fetches the configuration values simply by using "gets", and does not provide any means for helping
 *  the service in assimilating configuration changes.
 *  Used by services which has simple needs for fetching the value of some properties,
 *  but does not care much on synchronization issues.
 * 
    @remark

        Synchronization
        ---------------    
        The interface IServerConfiguration is thread safe. 

    @ingroup RAS21_Common
*/
public interface
IServerConfiguration
{
	
	/**
	 * Pairs the value source with the node found for a property. The fields are public and not
	 * copied, so callers share whatever the implementation puts in them.
	 */
	static public class	GetConfigPropertyResult
	{
		/**
		 * Check this before using configurationNode: with eNotPresent the node is null.
		 */
		public ConfigValueSource eValueSource;
		/**
		 * This can be null, so callers must not dereference it without first checking
		 * eValueSource.
		 */
		public IServerConfigurationNode configurationNode;
	}
    
 
    /** The method returns the configuration element that represents a property of Server Core.
     *  
     *  If there is no property in the configuration table of the service with the given name, 
     *  the value source is set to ConfigValueSource.eNotPresent and 
     *  the configuration node is set to null. 
	 *  
     * @param
     *    i_sPropName is a name of the requested property. Must not be null.
     *    
     * @param
     * 	  i_locale is a Locale, representing the locale of the caller. Used for possible
     *    localization of exception messages.
     *
     * @return
     *  configurationNode
     *  The configuration node found for the property name or null if no node was found.
     *	eValueSource
     *  Is one of the constants of enum ConfigValueSource: 
     *  "ePropertiesInAMA", "ePropertiesInProps", "ePropertiesInAMAorProps", "eNotPresent", 
     *
     * @exception
     * 	  ServerCoreException for error conditions.
     */
	public GetConfigPropertyResult
	getServerConfigurationProperty(
		String i_sPropName,
		Locale i_locale)
			throws ServerCoreException;
 
    /** Obtains the audit configuration.
     *
     *   @param
     *       i_locale a Locale, representing the locale of the caller. Must not be null.
     *   @param
     *       o_configurationNodes receives the audit configuration values.
     *
     *   @return
     *      true if an audit configuration is available, false otherwise.
     *
     *   @exception ServerCoreException For error conditions.
     */
    public boolean 
    getAuditConfiguration(
        Locale          i_locale,
		IntArrayHolder	o_configurationNodes)
			throws ServerCoreException;
 
}
