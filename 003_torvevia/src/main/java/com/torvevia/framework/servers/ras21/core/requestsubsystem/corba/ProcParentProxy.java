/*
 * Adapts the IProcParent interface onto a CORBA ProcParent stub. Each method forwards one remote
 * call and turns any failure into a ServerCoreException whose user text is the localized
 * "InternalError" string. The stub and child name are fixed at construction and shared by every
 * call: the name is the first argument of setProcChild and is handed to the DocumentFileCacheProxy
 * it builds. getServerConfigProperty also translates between the CORBA holder and ValueSource enum
 * and the shared-layer StringHolder and ConfigValueSource types. CORBA SystemException failures
 * are reported with code FAILURE, and anything else with code INTERNAL.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.corba;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.DocumentFileCache;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcChild;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ProcParent;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ValueSource;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces.IProcParent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SystemException;

import java.util.Locale;

public class ProcParentProxy
    implements IProcParent
{

    /**
     * Rejects a null stub or name up front by logging an assertion failure and then throwing
     * IllegalArgumentException, so later methods use both fields without checks. An empty name is
     * accepted.
     */
    public ProcParentProxy(ProcParent i_procParentStub, String i_sChildName)
    {
        if(null == i_procParentStub)
        {
            LOGGER.assertTrue(false, "i_procParentStub is null");
            throw new IllegalArgumentException();
        }
        if(null == i_sChildName)
        {
            LOGGER.assertTrue(false, "i_sChildName is null");
            throw new IllegalArgumentException();
        } else
        {
            m_procParentStub = i_procParentStub;
            m_sChildName = i_sChildName;
            return;
        }
    }

    /**
     * Status and locale are checked before any remote call, because the locale is needed later to
     * build the error message.
     */
    public void setProcChild(String i_sInitStatus, Object i_remoteProcChild, Locale i_locale)
        throws ServerCoreException
    {
        if(null == i_sInitStatus)
        {
            LOGGER.assertTrue(false, "i_sInitStatus is null");
            throw new IllegalArgumentException();
        }
        if(null == i_locale)
        {
            LOGGER.assertTrue(false, "i_locale is null");
            throw new IllegalArgumentException();
        }
        try
        {
            // The child arrives as Object and is cast inside the try, so an argument of the wrong
            // type raises ClassCastException, which the Throwable handler reports as INTERNAL.
            ProcChild remoteProcChild = (ProcChild)i_remoteProcChild;
            if(LOGGER.isInfoEnabled())
                LOGGER.info("Making CORBA call to setProcChild");
            // The child is registered under the name given at construction, not under any name
            // supplied by the caller.
            m_procParentStub.setProcChild(m_sChildName, i_sInitStatus, remoteProcChild);
            if(LOGGER.isInfoEnabled())
                LOGGER.info("Successfully made CORBA call to setProcChild");
        }
        catch(SystemException except)
        {
            String rci = "RCIRASJ1360";
            // The log text carries the CORBA minor code and the exception message. For example,
            // minor 5 with reason "x" yields "Caught CORBA SystemException: minor=[5], reason=[x]
            // (rci=RCIRASJ1360)". This text becomes the exception's log detail, while the caller
            // sees only the localized message.
            String logMessage = (new StringBuffer()).append("Caught CORBA SystemException: minor=[").append(except.minor).append("]").append(", reason=[").append(except.getMessage()).append("]").append(" (rci=").append("RCIRASJ1360").append(")").toString();
            if(LOGGER.isErrorEnabled())
                LOGGER.error(logMessage, except);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, localizedMessage, "RCIRASJ1360", logMessage);
        }
        catch(Throwable except)
        {
            // Because the SystemException handler comes first, only non-CORBA failures reach this
            // handler, including Error subclasses, and they are classed as INTERNAL. The original
            // cause is written to the log only.
            String rci = "RCIRASJ1361";
            String logMessage = "Caught exception while making CORBA call (rci=RCIRASJ1361)";
            if(LOGGER.isErrorEnabled())
                LOGGER.error("Caught exception while making CORBA call (rci=RCIRASJ1361)", except);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ1361", "Caught exception while making CORBA call (rci=RCIRASJ1361)");
        }
    }

    /**
     * Fetches the remote cache stub and wraps it in a DocumentFileCacheProxy that carries the same
     * child name. The locale is used only to localize error text.
     */
    public IDocumentFileCache getDocumentFileCache(Locale i_locale)
        throws ServerCoreException
    {
        DocumentFileCache docFileCacheStub;
        try
        {
            LOGGER.info("Making CORBA call to getDocumentFileCache");
            docFileCacheStub = m_procParentStub.getDocumentFileCache();
            LOGGER.info("Successfully made CORBA call to getDocumentFileCache");
        }
        catch(SystemException except)
        {
            String rci = "RCIRASJ1362";
            String logMessage = (new StringBuffer()).append("Caught CORBA SystemException: minor=[").append(except.minor).append("]").append(", reason=[").append(except.getMessage()).append("]").append(" (rci=").append("RCIRASJ1362").append(")").toString();
            if(LOGGER.isErrorEnabled())
                LOGGER.error(logMessage, except);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, localizedMessage, "RCIRASJ1362", logMessage);
        }
        catch(Throwable except)
        {
            String rci = "RCIRASJ1363";
            String logMessage = "Caught exception while making CORBA call (rci=RCIRASJ1363)";
            if(LOGGER.isErrorEnabled())
                LOGGER.error("Caught exception while making CORBA call (rci=RCIRASJ1363)", except);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ1363", "Caught exception while making CORBA call (rci=RCIRASJ1363)");
        }
        // A null stub from the remote side is raised as an INTERNAL error instead of being
        // returned, so a successful call always yields a proxy.
        if(null == docFileCacheStub)
        {
            String rci = "RCIRASJ1364";
            String logMessage = "DocumentFileCache stub is null (rci=RCIRASJ1364)";
            LOGGER.assertTrue(false, "DocumentFileCache stub is null (rci=RCIRASJ1364)");
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ1364", "DocumentFileCache stub is null (rci=RCIRASJ1364)");
        } else
        {
            return new DocumentFileCacheProxy(docFileCacheStub, m_sChildName);
        }
    }

    /**
     * The locale is dereferenced before the try, so a null locale throws NullPointerException
     * without any remote call and without the ServerCoreException wrapping.
     */
    public ConfigValueSource getServerConfigProperty(String i_configPropertyName, Locale i_locale, StringHolder o_configPropertyValue)
        throws ServerCoreException
    {
        // This preset is what the result mapping sees if the call throws. The value is overwritten
        // only by a successful reply.
        ValueSource valueSource = ValueSource.ValueSourceNoValue;
        // The remote side receives the locale in its toString form, for example Locale.US is sent
        // as "en_US".
        String locale = i_locale.toString();
        // The CORBA out-parameter holder, whose value the remote call fills in. It is copied into
        // the caller's holder below.
        com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder configPropertyValue = new com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder();
        try
        {
            LOGGER.info("Making CORBA call to getServerConfigProperty");
            valueSource = m_procParentStub.getServerConfigProperty(i_configPropertyName, locale, configPropertyValue);
            LOGGER.info("Successfully made CORBA call to getServerConfigProperty");
        }
        catch(SystemException except)
        {
            String rci = "RCIRASJ1364";
            String logMessage = (new StringBuffer()).append("Caught CORBA SystemException: minor=[").append(except.minor).append("]").append(", reason=[").append(except.getMessage()).append("]").append(" (rci=").append("RCIRASJ1364").append(")").toString();
            if(LOGGER.isErrorEnabled())
                LOGGER.error(logMessage, except);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, localizedMessage, "RCIRASJ1364", logMessage);
        }
        catch(Throwable except)
        {
            String rci = "RCIRASJ1365";
            String logMessage = "Caught exception while making CORBA call (rci=RCIRASJ1365)";
            if(LOGGER.isErrorEnabled())
                LOGGER.error("Caught exception while making CORBA call (rci=RCIRASJ1365)", except);
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, "RCIRASJ1365", "Caught exception while making CORBA call (rci=RCIRASJ1365)");
        }
        // The caller's holder is written only when a source other than no-value comes back, so on
        // no value it keeps whatever it held before. An unrecognized source code still copies the
        // value here, even though the method then returns NO_VALUE.
        if(valueSource != ValueSource.ValueSourceNoValue)
            o_configPropertyValue.set(configPropertyValue.value);
        ConfigValueSource ret = ConfigValueSource.NO_VALUE;
        // Maps each CORBA ValueSource integer to the ConfigValueSource of the same meaning, for
        // example _ValueSourceFromRegistry to FROM_REGISTRY. Any code not listed falls back to
        // NO_VALUE.
        switch(valueSource.value())
        {
        case ValueSource._ValueSourceNoValue:
            ret = ConfigValueSource.NO_VALUE;
            break;

        case ValueSource._ValueSourceDefaultValue:
            ret = ConfigValueSource.DEFAULT_VALUE;
            break;

        case ValueSource._ValueSourceFromCommandLineArgument:
            ret = ConfigValueSource.FROM_COMMAND_LINE_ARGUMENT;
            break;

        case ValueSource._ValueSourceFromServerStoredConfiguration:
            ret = ConfigValueSource.FROM_SERVER_STORED_CONFIGURATION;
            break;

        case ValueSource._ValueSourceFromRegistry:
            ret = ConfigValueSource.FROM_REGISTRY;
            break;

        case ValueSource._ValueSourceFromServerConfigurationProxy:
            ret = ConfigValueSource.FROM_SERVER_CONFIGURATION_PROXY;
            break;

        case ValueSource._ValueSourceSetValue:
            ret = ConfigValueSource.SET_VALUE;
            break;

        default:
            ret = ConfigValueSource.NO_VALUE;
            break;
        }
        return ret;
    }

    private static final ILogger LOGGER;
    /**
     * The remote ProcParent stub that every method calls through. The constructor guarantees it is
     * non-null.
     */
    private final ProcParent m_procParentStub;
    /**
     * The child's name, sent with setProcChild and passed on to each cache proxy.
     */
    private final String m_sChildName;

    static 
    {
        LOGGER = LoggerManager.getLogger(ProcParentProxy.class);
    }
}
