package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;

/** Information related to a server configuration property. One object of this class contains the mappings between the different names of the property: name in the admin interface, name in the command line, etc.
 */
public class ConfigPropertyInfo implements IConfigPropertyInfo
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Constructor.
	 *  @param i_sPropertyKey The property key.
	 */
	public ConfigPropertyInfo (String i_sPropertyKey)
	{
		// The key is the only field fixed at construction, and it is never null afterwards.
		// assertTrue is called with false so the failed check goes through the logger before the
		// exception is thrown.
		if (null == i_sPropertyKey)
		{
		    final String sMessage = "i_sPropertyKey is null";
			LOGGER.assertTrue (false, sMessage);
			throw new IllegalArgumentException (sMessage);
		}
		m_sPropertyKey = i_sPropertyKey;
	}
	
	/** {@inheritDoc} */
	public String getPropertyKey ()
	{
		return m_sPropertyKey;
	}

	/** {@inheritDoc} */
	public void setStoredConfigurationName (String i_sStoredConfigName)
	{
		// There is no null check: null means "not set", which matches the field's initial value.
		// The other name setters and setDefaultValue follow the same rule.
		m_sStoredConfigName = i_sStoredConfigName;
	}
	
	/** {@inheritDoc} */
	public String getStoredConfigurationName ()
	{
		return m_sStoredConfigName;
	}

	/** {@inheritDoc} */
	public void setCommandLineArgumentName (String i_sCommandLineArgName)
	{
		m_sCommandLineArgName = i_sCommandLineArgName;
	}
	
	/** {@inheritDoc} */
	public String getCommandLineArgumentName ()
	{
		return m_sCommandLineArgName;
	}

	/** {@inheritDoc} */
	public void setAdminInterfaceName (String i_sAdminInterfaceName)
	{
		m_sAdminInterfaceName = i_sAdminInterfaceName;
	}
	
	/** {@inheritDoc} */
	public String getAdminInterfaceName ()
	{
		return m_sAdminInterfaceName;
	}

	/** {@inheritDoc} */
	public void setRegistryKeyName (String i_sRegistryKeyName)
	{
		m_sRegistryKeyName = i_sRegistryKeyName;
	}
	
	/** {@inheritDoc} */
	public String getRegistryKeyName ()
	{
		return m_sRegistryKeyName;
	}

	/** {@inheritDoc} */
	public void setDefaultValue (IConfigPropertyValue i_defaultValue)
	{
		// Null is accepted and means the property has no default value.
		m_defaultValue = i_defaultValue;
	}
	
	/** {@inheritDoc} */
	public IConfigPropertyValue getDefaultValue ()
	{
		return m_defaultValue;
	}

	/** Used to construct an IStringValue containing an immutable string value.
	 *  @param i_sValue The string to store.
	 */
    public IConfigPropertyValue.IStringValue newConfigPropertyValue (String i_sValue)
    {
		// StringValue throws IllegalArgumentException on a null string, so null fails here rather
		// than producing an empty value.
		return new ConfigPropertyValue.StringValue (i_sValue);
    }
    
	/** Used to construct an IIntValue containing an integer value.
	 *  @param i_nValue The integer value to store.
	 */
    public IConfigPropertyValue.IIntValue newConfigPropertyValue (int i_nValue)
    {
		// The new value is only returned, not stored. Pass it to setDefaultValue to make it this
		// property's default.
		return new ConfigPropertyValue.IntValue (i_nValue);
    }
    
    /** Used to construct an IDoubleValue containing an double value.
	 *  @param i_value The double value to store.
	 */
    public IConfigPropertyValue.IDoubleValue newConfigPropertyValue (double i_value)
    {
		// This is the same as the other factories: the result is not attached to this property.
		return new ConfigPropertyValue.DoubleValue (i_value);
    }

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Member variables
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	
	/** Logger.
	 */
	private static ILogger LOGGER = LoggerManager.getLogger (ConfigPropertyInfo.class);

	/** The property key.
	 */
	private final String m_sPropertyKey;
	
	/** The name used for the property in the stored configuration. Null if not set.
	 */
	public String m_sStoredConfigName = null;

	/** The name used for the property passed in the command line. Null if not set.
	 */
	public String m_sCommandLineArgName = null;

	/** The name used for the property in the administration interface. Null if not set.
	 */
	public String m_sAdminInterfaceName = null;

	/** The name used for the property in the Registry. Null if not set.
	 */
	public String m_sRegistryKeyName = null;
	
	/** The default value for this property.
	 */
	public IConfigPropertyValue m_defaultValue = null;
}
