package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IServerConfigurationNode;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Implements the server configuration, which basically returns the local configuration information.
 */
class ServerConfigurationImpl implements IServerConfiguration
{
	/**
	 * Default constructor
	 */
	public ServerConfigurationImpl()
	{
		// All done
	}

	/**
	 * Gets a property from the configuration tree
	 * @param i_sPropertyKey the property key to return the value for
	 * @param i_locale the language to use to generate text etc.
	 * @return the value of the property
	 * @throws ServerCoreException on failure
	 */
	public GetConfigPropertyResult getServerConfigurationProperty(
			final String i_sPropertyKey,
			final Locale i_locale
	) throws ServerCoreException
	{
		// A new result object is built on every call, so callers can change its fields without
		// touching the map.
		GetConfigPropertyResult ret = new GetConfigPropertyResult();

		synchronized(m_mutex) {
			// A TreeMap with natural ordering throws NullPointerException for a null key, here and
			// in remove and put. containsKey and get run under one lock, so a concurrent remove
			// cannot leave a null entry between them.
			if(m_configurationMap.containsKey(i_sPropertyKey)) {
				// We had an entry
				if(LOGGER.isInfoEnabled()) {
					LOGGER.info("Found entry for configuration property " + i_sPropertyKey);
				}

				ConfigurationEntry configEntry = m_configurationMap.get(i_sPropertyKey);

				// The stored node is handed out as is, not copied. Callers share it with the map
				// entry.
				ret.configurationNode = configEntry.getConfigurationNode();
				ret.eValueSource = configEntry.getValueSource();
			} else {
				// We didn't have an entry
				if(LOGGER.isInfoEnabled()) {
					LOGGER.info("Could not find entry for configuration property " + i_sPropertyKey);
				}

				// A missing key is reported as NO_VALUE with a null node, not as an error. The
				// proxy relies on this to fall back to the parent.
				ret.configurationNode = null;
				ret.eValueSource = ConfigValueSource.NO_VALUE;
			}
		}

		return(ret);
	}

	/**
	 * Gets the current audit configuration info
	 * @param i_locale the language to use to generate text etc.
	 * @param o_arrEnabledAuditEvents will receive the list of audit events that are enabled.  Array may
	 * be empty if no events are enabled.
	 * @return true if auditing is enabled, false otherwise
	 * @throws ServerCoreException on failure
	 */
	public boolean getAuditConfiguration(
			final Locale i_locale,
			final IntArrayHolder o_arrEnabledAuditEvents
	) throws ServerCoreException
	{
		boolean bRet = false;

		synchronized(m_mutex) {
			bRet = m_bAuditIsEnabled;

			// The flag and the events are read under one lock so they stay a matching pair. The
			// clone keeps the caller's holder from aliasing the stored array.
			int[] auditEvents = m_arrEnabledAuditEvents.clone();
			o_arrEnabledAuditEvents.set(auditEvents);
		}

		if(LOGGER.isInfoEnabled()) {
			LOGGER.info("Is auditing enabled?  " + bRet);
		}

		return(bRet);
	}

	/**
	 * Sets a configuration property's value in the configuration tree
	 * @param i_sPropertyKey the key of the property to change
	 * @param i_eValueSource the source of the value to set in the configuration property
	 * @param i_configurationNode the new property value
	 * @param i_locale the language to use to generate text etc.
	 * @throws ServerCoreException on failure
	 */
	public void setServerConfigurationProperty(
			final String i_sPropertyKey,
			final ConfigValueSource i_eValueSource,
			final IServerConfigurationNode i_configurationNode,
			final Locale i_locale
	) throws ServerCoreException
	{
		// NO_VALUE means clear: the node argument is ignored and the key is removed. Clearing a
		// key that is absent does nothing.
		if(ConfigValueSource.NO_VALUE == i_eValueSource) {
			// Clear the value for the given config property
			if(LOGGER.isInfoEnabled()) {
				LOGGER.info("Clearing configuration property " + i_sPropertyKey);
			}

			synchronized(m_mutex) {
				m_configurationMap.remove(i_sPropertyKey);
			}
		} else {
			// Convert and validate the configuration node
			ServerConfigurationNode configNodeImplCopy = ConfigurationTreeHelper.newServerConfigurationNodeImpl(
					i_configurationNode,
					i_locale
			);
			// A failed conversion is an internal error, and nothing is written to the map.
			if(null == configNodeImplCopy) {
				final String rci = "RCIRASJ5075";
				final String logMessage = "configNodeImplCopy is null (rci=" + rci + ")";
				LOGGER.assertLog(false, logMessage);

				final String localizedMessage = ServerCoreResourceBundle.getString(
						"InternalError",
						i_locale
				);
				throw new ServerCoreException(
						ServerCoreException.ErrorCode.INTERNAL,
						localizedMessage,
						rci,
						logMessage
				);
			}

			// log the new setting
			LOGGER.info(new StringBuilder().append("Setting new value for configuration property=[").append(i_sPropertyKey).append("]").append(", value=[").append(configNodeImplCopy.toDebugString()).append("]").toString());

			// Set the new value
			ConfigurationEntry configEntry = new ConfigurationEntry(
					i_eValueSource,
					configNodeImplCopy
			);

			// Conversion and logging run outside the lock, so only the map write blocks readers.
			// put replaces any earlier entry for the same key.
			synchronized(m_mutex) {
				m_configurationMap.put(i_sPropertyKey, configEntry);
			}
		}
	}

	/**
	 * Sets the current audit configuration info
	 * @param i_bAuditIsEnabled will be set to true if auditing is enabled, false otherwise
	 * @param i_arrEnabledAuditEvents will be set with the list of audit events that are enabled.  Array
	 * may be empty if no events are enabled.
	 * @param i_locale the language to use to generate text etc.
	 * @throws ServerCoreException on failure or if the array argument is null
	 */
	public void setAuditConfiguration(
			final boolean i_bAuditIsEnabled,
			final int[] i_arrEnabledAuditEvents,
			final Locale i_locale
	) throws ServerCoreException
	{
		// A null array is rejected before the lock, so the flag is never updated alone. An empty
		// array is allowed and means no events are enabled.
		if(null == i_arrEnabledAuditEvents) {
			final String rci = "RCIRASJ5076";
			final String logMessage = "i_arrEnabledAuditEvents is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);

			final String localizedMessage = ServerCoreResourceBundle.getString(
					"InternalError",
					i_locale
			);
			throw new ServerCoreException(
					ServerCoreException.ErrorCode.INTERNAL,
					localizedMessage,
					rci,
					logMessage
			);
		}

		synchronized(m_mutex) {
			m_bAuditIsEnabled = i_bAuditIsEnabled;
			// The clone keeps later changes to the caller's array from altering the stored audit
			// events.
			m_arrEnabledAuditEvents = i_arrEnabledAuditEvents.clone();
		}
	}

	/**
	 * Used to track items in the configuration map
	 */
	private static class ConfigurationEntry
	{
		// Constructors
		/**
		 * Default constructor
		 * @param i_eValueSource the source of the value for the configuration entry.
		 * @param i_configurationNode the configuration node containing the value for the
		 * configuration entry.
		 */
		public ConfigurationEntry(
				final ConfigValueSource i_eValueSource,
				final IServerConfigurationNode i_configurationNode
		)
		{
			// Both fields are final, so an entry never changes after it is put in the map. A new
			// value replaces the whole entry.
			m_eValueSource = i_eValueSource;
			m_configurationNode = i_configurationNode;
		}

		/**
		 * Gets the value source
		 * @return the value source
		 */
		public ConfigValueSource getValueSource()
		{
			return(m_eValueSource);
		}

		/**
		 * Gets the configuration node
		 * @return the configuration node
		 */
		public IServerConfigurationNode getConfigurationNode()
		{
			return(m_configurationNode);
		}

		// Private members
		/**
		 * The source of the value stored in the entry
		 */
		private final ConfigValueSource m_eValueSource;

		/**
		 * The configuration node that lives in the entry
		 */
		private final IServerConfigurationNode m_configurationNode;
	}

	/**
	 * Logger object
	 */
	private static final Logger LOGGER = Logger.getLogger(ServerConfigurationImpl.class);

	/**
	 * Sync lock
	 */
	private final Object m_mutex = new Object();

	/*
	 * The configuration tree
	 */
	private final Map<String, ConfigurationEntry> m_configurationMap = new TreeMap<String, ConfigurationEntry>();

	/**
	 * If true, auditing is enabled on this processing server.  If false, it is
	 * disabled.
	 */
	private boolean m_bAuditIsEnabled = false;

	/**
	 * List of audit events that are enabled.
	 */
	private int[] m_arrEnabledAuditEvents = new int[0];
}
