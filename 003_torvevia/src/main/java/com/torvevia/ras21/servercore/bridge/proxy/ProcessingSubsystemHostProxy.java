/*
 * Adapts a remote processing-subsystem host to the SDK IProcessingSubsystemHost interface. Most
 * methods pass the locale string to the wrapped CORBA object and return its answer. They turn a
 * PSSAdapterException into a PSSException with INTERNAL code, a localized "InternalError" text and
 * a per-operation id. getServerConfigProperty deserializes two remote results in turn: first the
 * value source, then, only when a value exists, the configuration node. getDocumentFileCache wraps
 * the remote cache in a new DocumentFileCacheProxy. The right-description, implementation-factory
 * and snapshot-manager methods are answered locally without a remote call.
 */
package com.torvevia.ras21.servercore.bridge.proxy;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProvidedImplFactory;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.ISecuritySnapshotManager;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ProvidedImplFactory;
import com.torvevia.ras21.servercore.requestsubsystem.provided.SecuritySnapshotManager;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;
import com.torvevia.ras21.servercore.requestsubsystem.requests.ConfigValueSourceHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.internal.RightID;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ProcessingSubsystemHostProxy implements IProcessingSubsystemHost
{
    /**
     * The logger is registered under the interface's class name, not this proxy's, so log
     * configuration for this class must target the IProcessingSubsystemHost category.
     */
    private static Logger LOGGER = Logger.getLogger(IProcessingSubsystemHost.class);

    private com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystemHost m_realHost;
    
    /**
     * Stores the remote reference without a null check; a null reference fails with
     * NullPointerException on the first forwarded call.
     */
    public ProcessingSubsystemHostProxy(com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystemHost realHost)
    {
        m_realHost = realHost;
    }
    
    /**
     * The remote call returns the serialized value source as its result and puts the serialized
     * configuration node into an out holder. The source is parsed first, and it decides whether
     * the node is parsed at all.
     */
    public GetConfigPropertyResult getServerConfigProperty(String i_sPropertyKey, Locale i_locale) throws PSSException
    {
        GetConfigPropertyResult ret = new GetConfigPropertyResult();
        ret.eValueSource = ConfigValueSource.NO_VALUE;
        // A CORBA out parameter that receives the serialized configuration node text.
        StringHolder valHolder = new StringHolder();
        try
        {
            String valueSourceString = m_realHost.getServerConfigProperty(i_sPropertyKey, i_locale.toString(), valHolder);

            ConfigValueSource valueSource;
            try
            {
                // Parses the value-source string with a deserializer bound to the caller's locale.
                IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(valueSourceString, i_locale);
                valueSource = ConfigValueSourceHelper.getConfigValueSource(deserializer, i_locale);
            }
            catch (SerializationException except)
            {
                if (LOGGER.isEnabledFor(Level.ERROR))
                    LOGGER.error("Could not deserialize config value source", except);
                // Rewrapping as PSSAdapterException sends this failure through the outer catch.
                // The caller therefore sees a PSSException with id R21ADAPTJ4009, and the
                // R21ADAPTJ4002 exception is its cause.
                throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ4002", except.getMessage());
            }
            ret.eValueSource = valueSource;
            
        }
        catch (PSSAdapterException e)
        {
            String sMessage = "Error obtaining server config property.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining server config property.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4009", sMessage, e);
        }
        // The holder text is parsed only when some source is reported. For NO_VALUE the result's
        // configurationNode is left as GetConfigPropertyResult constructs it.
        if (ConfigValueSource.NO_VALUE != ret.eValueSource)
        {
            // The node is assigned to the result only after initialize succeeds, so a parse
            // failure never returns a partly built node.
            ServerConfigurationNode configNode = new ServerConfigurationNode();
            try
            {
                IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(valHolder.value, i_locale);
                configNode.initialize(deserializer, i_locale);
                ret.configurationNode = configNode;
            }
            catch (SerializationException exception)
            {
                String message = "Could not deserialize configuration value: " + valHolder.value;
                if (LOGGER.isEnabledFor(Level.ERROR))
                    LOGGER.error(message, exception);
                // Unlike the other paths, this one throws directly with a non-localized message
                // that includes the raw value text and id R21ADAPTJ4001. Only the
                // SerializationException's message is carried, not the exception object.
                throw new PSSException(PSSException.ErrorCode.INTERNAL, message, "R21ADAPTJ4001", exception.getMessage());
            }
        }
        return ret;
    }
    
    public String getTemporaryDirectory(Locale i_locale) throws PSSException
    {
        // The null is only a placeholder. On success the caller gets exactly what the remote host
        // returned, and on failure the method throws before the return.
        String res = null;
        
        try {
            res = m_realHost.getTemporaryDirectory(i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Error obtaining temporary directory.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining temporary directory.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4011", sMessage, e);            
        }
        
        return res;
    }
    
    /**
     * Same forwarding pattern as getTemporaryDirectory, with id R21ADAPTJ4012.
     */
    public String getCommonTemporaryDirectory(Locale i_locale) throws PSSException
    {
        String res = null;

        try {
            res = m_realHost.getCommonTemporaryDirectory(i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Error obtaining common temporary directory.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining common temporary directory.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4012", sMessage, e);            
        }
        
        return res;
    }
    
    /**
     * Same forwarding pattern, with id R21ADAPTJ4013.
     */
    public String getNameserverName(Locale i_locale) throws PSSException
    {
        String res = null;
        
        try {
            res = m_realHost.getNameserverName(i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Error obtaining nameserver name.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining nameserver name.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4013", sMessage, e);            
        }
        
        return res;
    }
    
    /**
     * Same forwarding pattern, with id R21ADAPTJ4014.
     */
    public String getProcessingEngineName(Locale i_locale) throws PSSException
    {
        String res = null;

        try {
            res = m_realHost.getProcessingEngineName(i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Error obtaining processing engine name.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining processing engine name.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4014", sMessage, e);            
        }
        
        return res;
    }
    
    /**
     * The false default is never returned on failure, because the catch always throws;
     * R21ADAPTJ4015 identifies this operation.
     */
    public boolean usesCaching(Locale i_locale) throws PSSException
    {
        boolean res = false;

        try {
            res = m_realHost.usesCaching(i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Error obtaining uses caching property.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining uses caching property.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4015", sMessage, e);            
        }        
        
        return res;
    }
    
    /**
     * Same as usesCaching, but queries the processing flag and uses id R21ADAPTJ4016.
     */
    public boolean usesProcessing(Locale i_locale) throws PSSException
    {
        boolean res = false;

        try {
            res = m_realHost.usesProcessing(i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Error obtaining uses processing property.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining uses processing property.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4016", sMessage, e);            
        }
        
        return res;
    }
 
    /**
     * Returns an SDK-typed cache by wrapping whatever remote cache object the host hands back.
     */
    public IDocumentFileCache getDocumentFileCache(Locale i_locale) throws PSSException
    {
        com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentFileCache corbaObj = null;

        try {
            corbaObj = m_realHost.getDocumentFileCache(i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Error obtaining document file cache.";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Error obtaining document file cache.", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4017", sMessage, e);            
        }
        
        // Each call creates a new proxy around the returned remote object. A null from the host is
        // not checked here and would only fail once a proxy method is called.
        return new DocumentFileCacheProxy(corbaObj);
    }
    
    /**
     * Resolved in this JVM through RightID, with no remote round trip and no PSSAdapterException
     * path; the integer id is passed straight to the RightID constructor.
     */
    public String getUserRightDescription(int i_nRightId, Locale i_locale) throws PSSException
    {        
        IRightID rightId = new RightID(i_nRightId);
        return rightId.getDescription(i_locale);
    }

    /**
     * Builds a fresh ProvidedImplFactory locally on every call rather than asking the remote host.
     */
    public IProvidedImplFactory getProvidedImplFactory(Locale i_locale) throws PSSException
    {
        return new ProvidedImplFactory();
    }

    /**
     * Builds a fresh SecuritySnapshotManager locally on every call, so callers do not share one
     * instance through this proxy.
     */
    public ISecuritySnapshotManager getSecuritySnapshotManager(Locale i_locale) throws PSSException
    {
        return new SecuritySnapshotManager();
    }
}
