package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IServerParent;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationDeserializerFactory;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Proxies requests for configuration values.  Will forward requests for
 * configuration info to the parent proc server if we do not have any value
 * for a given configuration property.
 */
class ServerConfigurationProxy implements IServerConfiguration
{
	/**
	 * Default constructor.
	 * @param i_serverConfigurationImpl the server configuration implementation
	 */
	public ServerConfigurationProxy(final ServerConfigurationImpl i_serverConfigurationImpl)
	{
		// There is no null check here. A null implementation is reported as an internal error on
		// each later get call instead.
		m_serverConfigurationImpl = i_serverConfigurationImpl;
	}

	/**
	 * Gets a property from the configuration tree.<p>
	 * Will check the local configuration tree for the requested
	 * property value first.  If the local configuration tree has no
	 * value for the given property it will forward the request
	 * to the parent proc server.  If the parent proc server also
	 * has no value, the function proxies the "no value" back
	 * to the caller.
	 * @param i_sPropertyKey the property key to return the value
	 * for
	 * @param i_locale the language to use to generate text etc.
	 * @return the value of the property
	 * @throws ServerCoreException on failure
	 */
	public GetConfigPropertyResult getServerConfigurationProperty(
			final String i_sPropertyKey,
			final Locale i_locale
	) throws ServerCoreException
	{
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("Getting server configuration property " + i_sPropertyKey);
		}

		GetConfigPropertyResult ret = new GetConfigPropertyResult();
		ret.eValueSource = ConfigValueSource.NO_VALUE;
		ret.configurationNode = null;

		/*
		 * Get locals
		 */
		ServerConfigurationImpl serverConfigImpl = null;

		// The field is copied under the lock and used outside it, so the lock is not held during
		// local or parent lookups.
		synchronized(m_mutex) {
			serverConfigImpl = m_serverConfigurationImpl;
		}

		/*
		 * Try and get from local store
		 */
		if(null == serverConfigImpl) {
			final String rci = "RCIRASJ5077";
			final String logMessage = "serverConfigImpl is null (rci=" + rci + ")";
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

		ret = serverConfigImpl.getServerConfigurationProperty(
				i_sPropertyKey,
				i_locale
		);
		// ServerConfigurationImpl always returns a new result. This check turns any null into an
		// internal error rather than a NullPointerException below.
		if(null == ret) {
			final String rci = "RCIRASJ5078";
			final String logMessage = "GetConfigPropertyResult is null (rci=" + rci + ")";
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

		/*
		 * If we didn't have one locally, try and get it from the parent proc server
		 */
		if(
				(ConfigValueSource.DEFAULT_VALUE == ret.eValueSource)
				|| (ConfigValueSource.NO_VALUE == ret.eValueSource)
		) {
			// DEFAULT_VALUE counts as missing too, so a parent's value overrides a local default.
			// Only other local sources are returned without asking the parent.
			if(LOGGER.isInfoEnabled()) {
				LOGGER.info("No value for " + i_sPropertyKey + " in local server configuration");
			}

			// Get parent proc server
			IServerParent procParent = null;

			synchronized(m_mutex) {
				procParent = m_serverParent;
			}

			// With no parent, the local result is returned unchanged, including a DEFAULT_VALUE
			// and its node.
			if(null != procParent) {
				if(LOGGER.isDebugEnabled()) {
					LOGGER.debug("Trying to get property " + i_sPropertyKey + " from proc parent");
				}

				GetConfigPropertyResult parentRet = _getPropertyFromProcParent(
						procParent,
						i_sPropertyKey,
						i_locale
				);
				if(null == parentRet) {
					final String rci = "RCIRASJ5082";
					final String logMessage = "GetConfigPropertyResult is null (rci=" + rci + ")";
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

				// The parent's result replaces the local one only when it has a value. For
				// example, local DEFAULT_VALUE with parent NO_VALUE returns the local default.
				// Local NO_VALUE with parent NO_VALUE returns NO_VALUE with a null node.
				if(ConfigValueSource.NO_VALUE == parentRet.eValueSource) {
					if(LOGGER.isDebugEnabled()) {
						LOGGER.debug("Proc parent did not have value for property " + i_sPropertyKey + ". Reverting to default.");
					}
				} else {
					if(LOGGER.isDebugEnabled()) {
						LOGGER.debug("Got property " + i_sPropertyKey + " from proc parent");
					}

					ret = parentRet;
				}
			}
		}

		return(ret);
	}

	/**
	 * Gets the current audit configuration info.  Gets the current audit
	 * configuration from the local configuration.
	 * @param i_locale the language to use to generate text etc.
	 * @param o_arrEnabledAuditEvents will receive the list of audit events
	 * that are enabled.  Array may be empty if no events are enabled.
	 * @return true if auditing is enabled, false otherwise
	 * @throws ServerCoreException on failure
	 */
	public boolean getAuditConfiguration(
			final Locale i_locale,
			final IntArrayHolder o_arrEnabledAuditEvents
	) throws ServerCoreException
	{
		/*
		 * Get locals
		 */
		ServerConfigurationImpl serverConfigImpl = null;

		// Audit configuration is only ever read locally. It is never forwarded to the parent.
		synchronized(m_mutex) {
			serverConfigImpl = m_serverConfigurationImpl;
		}

		if(null == serverConfigImpl) {
			final String rci = "RCIRASJ5083";
			final String logMessage = "serverConfigImpl is null (rci=" + rci + ")";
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

		boolean bRetAuditIsEnabled = serverConfigImpl.getAuditConfiguration(
				i_locale,
				o_arrEnabledAuditEvents
		);
		return(bRetAuditIsEnabled);
	}

	/**
	 * Sets the parent proc server
	 * @param i_serverParent the parent proc server
	 * @param i_locale the language to use to generate text etc.
	 */
	public void setServerParent(
			final IServerParent i_serverParent,
			final Locale i_locale
	)
	{
		// Null is accepted and detaches the parent. Later lookups then return only local results.
		synchronized(m_mutex) {
			if((null == i_serverParent) && (LOGGER.isDebugEnabled())) {
				LOGGER.debug("Proc parent is null");
			}

			m_serverParent = i_serverParent;
		}
	}

	/**
	 * Gets the real server configuration implementation back
	 * @return the real server configuration implementation
	 */
	public ServerConfigurationImpl getRealServerConfiguration()
	{
		ServerConfigurationImpl retServerConfigImpl;

		synchronized(m_mutex) {
			retServerConfigImpl = m_serverConfigurationImpl;
		}

		return(retServerConfigImpl);
	}

	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(ServerConfigurationProxy.class);

	/**
	 * Gets a property from the proc parent
	 * @param i_procParent the proc parent
	 * @param i_sPropertyKey the property key to return the value for
	 * @param i_locale the language to use to generate text etc.
	 * @return the result
	 * @throws ServerCoreException on failure
	 */
	private static GetConfigPropertyResult _getPropertyFromProcParent(
			final IServerParent i_procParent,
			final String i_sPropertyKey,
			final Locale i_locale
	) throws ServerCoreException
	{
		// The result starts as NO_VALUE, so configurationNode stays null unless the parent
		// supplies a value.
		GetConfigPropertyResult ret = new GetConfigPropertyResult();
		ret.eValueSource = ConfigValueSource.NO_VALUE;

		if(null == i_procParent) {
			final String rci = "RCIRASJ5079";
			final String logMessage = "GetConfigPropertyResult is null (rci=" + rci + ")";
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

		// Request the property from the parent proc svr
		StringHolder stringHolder = new StringHolder();
		// This is called without holding m_mutex, so a slow parent does not block setServerParent
		// or other lookups. The value comes back serialized in the string holder.
		ret.eValueSource = i_procParent.getServerConfigProperty(
				i_sPropertyKey,
				i_locale,
				stringHolder
		);

		// Any source other than NO_VALUE must come with a string. A null string is treated as an
		// internal error rather than returned as a null node.
		if(ConfigValueSource.NO_VALUE != ret.eValueSource) {
			// Instantiate a config node from the string
			final String sProperty = stringHolder.get();
			if(null == sProperty) {
				final String rci = "RCIRASJ5081";
				final String logMessage = "Null property value string returned from proxy call (rci=" + rci + ")";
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

			// A new node is deserialized on every call and nothing is cached, so repeated lookups
			// ask the parent again.
			ServerConfigurationNode configNodeImpl = new ServerConfigurationNode();
			IServerDeserializer deserializer = ServerConfigurationDeserializerFactory.newDeserializer(
					sProperty,
					i_locale
			);
			configNodeImpl.initialize(deserializer, i_locale);

			ret.configurationNode = configNodeImpl;
		}

		return(ret);
	}

	/**
	 * Sync lock
	 */
	private final Object m_mutex = new Object();

	/**
	 * The local configuration information
	 */
	private ServerConfigurationImpl m_serverConfigurationImpl;

	/**
	 * The current parent proc server
	 */
	private IServerParent m_serverParent = null;
}
