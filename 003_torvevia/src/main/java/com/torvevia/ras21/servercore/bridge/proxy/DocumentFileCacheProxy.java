/*
 * Adapts a remote document file cache to the SDK IDocumentFileCache interface by forwarding each
 * call to the wrapped CORBA object. Each method converts SDK types into plain values for the
 * remote call: the Locale becomes its string form, a TimeSpan becomes a millisecond long, and
 * returned epoch-millisecond longs become Date objects. Calls are logged at info level before and
 * after. A PSSAdapterException is rethrown as a PSSException with INTERNAL code, a localized
 * "InternalError" text and a message id unique to the operation. getFile yields a key string, and
 * touchFile, releaseFile and getFileProperties each take a key as their first argument.
 */
package com.torvevia.ras21.servercore.bridge.proxy;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <code>DocumentFileCacheProxy</code> is a proxy class that wraps a CORBA
 * remote interface <code>IDocumentFileCache</code> and implement the Java interface
 * <code>IDocumentFileCache</code>.
 */
public class DocumentFileCacheProxy
    implements IDocumentFileCache
{
    /**
     * One logger is shared by every proxy instance; the remote reference below is the only
     * per-instance state.
     */
    private static Logger LOGGER                      = Logger.getLogger(DocumentFileCacheProxy.class);

    /***************************************************
     * DANGER: MEMBERS MUST BE NON-STATIC              *
     ***************************************************/

    private com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentFileCache m_realCache;

    /**
     * Package-private, so instances come from this package, for example
     * ProcessingSubsystemHostProxy.getDocumentFileCache. No null check is made here, so a null
     * reference only fails on the first method call.
     */
    DocumentFileCacheProxy(com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentFileCache realCache)
    {
        m_realCache = realCache;
    }

    /**
     * The remote side returns the timestamp as milliseconds since the epoch, and this method wraps
     * it in a Date.
     */
    public Date getLatestFileTimestamp(String i_sFilePath, Locale i_locale)
            throws PSSException
    {
        // The initial 0 is never returned on failure, because every PSSAdapterException path
        // throws.
        long dateStamp = 0;
        try
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Requesting file timestamp for file " + i_sFilePath);
            }
            // A null locale throws NullPointerException here, before the remote call; Locale.US is
            // sent as "en_US".
            dateStamp = m_realCache.getLatestFileTimestamp(i_sFilePath, i_locale.toString());
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("File timestamp is " + dateStamp);
            }
        }
        catch (PSSAdapterException e)
        {
            // This untranslated text goes into the PSSException as its detail message, alongside
            // the localized text.
            String sMessage = "Error retrieving file time stamp.";
            if (LOGGER.isEnabledFor(Level.WARN))
                LOGGER.warn("Error retrieving file time stamp.", e);
            // Every operation uses the same "InternalError" key, so callers tell failures apart by
            // the message ids R21ADAPTJ4004 to R21ADAPTJ4008.
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4004", sMessage, e);
        }

        // A remote value of 1000 gives a Date one second after 1970-01-01T00:00:00Z.
        return new Date(dateStamp);
    }

    public String getFile(String i_sFilePath,
                          String i_cipherInfo,
                          boolean i_bReleaseOnProcessShutdown,
                          TimeSpan i_expiryTimeout,
                          Locale i_locale) throws PSSException
    {
        // A null timeout is rejected with IllegalArgumentException rather than PSSException,
        // before any remote call. The new Throwable puts the caller's stack trace in the log.
        if (null == i_expiryTimeout)
        {
            String sMessage = "i_expiryTimeout is null";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("i_expiryTimeout is null", new Throwable());
            throw new IllegalArgumentException("i_expiryTimeout is null");
        }
        
        // The remote interface takes the timeout as a millisecond long instead of a TimeSpan
        // object.
        long expiryTimeoutMs = i_expiryTimeout.getTotalMilliseconds();
        
        String res = null;
        try
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info( "Requesting file access key for "
                             + i_sFilePath );
            }
            res = m_realCache.getFile( i_sFilePath, 
                i_bReleaseOnProcessShutdown, 
                expiryTimeoutMs,
                i_locale.toString());
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info( "Access key is" + res );
            }
            
            // The return sits inside the try, and only PSSAdapterException is caught; any other
            // runtime exception from the remote call propagates unchanged.
            return res;            
        } 
        catch (PSSAdapterException e) 
        {
            String sMessage = "Unable to get file access key";
            if (LOGGER.isEnabledFor(Level.WARN))
                LOGGER.warn("Unable to get file access key", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4005", sMessage, e);
        }        
    }   

    /**
     * Uses the same null-timeout check and millisecond conversion as getFile, then forwards the
     * key and timeout to the remote cache.
     */
    public void touchFile( String i_sLocalFileKey, TimeSpan i_expiryTimeout, Locale i_locale ) throws PSSException
    {
        if (null == i_expiryTimeout)
        {
            String sMessage = "i_expiryTimeout is null";
            if (LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("i_expiryTimeout is null", new Throwable());
            throw new IllegalArgumentException("i_expiryTimeout is null");
        }
        
        long expiryTimeoutMs = i_expiryTimeout.getTotalMilliseconds();
        
        try 
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info( "Touching document file cache entry "
                             + i_sLocalFileKey );
            }
            m_realCache.touchFile( i_sLocalFileKey, expiryTimeoutMs, i_locale.toString());
        } 
        catch (PSSAdapterException e) 
        {
            String sMessage = "Unable to touch document file cache entry";
            if (LOGGER.isEnabledFor(Level.WARN))
                LOGGER.warn("Unable to touch document file cache entry", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4006", sMessage, e);
        }        
    }

    /**
     * Forwards the key and the i_bFail flag unchanged. There is no timeout here, so there is no
     * argument check before the remote call.
     */
    public void releaseFile(String i_sLocalFileKey, boolean i_bFail, Locale i_locale ) throws PSSException
    {
        try {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info( "Releasing file key "
                             + i_sLocalFileKey );
            }
            m_realCache.releaseFile(i_sLocalFileKey, i_bFail, i_locale.toString());
        } catch (PSSAdapterException e) {
            String sMessage = "Unable to release file access key";
            if (LOGGER.isEnabledFor(Level.WARN))
                LOGGER.warn("Unable to release file access key", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4007", sMessage, e);
        }
    }

    public FileProperties getFileProperties( String i_sLocalFileKey, Locale i_locale ) throws PSSException
    {
        // These holders act as CORBA out parameters that the remote call fills. If the call leaves
        // them untouched, the LongHolder value stays 0 and the StringHolder value stays null.
        StringHolder fileName = new StringHolder();
        LongHolder timeStamp = new LongHolder();        
        
        try {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info( "Getting information for  file key "
                             + i_sLocalFileKey );
            }
            m_realCache.getFileProperties(i_sLocalFileKey, i_locale.toString(), timeStamp, fileName);
        } catch (PSSAdapterException e) {
            String sMessage = "Unable to retrieve file access key";
            if (LOGGER.isEnabledFor(Level.WARN))
                LOGGER.warn("Unable to retrieve file access key", e);
            String localizedMessage =
                ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   localizedMessage,
                                   "R21ADAPTJ4008", sMessage, e);
        }
        
        // The result is built only after the remote call succeeds. The timestamp goes through the
        // same millisecond-to-Date conversion as getLatestFileTimestamp.
        FileProperties res = new FileProperties();
        res.sLocalFilePath = fileName.value;
        res.realTimestamp = new Date(timeStamp.value);        
        
        return res;
    }
}
