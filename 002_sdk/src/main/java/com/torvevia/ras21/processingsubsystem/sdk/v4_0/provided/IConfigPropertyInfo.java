/*
 * Describes one configuration property by its key, plus the names under which its value may be
 * found in stored configuration, on the command line and in the registry, and a default value to
 * fall back on. The three source names and the default each have a setter and getter pair, so an
 * instance is filled in after it is created.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface IConfigPropertyInfo
{
	/**
	 * No setter exists for the key; IProvidedImplFactory.newConfigPropertyInfo takes it as its
	 * only argument.
	 */
	String getPropertyKey();

	// *****************************************************************************
	// Stored configuration information
	// *****************************************************************************
	void setStoredConfigurationName(String i_sStoredConfigurationName);
	String getStoredConfigurationName();

	// *****************************************************************************
	// Command line information
	// *****************************************************************************
	void setCommandLineArgumentName(String i_sCommandLineArgumentName);
	String getCommandLineArgumentName();

	// *****************************************************************************
	// Registry information
	// *****************************************************************************
	void setRegistryKeyName(String i_sRegistryKeyName);
	String getRegistryKeyName();

	// *****************************************************************************
	// Default value
	// *****************************************************************************
	void setDefaultValue(IConfigPropertyValue i_defaultValue);
	IConfigPropertyValue getDefaultValue();
}
