/*
 * Writes ORB settings into the JVM-wide system properties and then fetches the ORB and its root
 * POA manager. getInitializedORB reads the request port, request timeout and client worker count
 * from the server configuration. It fills threading and POA defaults only where no property is
 * already set, and copies SSL settings from the command-line arguments. All of these property
 * writes happen before the service manager is asked for its ORB. getPOAManager takes an ORB,
 * resolves "RootPOA", narrows it and returns its manager. Each failure is logged with its own rci
 * code and raised as a ServerCoreException that carries the localized "InternalError" text.
 */
package com.torvevia.ras21.servercore.servercontainer;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.CommandLineArguments;
import com.torvevia.ras21.servercore.common.util.TimeSpanHolder;
import com.torvevia.ras21.servercore.servercontainer.config.CoreConfigurationHelper;
import com.crystaldecisions.enterprise.ocaframework.IServiceMgr;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;

import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Stateless set of static methods with no instance state; getPOAManager needs an ORB, such as the
 * one getInitializedORB returns.
 */
public class ORBInitializationHelper
{
    /**
     * Gets the ORB object.
     *
     * @param	i_serverConfig      The configuration.
     * @param	i_commandLineArgs   The command line arguments.
     * @param	i_locale            The locale.
     * @throws	ServerCoreException
     * @return  The ORB object
     *
     */
    public static ORB getInitializedORB(final IServerConfiguration i_serverConfig,
                                        final CommandLineArguments i_commandLineArgs,
                                        final Locale i_locale)
            throws ServerCoreException
    {
        // Stays null until the service manager supplies an ORB; the method either returns a
        // non-null ORB or throws.
        ORB retORB = null;

        // set the ORB properties
        final Properties props = System.getProperties();

        // request port, if provided
        final StringHolder reqPortHolder = new StringHolder();
        // NO_VALUE means the configuration holds no port, and in that case any existing port
        // property is left as it is.
        if(CoreConfigurationHelper.getBoaPort(i_serverConfig,
                                              i_locale,
                                              reqPortHolder) != ConfigValueSource.NO_VALUE)
        {
            final String sReqPort = reqPortHolder.get();

            try
            {
                // Text such as "abc" fails to parse and becomes an INTERNAL error. A parsed value
                // of zero or below, for example "-1", is dropped silently and leaves the property
                // unchanged. A valid value is rewritten in canonical form, so "0080" is stored as
                // "80".
                int port = Integer.parseInt(sReqPort);

                if(port > 0)
                    props.setProperty(ORB_PROPERTIES_REQ_PORT, Integer.toString(port));
            }
            catch(NumberFormatException except)
            {
                // The same rci code goes into both the log line and the exception, so the two can
                // be matched up.
                final String rci = "RCIRASJ1551";
                final String logMessage = new StringBuilder().
                        append("Could not parse request port [").
                        append(sReqPort).
                        append("] (rci=").
                        append(rci).
                        append(")").
                        toString();

                if(LOGGER.isEnabledFor(Level.ERROR))
                    LOGGER.error(logMessage);

                String localizedMessage =
                        ServerCoreResourceBundle.getString("InternalError",
                                                           i_locale);
                // This parse error is raised with INTERNAL, while every other failure in this
                // class uses FAILURE.
                throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
                                              localizedMessage,
                                              rci,
                                              logMessage);
            }
        }

        // request timeout, if provided
        final TimeSpanHolder reqTimeoutHolder = new TimeSpanHolder();
        // As with the port, an absent timeout leaves any existing property in place.
        if(CoreConfigurationHelper.getRequestTimeout(i_serverConfig,
                                                     i_locale,
                                                     reqTimeoutHolder) != ConfigValueSource.NO_VALUE)
        {
            // The timeout span is flattened to total milliseconds, so a span of 2 minutes is
            // written as "120000". A total of zero or below is skipped.
            final long reqTimeout = reqTimeoutHolder.get().getTotalMilliseconds();

            if(reqTimeout > 0)
                props.setProperty(ORB_PROPERTIES_REQ_TIMEOUT, Long.toString(reqTimeout));
        }

        // set the client timeout to 0
        props.setProperty(ORB_PROPERTIES_CLIENT_TIMEOUT, Integer.toString(0));

        // set thread model to threaded
        final String orb_thread_model = props.getProperty(ORB_PROPERTIES_THREAD_MODEL);
        // The default only applies when the property is unset, so a thread model already present
        // in the system properties, for example from a -D option, is kept.
        if(orb_thread_model == null)
            props.setProperty(ORB_PROPERTIES_THREAD_MODEL, orb_thread_model_threaded);

        // set thread pool, if provided
        final IntHolder clientWorkersHolder = new IntHolder();
        // The rule here is not symmetric. With no configured worker count, the pool size becomes
        // "8" only when nothing is set already. A configured count always overwrites the property
        // and is written without a range check, so a value of 0 passes straight through.
        if(CoreConfigurationHelper.getClientWorkers(i_serverConfig,
                                                    i_locale,
                                                    clientWorkersHolder) == ConfigValueSource.NO_VALUE)
        {
            final String orb_thread_pool = props.getProperty(ORB_PROPERTIES_THREAD_POOL);
            if(orb_thread_pool == null)
                props.setProperty(ORB_PROPERTIES_THREAD_POOL, "8");
        }
        else
        {
            // The configured count as stored in the holder, for example 16, which is written as
            // "16".
            final int nClientWorkers = clientWorkersHolder.get();
            props.setProperty(ORB_PROPERTIES_THREAD_POOL, Integer.toString(nClientWorkers));
        }

        // set POA concurrency model to thread pool
        final String poa_conc_model = props.getProperty(ORB_PROPERTIES_CONC_MODEL);
        // Same keep-if-set rule as the thread model: an existing concurrency model is never
        // replaced.
        if(poa_conc_model == null)
            props.setProperty(ORB_PROPERTIES_CONC_MODEL,
                              POA_CONCURRENCY_MODEL_THREAD_POOL);

        // set POA thread pool size to 64
        final String poa_thread_pool = props.getProperty(ORB_PROPERTIES_POA_THREAD_POOL);
        // A POA thread pool size that is already set wins over the default of "64".
        if(poa_thread_pool == null)
            props.setProperty(ORB_PROPERTIES_POA_THREAD_POOL, "64");

        // set SSL protocol, if provided
        final String ssl = i_commandLineArgs.getArgumentValue(SSL);
        // Each of the six SSL-related arguments is copied independently and only when it is
        // non-null and non-empty. An empty argument therefore leaves any earlier property alone,
        // and a partial set of SSL settings can result.
        if(ssl != null && ssl.length() > 0)
            props.setProperty(ORB_PROPERTIES_PROTOCOL, ssl);

        // set the ssl certificate dir, if provided
        final String ssl_certdir = i_commandLineArgs.getArgumentValue(SSL_CERTDIR);
        // Copies the certificate directory argument into its own property key.
        if(ssl_certdir != null && ssl_certdir.length() > 0)
            props.setProperty(ORB_PROPERTIES_CERTDIR, ssl_certdir);

        // set the ssl certificate file if provided
        final String ssl_mycertificate = i_commandLineArgs.getArgumentValue(SSL_MYCERTIFICATE);
        // Copies the certificate file argument into the sslCert key.
        if(ssl_mycertificate != null && ssl_mycertificate.length() > 0)
            props.setProperty(ORB_PROPERTIES_SSLCERT, ssl_mycertificate);

        // set the trusted certificate file, if provided
        final String ssl_trustedcertificate = i_commandLineArgs.getArgumentValue(SSL_TRUSTEDCERTIFICATE);
        // Copies the trusted certificate argument into the trustedCert key.
        if(ssl_trustedcertificate != null && ssl_trustedcertificate.length() > 0)
            props.setProperty(ORB_PROPERTIES_TRUSTEDCERT, ssl_trustedcertificate);

        // set the ssl key file if provided
        final String ssl_mykey = i_commandLineArgs.getArgumentValue(SSL_MYKEY);
        // Copies the key file argument into the sslKey key.
        if(ssl_mykey != null && ssl_mykey.length() > 0)
            props.setProperty(ORB_PROPERTIES_SSLKEY, ssl_mykey);

        // set the ssl key passphrase
        final String ssl_mykey_passphrase = i_commandLineArgs.getArgumentValue(SSL_MYKEY_PASSPHRASE);
        // Copies the key passphrase argument into the passphrase system property.
        if(ssl_mykey_passphrase != null && ssl_mykey_passphrase.length() > 0)
            props.setProperty(ORB_PROPERTIES_PASSPHRASE, ssl_mykey_passphrase);

        // initialize the ORB
        if(LOGGER.isInfoEnabled())
            LOGGER.info("Initializing the ORB");

        // This call comes only after all of the property writes above, so those settings are
        // already in place when the service manager and its ORB are obtained.
        IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();

        // A missing service manager ends initialization with FAILURE and rci RCIRASJ1548.
        if(null == serviceMgr)
        {
            final String rci = "RCIRASJ1548";
            final String logMessage = "Could not service manager (rci=" + rci + ")";

            if(LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error(logMessage);

            String localizedMessage =
                    ServerCoreResourceBundle.getString("InternalError",
                                                       i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                          localizedMessage,
                                          rci,
                                          logMessage);
        }
        else
        {
            // The service manager can still hand back no ORB, so the result is checked separately
            // under its own rci.
            retORB = serviceMgr.getORB();

            if(null == retORB)
            {
                final String rci = "RCIRASJ1549";
                final String logMessage = "The ORB returned by the service manager is null (rci=" + rci + ")";

                if(LOGGER.isEnabledFor(Level.ERROR))
                    LOGGER.error(logMessage);

                String localizedMessage =
                        ServerCoreResourceBundle.getString("InternalError",
                                                           i_locale);
                throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                              localizedMessage,
                                              rci,
                                              logMessage);
            }

            if(LOGGER.isInfoEnabled())
                LOGGER.info("Successfully initialized the ORB");

            // The return sits inside the else branch. The if branch always throws, so no path
            // reaches the end of the method without returning.
            return retORB;
        }
    }

    /**
     * Gets the default POA manager..
     *
     * @param   i_orb	The ORB
     * @param	i_locale            The locale.
     * @throws	ServerCoreException
     * @return  The default POA manager
     *
     */
    public static POAManager getPOAManager(final ORB i_orb, final Locale i_locale)
            throws ServerCoreException
    {
        // get the Root POA OA from the ORB
        final String sRootPOA = "RootPOA";

        // Each step below, resolve, narrow and get manager, has its own null check and rci, from
        // 1544 to 1547, so the log shows which step failed.
        if(LOGGER.isInfoEnabled())
            LOGGER.info("Getting the Root POA from the ORB");

        com.crystaldecisions.thirdparty.org.omg.CORBA.Object rootPOAObj = null;

        try
        {
            // Two outcomes are handled here. An unknown name throws InvalidName and is caught
            // below. A null result is raised inside the try, and because ServerCoreException is
            // not an InvalidName, it passes out of the catch unchanged.
            rootPOAObj = i_orb.resolve_initial_references(sRootPOA);

            if(null == rootPOAObj)
            {
                final String rci = "RCIRASJ1544";
                final String logMessage = "The CORBA child is null (rci=" + rci + ")";

                if(LOGGER.isEnabledFor(Level.ERROR))
                    LOGGER.error(logMessage);

                String localizedMessage =
                        ServerCoreResourceBundle.getString("InternalError",
                                                           i_locale);
                throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                              localizedMessage,
                                              rci,
                                              logMessage);
            }
        }
        catch(InvalidName except)
        {
            // The InvalidName cause is written to the log only. It is not attached to the thrown
            // ServerCoreException, so callers see just the rci and the message.
            final String rci = "RCIRASJ1545";
            final String logMessage = "Could not create the root POA (rci=" + rci + ")";

            if(LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error(logMessage, except);

            String localizedMessage =
                    ServerCoreResourceBundle.getString("InternalError",
                                                       i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                          localizedMessage,
                                          rci,
                                          logMessage);
        }

        // Narrowing turns the generic CORBA object into a POA reference, and the null check that
        // follows covers a narrowing that yields nothing.
        final POA rootPOA = POAHelper.narrow(rootPOAObj);

        if(null == rootPOA)
        {
            final String rci = "RCIRASJ1546";
            final String logMessage = "Root POA is null (rci=" + rci + ")";

            if(LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error(logMessage);

            String localizedMessage =
                    ServerCoreResourceBundle.getString("InternalError",
                                                       i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                          localizedMessage,
                                          rci,
                                          logMessage);
        }

        if(LOGGER.isInfoEnabled())
            LOGGER.info("Successfully got the Root POA");

        // get the POA Manager from the ORB/Root POA
        if(LOGGER.isInfoEnabled())
            LOGGER.info("Getting the POA Manager");

        // The caller receives the root POA's own manager; this method does not change that
        // manager's state.
        POAManager retPOAManager = rootPOA.the_POAManager();

        if(null == retPOAManager)
        {
            final String rci = "RCIRASJ1547";
            final String logMessage = "POA manager is null (rci=" + rci + ")";

            if(LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error(logMessage);

            String localizedMessage =
                    ServerCoreResourceBundle.getString("InternalError",
                                                       i_locale);
            throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                                          localizedMessage,
                                          rci,
                                          logMessage);
        }

        if(LOGGER.isInfoEnabled())
            LOGGER.info("Successfully got the POA Manager");

        return retPOAManager;
    }

    // the class logger
    private static final Logger	LOGGER =
            Logger.getLogger(ORBInitializationHelper.class);

    // command line argument names
    private static final String SSL = "protocol";
    /**
     * Command-line argument names; the key named SSL above maps to the argument "protocol".
     */
    private static final String SSL_CERTDIR = "ssl_certdir";
    private static final String SSL_MYCERTIFICATE = "ssl_mycertificate";
    private static final String SSL_TRUSTEDCERTIFICATE = "ssl_trustedcertificate";
    private static final String SSL_MYKEY = "ssl_mykey";
    private static final String SSL_MYKEY_PASSPHRASE = "ssl_mykey_passphrase";

    // System property constants
    private static final String ORB_PROPERTIES_REQ_PORT = "businessobjects.enterprise.orb.port";
    /**
     * The remaining constants are the system property keys that getInitializedORB writes.
     */
    private static final String ORB_PROPERTIES_REQ_TIMEOUT = "businessobjects.enterprise.orb.request_timeout";
    private static final String ORB_PROPERTIES_CLIENT_TIMEOUT = "businessobjects.enterprise.orb.client_timeout";
    private static final String ORB_PROPERTIES_THREAD_MODEL = "businessobjects.enterprise.orb.threadmodel";
    private static final String ORB_PROPERTIES_THREAD_POOL = "businessobjects.enterprise.orb.thread_pool_size";
    /**
     * The two ooc-prefixed keys carry the POA concurrency and thread pool defaults, and each is
     * written only when not already set.
     */
    private static final String ORB_PROPERTIES_CONC_MODEL = "ooc.orb.oa.conc_model";
    private static final String ORB_PROPERTIES_POA_THREAD_POOL = "ooc.orb.oa.thread_pool";
    private static final String ORB_PROPERTIES_PROTOCOL = "businessobjects.orb.oci.protocol";
    private static final String ORB_PROPERTIES_CERTDIR = "certDir";
    private static final String ORB_PROPERTIES_SSLCERT = "sslCert";
    private static final String ORB_PROPERTIES_TRUSTEDCERT = "trustedCert";
    private static final String ORB_PROPERTIES_SSLKEY = "sslKey";
    private static final String ORB_PROPERTIES_PASSPHRASE = "passphrase";

    // System property value constants
    private static final String orb_thread_model_threaded = "threaded";
    /**
     * Value written to the POA concurrency model key when that key is unset.
     */
    private static final String POA_CONCURRENCY_MODEL_THREAD_POOL = "thread_pool";
}
