package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfo;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfos;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IServerConfigurationNode;
import com.torvevia.ras21.servercore.common.config.ConfigurationChangeNotifier;
import com.torvevia.ras21.servercore.common.config.IConfigurationValidator;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.CommandLineArguments;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IServerParent;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigValidationNode;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This class provides the public interface into the present configuration of the server,
 * and allows the configuration to be updated.
 *
 * Each property can be in the state
 * - Unset
 * - Set to a valid value
 * - Set to an invalid value (invalid locally)
 *
 */
public class ConfigurationManager
{
	/**
	 * Sets the parent to the server on the current configuration proxy.
	 * @param i_serverParent the "server parent"
	 * @param i_locale
	 */
	public void setServerParent( IServerParent i_serverParent, Locale i_locale )
		throws ServerCoreException
	{
		if ( LOGGER.isInfoEnabled() )
			LOGGER.info("ConfigurationManager.setProcParent() entered");


		ServerConfigurationProxy configProxy = null;

		// read the config proxy under the mutex, then call it outside
		synchronized( m_mutex )
		{
			configProxy = m_currentConfigurationProxy;
		}

		// The field is final and set at construction. This check only turns an unexpected null
		// into an internal error.
		if ( null == configProxy )
		{
			final String rci = "RCIRASJ5107";
			final String logMessage = "configProxy is null (rci=" + rci + ")";
			LOGGER.assertLog( false, logMessage );
			final String localizedMessage =
				ServerCoreResourceBundle.getString( "InternalError", i_locale );
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
				rci, logMessage );
		}

		// Called outside the mutex, so this can run at the same time as an update.
		configProxy.setServerParent( i_serverParent, i_locale );
	}


	/**
	 * Adds configuration property infos and refreshes the validated configuration
	 * from all sources.
	 */
	public void addConfigPropertyInfos(
		IConfigPropertyInfos i_configPropertyInfos, IConfigurationValidator i_configValidator,
		Locale i_locale )
	throws ServerCoreException
	{
		// Every info is registered before any refresh, so the refreshes see the full set of
		// properties in one pass.
		if ( LOGGER.isInfoEnabled() ) LOGGER.info("ConfigurationManager.addConfigPropertyInfos() entered");
		synchronized( m_mutex )
		{
			final int nNumInfos = i_configPropertyInfos.size();
			for ( int nInfoIndex = 0; nInfoIndex < nNumInfos; ++nInfoIndex )
			{
				IConfigPropertyInfo propInfo = i_configPropertyInfos.getConfigPropertyInfo( nInfoIndex);
				if ( LOGGER.isDebugEnabled() )
					LOGGER.debug( "Adding property " + propInfo.getPropertyKey() + " to the config property infos" );
				ConfigPropertyInfoMapData mapData =
					new ConfigPropertyInfoMapData( propInfo, i_configValidator );
				// A second info with the same key replaces the earlier info and its validator. All
				// three refreshes below rebuild their maps from scratch, so every known property
				// is revalidated, not only the ones just added.
				m_mapConfigPropertyInfos.put( propInfo.getPropertyKey(), mapData );
			}

			// for all "new" config properties, set the appropriate property, where it exists
			// in the configuration that we're aware of.
			_refreshSetConfigValidationEntries(
				m_mapConfigPropertyInfos, m_mapSetConfigurationProperties, i_locale,
				m_mapValidatedSetConfiguration );
			_refreshCommandLineValidationEntries(
				m_mapConfigPropertyInfos, m_commandLineArguments, i_locale,
				m_mapValidatedCommandLineConfiguration );
			_refreshDefaultConfigValidationEntries(
					m_mapConfigPropertyInfos, i_locale,
					m_mapValidatedDefaultConfiguration );
		}
	}

	/**
	 * Set a configuration property in the server configuration.  This new node will override
	 * any existing configuration information (whether existing value or command line).
	 * @param i_sPropertyKey
	 * @param i_configurationNode
	 * @param i_locale
	 */
	public void setServerConfigurationProperty(
		final String i_sPropertyKey, final IServerConfigurationNode i_configurationNode,
		final Locale i_locale )
	throws ServerCoreException
	{
		if ( LOGGER.isInfoEnabled() )
			LOGGER.info( "Setting a new config node for property " + i_sPropertyKey );

		synchronized( m_mutex )
		{
			// take a copy that we own
			final ServerConfigurationNode configNodeCopy =
				ConfigurationTreeHelper.newServerConfigurationNodeImpl( i_configurationNode, i_locale );

			// A later call for the same key replaces the earlier node. The server configuration
			// itself changes only on the next updateCurrentServerConfiguration.
			m_mapSetConfigurationProperties.put( i_sPropertyKey, configNodeCopy );

			_refreshSetConfigValidationEntries(
				m_mapConfigPropertyInfos, m_mapSetConfigurationProperties, i_locale,
				m_mapValidatedSetConfiguration );
		}
	}

	/**
	 * Sets the command line of the server.
	 * @param i_args
	 * @param i_locale
	 */
	public void setCommandLine( final String[] i_args, final Locale i_locale )
	throws ServerCoreException
	{
		if ( LOGGER.isInfoEnabled() )
			LOGGER.info( "ConfigurationManager.setCommandLine() entered" );

		synchronized( m_mutex )
		{
			// Cleared first so arguments from an earlier call do not survive. For example, "-a 1"
			// followed by a call with "-b 2" leaves only b.
			m_commandLineArguments.clear();
			m_commandLineArguments.addArguments( i_args, i_locale );
			_refreshCommandLineValidationEntries(
				m_mapConfigPropertyInfos, m_commandLineArguments, i_locale,
				m_mapValidatedCommandLineConfiguration );
		}
	}

	/**
	 * Updates the current server configuration to the best available value of each property
	 * @param i_locale
	 */
	public void updateCurrentServerConfiguration(Locale i_locale)
	throws ServerCoreException
	{
		if ( LOGGER.isInfoEnabled() )
			LOGGER.info( "ConfigurationManager.updateCurrentServerConfiguration() entered" );

		synchronized( m_mutex )
		{
			if ( null == m_currentConfigurationProxy )
			{
				final String rci = "RCIRASJ5099";
				final String logMessage = "m_currentConfigurationProxy is null (rci=" + rci + ")";
				LOGGER.assertLog( false, logMessage );
				final String localizedMessage =
					ServerCoreResourceBundle.getString( "InternalError", i_locale );
				throw new ServerCoreException(
					ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
					rci, logMessage );
			}
			// Properties and audit settings are written into this object, reached through the
			// proxy.
			ServerConfigurationImpl serverConfigImpl = m_currentConfigurationProxy.getRealServerConfiguration();


			boolean bConfigurationIsValid = true;

			final Set<String> keySet = m_mapConfigPropertyInfos.keySet();
			final Iterator<String> keyIter = keySet.iterator();
			while ( keyIter.hasNext() )
			{
				final String sPropertyKey = keyIter.next();
				if ( LOGGER.isDebugEnabled() )
					LOGGER.debug( "Updating property " + sPropertyKey + " in server configuration" );
				final boolean bBestPropertyIsValid =
					_applyBestServerConfigurationProperty(
						sPropertyKey, m_mapValidatedSetConfiguration,
						m_mapValidatedCommandLineConfiguration, m_mapValidatedDefaultConfiguration,
						m_bServerIsConfigured, i_locale,
						serverConfigImpl, m_setCannotChangeAfterInit );

				// The apply call is made on its own line, before the && is evaluated. So every
				// property is applied even after an earlier one was found invalid. Putting the
				// call inside the && would skip the remaining properties.
				bConfigurationIsValid = bConfigurationIsValid && bBestPropertyIsValid;
			}

			// Audit settings are reapplied from the pending fields on every update, after all
			// properties.
			_applyAuditConfiguration(
				m_bPendingAuditIsEnabled, m_arrPendingEnabledAuditEvents, i_locale, serverConfigImpl );

			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug( "Is the new configuration valid?  " + bConfigurationIsValid );
			// This is written only after every key and the audit settings were applied. If an
			// exception is thrown part way, the previous flag stays while some properties may
			// already have changed.
			m_bConfigurationIsValid = bConfigurationIsValid;
		}
	}

	/**
	 * Returns whether the configuration is valid.
	 * @return whether the configuration is valid.
	 */
	public boolean	configurationIsValid()
	{
		synchronized( m_mutex )
		{
			// True until the first update has run.
			return m_bConfigurationIsValid;
		}
	}

	/**
	 * Returns the server configuration
	 * @return the server configuration
	 */
	public IServerConfiguration	getServerConfiguration()
	{
		synchronized( m_mutex )
		{
			// Always the same proxy object, as the field is final. It can be returned before any
			// update has run.
			return m_currentConfigurationProxy;
		}
	}

	public ConfigurationChangeNotifier	getConfigurationChangeNotifier()
	{
		synchronized( m_mutex )
		{
			return m_configurationChangeNotifier;
		}
	}

	/**
	 * Used in the m_mapConfigPropertyInfos map
	 */
	private static class ConfigPropertyInfoMapData
	{
		/**
		 * The validator may be null at this point. It is checked only when a value for the key has
		 * to be validated.
		 */
		public final IConfigPropertyInfo		configPropertyInfo;
		public final IConfigurationValidator	configurationValidator;
		public ConfigPropertyInfoMapData( IConfigPropertyInfo i_configPropertyInfo,
		                                  IConfigurationValidator i_configValidator )
		{
			configPropertyInfo = i_configPropertyInfo;
			configurationValidator = i_configValidator;
		}
	}

	/**
	 * Refreshes the validation entries each time the config property infos are changed.
	 * @param i_mapConfigPropertyInfos
	 * @param i_mapSetConfigProperties
	 * @param i_locale
	 * @param io_mapValidatedSetConfig
	 * @throws ServerCoreException
	 */
	private static void _refreshSetConfigValidationEntries(
		final Map<String, ConfigPropertyInfoMapData> i_mapConfigPropertyInfos,
		final Map<String, IServerConfigurationNode>	 i_mapSetConfigProperties,
		final Locale								 i_locale,
		final Map<String, ConfigValidationNode>      io_mapValidatedSetConfig )
	throws ServerCoreException
	{
		if ( LOGGER.isInfoEnabled() )
			LOGGER.info( "Refreshing set config validation entries" );

		// clear anything we had previously
		io_mapValidatedSetConfig.clear();

		Set<Map.Entry<String, ConfigPropertyInfoMapData>> setPropInfoEntries =
			i_mapConfigPropertyInfos.entrySet();
		Iterator<Map.Entry<String, ConfigPropertyInfoMapData>>
			propInfoEntryIter = setPropInfoEntries.iterator();
		while ( propInfoEntryIter.hasNext() )
		{
			final Map.Entry<String, ConfigPropertyInfoMapData> propInfoMapEntry =
				propInfoEntryIter.next();
			final ConfigPropertyInfoMapData propInfoMapData = propInfoMapEntry.getValue();
			final IConfigPropertyInfo propInfo = propInfoMapData.configPropertyInfo;
			final IConfigurationValidator validator = propInfoMapData.configurationValidator;

			final String sPropertyKey = propInfo.getPropertyKey();

			// A set value whose key has no property info yet stays in the set map unvalidated. It
			// is picked up when its info is added, because addConfigPropertyInfos calls this
			// refresh again.
			if ( i_mapSetConfigProperties.containsKey( sPropertyKey ) )
			{
				if ( LOGGER.isInfoEnabled() )
					LOGGER.info("Property " + propInfo.getPropertyKey() + " is in the set config, so validating" );
				final IServerConfigurationNode configNode =
					i_mapSetConfigProperties.get( sPropertyKey );

				final ConfigValidationNode validationNode =
					ConfigurationTreeHelper.newConfigValidationNodeImpl( configNode, i_locale );
				_validateAndAddToValidationMap(
					sPropertyKey, ConfigValueSource.SET_VALUE, validator, i_locale, validationNode,
					io_mapValidatedSetConfig );
			}
		}
	}

	/**
	 * Refresh the command line validation entries
	 * @param i_mapConfigPropertyInfos
	 * @param i_commandLineArgs
	 * @param i_locale
	 * @param io_mapValidatedCommandLineConfig
	 * @throws ServerCoreException
	 */
	private static void _refreshCommandLineValidationEntries(
		final Map<String, ConfigPropertyInfoMapData> i_mapConfigPropertyInfos,
		final CommandLineArguments					 i_commandLineArgs,
		final Locale								 i_locale,
		final Map<String, ConfigValidationNode>      io_mapValidatedCommandLineConfig )
	throws ServerCoreException
	{
		if ( LOGGER.isInfoEnabled() )
			LOGGER.info( "Refreshing command line config validation entries" );

		// clear anything we had previously
		io_mapValidatedCommandLineConfig.clear();

		Set<Map.Entry<String, ConfigPropertyInfoMapData>> setPropInfoEntries = i_mapConfigPropertyInfos.entrySet();
		Iterator<Map.Entry<String, ConfigPropertyInfoMapData>> propInfoEntryIter = setPropInfoEntries.iterator();
		while ( propInfoEntryIter.hasNext() )
		{
			final Map.Entry<String, ConfigPropertyInfoMapData> propInfoMapEntry = propInfoEntryIter.next();
			final ConfigPropertyInfoMapData propInfoMapData = propInfoMapEntry.getValue();
			final IConfigPropertyInfo propInfo = propInfoMapData.configPropertyInfo;
			final IConfigurationValidator validator = propInfoMapData.configurationValidator;

			final String sPropertyKey = propInfo.getPropertyKey();
			final String sArgumentName = propInfo.getCommandLineArgumentName();

			// A null or empty argument name means the property has no command line form.
			if ( null != sArgumentName && sArgumentName.length() > 0 )
			{
				final String sValue = i_commandLineArgs.getArgumentValue( sArgumentName );
				// A null value means the argument was not given; such a property falls through to
				// its default.
				if ( null != sValue ) // so we have a value
				{
					if ( LOGGER.isDebugEnabled() )
						LOGGER.debug( "Property " + sPropertyKey + " is on the command line as '-" +
							sArgumentName + " " + sValue + "', so validating" );

					final ConfigValidationNode validationNode =
						ConfigurationTreeHelper.newConfigValidationNodeImpl( sValue, i_locale );
					_validateAndAddToValidationMap(
						sPropertyKey, ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT, validator,
						i_locale, validationNode, io_mapValidatedCommandLineConfig );
				}
			}
		}
	}

	/**
	 * Refresh the default configuration validation entries
	 * @param i_mapConfigPropertyInfos
	 * @param i_locale
	 * @param io_mapValidatedDefaultConfig
	 * @throws ServerCoreException
	 */
	private static void _refreshDefaultConfigValidationEntries(
			final Map<String, ConfigPropertyInfoMapData> i_mapConfigPropertyInfos,
			final Locale								 i_locale,
			final Map<String, ConfigValidationNode>      io_mapValidatedDefaultConfig )
		throws ServerCoreException
		{
			if ( LOGGER.isInfoEnabled() )
				LOGGER.info( "Refreshing default config validation entries" );

			// clear anything we had previously
			io_mapValidatedDefaultConfig.clear();

			Set<Map.Entry<String, ConfigPropertyInfoMapData>> setPropInfoEntries = i_mapConfigPropertyInfos.entrySet();
			Iterator<Map.Entry<String, ConfigPropertyInfoMapData>> propInfoEntryIter = setPropInfoEntries.iterator();
			while ( propInfoEntryIter.hasNext() )
			{
				final Map.Entry<String, ConfigPropertyInfoMapData> propInfoMapEntry = propInfoEntryIter.next();
				final ConfigPropertyInfoMapData propInfoMapData = propInfoMapEntry.getValue();
				final IConfigPropertyInfo propInfo = propInfoMapData.configPropertyInfo;
				final IConfigurationValidator validator = propInfoMapData.configurationValidator;

				final String sPropertyKey = propInfo.getPropertyKey();
				final IConfigPropertyValue defaultValue = propInfo.getDefaultValue();

				// Without a default there is no entry. If no other source has a value, the
				// property ends up as NO_VALUE and is removed.
				if ( null != defaultValue )
				{
					if ( LOGGER.isDebugEnabled() )
						LOGGER.debug( "Property " + sPropertyKey + " has a default value, so validating it" );

					final ConfigValidationNode validationNode =
						ConfigurationTreeHelper.newConfigValidationNodeImpl( defaultValue, i_locale );
					_validateAndAddToValidationMap(
							sPropertyKey, ConfigValueSource.DEFAULT_VALUE, validator,
							i_locale, validationNode, io_mapValidatedDefaultConfig );
				}
				else
				{
					if ( LOGGER.isDebugEnabled() )
						LOGGER.debug( "Property " + sPropertyKey + " has no default value" );
				}
			}
		}


	/**
	 * A convenience function to validate a configuration property with the supplied validator
	 * and to add the validation node to the map.
	 * @param i_sPropertyKey the key to the property being validated.
	 * @param i_eValueSource the source of the value being validated
	 * @param i_configValidator the supplied config validator (must not be null)
	 * @param i_locale the locale to use for validation results
	 * @param io_configValidationNode the validation node passed to the validator and added to the map
	 * @param io_mapConfigValidationNodes in: the existing set of config validation nodes (may
	 *        be empty).  out: the updated set of config validation nodes.
	 * @throws ServerCoreException
	 */
	private static void _validateAndAddToValidationMap(
		final String                          i_sPropertyKey,
		final ConfigValueSource               i_eValueSource,
		final IConfigurationValidator         i_configValidator,
		final Locale                          i_locale,
		final ConfigValidationNode            io_configValidationNode,
		final Map<String, ConfigValidationNode>	io_mapConfigValidationNodes )
	throws ServerCoreException
	{
		// A null validator is only detected when the property has a value from some source. A
		// property with no set, command line or default value never reaches this check.
		if ( null == i_configValidator )
		{
			final String rci = "RCIRASJ5105";
			final String logMessage = "i_configValidator is null (rci=" + rci + ")";
			LOGGER.assertLog( false, logMessage );
			final String localizedMessage =
				ServerCoreResourceBundle.getString( "InternalError", i_locale );
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
				rci, logMessage );
		}

		i_configValidator.validateConfigurationProperty(
			i_sPropertyKey, i_eValueSource, i_locale,	io_configValidationNode );

		// The node is stored whatever the validator decided. An invalid entry therefore still wins
		// the priority lookup, and its validity is read later from the node itself.
		io_mapConfigValidationNodes.put( i_sPropertyKey, io_configValidationNode );
	}

	/**
	 * Compute the 'best' value that we have available for the specified configuration property,
	 * and apply it to our configuration.
	 * @param i_sPropertyKey the string key to the configuration property being considered
	 * @param i_mapValidatedSetConfig the set configuration, validated
	 * @param i_mapValidatedCommandLineConfig the command line configuration, validated
	 * @param i_mapValidatedDefaultConfig the default configuration, validated
	 * @param i_bServerIsConfigured whether the server has been "configured".
	 * @param i_locale the locale to use if anything fails
	 * @param io_serverConfigImpl the server configuration impl. [to update]
	 * @param io_setCannotChangeAfterInit set of properties that cannot be changed at this point;
	 * properties that require a restart are added to it
	 * @return true if the selected configuration property was valid, false if it was invalid.
	 * @throws ServerCoreException
	 */
	private static boolean _applyBestServerConfigurationProperty(
		final String                              i_sPropertyKey,
		final Map<String, ConfigValidationNode>   i_mapValidatedSetConfig,
		final Map<String, ConfigValidationNode>   i_mapValidatedCommandLineConfig,
		final Map<String, ConfigValidationNode>   i_mapValidatedDefaultConfig,
		final boolean	                          i_bServerIsConfigured,
		final Locale                              i_locale,
		final ServerConfigurationImpl             io_serverConfigImpl,
		final Set<String>                         io_setCannotChangeAfterInit )
	throws ServerCoreException
	{
		boolean bRetPropertyIsValid = true;

		// Sources are tried in a fixed priority: set value, then command line, then default. If a
		// set value and "-name y" both exist, the set value is used. If that set value is invalid,
		// the property is removed and the result is false; the command line value is not tried as
		// a fallback.
		if ( i_mapValidatedSetConfig.containsKey( i_sPropertyKey ) )
		{
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug( "Found property " + i_sPropertyKey + " in validated set configuration" );
			final ConfigValidationNode validationNode =
				i_mapValidatedSetConfig.get( i_sPropertyKey );
			bRetPropertyIsValid = _applyServerConfigurationProperty(
				i_sPropertyKey, ConfigValueSource.SET_VALUE, validationNode, i_bServerIsConfigured,
				i_locale, io_serverConfigImpl, io_setCannotChangeAfterInit );
		}
		else if ( i_mapValidatedCommandLineConfig.containsKey( i_sPropertyKey ) )
		{
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug( "Found property " + i_sPropertyKey + " in validated command line configuration" );
			final ConfigValidationNode validationNode =
				i_mapValidatedCommandLineConfig.get( i_sPropertyKey );

			bRetPropertyIsValid = _applyServerConfigurationProperty(
				i_sPropertyKey, ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT, validationNode,
				i_bServerIsConfigured, i_locale, io_serverConfigImpl, io_setCannotChangeAfterInit );
		}
		else if ( i_mapValidatedDefaultConfig.containsKey(i_sPropertyKey) )
		{
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug( "Found property " + i_sPropertyKey + " in validated default configuration" );
			final ConfigValidationNode validationNode =
				i_mapValidatedDefaultConfig.get( i_sPropertyKey );

			bRetPropertyIsValid = _applyServerConfigurationProperty(
				i_sPropertyKey, ConfigValueSource.DEFAULT_VALUE, validationNode,
				i_bServerIsConfigured, i_locale, io_serverConfigImpl, io_setCannotChangeAfterInit );
		}
		else
		{
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug( "No value for property " + i_sPropertyKey + " from any source" );
			// Null is allowed here only because the source is NO_VALUE.
			final ConfigValidationNode validationNode = null;
			bRetPropertyIsValid = _applyServerConfigurationProperty(
				i_sPropertyKey, ConfigValueSource.NO_VALUE, validationNode, i_bServerIsConfigured,
				i_locale, io_serverConfigImpl, io_setCannotChangeAfterInit );
		}

		return bRetPropertyIsValid;
	}


	/**
	 * Apply (or not) our configuration node.
	 *
	 * POST-CONDITIONS:
	 * - if we return true, the server configuration either uses the new value, has been left
	 *   unchanged because the property cannot change after initialization, or has had the
	 *   property removed because there is no value
	 * - if we return false, the new value was invalid and the property has been removed from
	 *   the server configuration
	 *
	 *
	 * @param i_sPropertyKey the key to the config property in question
	 * @param i_eValueSource the source of the value that we were provided with
	 * @param i_configValidationNode the (optional) configuration node that we may want to use
	 *        to represent our new configuration.  Note that in the case of NO_VALUE this will not
	 *        be used.
	 * @param io_serverConfigImpl the server configuration impl. [to update]
	 * @param io_setCannotChangeAfterInit set of properties that cannot be changed at this point;
	 * properties that require a restart are added to it
	 * @return false if the new value was invalid, true otherwise.
	 */
	private final static boolean _applyServerConfigurationProperty(
		final String                  i_sPropertyKey,
		final ConfigValueSource       i_eValueSource,
		final ConfigValidationNode    i_configValidationNode,
		final boolean                 i_bServerIsConfigured,
		final Locale                  i_locale,
		final ServerConfigurationImpl io_serverConfigImpl,
		final Set<String>             io_setCannotChangeAfterInit )
	throws ServerCoreException
	{
		boolean bRetPropertyIsValid = true;

		// Only NO_VALUE may arrive without a node, as the caller passes null for it.
		if (   ConfigValueSource.NO_VALUE != i_eValueSource &&
		       null == i_configValidationNode )
		{
			final String rci = "RCIRASJ5100";
			final String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
			LOGGER.assertLog( false, logMessage );
			final String localizedMessage =
				ServerCoreResourceBundle.getString( "InternalError", i_locale );
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
				rci, logMessage );
		}
		if ( null == io_serverConfigImpl )
		{
			final String rci = "RCIRASJ5101";
			final String logMessage = "io_serverConfigImpl is null (rci=" + rci + ")";
			LOGGER.assertLog( false, logMessage );
			final String localizedMessage =
				ServerCoreResourceBundle.getString( "InternalError", i_locale );
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
				rci, logMessage );
		}

		// The branch order is deliberate. Once the server is configured, a key in the
		// cannot-change set keeps its current value and counts as valid, even when every source
		// has since lost its value. Only after that does a missing value remove the key. Next, a
		// configured server keeps the old value of a restart-requiring property, even if the new
		// value is invalid. Only then is validity looked at.
		if ( i_bServerIsConfigured &&
		     io_setCannotChangeAfterInit.contains( i_sPropertyKey ) )
		{
			if ( LOGGER.isDebugEnabled() ) LOGGER.debug("Cannot change property " + i_sPropertyKey + " after server " +
				"initialization, as property is in set" );
			bRetPropertyIsValid = true;
		}
		else if ( ConfigValueSource.NO_VALUE == i_eValueSource )
		{
			// ensure that the property is not in the server configuration
			if ( LOGGER.isDebugEnabled() ) LOGGER.debug("Removing server configuration property " + i_sPropertyKey + " as we have no value");

			// NO_VALUE with a null node takes the property out of the server configuration.
			io_serverConfigImpl.setServerConfigurationProperty(
				i_sPropertyKey, ConfigValueSource.NO_VALUE, null, i_locale );
			bRetPropertyIsValid = true;
		}
		else if ( i_bServerIsConfigured &&
		          ConfigurationTreeHelper.getRequiresRestart(i_configValidationNode, i_locale) )
		{
			// we cannot set this property -- must know it will require a restart
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug("Cannot change property " + i_sPropertyKey +
				" after server initialization, as 'requires restart' is true" );

			// do not change the value
			bRetPropertyIsValid = true;
		}
		else if ( ConfigurationTreeHelper.getIsValid(i_configValidationNode, i_locale) )
		{
			// Reached only when the value is valid, and either the server is not configured yet or
			// the value does not require a restart.
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug( "Property " + i_sPropertyKey + " is valid and doesn't require" +
					" restart, so setting to configuration" );
			// The validation node is turned into a separate configuration node before it is
			// stored.
			final ServerConfigurationNode configNodeImpl = ConfigurationTreeHelper.newServerConfigurationNodeImpl(
				i_configValidationNode, i_locale );
			io_serverConfigImpl.setServerConfigurationProperty( i_sPropertyKey, i_eValueSource, configNodeImpl, i_locale );
			bRetPropertyIsValid = true;
		}
		else
		{
			// An invalid value removes the property instead of keeping the previous one, and makes
			// the whole configuration invalid.
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug( "Removing property " + i_sPropertyKey + ", as new value is invalid" );

			// ensure that the property is not in the server configuration
			io_serverConfigImpl.setServerConfigurationProperty(
				i_sPropertyKey, ConfigValueSource.NO_VALUE, null, i_locale );
			bRetPropertyIsValid = false;
		}

		// update cannot change after init as required at this point
		if ( ConfigValueSource.NO_VALUE != i_eValueSource &&
		     ConfigurationTreeHelper.getRequiresRestart( i_configValidationNode, i_locale ) )
		{
			// The set is updated only after the decision above. So the first value of a
			// restart-requiring property is still applied while the server is not yet configured,
			// and only later changes are held back. The flag is read from the node whether it is
			// valid or not, so an invalid restart-requiring value also locks the key. Keys are
			// never removed from the set here.
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug("Adding property " + i_sPropertyKey + " to the 'cannot change after init' set" );
			io_setCannotChangeAfterInit.add( i_sPropertyKey );
		}

		return bRetPropertyIsValid;
	}


	/**
	 * Applies the audit configuration to our new configuration
	 * @param i_bAuditIsEnabled
	 * @param i_arrEnabledAuditEvents
	 * @param i_locale
	 * @param io_serverConfigImpl
	 */
	private final static void _applyAuditConfiguration(
		final boolean                 i_bAuditIsEnabled,
		final int[]                   i_arrEnabledAuditEvents,
		final Locale                  i_locale,
		final ServerConfigurationImpl io_serverConfigImpl )
	throws ServerCoreException
	{
		if ( null == i_arrEnabledAuditEvents )
		{
			final String rci = "RCIRASJ5103";
			final String logMessage = "i_arrEnabledAuditEvents is null (rci=" + rci + ")";
			LOGGER.assertLog( false, logMessage );
			final String localizedMessage =
				ServerCoreResourceBundle.getString( "InternalError", i_locale );
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
				rci, logMessage );
		}
		if ( null == io_serverConfigImpl )
		{
			final String rci = "RCIRASJ5104";
			final String logMessage = "io_serverConfigImpl is null (rci=" + rci + ")";
			LOGGER.assertLog( false, logMessage );
			final String localizedMessage =
				ServerCoreResourceBundle.getString( "InternalError", i_locale );
			throw new ServerCoreException(
				ServerCoreException.ErrorCode.INTERNAL, localizedMessage,
				rci, logMessage );
		}

		io_serverConfigImpl.setAuditConfiguration(
			i_bAuditIsEnabled, i_arrEnabledAuditEvents, i_locale );
	}


	private static final Logger      LOGGER =
		Logger.getLogger( ConfigurationManager.class );

	/**
	 * Guards all state fields below. Public methods read or change them only while holding it.
	 */
	private final Object m_mutex = new Object();

	//////////////////////////////
	// State values
	//////////////////////////////
	/** The present configuration of the server. */
	private final ServerConfigurationProxy m_currentConfigurationProxy = new ServerConfigurationProxy( new ServerConfigurationImpl() );
	private final ConfigurationChangeNotifier m_configurationChangeNotifier = new ConfigurationChangeNotifier();
	/** Whether the present configuration is valid. */
	private boolean m_bConfigurationIsValid = true;
	/** Whether the server has been "configured". */
	private boolean m_bServerIsConfigured = false;
	/** Set of properties that cannot be changed after server init */
	private final Set<String> m_setCannotChangeAfterInit = new TreeSet<String>();

	// Input values
	// a map of config property infos (one for each property that we have received, and keyed by the property id)
	private final Map<String, ConfigPropertyInfoMapData>
		m_mapConfigPropertyInfos = new TreeMap<String, ConfigPropertyInfoMapData>();
	// a map of set server configuration property nodes (to the config key)
	private final Map<String, IServerConfigurationNode>
		m_mapSetConfigurationProperties = new TreeMap<String, IServerConfigurationNode>();
	// the command line arguments for the server
	private final CommandLineArguments m_commandLineArguments = new CommandLineArguments();
	// pending audit settings
	private boolean m_bPendingAuditIsEnabled   = false;
	/**
	 * Starts as an empty array rather than null, because _applyAuditConfiguration rejects null.
	 */
	private int[] m_arrPendingEnabledAuditEvents = new int[0];

	// derived values
	// a map of the set configuration validation nodes (to the config key)
	private final Map<String, ConfigValidationNode> m_mapValidatedSetConfiguration = new TreeMap<String, ConfigValidationNode>();
	// a map of the command line configuration validation nodes (to the config key)
	private final Map<String, ConfigValidationNode> m_mapValidatedCommandLineConfiguration = new TreeMap<String, ConfigValidationNode>();
	// a map of the default configuration validation nodes (to the config key)
	private final Map<String, ConfigValidationNode> m_mapValidatedDefaultConfiguration = new TreeMap<String, ConfigValidationNode>();
}
