/*
 * Adapts a CORBA ProcParent stub to the IProcParent interface for one named child. setProcChild
 * and getDocumentFileCache follow one pattern: log, call the stub, then turn any failure into a
 * ServerCoreException. That exception carries the localized InternalError text, a distinct rci
 * code and a detailed log message. The child name given at construction is sent with setProcChild
 * and handed to each DocumentFileCacheProxy. Configuration lookups go straight to the stub.
 */
package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.DocumentFileCache;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChild;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcParent;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ValueSource;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IProcParent;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SystemException;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ProcParentProxy extends AbstractServerParentProxy implements IProcParent {
    /**
     * Both arguments are required; a null one is logged as a failed log4j assertion and rejected
     * with IllegalArgumentException, so both final fields are never null.
     */
    public ProcParentProxy(ProcParent i_procParentStub, String i_sChildName) {
        if (null == i_procParentStub) {
            LOGGER.assertLog(false, "i_procParentStub is null");
            throw new IllegalArgumentException();
        }
        if (null == i_sChildName) {
            LOGGER.assertLog(false, "i_sChildName is null");
            throw new IllegalArgumentException();
        }

        m_procParentStub = i_procParentStub;
        m_sChildName = i_sChildName;
    }

    public void setProcChild(String i_sInitStatus, Object i_remoteProcChild, Locale i_locale) throws
            ServerCoreException {
        // Only the status and locale are checked here; the locale is needed to localize any error
        // thrown further down.
        if (null == i_sInitStatus) {
            LOGGER.assertLog(false, "i_sInitStatus is null");
            throw new IllegalArgumentException();
        }
        if (null == i_locale) {
            LOGGER.assertLog(false, "i_locale is null");
            throw new IllegalArgumentException();
        }

        try {
            // The cast sits inside the try, so an object that is not a ProcChild raises
            // ClassCastException, which the Throwable catch turns into an INTERNAL error with rci
            // RCIRASJ1361.
            ProcChild remoteProcChild = (ProcChild)i_remoteProcChild;

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Making CORBA call to setProcChild");
            }

            m_procParentStub.setProcChild(m_sChildName, i_sInitStatus, remoteProcChild);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully made CORBA call to setProcChild");
            }
        } catch (SystemException except) {
            final String rci = "RCIRASJ1360";
            String logMessage = "Caught CORBA SystemException: minor=[" + except.minor + "]" +
                    ", reason=[" + except.getMessage() + "]" + " (rci=" + rci + ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(logMessage, except);
            }
            // The caller sees only the generic InternalError string for its locale; the minor code
            // and reason travel only in the log message held by the exception.
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, localizedMessage, rci, logMessage);
        } catch (Throwable except) {
            final String rci = "RCIRASJ1361";
            String logMessage = "Caught exception while making CORBA call (rci=" + rci + ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(logMessage, except);
            }
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }
    }

    public IDocumentFileCache getDocumentFileCache(Locale i_locale) throws ServerCoreException {
        DocumentFileCache docFileCacheStub;
        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Making CORBA call to getDocumentFileCache");
            }

            docFileCacheStub = m_procParentStub.getDocumentFileCache();

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Successfully made CORBA call to getDocumentFileCache");
            }
        } catch (SystemException except) {
            final String rci = "RCIRASJ1362";
            String logMessage = "Caught CORBA SystemException: minor=[" + except.minor + "]" +
                    ", reason=[" + except.getMessage() + "]" + " (rci=" + rci + ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(logMessage, except);
            }
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE, localizedMessage, rci, logMessage);
        } catch (Throwable except) {
            final String rci = "RCIRASJ1363";
            String logMessage = "Caught exception while making CORBA call (rci=" + rci + ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(logMessage, except);
            }
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }
        // A null reply is not an exception from the stub, so it is checked after the try; throwing
        // here also keeps this ServerCoreException from being rewrapped by the Throwable catch
        // above.
        if (null == docFileCacheStub) {
            final String rci = "RCIRASJ1364";
            String logMessage = "DocumentFileCache stub is null (rci=" + rci + ")";
            LOGGER.assertLog(false, logMessage);

            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }

        // Each call returns a new proxy around the fetched stub, tagged with the same child name
        // as this parent proxy.
        return new DocumentFileCacheProxy(docFileCacheStub, m_sChildName);
    }

    @Override
    protected ValueSource getServerConfigProperty(String i_configPropertyName, String locale, StringHolder configPropertyValue) {
        return m_procParentStub.getServerConfigProperty(i_configPropertyName, locale, configPropertyValue);
    }

    private static final Logger LOGGER =
            Logger.getLogger(ProcParentProxy.class);

    private final ProcParent m_procParentStub;

    /**
     * Identifies this child to the parent and is sent as the first argument of setProcChild.
     */
    private final String m_sChildName;
}
