/*
 * Copies server configuration and command-line arguments into the JVM-wide system properties as
 * ORB runtime settings, then obtains the ORB from the OCA service manager. getPOAManager takes an
 * ORB, such as the one getInitializedORB returns, and resolves the root POA and its manager from
 * it. Both methods turn every failure into a logged ServerCoreException that carries a localized
 * "InternalError" message and a distinct rci code, so the log shows which step failed. The only
 * shared state is the static LOGGER and the global system Properties object that getInitializedORB
 * changes.
 */
package com.torvevia.framework.servers.ras21.core.servercontainer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.CommandLineArguments;
import com.torvevia.framework.servers.ras21.core.common.util.TimeSpanHolder;
import com.torvevia.framework.servers.ras21.core.servercontainer.config.CoreConfigurationHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.crystaldecisions.enterprise.ocaframework.IServiceMgr;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;

import java.util.Locale;
import java.util.Properties;

class ORBInitializationHelper {

  /**
   * Initializes and returns an ORB.
   * 
   * @param i_serverConfig the server config to use
   * @param i_commandLineArgs contains settings for the ORB
   * @param i_locale the locale to use for translatable messages
   * @return an initialized ORB
   * @throws ServerCoreException
   */
  public static ORB getInitializedORB(IServerConfiguration i_serverConfig,
                                      CommandLineArguments i_commandLineArgs,
                                      Locale i_locale)
                                      throws ServerCoreException {

    // Stays null until the service manager supplies an ORB, and the null check after that call
    // means the method never returns null.
    ORB retORB = null;

    /* Prepare the ORB initialization properties */
    Properties props = System.getProperties();

    // Set the port on which the stand alone server will get requests

    StringHolder reqPortHolder = new StringHolder();
    // props is the live system property set, so every setProperty below changes JVM-wide state.
    // The port is applied only when getBoaPort reports a source other than NO_VALUE, with the
    // value written into reqPortHolder as an out-parameter.
    if (ConfigValueSource.NO_VALUE != CoreConfigurationHelper.getBoaPort(i_serverConfig, i_locale, reqPortHolder)){
        String sReqPort = reqPortHolder.get();
        int port = 0;
        try {
            // A null or non-numeric string throws NumberFormatException. A value of "0" or "-5"
            // parses but is skipped, so any port already in the system properties is kept.
            port = Integer.parseInt(sReqPort);
            // Only a positive port is passed on to the ORB.
            if (port > 0) {
              // This is the key for OCA Framework for a runtime property that wants to set the ORB port to listen.
              String reqPortOrbKey = "businessobjects.enterprise.orb.port";
              // The port is written back in normalized form, so a configured "007" becomes "7".
              props.setProperty(reqPortOrbKey, Integer.toString(port));
            }
        } catch (NumberFormatException except) {
            // An unparsable port stops initialization with the INTERNAL error code, while the
            // service manager and POA failures further down use FAILURE.
            final String rci = "RCIRASJ1551";
            final String logMessage = "Could not parse request port ["
                + sReqPort + "] (rci=" + rci + ")";
            if (LOGGER.isErrorEnabled()) {
              LOGGER.error(logMessage);
            }
            final String localizedMessage = ServerCoreResourceBundle.getString(
                                                               "InternalError",
                                                               i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
                                          localizedMessage,
                                          rci,
                                          logMessage);
        }
        
    }

    // Set the request timeout IDL property
    
    TimeSpanHolder reqTimeoutHolder = new TimeSpanHolder();
    if (ConfigValueSource.NO_VALUE != CoreConfigurationHelper.getRequestTimeout(i_serverConfig, i_locale, reqTimeoutHolder)){
        // The configured span is reduced to whole milliseconds, so 30 seconds gives "30000". A
        // zero or negative total is skipped and leaves any existing value in place.
        long reqTimeoutMSec = reqTimeoutHolder.get().getTotalMilliseconds();
        if (reqTimeoutMSec > 0L) {
            String reqTimeoutOrbKey = "businessobjects.enterprise.orb.request_timeout";
            props.setProperty(reqTimeoutOrbKey, Long.toString(reqTimeoutMSec));
        }
    }
    
    // Set the client timeout of the ORB.
    final String socketCloseOnTimeout = "businessobjects.enterprise.orb.client_timeout";
    // Written on every call, so this overwrites any client timeout set beforehand, for example
    // with -D on the command line.
    props.setProperty(socketCloseOnTimeout, Integer.toString(0));

    // Set some server properties to defaults if they were not set already.
    String orb_thread_model = props
        .getProperty("businessobjects.enterprise.orb.threadmodel");
    // Only fills in a default. A thread model that is already present in the system properties
    // wins.
    if (orb_thread_model == null) {
      props.setProperty("businessobjects.enterprise.orb.threadmodel",
          "threaded");
    }

    // Client workers, if specified in the configuration:
    IntHolder clientWorkersHolder = new IntHolder();
    // With no configured client workers, the pool size defaults to "8" unless a value is already
    // present. A configured count always overwrites it, so a configured 16 gives "16".
    if (ConfigValueSource.NO_VALUE == CoreConfigurationHelper.getClientWorkers(i_serverConfig, i_locale, clientWorkersHolder)){
        String orb_thread_pool = props.getProperty("businessobjects.enterprise.orb.thread_pool_size");
        if (orb_thread_pool == null) {
          props.setProperty("businessobjects.enterprise.orb.thread_pool_size", "8");
        }
    }else{
        int nClientWorkers = clientWorkersHolder.get();
        String clientWorkersProp = "businessobjects.enterprise.orb.thread_pool_size"; 
        props.setProperty(clientWorkersProp, Integer.toString(nClientWorkers));
    }

    // The object adapter concurrency model and its thread count get "thread_pool" and "64" only
    // when they are not already set.
    String poa_conc_model = props.getProperty("ooc.orb.oa.conc_model");
    if (poa_conc_model == null) {
      props.setProperty("ooc.orb.oa.conc_model", "thread_pool");
    }
    String poa_thread_pool = props.getProperty("ooc.orb.oa.thread_pool");
    if (poa_thread_pool == null) {
      props.setProperty("ooc.orb.oa.thread_pool", "64");
    }

    // Set the SSL security properties
    String ssl = i_commandLineArgs.getArgumentValue("protocol");
    // A missing or empty argument leaves the property untouched. The SSL arguments below follow
    // the same pattern, each copied to its own property key.
    if (ssl != null && ssl.length() > 0) {
      props.setProperty("businessobjects.orb.oci.protocol", ssl);
    }

    String ssl_certdir = i_commandLineArgs
        .getArgumentValue("ssl_certdir");
    if (ssl_certdir != null && ssl_certdir.length() > 0) {
      props.setProperty("certDir", ssl_certdir);
    }

    String ssl_mycertificate = i_commandLineArgs
        .getArgumentValue("ssl_mycertificate");
    if (ssl_mycertificate != null && ssl_mycertificate.length() > 0) {
      props.setProperty("sslCert", ssl_mycertificate);
    }

    String ssl_trustedcertificate = i_commandLineArgs
        .getArgumentValue("ssl_trustedcertificate");
    if (ssl_trustedcertificate != null && ssl_trustedcertificate.length() > 0) {
      props.setProperty("trustedCert", ssl_trustedcertificate);
    }

    String ssl_mykey = i_commandLineArgs
        .getArgumentValue("ssl_mykey");
    if (ssl_mykey != null && ssl_mykey.length() > 0) {
      props.setProperty("sslKey", ssl_mykey);
    }

    String ssl_mykey_passphrase = i_commandLineArgs
        .getArgumentValue("ssl_mykey_passphrase");
    if (ssl_mykey_passphrase != null && ssl_mykey_passphrase.length() > 0) {
      props.setProperty("passphrase", ssl_mykey_passphrase);
    }

    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("Initializing the ORB");
    }

    // All property writes above finish before this call, so they are already in place when the
    // service manager and its ORB are obtained.
    IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();
    if (null == serviceMgr) {
      final String rci = "RCIRASJ1548";
      final String logMessage = "Could not "
          + "service manager (rci=" + rci + ")";
      if (LOGGER.isErrorEnabled()) {
        LOGGER.error("Could not "
            + "service manager (rci=" + rci + ")");
      }
      final String localizedMessage = ServerCoreResourceBundle.getString(
                                                             "InternalError",
                                                             i_locale);
      // A missing service manager is reported with FAILURE and rci RCIRASJ1548.
      throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                    localizedMessage,
                                    rci,
                                    logMessage);
    }

    // A null ORB from the service manager is treated as fatal rather than passed on to the caller.
    retORB = serviceMgr.getORB();
    if (null == retORB) {
      final String rci = "RCIRASJ1549";
      final String logMessage = "The ORB returned by the service "
          + "manager is null (rci=" + rci + ")";
      if (LOGGER.isErrorEnabled()) {
        LOGGER.error("The ORB returned by the service "
            + "manager is null (rci=" + rci + ")");
      }
      final String localizedMessage = ServerCoreResourceBundle.getString(
                                                             "InternalError",
                                                             i_locale);
      throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                    localizedMessage,
                                    rci,
                                    logMessage);
    }

    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("Successfully initialized the ORB");
    }

    return retORB;
  }

  /**
   * 
   * Returns the POA manager
   * 
   * @param i_orb the orb to use
   * @param i_locale the locale used for translatable messages
   * @return the poa manager
   * @throws ServerCoreException
   */
  public static POAManager getPOAManager(ORB i_orb, Locale i_locale)
      throws ServerCoreException {

    // Get the ROOT POA BEGIN
    final String sRootPOA = "RootPOA";

    // Three lookups follow in order: resolve the initial reference, narrow it to a POA, then read
    // its manager. Each has its own rci from RCIRASJ1544 to RCIRASJ1547.
    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("Getting the Root POA from the ORB");
    }

    com.crystaldecisions.thirdparty.org.omg.CORBA.Object rootPOAObj = null;

    try {

      // An unknown name makes this throw InvalidName. The catch below logs that exception but does
      // not attach it to the ServerCoreException it throws.
      rootPOAObj = i_orb.resolve_initial_references(sRootPOA);
      if (null == rootPOAObj) {
        final String rci = "RCIRASJ1544";
        final String logMessage = "The CORBA child is "
            + "null (rci=" + rci + ")";
        if (LOGGER.isErrorEnabled()) {
          LOGGER.error("The CORBA child is "
              + "null (rci=" + rci + ")");
        }
        final String localizedMessage = ServerCoreResourceBundle.getString(
                                                               "InternalError",
                                                               i_locale);
        throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                      localizedMessage,
                                      rci,
                                      logMessage);
      }
    } catch (InvalidName except) {
      final String rci = "RCIRASJ1545";
      final String logMessage = "Could not create the root POA "
          + "(rci=" + rci + ")";
      if (LOGGER.isErrorEnabled()) {
        LOGGER.error("Could not create "
            + "the root POA " + "(rci=" + rci + ")", except);
      }
      final String localizedMessage = ServerCoreResourceBundle.getString(
                                                             "InternalError",
                                                             i_locale);
      throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                    localizedMessage,
                                    rci,
                                    logMessage);
    }

    // narrow turns the generic CORBA object reference into the POA interface. The null check stops
    // a bad result from reaching the_POAManager.
    POA rootPOA = POAHelper.narrow(rootPOAObj);
    if (null == rootPOA) {
      final String rci = "RCIRASJ1546";
      final String logMessage = "Root POA is "
          + "null (rci=" + rci + ")";
      if (LOGGER.isErrorEnabled()) {
        LOGGER.error("Root POA is "
            + "null (rci=" + rci + ")");
      }
      final String localizedMessage = ServerCoreResourceBundle.getString(
                                                             "InternalError",
                                                             i_locale);
      throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                    localizedMessage,
                                    rci,
                                    logMessage);
    }

    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("Successfully got the Root POA");
    }

    // Get the ROOT POA END

    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("Getting the POA Manager");
    }

    // Get the POA Manager BEGIN
    POAManager retPOAManager = rootPOA.the_POAManager();
    // The manager is returned as is and is not activated here, so the caller decides when to
    // activate it.
    if (null == retPOAManager) {
      final String rci = "RCIRASJ1547";
      final String logMessage = "POA manager "
          + "is null (rci=" + rci + ")";
      if (LOGGER.isErrorEnabled()) {
        LOGGER.error("POA manager "
            + "is null (rci=" + rci + ")");
      }
      final String localizedMessage = ServerCoreResourceBundle.getString(
                                                             "InternalError",
                                                             i_locale);
      throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                    localizedMessage,
                                    rci,
                                    logMessage);
    }
    // Get the POA Manager END

    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("Successfully got the POA Manager");
    }

    return retPOAManager;
  }

  /**
   * Caches the Class object for this helper. It has no initializer, so it is still null when the
   * LOGGER initializer below runs for the first time.
   */
  static Class orbInitializationHelperClass;

  /**
   * On class initialization the cache is null, so the class is loaded by its fully qualified name
   * and stored before the logger is created. The logger is therefore keyed to this class.
   */
  private static final ILogger LOGGER = LoggerManager.getLogger(null == orbInitializationHelperClass ? (orbInitializationHelperClass = loadClass("com.torvevia.framework.servers.ras21.core.servercontainer.ORBInitializationHelper")) : orbInitializationHelperClass);

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, so this can be called
   * from a static field initializer, which cannot throw checked exceptions.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
