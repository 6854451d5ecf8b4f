/*
 * Adapts the IDocumentFileCache interface to a remote DocumentFileCache stub. Each operation turns
 * the Locale into its string form and calls the stub inside two nested try blocks. The inner
 * catches turn a RasServerError or any other throwable into a ServerCoreException. The outer
 * catches turn whatever escapes into a PSSException for the caller. Timestamp and file-properties
 * replies come back as serialized strings; the two static decoders read them with
 * WireOb3Deserializer after checking the object name against a one-letter class ID. The stub and
 * host name are fixed at construction, and the host name is sent only with getFile and releaseFile
 * requests.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.corba;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.DocumentFileCache;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.RasServerError;
import com.torvevia.framework.servers.ras21.core.common.corba.RasServerErrorHelper;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.util.WireOb3Deserializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.TimeSpan;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;

import java.util.Date;
import java.util.Locale;

/**
 * Proxy class for document file cache
 */
public class DocumentFileCacheProxy implements IDocumentFileCache
{
	/**
	 * Class-wide logger; the inner catch blocks log each remote failure with its details before
	 * converting it, and the outer Throwable catches log again before the final conversion.
	 */
	private static final ILogger
        LOGGER
            = LoggerManager.getLogger(
                            DocumentFileCacheProxy.class);
	
	/**
	 * A serialized timestamp reply must carry this object name, and its date field is read under
	 * the key; the same one-letter value serves both roles.
	 */
	private static final String
        FILE_TIMESTAMP_CLASS_ID = "T",
    
        FILE_TIMESTAMP_TIMESTAMP_KEY_STR = "T";
	
    /**
     * Object name and field keys for a serialized file-properties reply. The timestamp key has the
     * same value as the timestamp object's key, but it is looked up inside a different object.
     */
    private static final String
        FILE_PROPERTIES_CLASS_ID = "P",
    
        FILE_PROPERTIES_LOCAL_PATH_KEY_STR = "P",
        FILE_PROPERTIES_TIMESTAMP_KEY_STR = "T";
    
	/**
	 * Constructor
     * @param   i_docFileCacheStub IN: document file cache stub
     * @param   i_sHostName IN: our hostname
	 */
	public DocumentFileCacheProxy(
        final DocumentFileCache
            i_docFileCacheStub,
        final String
            i_sHostName)
    {
        // Only the host name is checked. A null stub is accepted here; it fails at the first
        // remote call, where the resulting NullPointerException goes through the Throwable
        // handlers and ends as a PSSException.
        if(null == i_sHostName) throw new IllegalArgumentException();
		m_docFileCacheStub = i_docFileCacheStub;
        m_sHostName = i_sHostName;
	}
	
	/**
     * Returns last-update timestamp of a document.
     * @param   i_sFilePath IN: FRS path to document
     * @param   i_locale IN: locale to use for message catalog
     * @return  last-update timestamp for that document
     * @throws PSSException if an error occurs
	 */
	public java.util.Date getLatestFileTimestamp(
		final String
            i_sFilePath,
		final Locale
            i_locale)
        throws PSSException
	{
		// Outer layer: anything that escapes below leaves this method as a PSSException. That
		// includes a converted remote error, a decoding failure or any other throwable.
		try
        {
            // The stub takes the locale in its string form, e.g. Locale.GERMANY becomes "de_DE".
            String sLocale = i_locale.toString();
            
            String sTimestamp;
            // The inner layer wraps only the remote call, so decoding errors raised after it skip
            // these handlers and go straight to the outer catches.
            try
            {
                sTimestamp
                    = m_docFileCacheStub.getFileTimestamp(
                                i_sFilePath,
                                sLocale);
            }
            catch(RasServerError except)
            {
                // A RasServerError is the server's own error reply. The helper rebuilds a
                // ServerCoreException from it, and that exception's root cause and debug text are
                // logged before it is rethrown.
                ServerCoreException
                    rasServerExcept
                        = RasServerErrorHelper.exceptionFromRasServerError(except);
                LOGGER.error(
                    "Caught exception. "
                    + "Root cause: " + rasServerExcept.getRootCause()
                    + ", Debug: " + rasServerExcept.getDebugMessage(),
                    except);
                throw rasServerExcept;
            }
            catch(Throwable except)
            {
                // Any other throwable here, such as a CORBA system exception from a broken
                // connection, is logged and wrapped using the caller's locale.
                String
                    sMessage
                        = "Caught CORBA exception: " + except.getMessage();
                LOGGER.error(
                    sMessage,
                    except);
                
                throw PSSExceptionHelper.toServerCoreException(
                            except,
                            i_locale);
            }
            
            // The reply is a serialized string, not a date. Decoding can throw
            // SerializationException, which the outer layer converts.
            Date
                retTimestamp
                    = _timestampFromSerializedString(
                                sTimestamp,
                                i_locale);		
			return retTimestamp;
		}
		catch (ServerCoreException e)
		{
			// ServerCoreExceptions are converted here without another log entry.
			throw PSSExceptionHelper.toPSSException(e, i_locale);
		}
		catch (Throwable t)
		{
            // Failures of any other type are logged once more before conversion.
            String
                sMessage
                    = "Caught exception: " + t.getMessage();
            LOGGER.error(
                sMessage,
                t);
            throw PSSExceptionHelper.toPSSException(t, i_locale);
		}
	}
	
	/**
	 * @see IDocumentFileCache#getFile(
	 *		java.lang.String, boolean, TimeSpan, java.util.Locale)
	 */
	public String getFile(
							final String i_sFilePath,
							final boolean i_bReleaseOnProcessShutdown,
							final TimeSpan i_expiryTimeout,
                            final Locale i_locale)
        throws PSSException
	{
		// The check runs before the try, so this IllegalArgumentException reaches the caller
		// unconverted, unlike every later failure, which becomes a PSSException.
		if (null == i_expiryTimeout)
		{
			final String
                sMessage
				= "i_expiryTimeout is null";
            // A new Throwable supplies a stack trace pointing at this check; it is logged only,
            // not thrown.
            LOGGER.error(
                sMessage,
				new Throwable());
            throw new IllegalArgumentException(
                            sMessage);
		}
        
		try
        {
            String sLocale = i_locale.toString();
            
            try
            {
                // The stub receives the path, this proxy's host name and the locale string. The
                // returned string is a local-file key of the kind that releaseFile, touchFile and
                // getFileProperties take.
                String
                    sRetLocalFileKey
                        = m_docFileCacheStub.getFile(
                                    i_sFilePath,
                                    m_sHostName,
                                    sLocale);
            
                return sRetLocalFileKey;		
            }
            catch(RasServerError except)
            {
                // Same conversion of the server's error reply as in getLatestFileTimestamp.
                ServerCoreException
                    rasServerExcept
                        = RasServerErrorHelper.exceptionFromRasServerError(except);
                LOGGER.error(
                    "Caught exception. "
                    + "Root cause: " + rasServerExcept.getRootCause()
                    + ", Debug: " + rasServerExcept.getDebugMessage(),
                    except);
                throw rasServerExcept;
            }
            catch(Throwable except)
            {
                String
                    sMessage
                        = "Caught CORBA exception: " + except.getMessage();
                LOGGER.error(
                    sMessage,
                    except);
                
                // Non-server failures are wrapped with the caller's locale and then caught again
                // by the outer ServerCoreException or Throwable clause.
                throw PSSExceptionHelper.toServerCoreException(
                            except,
                            i_locale);
            }
		}
        catch (ServerCoreException e)
		{
			// The outer layer gives the caller a PSSException in every failure case.
			throw PSSExceptionHelper.toPSSException(e, i_locale);
		}
		catch (Throwable t)
		{
            String
                sMessage
                    = "Caught exception: " + t.getMessage();
            LOGGER.error(
                sMessage,
                t);
            throw PSSExceptionHelper.toPSSException(t, i_locale);
		}
	}

	/**
	 * @see IDocumentFileCache#touchFile(
	 *		java.lang.String, TimeSpan, java.util.Locale)
	 */
	public void touchFile(
        final String i_sLocalFileKey,
		final TimeSpan i_expiryTimeout,
        final Locale i_locale)
		throws PSSException
	{
		// A null timeout is rejected with a plain IllegalArgumentException rather than a
		// PSSException.
		if (null == i_expiryTimeout)
		{
			final String
                sMessage
				= "i_expiryTimeout is null";
            LOGGER.error(
                sMessage,
				new Throwable());
            throw new IllegalArgumentException(
                            sMessage);
		}

	}
	
	/**
	 * @see IDocumentFileCache#releaseFile(
     *      java.lang.String,
     *      boolean,
     *      java.util.Locale)
	 */
	public void releaseFile(
        final String
            i_sLocalFileKey,
        final boolean
            i_bFail,
        final Locale
            i_locale)
        throws PSSException
	{
		// Nothing is returned, so a normal return means only that the stub raised no exception.
		try
		{
            String sLocale = i_locale.toString();
            
            try
            {
                // The key, the fail flag, the host name and the locale string all go to the remote
                // cache in a single call.
                m_docFileCacheStub.releaseFile(
                                i_sLocalFileKey,
                                i_bFail,
                                m_sHostName,
                                sLocale);
            }
            catch(RasServerError except)
            {
                // Server error replies are rebuilt and logged, as in the other operations.
                ServerCoreException
                    rasServerExcept
                        = RasServerErrorHelper.exceptionFromRasServerError(except);
                LOGGER.error(
                    "Caught exception. "
                    + "Root cause: " + rasServerExcept.getRootCause()
                    + ", Debug: " + rasServerExcept.getDebugMessage(),
                    except);
                throw rasServerExcept;
            }
            catch(Throwable except)
            {
                String
                    sMessage
                        = "Caught CORBA exception: " + except.getMessage();
                LOGGER.error(
                    sMessage,
                    except);
                
                throw PSSExceptionHelper.toServerCoreException(
                            except,
                            i_locale);
            }
        }
		catch (ServerCoreException e)
		{
			throw PSSExceptionHelper.toPSSException(e, i_locale);
		}
		catch (Throwable t)
		{
            String
                sMessage
                    = "Caught exception: " + t.getMessage();
            LOGGER.error(
                sMessage,
                t);
            throw PSSExceptionHelper.toPSSException(t, i_locale);
		}
	}
	
	/**
	 * Get properties of a locally accessible file.
	 * @see IDocumentFileCache#getFileProperties(
     *      String,
     *      Locale)
	 */
	public FileProperties getFileProperties(
        final String
            i_sLocalFileKey,
        final Locale
            i_locale)
        throws PSSException
	{
		// Same two-layer error handling as getLatestFileTimestamp, with a file-properties decoder
		// instead of a timestamp decoder.
		try
		{
            String sLocale = i_locale.toString();
            
            String
                sFileProps;
            try
            {
                // The stub answers with a serialized properties object rather than a structured
                // value.
                sFileProps
                    = m_docFileCacheStub.getFileProperties(
                            i_sLocalFileKey,
                            sLocale);
            }
            catch(RasServerError except)
            {
                ServerCoreException
                    rasServerExcept
                        = RasServerErrorHelper.exceptionFromRasServerError(except);
                LOGGER.error(
                    "Caught exception. "
                    + "Root cause: " + rasServerExcept.getRootCause()
                    + ", Debug: " + rasServerExcept.getDebugMessage(),
                    except);
                throw rasServerExcept;
            }
            catch(Throwable except)
            {
                String
                    sMessage
                        = "Caught CORBA exception: " + except.getMessage();
                LOGGER.error(
                    sMessage,
                    except);
                
                throw PSSExceptionHelper.toServerCoreException(
                            except,
                            i_locale);
            }
            
            // Decoding happens outside the inner try, so a malformed reply is handled only by the
            // outer catches.
            FileProperties
                retFileProps
                    = _filePropertiesFromSerializedString(
                        sFileProps,
                        i_locale);
            
            return retFileProps;
        }
		catch (ServerCoreException e)
		{
			throw PSSExceptionHelper.toPSSException(e, i_locale);
		}
		catch (Throwable t)
		{
            String
                sMessage
                    = "Caught exception: " + t.getMessage();
            LOGGER.error(
                sMessage,
                t);
            throw PSSExceptionHelper.toPSSException(t, i_locale);
		}
	}
    
    /**
     * De-serialize timestamp from string
     */
    private static java.util.Date _timestampFromSerializedString(
        String i_sTimestamp,
        Locale i_locale)
        throws SerializationException
    {
        // Each call creates a fresh deserializer, so the static decoder carries no state from one
        // reply to the next.
        WireOb3Deserializer 
            deserializer
                = new WireOb3Deserializer();
        deserializer.initFromSerializedString(
                        i_sTimestamp,
                        i_locale);
        
        String
            sObjectName
                = deserializer.getObjectName(
                                    i_locale);
        // The object name is checked before any field is read. A reply of another kind fails with
        // code RCIRASJ1300 instead of yielding a date from an unrelated field.
        if(!sObjectName.equals(FILE_TIMESTAMP_CLASS_ID))
        {
            String
                sMessage
                    = "Wrong object name: " + sObjectName;
            LOGGER.error(
                sMessage);
            throw new SerializationException(
                            "RCIRASJ1300",
                            FILE_TIMESTAMP_CLASS_ID,
                            i_locale,
                            sMessage);              
        }
        
        // The date is read from the field under the timestamp key of the validated object.
        java.util.Date
            retDate
                = deserializer.getDate(
                    FILE_TIMESTAMP_TIMESTAMP_KEY_STR,
                    i_locale);
        return retDate;
    }
    
    /**
     * Parses a serialized "P" object into FileProperties. A wrong object name is rejected with
     * code RCIRASJ1301, so the code shows which of the two decoders failed.
     */
    private static FileProperties _filePropertiesFromSerializedString(
        String i_sFileProperties,
        Locale i_locale)
        throws SerializationException
    {
        // The result object is created before validation; on a wrong object name the exception
        // discards it.
        FileProperties
            retFileProps
                = new FileProperties();

		WireOb3Deserializer
            deserializer
                = new WireOb3Deserializer();
		deserializer.initFromSerializedString(
                i_sFileProperties,
                i_locale);
		
		String
            sObjectName
                = deserializer.getObjectName(
                                    i_locale);
		// The check matches the timestamp decoder, but with the properties class ID and its own
		// error code.
		if(!sObjectName.equals(FILE_PROPERTIES_CLASS_ID))
		{
			String
                sMessage
                    = "Wrong object name: " + sObjectName;
            LOGGER.error(
                sMessage);
            throw new SerializationException(
                            "RCIRASJ1301",
                            FILE_PROPERTIES_CLASS_ID,
                            i_locale,
                            sMessage);              
		}
		
		// Both fields of FileProperties are filled from the one deserializer: first the local
		// path, then the timestamp.
		retFileProps.sLocalFilePath
			= deserializer.getString(
				FILE_PROPERTIES_LOCAL_PATH_KEY_STR,
				i_locale);
		retFileProps.realTimestamp
			= deserializer.getDate(
				FILE_PROPERTIES_TIMESTAMP_KEY_STR,
				i_locale);
        
		return retFileProps;
    }
		

    /** CORBA stub of the document file cache. */
    private final DocumentFileCache
        m_docFileCacheStub;
    
    /** Our hostname, sent with file cache requests. */
    private final String
        m_sHostName;
}
