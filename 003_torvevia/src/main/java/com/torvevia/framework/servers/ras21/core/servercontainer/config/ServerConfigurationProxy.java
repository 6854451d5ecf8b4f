/*
 * Answers configuration lookups by delegating to a wrapped ServerConfigurationImpl and, when that
 * local configuration reports NO_VALUE, falling back to an optional IProcParent. The parent
 * returns the property as a string, which is deserialized into a ServerConfigurationNode before
 * being handed back. The impl and parent references are the only mutable shared state. Each method
 * copies them under m_mutex and then calls out without holding the lock. A missing impl, a null
 * lookup result or a null parent string is logged through the logger's assertion and raised as an
 * INTERNAL ServerCoreException carrying a site-specific rci code.
 */
package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcParent;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationDeserializerFactory;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;

import java.util.Locale;

class ServerConfigurationProxy implements IServerConfiguration
{
    /**
     * proxyClass is declared further down without an initializer, so it is still null while this
     * initializer runs. The ternary therefore takes the classForName branch, which stores the
     * Class, and later declaration processing does not reset it.
     */
    private static final ILogger LOGGER = LoggerManager
        .getLogger(ServerConfigurationProxy.proxyClass == null ? (proxyClass = classForName("com.torvevia.framework.servers.ras21.core.servercontainer.config.ServerConfigurationProxy")) : ServerConfigurationProxy.proxyClass);
    /**
     * Guards both m_serverConfigurationImpl and m_procParent. Only reference reads and writes
     * happen inside it, so slow calls into the impl or the parent never run while the lock is
     * held.
     */
    private final Object m_mutex = new Object();

    ///////////////////////////////////////////////////////////////////////
    // constructor(s)
    ///////////////////////////////////////////////////////////////////////

    public ServerConfigurationProxy(ServerConfigurationImpl i_serverConfigurationImpl)
    {
        // No null check is made here. A null impl is only detected when a lookup or audit query
        // runs, and it surfaces there as an internal error.
        m_serverConfigurationImpl = i_serverConfigurationImpl;
    }


    ///////////////////////////////////////////////////////////////////////
    // public behavior
    ///////////////////////////////////////////////////////////////////////

    // IServerConfiguration
    public GetConfigPropertyResult getServerConfigurationProperty(
        String i_sPropertyKey,
        Locale i_locale) 
        throws ServerCoreException
    {
        if (LOGGER.isInfoEnabled()) 
        {
            LOGGER.info("Getting server configuration property " + i_sPropertyKey);
        }

        IServerConfiguration.GetConfigPropertyResult ret = new IServerConfiguration.GetConfigPropertyResult();
        ret.eValueSource = ConfigValueSource.NO_VALUE;
        ret.configurationNode = null;

        ServerConfigurationImpl serverConfigImpl;

        // Take the object lock and copy the reference to the impl. object
        synchronized (m_mutex) 
        {
            // The copy lets the lookup below run outside the lock on a stable local reference.
            serverConfigImpl = m_serverConfigurationImpl;
        }

        if (null == serverConfigImpl) 
        {
            // Each failure site has its own rci code, which goes into both the log text and the
            // exception. The caller's localized message is only the generic "InternalError" string
            // for the given locale.
            final String rci = "RCIRASJ5077";
            String logMessage = "serverConfigImpl is null (rci=" + rci + ")";
            
            LOGGER.assertTrue(false, logMessage);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
                localizedMessage,
                rci,
                logMessage);
        }

        // Try to get the server configuration property
        ret = serverConfigImpl.getServerConfigurationProperty(
            i_sPropertyKey,
            i_locale);

        // A null result from the impl counts as a broken contract, not as "no value". Only an
        // explicit NO_VALUE source triggers the parent fallback.
        if (null == ret) 
        {
            final String rci = "RCIRASJ5078";
            String logMessage = "GetConfigPropertyResult is null (rci=" + rci + ")";
            
            LOGGER.assertTrue(false, logMessage);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
                localizedMessage,
                rci,
                logMessage);
        }

        // Try to get the server configuration property from the proc parent.
        if (ConfigValueSource.NO_VALUE == ret.eValueSource) 
        {
            // The fallback branch runs only when the local source is NO_VALUE. Any other source
            // returns the local result as-is, without consulting the parent.
            if (LOGGER.isInfoEnabled()) 
            {
                LOGGER.info("No value for " + i_sPropertyKey + " in local server configuration");
            }

            IProcParent procParent = null;

            // Take the object lock and copy the reference to the proc parent
            synchronized (m_mutex) 
            {
                // If no parent has been set, or it was cleared with null, this stays null. The
                // local NO_VALUE result is then returned unchanged.
                procParent = m_procParent;
            }

            // Get the property from the proc parent if such a parent exists
            if (null != procParent) 
            {
                if (LOGGER.isInfoEnabled()) 
                {
                    LOGGER.info("Trying to get property " + i_sPropertyKey + " from proc parent");
                }

                // The parent's result replaces the local one entirely. For example, if the local
                // result is NO_VALUE and the parent reports a value, the caller gets the parent's
                // source together with a node built from its string. If the parent also has
                // nothing, the caller gets the parent's NO_VALUE result.
                ret = _getPropertyFromProcParent(
                    procParent,
                    i_sPropertyKey,
                    i_locale);

                if (null == ret) 
                {
                    final String rci = "RCIRASJ5082";
                    String logMessage = "GetConfigPropertyResult is null (rci=" + rci + ")";

                    LOGGER.assertTrue(false, logMessage);
                    String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);                    
                    throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
                        localizedMessage,
                        rci,
                        logMessage);
                }

                // Both branches return the parent's result. The check only chooses which debug
                // message is written.
                if (ConfigValueSource.NO_VALUE == ret.eValueSource) 
                {
                    // The proc parent had no value for the property
                    if (LOGGER.isDebugEnabled()) 
                    {
                        LOGGER.debug("Proc parent did not have value for property " + i_sPropertyKey);
                    }
                } 
                else 
                {
                    if (LOGGER.isDebugEnabled()) 
                    {
                        LOGGER.debug("Got property " + i_sPropertyKey + " from proc parent");
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Audit settings come only from the local impl, with no parent fallback. The holder is passed
     * straight through to the impl, and the impl's boolean is returned as the enabled flag.
     */
    public boolean getAuditConfiguration(
        Locale i_locale, 
        IntArrayHolder o_arrEnabledAuditEvents) 
        throws ServerCoreException
    {
        ServerConfigurationImpl serverConfigImpl;

        // Take the object lock and copy the reference to the impl. object
        synchronized (m_mutex) 
        {
            serverConfigImpl = m_serverConfigurationImpl;
        }

        if (null == serverConfigImpl) 
        {
            final String rci = "RCIRASJ5083";
            String logMessage = "serverConfigImpl is null (rci=" + rci + ")";
            
            LOGGER.assertTrue(false, logMessage);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
                localizedMessage,
                rci,
                logMessage);
        }

        // Try to get the auditing configuration
        boolean bRetAuditIsEnabled = serverConfigImpl.getAuditConfiguration(
            i_locale,
            o_arrEnabledAuditEvents);

        return bRetAuditIsEnabled;
    }

    /**
     * Null is accepted and clears the parent, which disables the fallback for later lookups. The
     * locale parameter is not used by this method.
     */
    public void setProcParent(IProcParent i_procParent, Locale i_locale)
        throws ServerCoreException 
    {
        synchronized (m_mutex) 
        {
            if (LOGGER.isInfoEnabled()) 
            {
                if (null == i_procParent) 
                {
                    if (LOGGER.isInfoEnabled()) 
                    {
                        LOGGER.info("Proc parent is nil");
                    }
                }
            }

            // The write happens under the same lock the lookups use when reading the parent, so a
            // concurrent lookup sees either the old parent or the new one.
            m_procParent = i_procParent;
        }
    }

    /**
     * Gets the <code>ServerConfigurationImpl</code> object that this proxy
     * object wraps.
     * 
     * @return the <code>ServerConfigurationImpl</code> object wrapped by this
     *      proxy object.
     */
    public ServerConfigurationImpl getRealServerConfiguration()
    {
        // Returns whatever reference was passed to the constructor, which may be null.
        ServerConfigurationImpl retServerConfigImpl;

        // Take the object lock and copy the reference to the impl. object
        synchronized (m_mutex) 
        {
            retServerConfigImpl = m_serverConfigurationImpl;
        }

        return retServerConfigImpl;
    }

    ///////////////////////////////////////////////////////////////////////
    // private implementation
    ///////////////////////////////////////////////////////////////////////

    // the <code>ServerConfigurationImpl</code> object that this proxy object
    // understands
    private ServerConfigurationImpl m_serverConfigurationImpl;

    // the <code>IProcParent</code> object that this proxy object understands
    private IProcParent m_procParent = null;

    /**
     * Static helper that works only on its arguments, so the caller must pass the parent snapshot
     * it took under the lock. The result starts as NO_VALUE and its source is then overwritten
     * with whatever the parent reports.
     */
    private static IServerConfiguration.GetConfigPropertyResult _getPropertyFromProcParent(
        IProcParent i_procParent,
        String i_sPropertyKey,
        Locale i_locale)
        throws ServerCoreException
    {
        IServerConfiguration.GetConfigPropertyResult ret = new IServerConfiguration.GetConfigPropertyResult();
        ret.eValueSource = ConfigValueSource.NO_VALUE;

        if (null == i_procParent) 
        {
            final String rci = "RCIRASJ5079";
            String logMessage = "GetConfigPropertyResult is null (rci=" + rci + ")";
            
            LOGGER.assertTrue(false, logMessage);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
                localizedMessage,
                rci,
                logMessage);
        }

        // Out-parameter that the parent fills with the serialized property value.
        StringHolder sHolderPropVal = new StringHolder();

        // Try to pull the property value from the process parent
        ret.eValueSource = i_procParent.getServerConfigProperty(
            i_sPropertyKey,
            i_locale,
            sHolderPropVal);

        // Does the proc parent have a value for the requested property?
        if (ConfigValueSource.NO_VALUE != ret.eValueSource) 
        {
            // The string is read only when the parent claims a value. Under NO_VALUE the holder's
            // contents are ignored.
            String sProperty = sHolderPropVal.get();
            // A claimed value with a null string is inconsistent, so it is reported as an internal
            // error instead of being treated as NO_VALUE.
            if (null == sProperty) 
            {
                final String rci = "RCIRASJ5081";
                String logMessage = "Null property value string returned from proxy call (rci=" + rci + ")";
                
                LOGGER.assertTrue(false, logMessage);
                String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
                throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
                    localizedMessage,
                    rci,
                    logMessage);
            }

            // Convert the property value string to a node
            ServerConfigurationNode configNodeImpl = new ServerConfigurationNode();
            // The factory builds a deserializer over the raw string. The node then consumes it in
            // initialize, so the node has no content until that call returns.
            IServerDeserializer deserializer = ServerConfigurationDeserializerFactory.newDeserializer(sProperty, i_locale);
            configNodeImpl.initialize(deserializer, i_locale);

            // The node is attached only on this path. On the NO_VALUE path the result keeps
            // whatever configurationNode value a fresh GetConfigPropertyResult holds.
            ret.configurationNode = configNodeImpl;
        }

        return ret;
    }

	/**
	 * Cached Class used to name the logger. It is populated from LOGGER's initializer through
	 * classForName.
	 */
	static Class proxyClass;

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, which lets
	 * this be called from a static field initializer that cannot throw checked exceptions.
	 */
	static Class classForName(String className) {
		try {            
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
