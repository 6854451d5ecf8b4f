package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.ConfigurationChangeNotifier;
import com.torvevia.framework.servers.ras21.core.common.config.IConfigurationValidator;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.CommandLineArguments;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcParent;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfos;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Keeps set, command-line and default values of each known property, validated separately. On
 * update it applies the best valid source per property into one server configuration. Precedence
 * is set value, then command line, then default, and requires-restart properties are held fixed
 * once the server is configured.
 */
public class ConfigurationManager
{
	///////////////////////////////////////////////////////////////////////
	// Private members.
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * Useful logger for instances of this class.
	 */
	static private final ILogger LOGGER = LoggerManager.getLogger(ConfigurationTreeHelper.class);
	
	/**
	 * Typical mutex to ensure thread-safety.
	 */
	private final Object m_mutex = new Object();
	
	/**
	 * A proxy for the current server configuration.
	 */
	private final ServerConfigurationProxy m_currentConfigurationProxy;
	
	/**
	 * The (singleton) configuration change notifier for this server.
	 */
	private final ConfigurationChangeNotifier m_configurationChangeNotifier;

	/**
	 * Tells whether the current configuration is valid.
	 */
	private boolean m_bConfigurationIsValid;

	/**
	 * Tells whether the server is currently running (configured).
	 */
	private boolean m_bServerIsConfigured;
	
	/**
	 * A set of properties keys of configuration properties which cannot be
	 * changed after the server has been initialized (have requiresRestart = true).
	 */
	private final Set m_setCannotChangeAfterInit;
	
	/**
	 * A map of the per-property info.
	 * 
	 * The map keys are the keys of type String to ConfigPropertyInfoMapData values.
	 */
	private final Map m_mapConfigPropertyInfos;
	
	/**
	 * The map of configuration properties which have been set through
	 * calls to setServerConfigurationProperty().
	 * 
	 * The map keys are the keys of type String to IServerConfigurationNode values.
	 */
	private final Map m_mapSetConfigurationProperties;
	
	/**
	 * The command-line arguments as specified on the command line.
	 */
	private final CommandLineArguments m_commandLineArguments;
	
	/**
	 * The set of validation nodes (results from calls to
	 * IConfigurationValidator.validateConfigurationProperty()) for all properties
	 * which have been explicitly set.
	 * 
	 * The map keys are the keys of type String to ConfigValidationNode values.
	 */
	private final Map m_mapValidatedSetConfiguration;

	/**
	 * The set of validation nodes (results from calls to
	 * IConfigurationValidator.validateConfigurationProperty()) for all properties
	 * which have been set using the command line args.
	 * 
	 * The map keys are the keys of type String to ConfigValidationNode values.
	 */
	private final Map m_mapValidatedCommandLineConfiguration;
	
	/**
	 * The set of validation nodes (results from calls to
	 * IConfigurationValidator.validateConfigurationProperty()) for all properties
	 * which have taken their default values.
	 * 
	 * The map keys are the keys of type String to ConfigValidationNode values.
	 */
	private final Map m_mapValidatedDefaultConfiguration;
	
	/**
	 * Tells whether audit is to be enabled.
	 */
	private boolean m_bPendingAuditIsEnabled;
	
	/**
	 * The array of auditing event IDs which are to be enabled (will only be referred to
	 * iff m_bPendingAuditIsEnabled is true).
	 */
	private int[] m_arrPendingEnabledAuditEvents;
	
	
	///////////////////////////////////////////////////////////////////////
	// Constructors
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a new ConfigurationManager.
	 */
	public ConfigurationManager()
	{
		// initialize member fields for non-final members.
		m_bConfigurationIsValid = true;
		m_bServerIsConfigured = false;
		m_bPendingAuditIsEnabled = false;
		// An empty array rather than null, so the null guard in _applyAuditConfiguration() passes
		// before any audit events are set.
		m_arrPendingEnabledAuditEvents = new int[0];
		
		// initialize member fields for final members.
		// note: there's no synchronization required here, as this is called from a constructor.
		m_currentConfigurationProxy = new ServerConfigurationProxy(new ServerConfigurationImpl());
		m_configurationChangeNotifier = new ConfigurationChangeNotifier();
		// Sorted String keys give a stable property order when applying. TreeMap and TreeSet
		// reject null keys, so every property key must be non-null.
		m_setCannotChangeAfterInit = new TreeSet(); // sorted set
		m_mapConfigPropertyInfos = new TreeMap(); // sorted map
		m_mapSetConfigurationProperties = new TreeMap(); // sorted map
		m_commandLineArguments = new CommandLineArguments();
		m_mapValidatedSetConfiguration = new TreeMap(); // sorted map
		m_mapValidatedCommandLineConfiguration = new TreeMap(); // sorted map
		m_mapValidatedDefaultConfiguration = new TreeMap(); // sorted map
	}

	
	///////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * Sets the IProcParent which accesses IServerManagement methods on this server.
	 * @param i_procParent The (non-null) IProcParent, which will be used only during
	 *    processing of the current request.
	 * @param i_locale The currently-requested locale.
	 * @throws ServerCoreException if a problem occurs in initializing the object.
	 */
	public void setProcParent(IProcParent i_procParent, Locale i_locale)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("ConfigurationManager.setProcParent() entered");
		
		ServerConfigurationProxy configProxy = null;
		
		synchronized (m_mutex)
		{
			configProxy = m_currentConfigurationProxy;
		}
		
		if (null == configProxy)
		{
			String rci = "RCIRASJ5107";
			String logMessage = "configProxy is null (rci=" + rci + ")";
			LOGGER.assertTrue(false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
		}
		
		// Called outside m_mutex, so the proxy's work does not run while this manager's lock is
		// held.
		configProxy.setProcParent(i_procParent, i_locale);		
	}
	
	/**
	 * Adds information about the configuration properties in the specified set of IConfigPropertyInfos.
	 * You may call this method more than once, to add multiple sets of configuration properties.
	 * @param i_configPropertyInfos A non-null set of non-null IConfigPropertyInfo objects to be
	 *    added to the existing set of them.
	 * @param i_configValidator A non-null IConfigurationValidator which applies to the relevant
	 *    configuration properties.
	 * @param i_locale The currently-requested locale.
	 * @throws ServerCoreException if a problem occurs.
	 */
	public void addConfigPropertyInfos(
	  IConfigPropertyInfos i_configPropertyInfos, IConfigurationValidator i_configValidator,
	  Locale i_locale)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("ConfigurationManager.addConfigPropertyInfos() entered");
		
		// The whole batch and the three cache rebuilds happen under one lock, so no update sees a
		// half-added batch.
		synchronized (m_mutex)
		{
			// A null i_configPropertyInfos throws a NullPointerException here rather than a
			// ServerCoreException.
			int nNumInfos = i_configPropertyInfos.size();
			for (int nInfoIndex = 0; nInfoIndex < nNumInfos; ++nInfoIndex)
			{
				IConfigPropertyInfo propInfo = i_configPropertyInfos.getConfigPropertyInfo(nInfoIndex);
				
				if (LOGGER.isInfoEnabled())
					LOGGER.info("Adding property " + propInfo.getPropertyKey() + " to the config property infos");
				
				ConfigPropertyInfoMapData mapData = new ConfigPropertyInfoMapData(propInfo, i_configValidator);
				
				// A later info with the same key replaces the earlier one together with its
				// validator. A null key makes TreeMap.put() throw a NullPointerException.
				m_mapConfigPropertyInfos.put(propInfo.getPropertyKey(), mapData);
			}
			
			// We are now ready to verify the config strings in the validation caches.
			_refreshSetConfigValidationEntries(m_mapConfigPropertyInfos, m_mapSetConfigurationProperties,
													i_locale, m_mapValidatedSetConfiguration);
			// The command-line and default caches are rebuilt for all keys, since the new infos
			// can give command-line names or defaults for keys that had none before. If one
			// refresh throws, the infos stay added and the caches after it keep their earlier
			// contents.
			_refreshCommandLineValidationEntries(m_mapConfigPropertyInfos, m_commandLineArguments,
														i_locale, m_mapValidatedCommandLineConfiguration);
			_refreshDefaultConfigValidationEntries(m_mapConfigPropertyInfos,
													    i_locale, m_mapValidatedDefaultConfiguration);
		}
	}
	
	/**
	 * Handles a call to IServerManagement.setServerConfigurationProperty() to set the
	 * specified property to the specified IServerConfigurationNode.
	 * @param i_sPropertyKey A non-null, non-empty configuration property key.
	 * @param i_configurationNode A non-null IServerConfigurationNode defining the
	 *    new value of the config property.
	 * @param i_locale The currently-requested locale.
	 * @throws ServerCoreException if a problem occurs.
	 */
	public void setServerConfigurationProperty(
	  String i_sPropertyKey, IServerConfigurationNode i_configurationNode, Locale i_locale)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("Setting a new config node for property " + i_sPropertyKey);
		
		synchronized (m_mutex)
		{
			// We need a copy of this config node.
			// Note: this may throw an exception, but if so it can't do any harm.
			ServerConfigurationNode configNodeCopy = ConfigurationTreeHelper.newServerConfigurationNodeImpl(
			  i_configurationNode, i_locale);
			
			// The copy, not the caller's node, is stored, and it replaces any earlier value for
			// the key. A key with no registered info is kept but not validated until an info for
			// it is added.
			m_mapSetConfigurationProperties.put(i_sPropertyKey, configNodeCopy);
			
			// If this refresh throws, the new node stays stored in
			// m_mapSetConfigurationProperties.
			_refreshSetConfigValidationEntries(m_mapConfigPropertyInfos, m_mapSetConfigurationProperties,
													i_locale, m_mapValidatedSetConfiguration);
		}
	}
	
	/**
	 * Sets the server startup command line as specified, removing any existing
	 * command line state in the process.
	 * @param i_args The non-null array of non-null command line arguments.
	 * @param i_locale The currently-requested locale.
	 * @throws ServerCoreException if the command-line parameters are invalid.
	 */
	public void setCommandLine(String[] i_args, Locale i_locale)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("ConfigurationManager.setCommandLine() entered");
		
		// Now we can set the command line arguments from i_args.
		synchronized (m_mutex)
		{
			// Clearing first means new arguments replace earlier ones rather than merging with
			// them. If addArguments() throws, the earlier arguments are already gone and the
			// command-line cache is not refreshed.
			m_commandLineArguments.clear();
			
			m_commandLineArguments.addArguments(i_args, i_locale); // throws ServerCoreException if bad
			
			// We are now ready to refresh the set of validated command-line arguments.
			_refreshCommandLineValidationEntries(m_mapConfigPropertyInfos, m_commandLineArguments,
														i_locale, m_mapValidatedCommandLineConfiguration);
		}
	}

	/**
	 * Updates the object's current server configuration from the validated set,
	 * command-line and default values of all known properties, and from the
	 * pending audit configuration.
	 * @param i_locale The currently-requested locale.
	 * @throws ServerCoreException if the configuration cannot be computed for some reason.
	 */
	public void updateCurrentServerConfiguration(Locale i_locale)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("ConfigurationManager.updateCurrentServerConfiguration() entered");
		
		synchronized (m_mutex)
		{
			if (null == m_currentConfigurationProxy)
			{
				String rci = "RCIRASJ5099";
				String logMessage = "m_currentConfigurationProxy is null (rci=" + rci + ")";
				LOGGER.assertTrue(false, logMessage);
				String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
				throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
			}

			// The real configuration is updated in place rather than rebuilt, so the proxy
			// returned by getServerConfiguration() stays the same object across updates.
			ServerConfigurationImpl serverConfigImpl = m_currentConfigurationProxy.getRealServerConfiguration();
			
			// Now we enumerate the list of all known config properties.  For each of
			// these, we choose as follows:
			// - if the property is in the set config, with a valid node, apply it to serverConfigImpl
			// - else if the property is on the command line, with a valid value, apply it to serverConfigImpl
			// - else if the property has a valid default value, apply it to serverConfigImpl
			// - else remove any existing value of the property from serverConfigImpl.
			
			boolean bConfigurationIsValid = true;
			
			// Only properties with registered infos are applied. Values set or given on the
			// command line for unknown keys are ignored here. TreeMap keys come in sorted String
			// order, so properties are applied in key order.
			Set keySet = m_mapConfigPropertyInfos.keySet();
			Iterator keyIter = keySet.iterator();
			while (keyIter.hasNext())
			{
				String sPropertyKey = (String)keyIter.next();

				if (LOGGER.isInfoEnabled())
					LOGGER.info("Updating property " + sPropertyKey + " in server configuration");
										
				// The call comes before the && on the next statement, so every known property is
				// still applied after an earlier one proves invalid. Swapping the operands would
				// skip the remaining properties once the flag turns false.
				boolean bBestPropertyIsValid = _applyBestServerConfigurationProperty(
				  sPropertyKey,
				  m_mapValidatedSetConfiguration,
				  m_mapValidatedCommandLineConfiguration,
				  m_mapValidatedDefaultConfiguration,
				  m_bServerIsConfigured,
				  i_locale,
				  serverConfigImpl, // io_serverConfigImpl
				  m_setCannotChangeAfterInit);
				
				// Any false return value persists for the rest of the loop.
				bConfigurationIsValid = bConfigurationIsValid && bBestPropertyIsValid;
			}
			
			// Audit settings are applied after all properties, on every update, from the pending
			// fields. They do not affect the validity flag.
			_applyAuditConfiguration(
			  m_bPendingAuditIsEnabled,
			  m_arrPendingEnabledAuditEvents,
			  i_locale,
			  serverConfigImpl); // io_serverConfigImpl
			
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Is the new configuration valid?  " + bConfigurationIsValid);
			
			// Now, record the validity of the new configuration:
			m_bConfigurationIsValid = bConfigurationIsValid;
		}
	}
	
	/**
	 * Tells whether the object's current configuration is valid.
	 * @return true if the current configuration is valid.
	 */
	public boolean configurationIsValid()
	{
		synchronized (m_mutex)
		{
			// Reflects only the last updateCurrentServerConfiguration() call. Setting properties
			// or the command line does not change it until the next update.
			return m_bConfigurationIsValid;
		}
	}
	
	/**
	 * Returns the object's current IServerConfiguration.
	 * @return The non-null IServerConfiguration in use by this object.
	 */
	public IServerConfiguration getServerConfiguration()
	{
		synchronized (m_mutex)
		{
			// The same proxy object is returned every time. Its contents change when
			// updateCurrentServerConfiguration() runs.
			return m_currentConfigurationProxy;
		}
	}
	
	/**
	 * Returns the (singleton) configuration change notifier for this server.
	 * @return The singleton, non-null ConfigurationChangeNotifier.
	 */
	public ConfigurationChangeNotifier getConfigurationChangeNotifier()
	{
		synchronized (m_mutex)
		{
			return m_configurationChangeNotifier;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////
	// Private methods
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * Refreshes the collection of validation node entries which relate to
	 * properties which are in the set of config properties set through
	 * setServerConfigurationProperty().
	 * 
	 * @param i_mapConfigPropertyInfos
	 *    The map mapping property keys to ConfigPropertyInfoMapData values.
	 * @param i_mapSetConfigProperties
	 *    The non-null map of set config properties.  The map keys are the keys of
	 *    type String to IServerConfigurationNode values.
	 * @param i_locale
	 *    The currently-requested locale.
	 * @param io_mapValidatedSetConfig
	 *    The map of type String to ConfigValidationNode values, which is to
	 *    have its existing content removed, and be replaced with the refreshed one.
	 * @throws ServerCoreException
	 *    if there's a problem validating any of the properties in i_mapSetConfigProperties.
	 */
	private static void _refreshSetConfigValidationEntries(
	  Map i_mapConfigPropertyInfos,
	  Map i_mapSetConfigProperties,
	  Locale i_locale,
	  Map io_mapValidatedSetConfig)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("Refreshing set config validation entries");
		
		// The possibility of throwing an exception later means that we need to
		// do this clearing now.  Otherwise, the outside world would see the
		// validated set config map in a transient partial state.
		io_mapValidatedSetConfig.clear();
		
		Set setPropInfoEntries = i_mapConfigPropertyInfos.entrySet();
		Iterator propInfoEntryIter = setPropInfoEntries.iterator();
		while (propInfoEntryIter.hasNext())
		{
			Map.Entry propInfoMapEntry = (Map.Entry)propInfoEntryIter.next();

			ConfigPropertyInfoMapData propInfoMapData = (ConfigPropertyInfoMapData)propInfoMapEntry.getValue();

			IConfigPropertyInfo propInfo = propInfoMapData.configPropertyInfo;
			IConfigurationValidator validator = propInfoMapData.configurationValidator;
			String sPropertyKey = propInfo.getPropertyKey();
			
			// If the property has been set, we validate it and add the result
			// to the io_mapValidatedSetConfig.
			if (i_mapSetConfigProperties.containsKey(sPropertyKey))
			{
				if (LOGGER.isInfoEnabled())
					LOGGER.info("Property " + propInfo.getPropertyKey()
					  + " is in the set config, so validating");
				
				// Only keys that have a registered info are validated. The check looks up the info
				// map's keys in the set-properties map, not the other way round.
				IServerConfigurationNode configNode = (IServerConfigurationNode)
				  i_mapSetConfigProperties.get(sPropertyKey);

				// The validation node is built from the stored copy, so later changes to the
				// caller's node have no effect.
				ConfigValidationNode validationNode = ConfigurationTreeHelper.newConfigValidationNodeImpl(
				  configNode, i_locale);
				
				_validateAndAddToValidationMap(
				  sPropertyKey,
				  ConfigValueSource.SET_VALUE,
				  validator,
				  i_locale,
				  validationNode, // io_configValidationNode
				  io_mapValidatedSetConfig);
			}
		}
	}
	
	/**
	 * Refreshes the collection of validation node entries which relate to
	 * properties which are in the set of config properties set from the command line.
	 * 
	 * @param i_mapConfigPropertyInfos
	 *    The map mapping property keys to ConfigPropertyInfoMapData values.
	 * @param i_commandLineArgs
	 *    The non-null CommandLineArguments defining the command line.
	 * @param i_locale
	 *    The currently-requested locale.
	 * @param io_mapValidatedCommandLineConfig
	 *    The map of type String to ConfigValidationNode values, which is to
	 *    have its existing content removed, and be replaced with the refreshed one.
	 * @throws ServerCoreException
	 *    if there's a problem validating any of the command line properties.
	 */
	private static void _refreshCommandLineValidationEntries(
	  Map i_mapConfigPropertyInfos,
	  CommandLineArguments i_commandLineArgs,
	  Locale i_locale,
	  Map io_mapValidatedCommandLineConfig)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("Refreshing command line config validation entries");
		
		// The possibility of throwing an exception later means that we need to
		// do this clearing now.  Otherwise, the outside world would see the
		// validated command line config map in a transient partial state.
		io_mapValidatedCommandLineConfig.clear();
		
		Set setPropInfoEntries = i_mapConfigPropertyInfos.entrySet();
		Iterator propInfoEntryIter = setPropInfoEntries.iterator();
		while (propInfoEntryIter.hasNext())
		{
			Map.Entry propInfoMapEntry = (Map.Entry)propInfoEntryIter.next();

			ConfigPropertyInfoMapData propInfoMapData = (ConfigPropertyInfoMapData)propInfoMapEntry.getValue();

			IConfigPropertyInfo propInfo = propInfoMapData.configPropertyInfo;
			IConfigurationValidator validator = propInfoMapData.configurationValidator;
			String sPropertyKey = propInfo.getPropertyKey();
			
			// If the property is given on the command line, we validate it and
			// add the result to the io_mapValidatedCommandLineConfig.
			String sArgumentName = propInfo.getCommandLineArgumentName();
			// A null or empty argument name means the property cannot be taken from the command
			// line at all.
			if (null != sArgumentName && sArgumentName.length() > 0)
			{
				String sValue = i_commandLineArgs.getArgumentValue(sArgumentName);
				
				// An argument given with an empty value is still validated; only an argument that
				// is absent is skipped.
				if (null != sValue) // ... if the argument is specified on the command line
				{
					if (LOGGER.isInfoEnabled())
						LOGGER.info("Property " + sPropertyKey + " is on the command line as '-" +
							sArgumentName + " " + sValue + "', so validating");
					
					ConfigValidationNode validationNode = ConfigurationTreeHelper.newConfigValidationNodeImpl(
					  sValue, i_locale);
					
					_validateAndAddToValidationMap(
					  sPropertyKey,
					  ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT,
					  validator,
					  i_locale,
					  validationNode, // io_configValidationNode
					  io_mapValidatedCommandLineConfig);
				}
			}
		}
	}
	
	/**
	 * Refreshes the collection of validation node entries which relate to
	 * properties which are in the set of config properties set from its default value.
	 * 
	 * @param i_mapConfigPropertyInfos
	 *    The map mapping property keys to ConfigPropertyInfoMapData values.
	 * @param i_locale
	 *    The currently-requested locale.
	 * @param io_mapValidatedDefaultConfig
	 *    The map of type String to ConfigValidationNode values, which is to
	 *    have its existing content removed, and be replaced with the refreshed one.
	 * @throws ServerCoreException
	 *    if there's a problem validating any of the default property values.
	 */
	private static void _refreshDefaultConfigValidationEntries(
	  Map i_mapConfigPropertyInfos,
	  Locale i_locale,
	  Map io_mapValidatedDefaultConfig)
	  throws ServerCoreException
	{
		if (LOGGER.isInfoEnabled())
			LOGGER.info("Refreshing default config validation entries");
		
		// The possibility of throwing an exception later means that we need to
		// do this clearing now.  Otherwise, the outside world would see the
		// validated default config map in a transient partial state.
		io_mapValidatedDefaultConfig.clear();
		
		Set setPropInfoEntries = i_mapConfigPropertyInfos.entrySet();
		Iterator propInfoEntryIter = setPropInfoEntries.iterator();
		while (propInfoEntryIter.hasNext())
		{
			Map.Entry propInfoMapEntry = (Map.Entry)propInfoEntryIter.next();

			ConfigPropertyInfoMapData propInfoMapData = (ConfigPropertyInfoMapData)propInfoMapEntry.getValue();

			IConfigPropertyInfo propInfo = propInfoMapData.configPropertyInfo;
			IConfigurationValidator validator = propInfoMapData.configurationValidator;
			String sPropertyKey = propInfo.getPropertyKey();
			
			IConfigPropertyValue defaultValue = propInfo.getDefaultValue();
			
			// With no default, the key gets no entry here. Unless it is set or on the command
			// line, the update removes it from the server configuration.
			if (null == defaultValue)
			{
				if (LOGGER.isInfoEnabled())
					LOGGER.info("Property " + sPropertyKey + " has no default value");
			}
			else
			{
				if (LOGGER.isInfoEnabled())
					LOGGER.info("Property " + sPropertyKey + " has a default value, so validating it");
							
				ConfigValidationNode validationNode = ConfigurationTreeHelper.newConfigValidationNodeImpl(
				  defaultValue, i_locale);
				
				_validateAndAddToValidationMap(
				  sPropertyKey,
				  ConfigValueSource.DEFAULT_VALUE,
				  validator,
				  i_locale,
				  validationNode, // io_configValidationNode
				  io_mapValidatedDefaultConfig);
			}
		}
	}
	
	/**
	 * This helper method simply calls IConfigurationValidator.validateConfigurationProperty()
	 * with the specified inputs, and then adds the resulting ConfigValidationNode into
	 * the specified io_mapConfigValidationNodes.
	 * @param i_sPropertyKey The key of the property to validate.
	 * @param i_eValueSource The source of the property.
	 * @param i_configValidator The non-null configuration validator.
	 * @param i_locale The currently-requested locale.
	 * @param io_configValidationNode The non-null config validation node which
	 *    is populated by the call to IConfigurationValidator.validateConfigurationProperty().
	 *    The new node is added into the io_mapConfigValidationNodes on successful completion.
	 * @param io_mapConfigValidationNodes The non-null map into which the config validation node is inserted.
	 *    The map keys are property keys of type String, and the values are ConfigValidationNode
	 *    objects.
	 * @throws ServerCoreException on an internal error.
	 */
	private static void _validateAndAddToValidationMap(
	  String i_sPropertyKey,
	  ConfigValueSource i_eValueSource,
	  IConfigurationValidator i_configValidator,
	  Locale i_locale,
	  ConfigValidationNode io_configValidationNode,
	  Map io_mapConfigValidationNodes)
	  throws ServerCoreException
	{
		// A null validator passed to addConfigPropertyInfos() is not caught there. It only fails
		// here, and only for a property that has a set, command-line or default value to validate.
		if (null == i_configValidator)
		{
			String rci = "RCIRASJ5105";
			String logMessage = "i_configValidator is null (rci=" + rci + ")";
			LOGGER.assertTrue(false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);			
		}
			
		// The validator fills in io_configValidationNode in place. The same object is what gets
		// stored in the map below.
		i_configValidator.validateConfigurationProperty(
		  i_sPropertyKey,
		  i_eValueSource,
		  i_locale,
		  io_configValidationNode);
		
		// The node is stored whether or not the validator marked it valid; validity is checked
		// only later, when the value is applied. So an invalid set value still occupies its key in
		// this map and hides any command-line or default value for that key.
		io_mapConfigValidationNodes.put(i_sPropertyKey, io_configValidationNode);
	}

	/**
	 * Looking for the specified property in the specified 3 maps, attempts
	 * to apply the best of them using _applyServerConfigurationProperty().
	 * 
	 * @param i_sPropertyKey
	 *    The key of the property to apply.
	 * @param i_mapValidatedSetConfig
	 *    The map of type String to ConfigValidationNode values which correspond
	 *    to set configuration properties.
	 * @param i_mapValidatedCommandLineConfig
	 *    The map of type String to ConfigValidationNode values which correspond
	 *    to set command line properties.
	 * @param i_mapValidatedDefaultConfig
	 *    The map of type String to ConfigValidationNode values which correspond
	 *    to set default configuration properties.
	 * @param i_bServerIsConfigured
	 *    Tells whether the server has already been configured.
	 * @param i_locale
	 *    The currently-requested locale.
	 * @param io_serverConfigImpl
	 *    The non-null, writeable ServerConfigurationImpl which is to be populated
	 *    as required with the specified property from whichever source contains
	 *    it (with the highest precendence).
	 * @param io_setCannotChangeAfterInit
	 *    Must be a mutable non-null set listing property keys of those properties
	 *    which may not be changed after server initialization.
	 * @return true if the specified property value is from a valid source.
	 * @throws ServerCoreException if an error occurs.
	 */
	private static boolean _applyBestServerConfigurationProperty(
	  String i_sPropertyKey,
	  Map i_mapValidatedSetConfig,
	  Map i_mapValidatedCommandLineConfig,
	  Map i_mapValidatedDefaultConfig,
	  boolean i_bServerIsConfigured,
	  Locale i_locale,
	  ServerConfigurationImpl io_serverConfigImpl,
	  Set io_setCannotChangeAfterInit)
	  throws ServerCoreException
	{
		// Every branch below overwrites this, so the initial value is never returned unchanged.
		boolean bRetPropertyIsValid = true;
		
		// First priority is the set configuration.
		if (i_mapValidatedSetConfig.containsKey(i_sPropertyKey))
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Found property " + i_sPropertyKey + " in validated set configuration");
			
			ConfigValidationNode validationNode = (ConfigValidationNode)
								    i_mapValidatedSetConfig.get(i_sPropertyKey);
		
			// An invalid set value does not fall back to the command line or the default. It makes
			// _applyServerConfigurationProperty() remove the property and return false, because
			// the validation maps hold invalid nodes too.
			bRetPropertyIsValid = _applyServerConfigurationProperty(
			  i_sPropertyKey,
			  ConfigValueSource.SET_VALUE,
			  validationNode,
			  i_bServerIsConfigured,
			  i_locale,
			  io_serverConfigImpl,
			  io_setCannotChangeAfterInit);
		}
		
		// Second priority is the command line arguments.
		else if (i_mapValidatedCommandLineConfig.containsKey(i_sPropertyKey))
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Found property " + i_sPropertyKey + " in validated command line configuration");
			
			ConfigValidationNode validationNode = (ConfigValidationNode)
								    i_mapValidatedCommandLineConfig.get(i_sPropertyKey);
		
			bRetPropertyIsValid = _applyServerConfigurationProperty(
			  i_sPropertyKey,
			  ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT,
			  validationNode,
			  i_bServerIsConfigured,
			  i_locale,
			  io_serverConfigImpl,
			  io_setCannotChangeAfterInit);
		}
		
		// Third priority is the default configuration for the property.
		else if (i_mapValidatedDefaultConfig.containsKey(i_sPropertyKey))
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Found property " + i_sPropertyKey + " in validated default configuration");
			
			ConfigValidationNode validationNode = (ConfigValidationNode)
								    i_mapValidatedDefaultConfig.get(i_sPropertyKey);
		
			bRetPropertyIsValid = _applyServerConfigurationProperty(
			  i_sPropertyKey,
			  ConfigValueSource.DEFAULT_VALUE,
			  validationNode,
			  i_bServerIsConfigured,
			  i_locale,
			  io_serverConfigImpl,
			  io_setCannotChangeAfterInit);
		}
		
		// If we find we have no source for the property, we call _applyServerConfigurationProperty()
		// anyway, to ensure that we remove any existing value for this property.
		else
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("No value for property " + i_sPropertyKey + " from any source");
			
			// A null node is allowed only together with NO_VALUE; see the guard in
			// _applyServerConfigurationProperty().
			ConfigValidationNode validationNode = null;
			
			// The NO_VALUE call removes any value this property had from an earlier update, so a
			// dropped source does not leave a stale value behind.
			bRetPropertyIsValid = _applyServerConfigurationProperty(
			  i_sPropertyKey,
			  ConfigValueSource.NO_VALUE,
			  validationNode,
			  i_bServerIsConfigured,
			  i_locale,
			  io_serverConfigImpl,
			  io_setCannotChangeAfterInit);
		}
		
		return bRetPropertyIsValid;
	}
	
	/**
	 * Inserts the specified property into the specified ServerConfigurationImpl, if allowed,
	 * and returns true or false depending on whether the specified ConfigValidationNode
	 * was valid.
	 * 
	 * Note that the property will not be inserted if the server has been initialized
	 * and the property has requiresRestart = true.
	 * 
	 * Also note that the property is always added to io_setCannotChangeAfterInit at the
	 * end of this call, if it actually requires a restart.
	 * 
	 * @param i_sPropertyKey
	 *    The key of the property to apply.
	 * @param i_eValueSource
	 *    The source of the property.
	 * @param i_configValidationNode
	 *    The ConfigValidationNode to apply into io_serverConfigImpl as required;
	 *    may only be null if i_eValueSource is NO_VALUE.
	 * @param i_bServerIsConfigured
	 *    Tells whether the server is already initialized.
	 * @param i_locale
	 *    The currently-requested locale.
	 * @param io_serverConfigImpl
	 *    The writeable, non-null ServerConfigurationImpl which is to be updated
	 *    with the new configuration property, if the old one is to be *replaced* by it.
	 * @param io_setCannotChangeAfterInit
	 *    Set of property keys of those properties which may not be changed after initialization.
	 * @return True if the property in validation node is valid, false if it is invalid.
	 *    Note that this does NOT throw an exception on invalid property values.
	 * @throws ServerCoreException if an internal error occurs.
	 */
	private static boolean _applyServerConfigurationProperty(
	  String i_sPropertyKey,
	  ConfigValueSource i_eValueSource,
	  ConfigValidationNode i_configValidationNode,
	  boolean i_bServerIsConfigured,
	  Locale i_locale,
	  ServerConfigurationImpl io_serverConfigImpl,
	  Set io_setCannotChangeAfterInit)
	  throws ServerCoreException
	{
		boolean bRetPropertyIsValid = true;
		
		// NO_VALUE is the only source allowed a null node. Every later branch and the final
		// requires-restart check reads the node, and the final check skips NO_VALUE before it
		// touches the node.
		if (ConfigValueSource.NO_VALUE != i_eValueSource && null == i_configValidationNode)
		{
			String rci = "RCIRASJ5100";
			String logMessage = "i_configValidationNode is null (rci=" + rci + ")";
			LOGGER.assertTrue(false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
		}
		
		if (null == io_serverConfigImpl)
		{
			String rci = "RCIRASJ5101";
			String logMessage = "io_serverConfigImpl is null (rci=" + rci + ")";
			LOGGER.assertTrue(false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
		}
		
		// If server has already been initialized, and this property requiresRestart
		// (i.e. if the property is in io_setCannotChangeAfterInit), then
		// we give up early, but return true.
		if (i_bServerIsConfigured && io_setCannotChangeAfterInit.contains(i_sPropertyKey))
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Cannot change property " + i_sPropertyKey + " after server initialization, as property is in set");
			
			// The existing value is left untouched and the property still counts as valid, even if
			// the new node is invalid. The final block below then re-adds the key, which changes
			// nothing.
			bRetPropertyIsValid = true;
		}
		
		// The second easiest case is for the value source to be NO_VALUE, in which case
		// we can simply call ServerConfigurationImpl.setServerConfigurationProperty()
		// with the NO_VALUE source.
		else if (ConfigValueSource.NO_VALUE == i_eValueSource)
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Removing server configuration property " + i_sPropertyKey + " as we have no value");
			
			// A null node with NO_VALUE removes any existing value for the key.
			io_serverConfigImpl.setServerConfigurationProperty(
			  i_sPropertyKey,
			  ConfigValueSource.NO_VALUE,
			  null,
			  i_locale);
			
			bRetPropertyIsValid = true;
		}
		
		// If the server has already been configured and the property has requiresRestart = true,
		// then our only option is to give up.
		else if (i_bServerIsConfigured && ConfigurationTreeHelper.getRequiresRestart(i_configValidationNode, i_locale))
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Cannot change property " + i_sPropertyKey + " after server initialization, as 'requires restart' is true");
			
			// Returns true although nothing is applied: a value that would need a restart is
			// ignored while the server is configured, not treated as invalid.
			bRetPropertyIsValid = true;
		}
		
		// Otherwise, the next easiest case for us is if the specified value is valid.
		else if (ConfigurationTreeHelper.getIsValid(i_configValidationNode, i_locale))
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Property " + i_sPropertyKey + " is valid and doesn't require" +
						" restart, so setting to configuration");
			
			// A new configuration node is built from the validation node, so the server
			// configuration does not share the cached validation node.
			ServerConfigurationNode configNodeImpl = ConfigurationTreeHelper.newServerConfigurationNodeImpl(
			  i_configValidationNode, i_locale);
			
			// The actual source (set, command line or default) is recorded with the value.
			io_serverConfigImpl.setServerConfigurationProperty(
			  i_sPropertyKey,
			  i_eValueSource,
			  configNodeImpl,
			  i_locale);
			
			bRetPropertyIsValid = true;
		}
		
		// Otherwise (i.e. if the property is invalid), we remove the property from
		// io_serverConfigImpl, but return false.
		else
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Removing property " + i_sPropertyKey + ", as new value is invalid");
						
			// An invalid value removes the property rather than keeping the previous value, so the
			// server configuration never holds a value the validator rejected.
			io_serverConfigImpl.setServerConfigurationProperty(
			  i_sPropertyKey,
			  ConfigValueSource.NO_VALUE,
			  null,
			  i_locale);
			
			bRetPropertyIsValid = false;
		}
		
		// Finally, we add the property to io_setCannotChangeAfterInit if it requires restart.
		if (ConfigValueSource.NO_VALUE != i_eValueSource && ConfigurationTreeHelper.getRequiresRestart(i_configValidationNode, i_locale))
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Adding property "  + i_sPropertyKey
			    	    + " to the 'cannot change after init' set");
			
			// The key is added only after this call's branch has been chosen, so it blocks changes
			// from the next update on, not this one. Within this call the node's own
			// requires-restart flag is checked instead. Nothing here ever removes a key from the
			// set, so once a property has required a restart it stays locked for every later
			// update while the server is configured.
			io_setCannotChangeAfterInit.add(i_sPropertyKey);
		}

		return bRetPropertyIsValid;
	}
	
	/**
	 * Applies i_bAuditIsEnabled and i_arrEnabledAuditEvents into the specified
	 * ServerConfigurationImpl object by calling ServerConfigurationImpl.setAuditConfiguration()
	 * with the non-null i_arrEnabledAuditEvents value.
	 * 
	 * @param i_bAuditIsEnabled
	 *    Tells whether auditing is to be enabled in io_serverConfigImpl.
	 * @param i_arrEnabledAuditEvents
	 *    The non-null array of audit event IDs to be enabled iff
	 *    i_bAuditIsEnabled is true.
	 * @param i_locale
	 *    The currently-requested locale.
	 * @param io_serverConfigImpl
	 *    The ServerConfigurationImpl into which we inject the current
	 *    auditing configuration information.
	 * @throws ServerCoreException
	 *    if there's a problem (such as the arguments being null).
	 */
	private static void _applyAuditConfiguration(
	  boolean i_bAuditIsEnabled,
	  int[] i_arrEnabledAuditEvents,
	  Locale i_locale,
	  ServerConfigurationImpl io_serverConfigImpl)
	  throws ServerCoreException
	{
		if (null == i_arrEnabledAuditEvents)
		{
			String rci = "RCIRASJ5103";
			String logMessage = "i_arrEnabledAuditEvents is null (rci=" + rci + ")";
			LOGGER.assertTrue(false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
		}
		if (null == io_serverConfigImpl)
		{
			String rci = "RCIRASJ5104";
			String logMessage = "io_serverConfigImpl is null (rci=" + rci + ")";
			LOGGER.assertTrue(false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
		}
			
		io_serverConfigImpl.setAuditConfiguration(
		  i_bAuditIsEnabled,
		  i_arrEnabledAuditEvents,
		  i_locale);
	}
	
	
	
	///////////////////////////////////////////////////////////////////////
	// Subclass ConfigPropertyInfoMapData
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * This is a simple class which contains more than one object to be stored
	 * together as one in a map.
	 */
	private static class ConfigPropertyInfoMapData
	{
		/**
		 * The validator is kept per property, so properties added in different batches can use
		 * different validators.
		 */
		public final IConfigPropertyInfo configPropertyInfo;
		public final IConfigurationValidator configurationValidator;
		
		public ConfigPropertyInfoMapData(
		  IConfigPropertyInfo i_configPropertyInfo,
		  IConfigurationValidator i_configValidator)
		{
			configPropertyInfo = i_configPropertyInfo;
			configurationValidator = i_configValidator;
		}
	}
}
