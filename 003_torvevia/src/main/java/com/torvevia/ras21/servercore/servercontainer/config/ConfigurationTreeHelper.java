package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IServerConfigurationNode;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyValue;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigValidationNode;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Utility class for manipulating configuration trees. Configuration trees are part of the PSS SD in the provided classes.
 * This class does not use or depend on anything in the IServerConfiguration interface.
 */
public abstract class ConfigurationTreeHelper
{
	/**
	 * Make a local copy of the specified configuration tree
	 * @param i_serverConfigNode the configuration tree to copy
	 * @param i_locale the locale to use in any errors
	 * @return a copy of the configuration tree
	 */
	public static ServerConfigurationNode newServerConfigurationNodeImpl(IServerConfigurationNode i_serverConfigNode, Locale i_locale)
	throws ServerCoreException
	{
		// Preconditions
		if (null == i_serverConfigNode)
		{
            // The rci code goes into both the log text and the exception, so a logged assertion
            // can be matched to the error the caller got. The caller sees only the localized
            // "InternalError" text.
            final String rci = "RCIRASJ5068";
            final String logMessage = "i_serverConfigNode is null (rci=" + rci + ")";
			// With a false condition, log4j's assertLog always logs the message at error level and
			// returns without throwing, so the throw below is what ends the call.
			LOGGER.assertLog(false, logMessage);
			final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5068", logMessage);
		}
		
		// The result is always a new node built from what the source reports. The source tree is
		// only read.
		ServerConfigurationNode retNode = new ServerConfigurationNode();
		
		try
		{
			// Copy the node's value
			IConfigPropertyValue configPropertyValue = i_serverConfigNode.getConfigPropertyValue(i_locale);
			// A node with no value, such as an interior node, is allowed. Its copy is left without
			// a value instead of being given null.
			if (null != configPropertyValue)
			{
				retNode.setConfigPropertyValue(configPropertyValue, i_locale);
			}
	
			// Copy the node's children
			String[] sarrChildNames = i_serverConfigNode.getChildNodeNames(i_locale);
			// Children are copied in the order getChildNodeNames returns them. An empty array
			// gives a copy with no children. Recursion depth equals tree depth.
			for (int nChildIndex=0; nChildIndex<sarrChildNames.length; nChildIndex++)
			{
				String sChildName = sarrChildNames[nChildIndex];
				IServerConfigurationNode childNode = i_serverConfigNode.getChildNode(sChildName, i_locale);
				// The recursive call repeats the null check. If getChildNode returns null for a
				// listed name, the whole copy fails with the INTERNAL error instead of skipping
				// that child.
				ServerConfigurationNode childNodeCopy = newServerConfigurationNodeImpl(childNode, i_locale);
				retNode.addChildNode(sChildName, childNodeCopy, i_locale);
			}
	
			return retNode;
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				// A PSSException deep in the tree is logged once, at the level where it occurs.
				// The recursive call rethrows it as ServerCoreException, which the outer levels do
				// not catch.
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
				
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}
	
	/**
	 * Create a new ServerConfigurationNode with specified value
	 * @param i_sValue the value for the configuration node
	 * @param i_locale the locale to use in any errors
	 * @return the new ServerConfigurationNode
	 */
	public static ServerConfigurationNode newServerConfigurationNodeImpl(String i_sValue, Locale i_locale)
	throws ServerCoreException
	{
		// Create a string config property value
		ConfigPropertyValue propValue = new ConfigPropertyValue.StringValue(i_sValue);
		
		// Delegate
		ServerConfigurationNode retNode = newServerConfigurationNodeImpl(propValue, i_locale);
		// The node has no children and carries the string wrapped as a string property value.
		return retNode;
	}
	
	/**
	 * Create a new ServerConfigurationNode with specified value
	 * The ServerConfigurationNode does not have any children
	 * @param i_configPropertyValue the property value to set
	 * @param i_locale the locale to use in any errors
	 * @return the new ServerConfigurationNode
	 */
	public static ServerConfigurationNode newServerConfigurationNodeImpl(IConfigPropertyValue i_configPropertyValue, Locale i_locale)
	throws ServerCoreException
	{
		// Create the configuration node
		ServerConfigurationNode retNode = new ServerConfigurationNode();
	
		// Set the node's value
		try
		{
			// Only the value is set here. The ConfigValidationNode counterpart also sets the valid
			// and restart flags.
			retNode.setConfigPropertyValue(i_configPropertyValue, i_locale);
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
				
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	
		return retNode;
	}
	
	/**
	 * Make a local copy of the specified validation tree
	 * @param i_configValidationNode the validation tree to copy
	 * @param i_locale the locale to use in any errors
	 * @return a copy of the validation tree
	 */
	public static ServerConfigurationNode newServerConfigurationNodeImpl(IConfigValidationNode i_configValidationNode, Locale i_locale)
	throws ServerCoreException
	{
		// Preconditions
		if (null == i_configValidationNode)
		{
            final String rci = "RCIRASJ5069";
            final String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5069", logMessage);
		}
		
		// Only the value and the child structure are read from the validation tree. Its valid and
		// restart flags are not carried into the copy.
		ServerConfigurationNode retNode = new ServerConfigurationNode();
		
		try
		{
			// Copy the node's value
			IConfigPropertyValue configPropertyValue = i_configValidationNode.getConfigPropertyValue(i_locale);
			if (null != configPropertyValue)
			{
				retNode.setConfigPropertyValue(configPropertyValue, i_locale);
			}
	
			// Copy the node's children
			String[] sarrChildNames = i_configValidationNode.getChildNodeNames(i_locale);
			for (int nChildIndex=0; nChildIndex<sarrChildNames.length; nChildIndex++)
			{
				String sChildName = sarrChildNames[nChildIndex];
				IConfigValidationNode childNode = i_configValidationNode.getChildNode(sChildName, i_locale);
				// Recursion stays within validation-node inputs. A null child fails through the
				// precondition above.
				ServerConfigurationNode childNodeCopy = newServerConfigurationNodeImpl(childNode, i_locale);
				retNode.addChildNode(sChildName, childNodeCopy, i_locale);
			}
	
			return retNode;
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
				
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}
	
	/**
	 * Create a new ConfigValidationNode that is a deep copy of the specified IConfigValidationNode.
	 * @param i_configValidationNode the validation tree to copy
	 * @param i_locale the locale to use in any errors
	 * @return the new ConfigValidationNode
	 */
	public static ConfigValidationNode newConfigValidationNodeImpl(IConfigValidationNode i_configValidationNode, Locale i_locale)
	throws ServerCoreException
	{
		// Preconditions
		if (null == i_configValidationNode)
		{
            final String rci = "RCIRASJ5070";
            final String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5070", logMessage);
		}
		
		// Only the value and children are copied. The source's valid and restart flags are not
		// read, and the copy's flags are not set here.
		ConfigValidationNode retNode = new ConfigValidationNode();
		
		try
		{
			// Copy the node's value
			IConfigPropertyValue configPropertyValue = i_configValidationNode.getConfigPropertyValue(i_locale);
			if (null != configPropertyValue)
			{
				retNode.setConfigPropertyValue(configPropertyValue, i_locale);
			}
	
			// Copy the node's children
			String[] sarrChildNames = i_configValidationNode.getChildNodeNames(i_locale);
			for (int nChildIndex=0; nChildIndex<sarrChildNames.length; nChildIndex++)
			{
				String sChildName = sarrChildNames[nChildIndex];
				IConfigValidationNode childNode = i_configValidationNode.getChildNode(sChildName, i_locale);
				// A failure in any child aborts the whole copy, so no partly built tree is
				// returned.
				ConfigValidationNode childNodeCopy = newConfigValidationNodeImpl(childNode, i_locale);
				retNode.addChildNode(sChildName, childNodeCopy, i_locale);
			}
	
			return retNode;
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
				
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}
	
	/**
	 * Create a new ConfigValidationNode that is a deep copy of the specified IServerConfigurationNode
	 * @param i_serverConfigNode a valid server configuration object that is the node under validation
	 * @param i_locale the locale to use in any errors
	 * @return the new ConfigValidationNode
	 */
	public static ConfigValidationNode newConfigValidationNodeImpl(IServerConfigurationNode i_serverConfigNode, Locale i_locale)
	throws ServerCoreException
	{
		// Preconditions
		if (null == i_serverConfigNode)
		{
            final String rci = "RCIRASJ5106";
            final String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
            LOGGER.assertLog(false, logMessage);
			final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5106", logMessage);
		}

		// This builds a validation tree from a configuration tree. Only the value and children are
		// copied, and the valid and restart flags are not set here.
		ConfigValidationNode retNode = new ConfigValidationNode();

		try
		{
			// Copy the node's value
			IConfigPropertyValue configPropertyValue = i_serverConfigNode.getConfigPropertyValue(i_locale);
			if (null != configPropertyValue)
			{
				retNode.setConfigPropertyValue(configPropertyValue, i_locale);
			}

			// Copy the node's children
			String[] sarrChildNames = i_serverConfigNode.getChildNodeNames(i_locale);
			for (int nChildIndex=0; nChildIndex<sarrChildNames.length; nChildIndex++)
			{
				String sChildName = sarrChildNames[nChildIndex];
				IServerConfigurationNode childNode = i_serverConfigNode.getChildNode(sChildName, i_locale);
				// A null child fails through the precondition above.
				ConfigValidationNode childNodeCopy = newConfigValidationNodeImpl(childNode, i_locale);
				retNode.addChildNode(sChildName, childNodeCopy, i_locale);
			}

			return retNode;
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}

			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}

	/**
	 * Creates a new ConfigValidationNode with specified value
	 * @param i_sValue a value for the node
	 * @param i_locale the locale to use in any errors
	 * @return the new ConfigValidationNode
	 */
	public static ConfigValidationNode newConfigValidationNodeImpl(String i_sValue, Locale i_locale)
	throws ServerCoreException
	{
		// Create a string config property value
		ConfigPropertyValue propValue = new ConfigPropertyValue.StringValue(i_sValue);
		
		// Delegate
		return newConfigValidationNodeImpl(propValue, i_locale);
	}

	/**
	 * Creates a new ConfigValidationNode with specified value
	 * @param i_configPropertyValue a value for the node
	 * @param i_locale the locale to use in any errors
	 * @return the new ConfigValidationNode
	 */
	public static ConfigValidationNode newConfigValidationNodeImpl(IConfigPropertyValue i_configPropertyValue, Locale i_locale)
	throws ServerCoreException
	{
		// Create the configuration node
		ConfigValidationNode retNode = new ConfigValidationNode();
	
		// Set the node's value
		try
		{
			// The value is set before the flags. If setting it throws, no flag is set and no node
			// is returned.
			retNode.setConfigPropertyValue(i_configPropertyValue, i_locale);
			// New nodes added by code are valid & require restart
			retNode.setIsValid(true, i_locale);
			retNode.setRequiresRestart(true, i_locale);
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
				
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	
		return retNode;
	}

	/**
     * Returns if the node is valid or not 
	 * @param i_configValidationNode the validation node to query
	 * @param i_locale the locale to use in any errors
	 * @return if the node is valid or not
	 */
	public static boolean getIsValid(IConfigValidationNode i_configValidationNode, Locale i_locale)
	throws ServerCoreException
	{
		// Preconditions
		if (null == i_configValidationNode)
		{
            final String rci = "RCIRASJ5071";
            final String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
    		LOGGER.assertLog(false, logMessage);
   			final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5071", logMessage);
		}
	
		try
		{
			// This only delegates, so callers handle a single ServerCoreException type instead of
			// PSSException.
			return i_configValidationNode.getIsValid(i_locale);
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
				
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}

	/**
     * Returns if changing the node requires a server restart or not 
	 * @param i_configValidationNode the validation node to query
	 * @param i_locale the locale to use in any errors
     * @return if changing the node requires a server restart or not 
     */
	public static boolean getRequiresRestart(IConfigValidationNode i_configValidationNode, Locale i_locale)
    throws ServerCoreException
    {
		// Preconditions
		if (null == i_configValidationNode)
		{
            final String rci = "RCIRASJ5102";
            final String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
            LOGGER.assertLog(false, logMessage);
            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5102", logMessage);
		}
	
		try
		{
            return i_configValidationNode.getRequiresRestart(i_locale);
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
				
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}
	
	/**
	 * A helper to get the PSS IConfigPropertyValue from an IServerConfigurationNode that is a leaf node and which is known to have a non-null value
	 * @param i_serverConfigNode server configuration object
	 * @param i_locale the locale to use in any errors
	 * @return the server configuration value
	 * NOTE: this value probably shouldn't be changed - if an algorithm needs to manipulate the value, it should get a copy via
	 * newServerConfigurationNodeImpl(i_serverConfigNode.getConfigPropertyValue(i_locale), i_locale)
	 */
	public static IConfigPropertyValue getConfigPropertyValue(IServerConfigurationNode i_serverConfigNode, Locale i_locale)
	throws ServerCoreException
	{
		// The precondition failures below throw ServerCoreException, which this catch does not
		// take. They pass out unchanged, and only PSS calls are converted.
		try
		{
			// Preconditions
			if (null == i_serverConfigNode)
			{
                final String rci = "RCIRASJ5072";
                final String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
				LOGGER.assertLog(false, logMessage);
				final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
				throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5072", logMessage);
			}
			
			// Children are checked before the value. A node with any child is rejected even if it
			// also has a value.
			if (0 != i_serverConfigNode.getChildNodeNames(i_locale).length)
			{
                final String rci = "RCIRASJ5073";
                final String logMessage = "Server configuration node is not a leaf node (rci=" + rci + ")";
				LOGGER.assertLog(false, logMessage);
				final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
				throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5073", logMessage);
			}
			
			IConfigPropertyValue retPropValue = i_serverConfigNode.getConfigPropertyValue(i_locale);
			// A leaf without a value is an error, so this method never returns null.
			if (null == retPropValue)
			{
                final String rci = "RCIRASJ5074";
                final String logMessage = "Server configuration node has no value (rci=" + rci + ")";
				LOGGER.assertLog(false, logMessage);
				final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
				throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ5074", logMessage);
			}
			// The value is returned exactly as the node gave it. To change it, take a copy through
			// the factory named above.
			return retPropValue;
		}
		catch (PSSException except)
		{
			// Log the error
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}
	
	/**
	 * As a static final field, it is set when the class initializes, before any static method
	 * runs, so declaring it last is harmless.
	 */
	private static final Logger LOGGER = Logger.getLogger(ConfigurationTreeHelper.class);
}
