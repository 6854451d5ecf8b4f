// Stand-in for outside code not available here: replaces the OCA framework's ServiceMgrFactory,
// which gives the service manager and through it the process-wide ORB. Here the ORB is the
// relocated GlassFish ORB.
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Gives the one service manager of the process. Its ORB is created on the first getORB call from
 * the system properties that servercontainer.ORBInitializationHelper sets, where GlassFish has a
 * matching setting:
 * <ul>
 * <li>businessobjects.enterprise.orb.port: the listen port (com.sun.corba.ee.ORBServerPort)</li>
 * <li>businessobjects.enterprise.orb.request_timeout (ms): how long a call waits for its reply
 *     (com.sun.corba.ee.transport.ORBWaitForResponseTimeout)</li>
 * </ul>
 * The client timeout, thread model and pool sizes, POA concurrency model and SSL settings have no
 * GlassFish counterpart and are only logged; the ORB always speaks plain IIOP with its own
 * thread pool. Properties meant for GlassFish itself (com.sun.corba.ee.*) pass through as set.
 */
public final class ServiceMgrFactory
{
    /** @return the process-wide service manager, never null */
    public static IServiceMgr getServiceMgr()
    {
        return SERVICE_MGR;
    }

    private static final class ServiceMgr implements IServiceMgr
    {
        public synchronized ORB getORB()
        {
            if (null == m_orb)
            {
                m_orb = ORB.init(new String[0], makeORBProperties(System.getProperties()));
                LOGGER.info("ORB created: " + m_orb.getClass().getName());
            }
            return m_orb;
        }

        private ORB m_orb;
    }

    private static Properties makeORBProperties(final Properties i_sysProps)
    {
        final Properties orbProps = new Properties();
        for (final String sName : i_sysProps.stringPropertyNames())
        {
            if (sName.startsWith("com.sun.corba.ee."))
            {
                orbProps.setProperty(sName, i_sysProps.getProperty(sName));
            }
        }

        final Integer port = positiveInt(i_sysProps, PORT);
        if (null != port)
        {
            orbProps.setProperty(GF_SERVER_PORT, port.toString());
        }
        final Integer timeout = positiveInt(i_sysProps, REQUEST_TIMEOUT);
        if (null != timeout)
        {
            orbProps.setProperty(GF_WAIT_FOR_RESPONSE, timeout.toString());
        }

        for (final String sName : UNMAPPED)
        {
            // Only the name is logged: some of these hold secrets.
            if (null != i_sysProps.getProperty(sName) && LOGGER.isDebugEnabled())
            {
                LOGGER.debug("ORB setting " + sName + " has no counterpart in this ORB; not used");
            }
        }
        final String sProtocol = i_sysProps.getProperty(PROTOCOL);
        if (null != sProtocol && sProtocol.toLowerCase().contains("ssl"))
        {
            LOGGER.warn("ORB protocol " + sProtocol + " is not supported here; plain IIOP is used");
        }
        return orbProps;
    }

    /** @return the value as a positive int (capped at Integer.MAX_VALUE), or null if unset or bad */
    private static Integer positiveInt(final Properties i_props, final String i_sName)
    {
        final String sValue = i_props.getProperty(i_sName);
        if (null == sValue)
        {
            return null;
        }
        try
        {
            final long nValue = Long.parseLong(sValue.trim());
            if (nValue > 0)
            {
                return (int) Math.min(nValue, Integer.MAX_VALUE);
            }
        }
        catch (final NumberFormatException except)
        {
            // reported below
        }
        LOGGER.warn("Ignoring ORB setting " + i_sName + "=" + sValue + ": not a positive number");
        return null;
    }

    private static final Logger LOGGER = Logger.getLogger(ServiceMgrFactory.class);

    private static final String PORT = "businessobjects.enterprise.orb.port";
    private static final String REQUEST_TIMEOUT = "businessobjects.enterprise.orb.request_timeout";
    private static final String PROTOCOL = "businessobjects.orb.oci.protocol";
    private static final String[] UNMAPPED = {
        "businessobjects.enterprise.orb.client_timeout",
        "businessobjects.enterprise.orb.threadmodel",
        "businessobjects.enterprise.orb.thread_pool_size",
        "ooc.orb.oa.conc_model",
        "ooc.orb.oa.thread_pool",
        PROTOCOL, "certDir", "sslCert", "trustedCert", "sslKey", "passphrase",
    };

    private static final String GF_SERVER_PORT = "com.sun.corba.ee.ORBServerPort";
    private static final String GF_WAIT_FOR_RESPONSE = "com.sun.corba.ee.transport.ORBWaitForResponseTimeout";

    private static final IServiceMgr SERVICE_MGR = new ServiceMgr();

    private ServiceMgrFactory()
    {
    }
}
