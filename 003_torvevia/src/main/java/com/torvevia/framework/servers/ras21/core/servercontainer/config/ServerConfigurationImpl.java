/*
 * Keeps the server's configuration values and audit settings in memory for the
 * ConfigurationManager. Each property key maps to an entry that pairs a value source with a
 * private copy of the configuration node. Setting a property with NO_VALUE removes its entry, and
 * reading an absent key reports NO_VALUE with a null node, so both cases look the same to callers.
 * The property map, the audit flag and the audit event array share one mutex. The event array is
 * cloned both when it is stored and when it is returned, so callers never hold the stored array
 * itself.
 */
package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The default implementation for the <code>IServerConfiguration</code> interface.
 * <br>It is thread safe and keeps config property values and the auditing configuration in memory.<br>
 * Clients -- ConfigurationManager -- will be able to retrieve/set config properties values.
 *
 */
class ServerConfigurationImpl implements IServerConfiguration
{
/////////////////////////////////////////////////////////////////
// Public Methods
/////////////////////////////////////////////////////////////////
   public ServerConfigurationImpl()
   {
   }

/////////////////////////////////////////////////////////////////
// IServerConfiguration implementation
/////////////////////////////////////////////////////////////////
   public GetConfigPropertyResult getServerConfigurationProperty(String i_sPropertyKey, Locale i_locale)
                                                                 throws ServerCoreException
   {
      // The result is filled inside the lock so the node and the value source always come from the
      // same entry.
      GetConfigPropertyResult ret = new GetConfigPropertyResult();
      synchronized(m_mutex)
      {
         // The containsKey test and the get below run under the same lock, so no concurrent
         // removal can happen between them. With natural ordering, a TreeMap throws
         // NullPointerException for a null key.
         if (m_configurationMap.containsKey(i_sPropertyKey))
         {
            if (LOGGER.isDebugEnabled())
            {
               LOGGER.debug("Found entry for configuration property " + i_sPropertyKey);
            }

            // The map is a raw type, so a cast is needed; the only values put into it are
            // ConfigurationEntry objects.
            ConfigurationEntry configEntry = (ConfigurationEntry) m_configurationMap.get(i_sPropertyKey);
            ret.configurationNode = configEntry.getConfigurationNode();
            ret.eValueSource = configEntry.getValueSource();
         }
         else
         {
            if (LOGGER.isDebugEnabled())
            {
               LOGGER.debug("Could not find entry for configuration property " + i_sPropertyKey);
            }

            // An unknown key is reported the same way as a property cleared with NO_VALUE.
            ret.configurationNode = null;
            ret.eValueSource = ConfigValueSource.NO_VALUE;
         }
      }
      return ret;
   }

   public boolean getAuditConfiguration(Locale i_locale, IntArrayHolder o_arrEnabledAuditEvents)
                                        throws ServerCoreException
   {
      boolean bRet = false;
      // The flag and the array are read under one lock so they form a matching pair from the same
      // set call.
      synchronized (m_mutex)
      {
         bRet = m_bAuditIsEnabled;
         // The caller gets a clone, so changes to it cannot reach the stored array. Before any set
         // call it is an empty array, never null.
         int[] auditEvents = m_arrEnabledAuditEvents.clone();
         o_arrEnabledAuditEvents.set(auditEvents);
      }
      if(LOGGER.isDebugEnabled())
      {
         LOGGER.debug("Is auditing enabled?  " + bRet);
      }
      return bRet;
   }

   public void setServerConfigurationProperty(String i_sPropertyKey,
                                              ConfigValueSource i_eValueSource,
                                              IServerConfigurationNode i_configurationNode,
                                              Locale i_locale)
                                              throws ServerCoreException
   {
      // NO_VALUE means clear the property, and i_configurationNode is ignored on this path.
      // Removing an absent key is harmless.
      if (ConfigValueSource.NO_VALUE == i_eValueSource)
      {
         if (LOGGER.isDebugEnabled())
         {
            LOGGER.debug("Clearing configuration property " + i_sPropertyKey);
         }

         synchronized (m_mutex)
         {
            m_configurationMap.remove(i_sPropertyKey);
         }
      }
      else
      {
         // make a private copy of the given configuration node
         ServerConfigurationNode configNodeImplCopy = ConfigurationTreeHelper.newServerConfigurationNodeImpl(i_configurationNode, i_locale);
         // The copy is built before taking the lock, so the mutex is not held during the copy. A
         // null copy is an internal error and is thrown before the map is touched.
         if (null == configNodeImplCopy)
         {
            final String rci = "RCIRASJ5075";
            final String logMessage = "configNodeImplCopy is null (rci=" + rci + ")";
            LOGGER.assertTrue(false, logMessage);

            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
         }

         // printout the config node copy
         LOGGER.debug(new StringBuffer().append("Setting new value for configuration property=[")
                                        .append(i_sPropertyKey)
                                        .append("]")
                                        .append(", value=[")
                                        .append(configNodeImplCopy.toDebugString())
                                        .append("]")
                                        .toString());

         // The entry's fields are final, so an entry can be handed out by
         // getServerConfigurationProperty without further locking.
         ConfigurationEntry configEntry = new ConfigurationEntry(i_eValueSource, configNodeImplCopy);

         synchronized (m_mutex)
         {
            // Replaces any earlier entry for the same key.
            m_configurationMap.put(i_sPropertyKey, configEntry);
         }
      }
   }

   public void setAuditConfiguration(boolean i_bAuditIsEnabled, int[] i_arrEnabledAuditEvents, Locale i_locale)
                                     throws ServerCoreException
   {
      // A null array is rejected before locking, so on failure the stored audit settings stay
      // unchanged.
      if (null == i_arrEnabledAuditEvents)
      {
         final String rci = "RCIRASJ5076";
         final String logMessage = "i_arrEnabledAuditEvents is null (rci=" + rci + ")";
         LOGGER.assertTrue(false, logMessage);

         final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
         throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
      }

      synchronized(m_mutex)
      {
         m_bAuditIsEnabled = i_bAuditIsEnabled;
         // Storing a clone means later changes to the caller's array have no effect here. Because
         // the flag and the array change under one lock, readers never see the new flag paired
         // with the old events.
         m_arrEnabledAuditEvents = i_arrEnabledAuditEvents.clone();
      }
   }


/////////////////////////////////////////////////////////////////
// Private stuff
/////////////////////////////////////////////////////////////////
   /**
    * Basic data structure, associates a value source to a configuration node.
    */
   private static class ConfigurationEntry
   {
      /**
       * Pairs a value source with a node. Both fields are final and have no setters.
       */
      public ConfigurationEntry(ConfigValueSource i_eValueSource, IServerConfigurationNode i_configurationNode)
      {
         m_eValueSource = i_eValueSource;
         m_configurationNode = i_configurationNode;
      }

      public ConfigValueSource getValueSource()
      {
         return m_eValueSource;
      }

      public IServerConfigurationNode getConfigurationNode()
      {
         return m_configurationNode;
      }

      private final ConfigValueSource m_eValueSource;
      private final IServerConfigurationNode m_configurationNode;
   }


   /// logger
   private static final ILogger LOGGER = LoggerManager.getLogger(ServerConfigurationImpl.class);

   /// mutex is used to protect :
   //     - m_configurationMap structure
   //     - m_bAuditIsEnabled and m_arrEnabledAuditEvents members
   private final Object m_mutex = new Object();

   // configuration values
   private final Map m_configurationMap = new TreeMap();

   /**
    * Auditing is off until setAuditConfiguration is called.
    */
   private boolean m_bAuditIsEnabled = false;
   /**
    * Starts as an empty array rather than null, so the clone in getAuditConfiguration always has
    * an array to copy.
    */
   private int[] m_arrEnabledAuditEvents = new int[0]; // default : no event
}
