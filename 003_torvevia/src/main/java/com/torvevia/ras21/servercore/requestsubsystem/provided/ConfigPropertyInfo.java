package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfo;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;

import org.apache.log4j.Logger;

/**
 * Describes one config property: a required key plus optional names for its stored configuration,
 * command line argument, admin interface and registry key, and an optional default value.
 */
public class ConfigPropertyInfo implements IConfigPropertyInfo
{
    /**
     * This is the constructor
     */
    public ConfigPropertyInfo(String i_sPropertyKey)
    {
        // The key is the only required field and is final, so every serialized form carries it.
        if (null == i_sPropertyKey)
        {
            final String sMessage = "i_sPropertyKey is null";
            LOGGER.assertLog(false, sMessage);
            throw new IllegalArgumentException(sMessage);
        }
        m_sPropertyKey = i_sPropertyKey;
    }


    public void fillInSerializer(IServerSerializer io_serializer)
        throws PSSException
    {
        IServerSerializer propertyValueSerializer = null;

        // The object name comes first, then one entry for each non-null field; null fields are
        // left out rather than written as empty.
        io_serializer.setObjectName(ConfigPropertyInfo.CONFIG_PROPERTY_INFO_CLASS_ID);

        if (null != m_sPropertyKey)
        {
            io_serializer.setString(ConfigPropertyInfo.PROPERTY_NAME_KEY_STR, m_sPropertyKey);
        }
        if (null != m_sStoredConfigName)
        {
            io_serializer.setString(ConfigPropertyInfo.STORED_CONFIG_NAME_KEY_STR, m_sStoredConfigName);
        }
        if (null != m_sCommandLineArgName)
        {
            io_serializer.setString(ConfigPropertyInfo.CMD_LINE_ARG_NAME_KEY_STR, m_sCommandLineArgName);
        }
        if (null != m_sAdminInterfaceName)
        {
            io_serializer.setString(ConfigPropertyInfo.ADMIN_INTERFACE_NAME_KEY_STR, m_sAdminInterfaceName);
        }
        if (null != m_sRegistryKeyName)
        {
            io_serializer.setString(ConfigPropertyInfo.REG_KEY_NAME_KEY_STR, m_sRegistryKeyName);
        }
        // The default value goes into a nested serializer under its own key. Only the string, int
        // and double ConfigPropertyValue kinds can be written.
        if (null != m_defaultValue)
        {
            propertyValueSerializer = io_serializer.getNestedSerializer(ConfigPropertyInfo.DEFAULT_VALUE_KEY_STR);
            if (m_defaultValue instanceof ConfigPropertyValue.StringValue)
            {
                ((ConfigPropertyValue.StringValue)m_defaultValue).fillInSerializer(propertyValueSerializer);
            }
            else if (m_defaultValue instanceof ConfigPropertyValue.IntValue)
            {
                ((ConfigPropertyValue.IntValue)m_defaultValue).fillInSerializer(propertyValueSerializer);
            }
            else if (m_defaultValue instanceof ConfigPropertyValue.DoubleValue)
            {
                ((ConfigPropertyValue.DoubleValue)m_defaultValue).fillInSerializer(propertyValueSerializer);
            }
            else
            {
                // Any other IConfigPropertyValue implementation stops serialization with an
                // internal error after an assertion log, and entries already written stay in the
                // serializer.
                final String rciStr = "RCIRASJ5119";
                final String sMessage = "m_defaultValue is not an instance of any class derived " +
                    "from ConfigPropertyValue (rci=" + rciStr + ")";
                LOGGER.assertLog(false, sMessage);
                throw new PSSException(PSSException.ErrorCode.INTERNAL, sMessage, rciStr, sMessage);
            }
        }
    }

    /**
     * This method gets the property key
     * @return This method returns the property key
     */
    public String getPropertyKey()
    {
        return(m_sPropertyKey);
    }

    /**
     * This method sets the stored configuration name
     * @param i_sStoredConfigName This parameter gets the stored configuration name
     */
    public void setStoredConfigurationName(String i_sStoredConfigName)
    {
        m_sStoredConfigName = i_sStoredConfigName;
    }

    /**
     * This method gets the stored configuration name
     * @return This method returns the stored configuration name
     */
    public String getStoredConfigurationName()
    {
        return(m_sStoredConfigName);
    }

    /**
     * This method sets the command line argument name
     * @param i_sCommandLineArgName This parameter gets the command line argument name
     */
    public void setCommandLineArgumentName(String i_sCommandLineArgName)
    {
        m_sCommandLineArgName = i_sCommandLineArgName;
    }

    /**
     * This method gets the command line argument name
     * @return This method returns the command line argument name
     */
    public String getCommandLineArgumentName()
    {
        return(m_sCommandLineArgName);
    }

    /**
     * This method sets the admin interface name
     * @param i_sAdminInterfaceName This parameter gets the admin interface name
     */
    public void setAdminInterfaceName(String i_sAdminInterfaceName)
    {
        m_sAdminInterfaceName = i_sAdminInterfaceName;
    }

    /**
     * This method gets the admin interface name
     * @return This method returns the admin interface name
     */
    public String getAdminInterfaceName()
    {
        return(m_sAdminInterfaceName);
    }

    /**
     * This method sets the registry key name
     * @param i_sRegistryKeyName This parameter gets the registry key name
     */
    public void setRegistryKeyName(String i_sRegistryKeyName)
    {
        m_sRegistryKeyName = i_sRegistryKeyName;
    }

    /**
     * This method gets the registry key name
     * @return This method returns the registry key name
     */
    public String getRegistryKeyName()
    {
        return(m_sRegistryKeyName);
    }

    /**
     * This method sets the default value
     * @param i_defaultValue This parameter gets the default value
     */
    public void setDefaultValue(IConfigPropertyValue i_defaultValue)
    {
        // Accepts null, which makes fillInSerializer skip the default value.
        m_defaultValue = i_defaultValue;
    }

    /**
     * This method gets the default value
     * @return This method returns the default value
     */
    public IConfigPropertyValue getDefaultValue()
    {
        return(m_defaultValue);
    }

    /**
     * The property key
     */
    private final String m_sPropertyKey;
    /**
     * The stored configuration name
     */
    public String m_sStoredConfigName = null;
    /**
     * The command line argument name
     */
    public String m_sCommandLineArgName = null;
    /**
     * The admin interface name
     */
    public String m_sAdminInterfaceName = null;
    /**
     * The registry key name
     */
    public String m_sRegistryKeyName = null;
    /**
     * The default value
     */
    public IConfigPropertyValue m_defaultValue = null;

    private static Logger LOGGER = Logger.getLogger(ConfigPropertyInfo.class);

    /**
     * Keys written by fillInSerializer. Changing any of them changes the serialized form, so
     * anything reading that form must agree.
     */
    private static final String CONFIG_PROPERTY_INFO_CLASS_ID = "CPI";
    private static final String PROPERTY_NAME_KEY_STR = "P";
    private static final String STORED_CONFIG_NAME_KEY_STR = "SC";
    private static final String CMD_LINE_ARG_NAME_KEY_STR = "CL";
    private static final String ADMIN_INTERFACE_NAME_KEY_STR = "AI";
    private static final String REG_KEY_NAME_KEY_STR = "RK";
    private static final String DEFAULT_VALUE_KEY_STR = "DV";

} // ConfigPropertyInfo
