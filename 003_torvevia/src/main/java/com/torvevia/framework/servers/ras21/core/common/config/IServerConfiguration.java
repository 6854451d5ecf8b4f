package com.torvevia.framework.servers.ras21.core.common.config;

import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode;

import java.util.Locale;

/**
 * Query the RAS about its configuration.
 */
public interface IServerConfiguration {
	/**
	 * @return                      the source from which the property's value was obtained
	 * 					            and the configuration node holding it.
	 * @throws ServerCoreException
	 */
	GetConfigPropertyResult getServerConfigurationProperty(
		String i_strInternalName,
		Locale i_locale)
		throws ServerCoreException;
		
	/**
	 * Audit data comes back through i_auditHolder, a holder argument, rather than through the
	 * boolean result.
	 */
	boolean getAuditConfiguration(
		Locale i_locale,
		IntArrayHolder i_auditHolder)
		throws ServerCoreException;

	/**
	 * Mutable result pair with public fields. Both fields are null until the implementation sets
	 * them.
	 */
	class GetConfigPropertyResult {
		public ConfigValueSource eValueSource;
		public IServerConfigurationNode configurationNode;
	}
}
