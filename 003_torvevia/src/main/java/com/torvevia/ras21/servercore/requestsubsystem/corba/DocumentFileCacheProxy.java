/*
 * Implements the processing subsystem's document file cache on top of a CORBA DocumentFileCache
 * stub. Each remote method turns the Locale into a string, calls the stub, and passes reply
 * strings through WireOb3 deserialization into SDK values. Errors go through two layers. Inside, a
 * RasServerError is rebuilt as a ServerCoreException and any other failure is converted with
 * PSSExceptionHelper. Outside, a ServerCoreException or any other Throwable becomes a
 * PSSException. getFile and releaseFile also send the host name fixed at construction.
 */
package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.DocumentFileCache;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.RasServerError;
import com.torvevia.ras21.servercore.common.corba.RasServerErrorHelper;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;

import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DocumentFileCacheProxy implements IDocumentFileCache
{
  ///////////////////////////////////////////////////
  // Public Methods
  ///////////////////////////////////////////////////
  public DocumentFileCacheProxy( DocumentFileCache i_docFileCacheStub,
                                 String i_sHostName )
  {
    // The host name must be non-null because it is sent with every getFile and releaseFile call.
    if (null == i_sHostName)
    {
      throw new IllegalArgumentException();
    }

    m_docFileCacheStub = i_docFileCacheStub;
    m_sHostName = i_sHostName;
  }

  /**
   * Asks the server for the file's timestamp as a serialized string and decodes it with
   * _timestampFromSerializedString. A reply with the wrong object name, or any decoding failure,
   * reaches the caller as a PSSException through the outer catches.
   */
  public Date getLatestFileTimestamp( String i_sFilePath, Locale i_locale )
         throws PSSException
  {
    try
    {
      String sLocale = i_locale.toString();
  
      // Calling the core server 
      String sTimestamp;
      // The inner try wraps only the remote call, so its errors are logged and converted once. The
      // outer ServerCoreException catch then turns them into a PSSException without logging them a
      // second time.
      try
      {
        sTimestamp = m_docFileCacheStub.getFileTimestamp( i_sFilePath,
                                                               sLocale );
      }
      catch (RasServerError except)
      {
        // A server core exception is detected.
        ServerCoreException rasServerExcept = RasServerErrorHelper.exceptionFromRasServerError( except );
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( "Caught exception. Root cause: " + rasServerExcept.getRootCause() +
                        ", Debug: " + rasServerExcept.getDebugMessage(), except );
        }
        throw rasServerExcept;
      }
      catch (Throwable except)
      {
        // RasServerError is caught first because it is the more specific type; this branch handles
        // every other failure from the stub, such as CORBA system exceptions.
        String sMessage = "Caught CORBA exception: " + except.getMessage();
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( sMessage, except );
        }
        throw PSSExceptionHelper.toServerCoreException( except, i_locale );
      }
  
      // Deserializing the return string.
      return _timestampFromSerializedString( sTimestamp, i_locale );
    }
    catch (ServerCoreException except)
    {
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
    catch (Throwable except)
    {
      String sMessage = "Caught exception: " + except.getMessage();
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( sMessage, except );
      }
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
  }

  /**
   * Packs the file path and cipher info into one WireOb3 serialized string, sends it with the host
   * name, and returns the server's reply unchanged as the local file key. A null i_expiryTimeout
   * is rejected before any remote work. That IllegalArgumentException is thrown outside the try,
   * so it is not turned into a PSSException.
   */
  public String getFile( String i_sFilePath,
                         String i_cipherInfo,
                         boolean i_bReleaseOnProcessShutdown,
                         TimeSpan i_expiryTimeout,
                         Locale i_locale )
         throws PSSException
  {
    if (null == i_expiryTimeout)
    {
      String sMessage = "i_expiryTimeout is null";
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        // Logging a new Throwable records the caller's stack trace alongside the message.
        LOGGER.error( sMessage, new Throwable() );
      }
      throw new IllegalArgumentException( "i_expiryTimeout is null" );
    }

    try
    {
      String sLocale = i_locale.toString();
  
      // Serializing the inputs
      WireOb3Serializer serializer = new WireOb3Serializer();
      // Each input goes under its own key in a single serialized string, so the stub receives both
      // values as one argument.
      serializer.setString( "filePath", i_sFilePath );
      serializer.setString( "cipherInfo", i_cipherInfo );
  
      // Calling the core server 
      String sRetLocalFileKey;
      try
      {
        sRetLocalFileKey = m_docFileCacheStub.getFile( serializer.getSerializedString(), m_sHostName, 
                                                       sLocale );
      }
      catch (RasServerError except)
      {
        // A server core exception is detected.
        ServerCoreException rasServerExcept = RasServerErrorHelper.exceptionFromRasServerError( except );
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( "Caught exception. Root cause: " + rasServerExcept.getRootCause() +
                        ", Debug: " + rasServerExcept.getDebugMessage(), except );
        }
        throw rasServerExcept;
      }
      catch (Throwable except)
      {
        String sMessage = "Caught CORBA exception: " + except.getMessage();
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( sMessage, except );
        }
        throw PSSExceptionHelper.toServerCoreException( except, i_locale );
      }
  
      return sRetLocalFileKey;
    }
    catch (ServerCoreException except)
    {
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
    catch (Throwable except)
    {
      String sMessage = "Caught exception: " + except.getMessage();
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( sMessage, except );
      }
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
  }

  /**
   * A null i_expiryTimeout is logged with a stack trace and raises IllegalArgumentException, the
   * same as in getFile.
   */
  public void touchFile( String i_sLocalFileKey, TimeSpan i_expiryTimeout, Locale i_locale ) 
         throws PSSException
  {
    if (null == i_expiryTimeout)
    {
      String sMessage = "i_expiryTimeout is null";
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( sMessage, new Throwable() );
      }
      throw new IllegalArgumentException( "i_expiryTimeout is null" );
    }

    // Only the argument is validated; nothing is sent to the core server.
    return;
  }

  /**
   * Forwards the key, the fail flag, the host name and the locale string to the stub. There is no
   * reply to decode, so only the two-layer error conversion is shared with the other methods.
   */
  public void releaseFile( String i_sLocalFileKey, boolean i_bFail, Locale i_locale ) 
         throws PSSException
  {
    try
    {
      String sLocale = i_locale.toString();
  
      // Calling the core server
      try
      {
        m_docFileCacheStub.releaseFile( i_sLocalFileKey, i_bFail, m_sHostName, sLocale );
      }
      catch (RasServerError except)
      {
        // A server core exception is detected.
        ServerCoreException rasServerExcept = RasServerErrorHelper.exceptionFromRasServerError( except );
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( "Caught exception. Root cause: " + rasServerExcept.getRootCause() +
                        ", Debug: " + rasServerExcept.getDebugMessage(), except );
        }
        throw rasServerExcept;
      }
      catch (Throwable except)
      {
        String sMessage = "Caught CORBA exception: " + except.getMessage();
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( sMessage, except );
        }
        throw PSSExceptionHelper.toServerCoreException( except, i_locale );
      }
    }
    catch (ServerCoreException except)
    {
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
    catch (Throwable except)
    {
      String sMessage = "Caught exception: " + except.getMessage();
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( sMessage, except );
      }
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
  }

  /**
   * Fetches the file's properties as a serialized string and decodes them into a FileProperties
   * that holds the local path and the timestamp.
   */
  public FileProperties getFileProperties( String i_sLocalFileKey, Locale i_locale ) 
         throws PSSException
  {
    try
    {
      String sLocale = i_locale.toString();

      // Calling the core server
      String sFileProps;
      try
      {
        sFileProps = m_docFileCacheStub.getFileProperties( i_sLocalFileKey,
                                                                sLocale );
      }
      catch (RasServerError except)
      {
        // A server core exception is detected.
        ServerCoreException rasServerExcept = RasServerErrorHelper.exceptionFromRasServerError( except );
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( "Caught exception. Root cause: " + rasServerExcept.getRootCause() +
                        ", Debug: " + rasServerExcept.getDebugMessage(), except );
        }
        throw rasServerExcept;
      }
      catch (Throwable except)
      {
        String sMessage = "Caught CORBA exception: " + except.getMessage();
        if (LOGGER.isEnabledFor(Level.ERROR))
        {
          LOGGER.error( sMessage, except );
        }
        throw PSSExceptionHelper.toServerCoreException( except, i_locale );
      }
  
      // Deserializing the return string.
      return _filePropertiesFromSerializedString( sFileProps, i_locale );
    }
    catch (ServerCoreException except)
    {
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
    catch (Throwable except)
    {
      String sMessage = "Caught exception: " + except.getMessage();
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( sMessage, except );
      }
      throw PSSExceptionHelper.toPSSException( except, i_locale );
    }
  }


  ///////////////////////////////////////////////////
  // Private Methods
  ///////////////////////////////////////////////////
  private static Date _timestampFromSerializedString( String i_sTimestamp,
                                                      Locale i_locale )
          throws SerializationException
  {
    // Deserialize the string
    WireOb3Deserializer dszer = new WireOb3Deserializer();
    // The deserializer is initialized from the reply first, because the object name and the date
    // are read from the state this sets up.
    dszer.initFromSerializedString( i_sTimestamp, i_locale );

    // Cross check the object name
    String sObjectName = dszer.getObjectName( i_locale );

    // The object name is compared with FILE_TIMESTAMP_CLASS_ID, so a reply of another kind is
    // rejected with a SerializationException instead of being read for a date.
    if (!sObjectName.equals( FILE_TIMESTAMP_CLASS_ID ))
    {
      String sMessage = "Wrong object name: " + sObjectName;
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( sMessage );
      }
      throw new SerializationException( "RCIRASJ1300", FILE_TIMESTAMP_CLASS_ID, i_locale,
                                        sMessage );
    }

    // Extracting the timestamp value
    return dszer.getDate( FILE_TIMESTAMP_TIMESTAMP_KEY_STR, i_locale );

  }

  /**
   * Decodes in the same way as _timestampFromSerializedString, but checks FILE_PROPERTIES_CLASS_ID
   * and reads two fields. The FileProperties is created up front and is filled only after the name
   * check passes.
   */
  private static FileProperties _filePropertiesFromSerializedString( String i_sFileProperties,
                                                                     Locale i_locale )
          throws SerializationException
  {
    FileProperties retFileProps = new FileProperties();

    // Deserializing the object
    WireOb3Deserializer dszer = new WireOb3Deserializer();
    dszer.initFromSerializedString( i_sFileProperties, i_locale );

    // Cross check the object name
    String sObjectName = dszer.getObjectName( i_locale );

    // A mismatch here uses a different rci string than the timestamp check, so the two failures
    // can be told apart in the logs.
    if (!sObjectName.equals( FILE_PROPERTIES_CLASS_ID ))
    {
      String sMessage = "Wrong object name: " + sObjectName;
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( sMessage );
      }
      throw new SerializationException( "RCIRASJ1301", FILE_PROPERTIES_CLASS_ID, i_locale,
                                        sMessage );
    }

    // Extracting the local path
    retFileProps.sLocalFilePath = dszer.getString( FILE_PROPERTIES_LOCAL_PATH_KEY_STR, i_locale );

    // Extracting the timestamp
    retFileProps.realTimestamp = dszer.getDate( FILE_PROPERTIES_TIMESTAMP_KEY_STR, i_locale );

    return retFileProps;
  }

  ///////////////////////////////////////////////////
  // Private Members
  ///////////////////////////////////////////////////
  private final DocumentFileCache m_docFileCacheStub;
  /**
   * Fixed for the lifetime of the proxy and sent with every getFile and releaseFile call.
   */
  private final String m_sHostName;

  ///////////////////////////////////////////////////
  // Private Declarations
  ///////////////////////////////////////////////////
  private static final Logger LOGGER
                              = Logger.getLogger( DocumentFileCacheProxy.class );

  /**
   * The object name expected in a timestamp reply, and the key of its date field.
   */
  private static final String FILE_TIMESTAMP_CLASS_ID = "T";
  private static final String FILE_TIMESTAMP_TIMESTAMP_KEY_STR = "T";

  /**
   * The object name expected in a file-properties reply, and the keys of its path and date fields.
   * The date key is the same string used for timestamp replies.
   */
  private static final String FILE_PROPERTIES_CLASS_ID = "P";
  private static final String FILE_PROPERTIES_LOCAL_PATH_KEY_STR = "P";
  private static final String FILE_PROPERTIES_TIMESTAMP_KEY_STR = "T";

}
