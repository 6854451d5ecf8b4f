/*
 * Adapts the server-parent configuration lookup from its CORBA form to the SDK form. The public
 * getServerConfigProperty turns the Locale into a string and calls the abstract protected
 * overload, which a subclass implements over its own stub. It then maps the returned internal
 * ValueSource to a ConfigValueSource. Any exception from that call is logged and rethrown as a
 * ServerCoreException with a localized "InternalError" message, and the reported value reaches the
 * caller's holder only when a source is reported.
 */
package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ValueSource;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IServerParent;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SystemException;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Subclasses supply only the remote call; logging, error conversion and result mapping stay in
 * this class.
 */
public abstract class AbstractServerParentProxy implements IServerParent
{
  /**
   * i_locale must not be null: it is read before the try block, so a null would fail outside the
   * error conversion below. o_configPropertyValue is written only when a value source is reported,
   * so on NO_VALUE it keeps whatever the caller put in it.
   */
  public ConfigValueSource getServerConfigProperty( String i_configPropertyName,
                                                    Locale i_locale,
                                                    StringHolder o_configPropertyValue ) throws ServerCoreException
  {
    // Preparing output parameter value.
    ValueSource valueSource = ValueSource.ValueSourceNoValue;

    // Preparing some parameters for sending the request
    String locale = i_locale.toString();
    // A separate CORBA holder receives the out value, and its contents are copied into the
    // caller's SDK holder only after the call has succeeded.
    com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder configPropertyValue =
      new com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder();

    // While making the CORBA call, catch any exceptions and convert them
    // to server core exceptions.
    try
    {
      if (LOGGER.isInfoEnabled())
      {
        LOGGER.info("Making CORBA call to getServerConfigProperty");
      }
      
      // Because locale is a String here, this resolves to the protected abstract overload, where
      // the subclass makes the remote call.
      valueSource = getServerConfigProperty( i_configPropertyName, 
                                             locale, 
                                             configPropertyValue ); 

      if (LOGGER.isInfoEnabled())
      {
        LOGGER.info("Successfully made CORBA call to getServerConfigProperty");
      }
    }
    catch (SystemException except)
    {
      String rci = "RCIRASJ5126";
      // CORBA system errors keep their minor code and message in the log text, which travels with
      // the exception as its debug detail under ErrorCode.FAILURE.
      String logMessage = "Caught CORBA SystemException: minor=[" + except.minor + "]" +
                          ", reason=[" + except.getMessage() + "]" +
                          " (rci=" + rci + ")";
      // An error in making CORBA request.
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error(logMessage, except);
      }

      String localizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
      throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                    localizedMessage, rci, logMessage);
    }
    catch (Throwable except)
    {
      // Any other Throwable, such as a runtime error from the subclass, maps to ErrorCode.INTERNAL
      // with the same localized text but a different rci string.
      String rci = "RCIRASJ5127";
      String logMessage = "Caught exception while making CORBA call (rci=" + rci + ")"; 
      
      // An error in making CORBA request.
      if (LOGGER.isEnabledFor(Level.ERROR))
      {
        LOGGER.error( logMessage, except );
      }

      String localizedMessage = ServerCoreResourceBundle.getString( "InternalError", i_locale );
      throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
                                    localizedMessage,  rci, logMessage);
    }
    
    if (valueSource != ValueSource.ValueSourceNoValue)
    {
      // The server reported a value, so pass it back to the caller.
      o_configPropertyValue.set( configPropertyValue.value );
    }

    // Translates the internal enum to the SDK enum by its int value, with one counterpart for each
    // known constant; an unrecognized value falls back to NO_VALUE. For example, a reply of
    // _ValueSourceFromRegistry yields FROM_REGISTRY, and the holder receives the reported string.
    ConfigValueSource ret = ConfigValueSource.NO_VALUE;
    switch (valueSource.value())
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

  ///////////////////////////////////////////////////
  // Protected Methods
  ///////////////////////////////////////////////////
  protected abstract ValueSource getServerConfigProperty( String configPropertyName, 
                                                          String locale, 
                                                          com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder configPropertyValue);

  ///////////////////////////////////////////////////
  // Declarations
  ///////////////////////////////////////////////////
  //
  private static final Logger LOGGER = Logger.getLogger(AbstractServerParentProxy.class);
}
