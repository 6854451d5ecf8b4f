/*
 * Serves a CORBA request that computes a user's semantic-layer security hash and snapshot. The
 * constructor reads a security timeout from server configuration and builds one SecurityCalculator
 * that all later requests share. Each call to getUserSecurityHash unpacks a serialized property
 * bag and checks the semantic-layer ids. It splits them by type into two sorted collections and
 * hands them, with the user, database credentials, locale, session and trace values, to the
 * calculator. It then serializes the hash, snapshot id, snapshot and fetch time into the caller's
 * StringHolder, while shutdown stops the calculator and notifies the ORB manager at most once.
 */
package com.torvevia.ras21.servercore.bridge.servant;

import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;
import com.torvevia.ras21.servercore.bridge.ORBManager;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.ISLUserSecurityPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.LocaleHelper;
import com.torvevia.ras21.servercore.common.util.TimeSpanHolder;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;
import com.torvevia.ras21.servercore.externalservicessubsystem.SecurityCalculator;
import com.torvevia.ras21.servercore.servercontainer.config.CoreConfigurationHelper;
import com.crystaldecisions.celib.stringhandler.StringHandler;
import com.crystaldecisions.celib.stringhandler.StringHandlerFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.sap.ras21.dsl.provider.SemanticLayerType;

import java.util.Locale;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SLUserSecurityServant extends ISLUserSecurityPOA
{
    static final Logger LOG = Logger.getLogger("com.torvevia.ras21.servercore.bridge.servant.SLUserSecurityServant");

    /*
     * Request Properties
     * In: V = ServerToken
     *     N = Request Trace User Name
     *     I = Request Trace Id
     *     S = SLIds
     *     T = SLTypes
     *     D = User Id
     *    DU = User Database User (dbusername)
     *    DP = User Database Password (dbpassword)
     *   PVL = Product Locale (LCID)
     *     U = User Session
     * Out: H = Hash
     *      I = Snapshot Id
     *      S = Serialized Snapshot
     *      T = Fetch Time
     */
    
    private static final String SL_IDS = "S";
    private static final String SL_TYPES = "T";
    private static final String USER_ID = "D";
    private static final String USER_DBUSER = "DU";
    private static final String USER_DBPASS = "DP";
    private static final String USER_PVL = "PVL";
    private static final String USER_SESSION = "U";
    private static final String SERVER_SESSION = "V";
    private static final String REQ_TRACE_USER_NAME = "N";
    private static final String REQ_TRACE_ID = "I";
    
    /**
     * Keys of the result bag written at the end of getUserSecurityHashHelper: the hash goes under
     * H, the snapshot id under I, the snapshot string array under S and the fetch time under T.
     */
    private static final String SEC_HASH = "H";
    private static final String SEC_SNAPSHOT = "S";
    private static final String SEC_SNAPSHOT_ID = "I";
    private static final String FETCH_TIME = "T";
    
    /**
     * The integer types in a request are ordinals of this enum, so constant order is part of the
     * wire format: 0 is LSL_ID, 1 is CSL_ID, and so on through 7, PQUERY_CUID, and reordering or
     * inserting a constant changes how every incoming type is read.
     */
    private enum SLType { LSL_ID, CSL_ID, PCONNECTION_ID, PQUERY_ID, LSL_CUID, CSL_CUID, PCONNECTION_CUID, PQUERY_CUID }
    /**
     * Cached once because values() builds a new array on each call; it serves both the range check
     * and the ordinal lookup in the request loop.
     */
    private static final SLType[] SLType_VALUES = SLType.values();
    /**
     * Maps each type to its SemanticLayerType counterpart and returns null for the two LSL kinds;
     * that null is what routes an id into the LSL set instead of the map, and the default branch
     * is reached only if SLType gains a constant without a case here.
     */
    private static final SemanticLayerType toCSLSemanticLayerType(SLType type) {
        switch (type) {
            case CSL_CUID: return SemanticLayerType.CSL_CUID;
            case CSL_ID: return SemanticLayerType.CSL_ID;
            case PCONNECTION_CUID: return SemanticLayerType.PCONNECTION_CUID;
            case PCONNECTION_ID: return SemanticLayerType.PCONNECTION_ID;
            case PQUERY_CUID: return SemanticLayerType.PQUERY_CUID;
            case PQUERY_ID: return SemanticLayerType.PQUERY_ID;
            case LSL_CUID: return null;
            case LSL_ID: return null;
            default: throw new InternalError();
        }
    }
    /**
     * Shared string handler, used only to unpack the database password field of each request.
     */
    private static final StringHandler scrambler = StringHandlerFactory.getDefaultStringHandler();
    
    // guards against running shutdown twice
    private boolean m_bShutdownWasCalled = false;
    
    /**
     * Kept so shutdown can report this servant's end to the ORB manager.
     */
    private final ORBManager orbManager;
    
    // Security calculator
    private final SecurityCalculator m_userSecurityCalculator;
    
    /**
     * The standard constructor.
     */
    public SLUserSecurityServant(final ORBManager orbManager, final IServerConfiguration serverConfig, final Locale localeForErrorMessages) throws PSSException
    {
        this.orbManager = orbManager; 
    	
        // Retrieve user security timout
        TimeSpan securityTimeout = new TimeSpan(0L);
        
        // The zero TimeSpan set just above stays in effect whenever configuration yields no value.
        try
        {
            TimeSpanHolder timeoutHolder = new TimeSpanHolder ();
            ConfigValueSource res = CoreConfigurationHelper.getSecurityTimeout(serverConfig, localeForErrorMessages, timeoutHolder);
            // NO_VALUE leaves the zero timeout in place; any other source copies the holder's
            // value.
            if (ConfigValueSource.NO_VALUE != res) 
            {
                securityTimeout = timeoutHolder.get ();
            }
        } 
        catch (ServerCoreException e)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch SecurityTimeout prop", e);
            }
            // The configuration error is logged first and then given to PSSException.rethrow, in
            // line with the PSSException the constructor declares.
            PSSException.rethrow(e);
        }
        
        // One calculator is built per servant, with the timeout resolved above, and is shared by
        // every later getUserSecurityHash call until shutdown.
        m_userSecurityCalculator = new SecurityCalculator (securityTimeout);
    }
    
    public void shutdown()
    {
        // Make sure we don't run twice
        if (m_bShutdownWasCalled)
        {
            return;
        }
        // The flag is set before any cleanup runs, so a shutdown that throws part way is not
        // attempted again on a later call.
        m_bShutdownWasCalled = true;

        // The calculator is stopped before the ORB manager is told that this servant type has shut
        // down.
        try
        {
            // clean up the security calculator
            m_userSecurityCalculator.shutdown ();
            
            if (LOG.isInfoEnabled())
            {
                LOG.info ("SL user security servant recieved request to shutdown");
            }
            orbManager.notifyServantShutdown(ORBManager.ManagedServantType.SLUSERSECURITY);
        }
        catch (Throwable except)
        {
            // Any Throwable from the calculator or the ORB manager is logged and swallowed, so
            // shutdown itself never throws to its caller.
            LOG.error ("Caught exception while shutting down SL User Security Servant: " + except.getMessage(), except);
        }
    }
    
    /**
     * CORBA entry point: turns the error-message locale string into a Locale and delegates to the
     * helper, so that only PSSAdapterException leaves and the serialized result arrives in
     * result.value.
     */
    public void getUserSecurityHash (String request, String localeForErrorMessages, StringHolder result) throws PSSAdapterException
    {
        if (LOG.isInfoEnabled())
        {
            LOG.info ("Entered Java getUserSecurityHash ()");
        }

        Locale locale = LocaleHelper.getLocale(localeForErrorMessages);

        try
        {
            getUserSecurityHashHelper (request, locale, result);
        } 
        catch (PSSAdapterException except)
        {
            // Adapter exceptions from the helper already carry a stage-specific code and message,
            // so they pass through unchanged instead of being rewrapped below.
            throw except;
        }
        catch (Throwable e)
        {
            // Anything else, including runtime errors, becomes a generic INTERNAL error; the
            // original cause appears only in the error log, not in the exception returned to the
            // caller.
            String sMessage = "Caught an exception when getting user security hash helper.";
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error (sMessage, e);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5043", sMessage);
        } 
        finally
        {
            // Runs on success and on every failure path, so each entry log line has a matching
            // leave line.
            if (LOG.isInfoEnabled())
            {
                LOG.info ("Leaving Java getUserSecurityHash ()");
            }
        }
    }
    
    /**
     * Reads every request field in a fixed order and fails on the first one the deserializer
     * cannot supply, then computes and serializes the result; each field has its own error code,
     * so a caller can tell which key was missing or malformed.
     */
    private void getUserSecurityHashHelper (String request, Locale localeForErrorMessages, StringHolder result) throws PSSAdapterException
    {
        WireOb3Deserializer requestDeserializer = new WireOb3Deserializer();
        
        try
        {
            // The whole bag is parsed up front, and every getter below reads from this parsed
            // state, so nothing can be fetched if this step fails.
            requestDeserializer.initFromSerializedString (request, localeForErrorMessages);
        } 
        catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Could not deserialize the request property bag", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5032", se.getMessage());
        }
        
        // Get the SL ids
        String[] slIDs = null;
        int[] slTypes = null;
        try
        {
            slIDs = requestDeserializer.getStringArray (SL_IDS, localeForErrorMessages);
        } 
        catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch SL_ID from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5033", se.getMessage());
        }
        
        // Get the SL types
        try
        {
            slTypes = requestDeserializer.getIntegerArray (SL_TYPES, localeForErrorMessages);
        } catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch SL_TYPE from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5066", se.getMessage());
        }
        
        // IDs and types are parallel arrays paired by index, slIDs[i] having type slTypes[i], so
        // differing lengths are rejected before the loop indexes both.
        if (slTypes.length != slIDs.length) {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Number of SL Ids is different then number of SL types");
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5093", "Number of SL IDs != Number of SL Types");
        }

        // Get the user ID
        int userId = 0;
        try
        {
            userId = requestDeserializer.getInteger (USER_ID, localeForErrorMessages);
        } catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch USER_ID from serialized user security request", se);
            }
            
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5067", se.getMessage());
        }
        
        // Get the database username
        String dbUser;
        try
        {
            dbUser = requestDeserializer.getString (USER_DBUSER, localeForErrorMessages); 
        } catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch USER_DBUSER from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5098", se.getMessage());
        }

        // Get the database password
        String dbPassword;
        try
        {
            // The password is read as a string and passed through the shared handler's unpack, and
            // only the unpacked value reaches the calculator; an exception from unpack other than
            // SerializationException is not caught here and reaches the generic INTERNAL handler
            // in getUserSecurityHash.
            dbPassword = scrambler.unpack(requestDeserializer.getString (USER_DBPASS, localeForErrorMessages));
        } catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch USER_DBPASS from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5099", se.getMessage());
        }

        // Get the product locale
        Locale pvl;
        try
        {
            int pvlInt = requestDeserializer.getInteger (USER_PVL, localeForErrorMessages);
            // The product locale arrives as an integer LCID and is turned into a Locale by
            // LocaleConverter before being passed to the calculator.
            pvl = LocaleConverter.convertToLocale(pvlInt);
        } catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch USER_PVL from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5100", se.getMessage());
        }

        // Get the user session
        String userSerializedSession = null; 
        try
        {
            userSerializedSession = requestDeserializer.getString (USER_SESSION, localeForErrorMessages);
        } catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch user session from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5034", se.getMessage());
        }

        // Get the server token
        String fullServerToken = null;
        try
        {
            fullServerToken = requestDeserializer.getString (SERVER_SESSION, localeForErrorMessages);
        } 
        catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch server token from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5062", se.getMessage());
        }

        // Get the username of the current user
        String reqTraceUserName = null; 
        try
        {
            reqTraceUserName = requestDeserializer.getString (REQ_TRACE_USER_NAME, localeForErrorMessages);
        } 
        catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch req trace user name from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5069", se.getMessage());
        }

        // Get the request trace id
        int reqTraceId = -1;
        try
        {
            reqTraceId = requestDeserializer.getInteger (REQ_TRACE_ID, localeForErrorMessages);
        } 
        catch (SerializationException se)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error ("Failed to fetch req trace id from serialized user security request", se);
            }
            throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5070", se.getMessage());
        }

        // Both collections stay null until an id of their kind appears, so an empty request, or
        // one with only LSL types, passes null to the calculator for the missing collection.
        SortedMap<String, SemanticLayerType> dslSLs = null;
        SortedSet<String> lslSLs = null;
        for (int i = 0; i < slTypes.length; i++) {
            int type = slTypes[i];
            String id = slIDs[i];
            // Types outside 0 to 7 are rejected: type 8 or -1, for example, logs an assertion
            // failure and throws with the offending value in the message.
            if (0 > type || type >= SLType_VALUES.length) {
                final String sMessage = "Unknown semantic layer type " + type + "!";
                LOG.assertLog(false, sMessage);
                throw new PSSAdapterException (PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5068", sMessage);
            }
            // For example, type 5 selects CSL_CUID, which maps to SemanticLayerType.CSL_CUID and
            // goes into the map, while type 0 or 4 maps to null and goes into the set.
            SLType slType = SLType_VALUES[type];
            
            SemanticLayerType dslType = toCSLSemanticLayerType(slType);
            if (null != dslType) {
                if (null == dslSLs) {
                    dslSLs = new TreeMap<String, SemanticLayerType>();
                }
                // The map is sorted by id and keeps only the last type given for a repeated id; an
                // id sent once with an LSL type and once with another type ends up in both
                // collections.
                dslSLs.put(id, dslType);
            } else {
                if (null == lslSLs) {
                    lslSLs = new TreeSet<String>();
                }
                // The TreeSet keeps each LSL id once and in sorted order, so repeated ids collapse
                // and input order has no effect.
                lslSLs.add(id);
            }
        }
        
        /*********************
         * Get security hash *
         *********************/
        
        SecurityCalculator.SecurityInfo securityHashInfo;
        try
        {
            // Every request value, plus the error-message locale, goes to the calculator shared by
            // all requests.
            securityHashInfo = m_userSecurityCalculator.calculateSecurityInfo (dslSLs, lslSLs,
                    userId, dbUser, dbPassword, pvl, userSerializedSession, 
                    fullServerToken, reqTraceUserName, reqTraceId, localeForErrorMessages);
        } 
        catch (PSSException except)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error("Failed to compute the user security hash", except);
            }
            // The calculator's own error code is kept, unlike the INTERNAL code used for request
            // parsing failures.
            throw new PSSAdapterException (except.getErrorCode().nValue, "R21ADAPTJ5092", except.getMessage());
        }
        
        /*********************************
         * Create serialized result bag. *
         *********************************/
        
        WireOb3Serializer resultSerializer = new WireOb3Serializer();
        // Each result field is written under its result key; the snapshot goes out as a string
        // array and the fetch time as a date.
        resultSerializer.setString (SEC_HASH, securityHashInfo.securityHash);
        resultSerializer.setString (SEC_SNAPSHOT_ID, securityHashInfo.securitySnapshotId);
        resultSerializer.setStringArray (SEC_SNAPSHOT, securityHashInfo.serializedSecuritySnapshot);
        resultSerializer.setDate (FETCH_TIME, securityHashInfo.fetchTime);
        // The caller receives the result only through the holder, and because it is set last, any
        // earlier failure leaves result.value unassigned by this method.
        result.value = resultSerializer.getSerializedString();
    }
}
