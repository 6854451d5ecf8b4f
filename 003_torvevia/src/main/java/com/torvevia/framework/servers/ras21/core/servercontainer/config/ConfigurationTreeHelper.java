/*
 * Builds the core configuration node classes (ServerConfigurationNode and ConfigValidationNode)
 * from processing-subsystem interfaces, plain values and strings, and reads flags and leaf values
 * from such nodes. The tree builders copy recursively: each one creates a fresh root, copies the
 * source's value, then calls itself for every named child and attaches the result, so the source
 * tree is only read. Every method follows the same error contract: a null input is reported
 * through the logger and raised as an INTERNAL ServerCoreException with a localized
 * "InternalError" message and a distinct rci code, and any PSSException is logged and converted by
 * PSSExceptionHelper. The only shared state is the logger.
 */
package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;

/**
 * The class is abstract and every member shown is static, so callers use it through the class name
 * rather than through an instance.
 */
public abstract class ConfigurationTreeHelper
{
	/**
	 * Cache for the Class object passed to the logger; the initializer of LOGGER fills it on first
	 * use, and nothing else here writes to it.
	 */
	static Class configurationTreeHelperClass;
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, an Error, so a failed
	 * lookup during static initialization stops class initialization instead of leaving LOGGER
	 * unset.
	 */
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Evaluated once during class initialization; the conditional assigns the cache field as a
	 * side effect when it is still null, then passes the Class to the logger factory.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger
	(configurationTreeHelperClass == null ? (configurationTreeHelperClass = loadClass("com.torvevia.framework.servers.ras21.core.servercontainer.config.ConfigurationTreeHelper")) : configurationTreeHelperClass);

	/**
	*This method builds one Server Configuration Node from an Processing
	*Subsystem Server Configuration Node
	*/
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode 
		newServerConfigurationNodeImpl (
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode i_serverConfigNode,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Checked before anything is allocated; the localized text goes to the caller while the
		// fixed log message and the rci identify this exact site in logs.
		if ( null == i_serverConfigNode )
		{
			final String rci = "RCIRASJ5068";
			final String logMessage = "i_serverConfigNode is null (rci=RCIRASJ5068)";
			LOGGER.assertTrue (false, logMessage);
			String localizedMessage = 
                ServerCoreResourceBundle.getString ("InternalError", i_locale);
			throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
				com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL,
				localizedMessage, 
				rci,
				logMessage);
		}
		
		// A new node is always built, so the returned tree shares no node objects with the source
		// tree.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode retNode =  new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode();
		
		try
		{
			// copy the node's property value
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue configPropertyValue = i_serverConfigNode.getConfigPropertyValue (i_locale);
			// Nodes that only group children can have no value; skipping null leaves the copy's
			// value unset instead of passing null into the setter.
			if ( null != configPropertyValue )
			{
				retNode.setConfigPropertyValue ( configPropertyValue, i_locale ); 
			}
			
			// copy the node's child nodes
			String [] sarrChildNames = i_serverConfigNode.getChildNodeNames (i_locale);
			// Depth-first copy in the order getChildNodeNames returns. For a root with children
			// "a" and "b", where "a" has child "x", the call for "a" first copies "x" and attaches
			// it, then the finished "a" copy is attached to the root, then "b" is copied.
			// Recursion depth equals tree depth. If getChildNode returns null for a listed name,
			// the recursive call throws the RCIRASJ5068 ServerCoreException, which is not a
			// PSSException and so passes through the catch below unchanged.
			for ( int nChildIndex = 0; nChildIndex < sarrChildNames.length; nChildIndex++)
			{
				String sChildName =  sarrChildNames [nChildIndex];
				// Each child is fetched by the name just listed, so the copy keeps the same child
				// names as the source.
				com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode childNode =  i_serverConfigNode.getChildNode (sChildName, i_locale ); 
				com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode childNodeCopy = newServerConfigurationNodeImpl ( childNode, i_locale);
				// The child is attached only after its whole subtree is complete, so a failure
				// deep in the tree leaves nothing attached to an earlier level.
				retNode.addChildNode (sChildName, childNodeCopy, i_locale );
			}
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			// The level check skips building the message string when error logging is off. The
			// partly built retNode is discarded, so a failure part way through returns no partial
			// tree.
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			// Callers see only ServerCoreException, keeping subsystem exception types out of the
			// core API.
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
		return retNode;
	}
	
	
	/**
	 * This method builds one Server Configuration Node from 
	 * a  String value
	 */
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode newServerConfigurationNodeImpl ( 
			String i_sValue,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// The string is wrapped in a core StringValue, which this call treats as an
		// IConfigPropertyValue, and the value overload below builds the node from it.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyValue propValue = 
			new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyValue.StringValue (i_sValue);
		// The result is a single leaf node with no children.
		return newServerConfigurationNodeImpl ( propValue, i_locale );
	}
	/**
	 * This method builds one Server Configuration Node from its 
	 * property value
	 */
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode newServerConfigurationNodeImpl ( 
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue i_configPropertyValue,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Unlike the tree copies, this overload does no null check on the value and passes it
		// straight to the setter.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode retNode = 
			new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode();
		try
		{
			// Only the value is set; no child is ever added here.
			retNode.setConfigPropertyValue ( i_configPropertyValue, i_locale );
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
		return retNode;
	}
	
	/**
	* This method builds one Server Configuration Node from an config 
	* validation tree node
	*/
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode 
		newServerConfigurationNodeImpl (
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode i_configValidationNode,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Same null contract as the server-node overload, with its own rci so the two entry points
		// can be told apart in logs.
		if ( null == i_configValidationNode )
		{
			final String rci = "RCIRASJ5069";
			final String logMessage = "i_configValidationNode is null (rci=RCIRASJ5069)";
			LOGGER.assertTrue (false, logMessage);
			String localizedMessage = 
                ServerCoreResourceBundle.getString ("InternalError", i_locale);
			throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
				com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
				localizedMessage, rci, logMessage);
		}
		
		// The target is a plain ServerConfigurationNode, so the source's valid and
		// requires-restart flags are dropped; only the value and the child structure carry over.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode retNode =  new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode();
		
		try
		{
			// copy the node's property value
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue configPropertyValue = i_configValidationNode.getConfigPropertyValue (i_locale);
			// Value-less nodes are skipped in the same way as in the server-node copy.
			if ( null != configPropertyValue )
			{
				retNode.setConfigPropertyValue ( configPropertyValue, i_locale ); 
			}
			
			// copy the node's child nodes
			String [] sarrChildNames = i_configValidationNode.getChildNodeNames (i_locale);
			// Recurses through this same overload, so every descendant is also converted to a
			// ServerConfigurationNode and loses its flags.
			for ( int nChildIndex = 0; nChildIndex < sarrChildNames.length; nChildIndex++ )
			{
				String sChildName =  sarrChildNames [nChildIndex];
				com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode childNode =  i_configValidationNode.getChildNode (sChildName, i_locale); 
				com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode childNodeCopy = newServerConfigurationNodeImpl ( childNode, i_locale);
				retNode.addChildNode (sChildName, childNodeCopy, i_locale );
			}
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			// Failure handling matches the other builders: log when enabled, convert, and discard
			// the partial copy.
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}

			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
		return retNode;
	}
	
	/**
	 * This method builds a Config Validation Node from another config 
	 * validation node
	 */
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode newConfigValidationNodeImpl ( 
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode i_configValidationNode,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Distinct rci for the validation-to-validation copy path.
		if ( null == i_configValidationNode )
		{
			final String rci = "RCIRASJ5070";
			final String logMessage = "i_configValidationNode is null (rci=RCIRASJ5070)";
			LOGGER.assertTrue (false, logMessage );
			String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
			throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
				com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
				localizedMessage, rci, logMessage );
		}
		
		// The value, the children and the source's valid and requires-restart flags are all
		// copied.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode retNode =  new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode();
		
		try
		{
			// copy the node's property value
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue configPropertyValue = i_configValidationNode.getConfigPropertyValue (i_locale);
			 
			// A null value leaves the copy's value unset; the flags below are still copied.
			if ( null != configPropertyValue )
			{
				retNode.setConfigPropertyValue ( configPropertyValue, i_locale ); 
			}
			
			// copy the node's valid and requires-restart flags
			retNode.setIsValid(i_configValidationNode.getIsValid(i_locale), i_locale);
			retNode.setRequiresRestart(i_configValidationNode.getRequiresRestart(i_locale), i_locale);
			
			// copy the node's child nodes
			String [] sarrChildNames  = i_configValidationNode.getChildNodeNames (i_locale);
			
			// Recursion goes through this same overload, so the flag copying above repeats at
			// every level.
			for ( int nChildIndex = 0; nChildIndex < sarrChildNames.length; nChildIndex++)
			{
				final String sChildName = sarrChildNames [nChildIndex];
				final com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode childNode =  i_configValidationNode.getChildNode (sChildName, i_locale ); 
				// Each child copy is fully built, flags included, before it is attached.
				final com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode childNodeCopy = newConfigValidationNodeImpl ( childNode, i_locale);
				retNode.addChildNode (sChildName, childNodeCopy, i_locale );
			}
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
		return retNode;
	}
	
	/**
	*This method builds a Config Validation Node from another Server Config 
	*Node
	*/
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode newConfigValidationNodeImpl ( 
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode i_serverConfigNode,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// The source has no flag getters, so this path copies only the value and the children.
		if ( null == i_serverConfigNode )
		{
			final String rci = "RCIRASJ5106";
			final String logMessage = "i_configValidationNode is null (rci=RCIRASJ5106)";
			LOGGER.assertTrue (false, logMessage );
			String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
			throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
				com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
				localizedMessage, rci, logMessage );
		}
		
		// No setIsValid or setRequiresRestart call is made anywhere in this method, so every node
		// in the result keeps the flag values a new ConfigValidationNode starts with, unlike the
		// value-based overload below.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode retNode =  new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode();
		
		try
		{
			// copy the node's property value
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue configPropertyValue = i_serverConfigNode.getConfigPropertyValue (i_locale);
			 
			if ( null != configPropertyValue )
			{
				retNode.setConfigPropertyValue ( configPropertyValue, i_locale ); 
			}
			
			// copy the node's child nodes
			String [] sarrChildNames  = i_serverConfigNode.getChildNodeNames (i_locale);
			
			// Child names and order follow the source; each child is converted through this same
			// overload.
			for ( int nChildIndex = 0; nChildIndex < sarrChildNames.length; nChildIndex++)
			{
				final String sChildName = sarrChildNames [nChildIndex];
				final com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode childNode =  i_serverConfigNode.getChildNode (sChildName, i_locale ); 
				final com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode childNodeCopy = newConfigValidationNodeImpl ( childNode, i_locale);
				retNode.addChildNode (sChildName, childNodeCopy, i_locale );
			}
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
		return retNode;
	}
	
	
	/**
	 * This method builds one Config Validation Node from 
	 * a  String value
	 */
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode newConfigValidationNodeImpl ( 
			String i_sValue,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Wraps the string and delegates, so a node built from a string is marked valid and
		// requiring restart like any node built from a value.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyValue propValue = 
			new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigPropertyValue.StringValue (i_sValue);
		return newConfigValidationNodeImpl ( propValue, i_locale );
	}
	/**
	 * This method builds one config validation node from its 
	 * property value, marked as valid and as requiring a restart
	 */
	public static com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode newConfigValidationNodeImpl ( 
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue i_configPropertyValue,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Builds a single leaf, with no null check on the value.
		com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode retNode = 
			new com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode();
		try
		{
			retNode.setConfigPropertyValue ( i_configPropertyValue, i_locale );
			// Both flags are forced to true here, whereas the tree copies either take the flags
			// from the source or leave them unset.
			retNode.setIsValid(true, i_locale);
			retNode.setRequiresRestart(true, i_locale);
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
		return retNode;
	}
	
	/**
	 * This routine returns the TRUE/FALSE value of the "valid" indication for 
	 * a configuration validation node.  
	 * 
	 * @param i_configValidationNode
	 * @param i_locale
	 * @return the TRUE/FALSE value of the node
	 * @throws ServerCoreException
	 */
	public static boolean getIsValid (
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode i_configValidationNode,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Null is an internal error, not a false result, so callers cannot mistake a missing node
		// for an invalid one.
		if ( null == i_configValidationNode )
		{
			final String rci = "RCIRASJ5071";
			final String logMessage = "i_configValidationNode is null (rci=RCIRASJ5071)";
			LOGGER.assertTrue (false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
			throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
				com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
				localizedMessage, rci, logMessage);
		}

		try
		{
			// Returns straight from the try, so only a PSSException from the getter reaches the
			// catch.
			return i_configValidationNode.getIsValid(i_locale);
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
	}

	/**
	 * This routine returns the TRUE/FALSE value of the "requires restart" 
	 * indication for a configuration validation node.  This indication 
	 * indicates whether the configuration value has been deemed to require 
	 * a server restart for the new configuration value to take effect.
	 * 
	 * @param i_configValidationNode
	 * @param i_locale
	 * @return the TRUE/FALSE value of the node
	 * @throws ServerCoreException
	 */
	public static boolean getRequiresRestart (
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode i_configValidationNode,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// Same contract as getIsValid, with its own rci.
		if ( null == i_configValidationNode )
		{
			final String rci = "RCIRASJ5102";
			final String logMessage = "i_configValidationNode is null (rci=RCIRASJ5102)";
			LOGGER.assertTrue (false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
			throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
				com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
				localizedMessage, rci, logMessage);
		}

		try
		{
			// The flag is passed through unchanged; this method never derives or defaults it.
			return i_configValidationNode.getRequiresRestart(i_locale);
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
	}
		
	/**
	 * This routine tries to obtain a configuration property value from a 
	 * leaf node in the server configuration tree.  A missing node, a node 
	 * with children or a node without a value is treated as an internal error.
	 * 
	 * @throws ServerCoreException: a core exception
	 */
	public static com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue 
		getConfigPropertyValue (
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode i_serverConfigNode,
			java.util.Locale i_locale) throws com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	{
		// The checks below run in a fixed order: the node must be present, have no children, and
		// hold a value. The ServerCoreExceptions thrown inside this try are not PSSExceptions, so
		// they bypass the catch and reach the caller unchanged.
		try
		{
			// try to get the value from the passed server configuration node
			
			// check we were passed something to interrogate
			if ( null == i_serverConfigNode )
			{
				// Distinct rci for the missing-node case of leaf lookup.
				final String rci = "RCIRASJ5072";
				final String logMessage = "i_configValidationNode is null (rci=RCIRASJ5072)";
				LOGGER.assertTrue (false, logMessage);
				String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
				throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
					com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
					localizedMessage, rci, logMessage);
			}

			// check the server configuration node has no children
			if ( 0 != i_serverConfigNode.getChildNodeNames (i_locale).length )
			{
				// Any child makes the node a non-leaf and the call fails, even if it also holds a
				// value. For example, a node listing one child "x" has length 1 and fails with
				// RCIRASJ5073 before its value is read.
				final String rci = "RCIRASJ5073";
				final String logMessage = "Server configuration node is not a leaf node (rci=RCIRASJ5073)";
				LOGGER.assertTrue (false, logMessage);
				String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
				throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
					com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
					localizedMessage, rci, logMessage);
			}

			// return the configuration property value if one exists
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue retPropValue = i_serverConfigNode.getConfigPropertyValue (i_locale);
				
			// A leaf without a value is an internal error rather than a null return, so a
			// successful call never returns null.
			if ( null == retPropValue )
			{
				final String rci = "RCIRASJ5074";
				final String logMessage = "Server configuration node has no value (rci=RCIRASJ5074)";
				LOGGER.assertTrue (false, logMessage);
				String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
				throw new com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException (
					com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException.ErrorCode.INTERNAL, 
					localizedMessage, rci, logMessage);
			}
			else
			{				
				// return the supplied property value
				return retPropValue;
			}
		}
		catch ( com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException except )
		{
			// Only a PSSException from getChildNodeNames or getConfigPropertyValue reaches this
			// catch; it is logged when enabled and converted for the caller.
			if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error ("Caught PSSException (rci=" + except.getRootCause() + ")", except);
			}
			throw PSSExceptionHelper.toServerCoreException (except, i_locale);
		}
	}
	
}
