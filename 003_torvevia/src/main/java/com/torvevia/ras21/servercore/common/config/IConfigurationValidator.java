package com.torvevia.ras21.servercore.common.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;

import java.util.Locale;

/** Defines the contract a class should implement when it has validation for configuration properties.
 *          
    @remark 
     
        Synchronization
        ---------------    
        The interface IConfigurationValidator is thread safe. 

    @ingroup RAS21_Common
*/
public interface
IConfigurationValidator
{
	/** This method is invoked when a property is changed and it should be verified according to the specifications
	 *  Server Core Service.
	 *   
	 *   @param i_sPropertyName a String, representing the name of the property that is going to be set.
	 *  
	 *   @param i_eValueSource 
	 *              is one of the constants of enum ConfigValueSource: "ePropertiesInAMA", "ePropertiesInProps", "ePropertiesInAMAorProps".
	 *      
	 *   @param i_locale 
	 *              the locale of the caller.
	 *      
     *   @param i_errorNode 
     *              the node receiving the problems found with the configuration property.
	 *
	 *   @exception ServerCoreException For error conditions.
	 */
	public void
	validateConfigurationProperty(
		String i_sPropertyName, 
		ConfigValueSource i_eValueSource, 
		Locale i_locale,
		IConfigValidationNode i_errorNode)
			throws ServerCoreException;
}
