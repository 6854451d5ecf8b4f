/*
 * Builds a per-user security key string that callers can compare to tell users' security apart.
 * computeDSLHash opens a managed session over the server session, deploys the snapshot into it,
 * then asks the key service for one key per semantic layer and joins them with '-'. computeLSLHash
 * rebuilds the user's session, hashes each universe CUID through LegacySLSecurity and joins those
 * results the same way. When a step fails, both methods return the decimal user id instead, so a
 * key is still produced. The static initializer calls SessionManagerFactory.getInstance() once
 * when the class loads, before either method can run.
 */
package com.torvevia.ras21.servercore.externalservicessubsystem;

import com.torvevia.dsl.framework.service.ServiceNotFoundException;
import com.torvevia.dsl.framework.session.ManagedSession;
import com.torvevia.dsl.framework.session.SessionException;
import com.torvevia.dsl.framework.session.SessionManager;
import com.torvevia.dsl.framework.session.SessionManagerFactory;
import com.torvevia.mds.consumption.SecurityKeyService;
import com.torvevia.mds.repository.ResourceID;
import com.torvevia.mds.repository.ResourceIDImpl;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.RequestTrace;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.ras21.dsl.provider.Provider;
import com.sap.ras21.dsl.provider.ProviderFactory;
import com.sap.ras21.dsl.provider.SemanticLayerType;
import com.sap.ras21.dsl.security.RAS21SecurityKeyService;

import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Computes hashes of user security.
 */
public final class UserSecurityCalculator
{
    private static final Logger LOG = Logger.getLogger(UserSecurityCalculator.class);

    static {
        // TODO - is there a better way to enable the DSL framework?
        SessionManagerFactory.getInstance();
    }

    /**
     * Computes a hash of user security using the DSL security calculators
     */
    public String computeDSLHash(IEnterpriseSession serverSession, ProviderFactory.Snapshot snapshot, int userId, String requestTraceUserName,
            int requestTraceIdentifier, Locale localeForErrorMessages)
    {
        // Declared outside the try so the later steps can use it; the try either assigns it or
        // returns.
        final ManagedSession session;
        try {
            final SessionManager sessionManager =
                SessionManagerFactory.retrieveSessionManager("cms", null, "ras21");
            session = sessionManager.createByNativeSession(
                sessionManager.createNativeSession(serverSession),
                localeForErrorMessages);
            // The snapshot must be deployed into the new session before the key service and
            // provider are read from it below. A SessionException in any of these three steps
            // gives the user-id key, e.g. "42" for user 42.
            ProviderFactory.deploy(session, snapshot);
        }
        catch (SessionException e) {
            if (LOG.isEnabledFor(Level.ERROR)) {
                LOG.error("Failed to get ManagedSession", e);
            }
            // if we can do nothing beyond create a weak key
            return Integer.toString(userId);
        }

        final RAS21SecurityKeyService keyService;
        try {
            // The cast is needed because the per-type key methods used in computeHash belong to
            // RAS21SecurityKeyService. Any other implementation of SecurityKeyService fails the
            // cast and leads to the user-id fallback.
            keyService = (RAS21SecurityKeyService) session.getService(SecurityKeyService.class);
        }
        catch (ClassCastException e) {
            if (LOG.isEnabledFor(Level.ERROR)) {
                LOG.error("Failed to get ras21 SecurityKeyService", e);
            }
            // if we can do nothing beyond create a weak key
            return Integer.toString(userId);
        }
        catch (ServiceNotFoundException e) {
            if (LOG.isEnabledFor(Level.ERROR)) {
                LOG.error("Failed to get SecurityKeyService", e);
            }
            return String.valueOf(userId);
        }

        try {
            final Provider provider = ProviderFactory.getProvider(session);

            final StringBuilder combinedH = new StringBuilder();
            // Makes one key per semantic layer in the order the provider's map iterates. Each
            // entry is first turned into a ResourceID, then hashed by computeHash according to its
            // type.
            for (Map.Entry<String, SemanticLayerType> e : provider.getSemanticLayers().entrySet()) {
                final String hash = computeHash(e.getValue(),
                        toResourceId(e.getValue(), e.getKey(), provider), userId, keyService);
                combinedH.append(hash).append('-');
            }
            // Drops the '-' added after the last key, e.g. "a1-b2-" becomes "a1-b2".
            combinedH.setLength(combinedH.length() - 1);
            return combinedH.toString();
        }
        catch (SecurityException e) {
            if (LOG.isInfoEnabled()) {
                LOG.info("User has no view rights on universe", e);
            }
            // fall back to the user id as a weak key
            return Integer.toString(userId);
        }
        catch (Exception e) {
            if (LOG.isEnabledFor(Level.ERROR)) {
                LOG.error("Failed to compute security hash", e);
            }
            // fall back to the user id as a weak key
            return Integer.toString(userId);
        }
    }


    /**
     * Maps a semantic layer entry to a ResourceID. For *_ID types the key is a numeric info-object
     * id, which the provider resolves to a CUID. For *_CUID types the key is already the CUID. Any
     * other type throws InternalError.
     */
    private static ResourceID toResourceId(final SemanticLayerType slType, final String id,
            final Provider provider)
    {
        switch (slType) {
        case CSL_ID:
        case PQUERY_ID:
        case PCONNECTION_ID:
            // A key that is not a number makes parseInt throw NumberFormatException, which
            // computeDSLHash's general catch turns into the user-id key.
            final String cuid = provider.getInfoObjectCUID(Integer.parseInt(id));
            return ResourceIDImpl.create(cuid);

        case CSL_CUID:
        case PQUERY_CUID:
        case PCONNECTION_CUID:
            return ResourceIDImpl.create(id);

        default:
            throw new InternalError();
        }
    }


    /**
     * Chooses the key-service method by layer kind: CSL uses the plain user key, PCONNECTION the
     * connection key and PQUERY the query key. The ID and CUID variants of each kind share one
     * method, since the ResourceID has already been resolved.
     */
    private static String computeHash(final SemanticLayerType type, final ResourceID id,
            final int userId, final RAS21SecurityKeyService keyService)
    {
        switch (type) {
        case CSL_ID:
        case CSL_CUID:
            return keyService.getUserSecurityKey(id, userId);

        case PCONNECTION_ID:
        case PCONNECTION_CUID:
            return keyService.getConnectionUserSecurityKey(id, userId);

        case PQUERY_ID:
        case PQUERY_CUID:
            return keyService.getQueryUserSecurityKey(id, userId);

        default:
            throw new InternalError();
        }
    }


    /**
     * Returns the '-'-joined LegacySLSecurity hashes of the given universes, in sorted order, or
     * the user id as a string. Only SDKException is caught here; other exceptions propagate after
     * the OUT trace.
     */
    public String computeLSLHash(final SortedSet<String> universeCUIDs, final int userId,
            final String userSerializedSession, final IEnterpriseSession serverSession,
            final String requestTraceUserName, final int requestTraceIdentifier,
            final Locale localeForErrorMessages)
    {
        if (LOG.isInfoEnabled()) {
            LOG.info("Beging calculation of LSL security key");
        }
        // This stays null unless at least one universe was given and every universe hashed
        // without an SDKException. Null is what triggers the fallback below.
        String userSecurityKey = null;
        try {
            RequestTrace.trace(
                    requestTraceUserName,
                    requestTraceIdentifier,
                    0,
                    "CSCHILD-USERSEC-LSLHASH-IN");
            // Rebuilds the user's enterprise session from its serialized form, so each universe is
            // hashed with both the user's session and the server's.
            final IEnterpriseSession userSession = CrystalEnterprise
                    .getSessionMgr()
                    .getSession(userSerializedSession);
            final StringBuilder userSecurityKeyBuilder = new StringBuilder();
            // A SortedSet is iterated in sorted order, so the same set of CUIDs always gives the
            // parts in the same order, e.g. {"A","B"} gives "hA-hB".
            for (String universeCUID : universeCUIDs) {
                userSecurityKeyBuilder.append(
                    LegacySLSecurity.computeHash(universeCUID, userSession, serverSession)).append('-');
            }
            // Remove the extra - sign appended from the loop at the end.
            if (userSecurityKeyBuilder.length() > 0) {
                userSecurityKeyBuilder.setLength(userSecurityKeyBuilder.length() - 1);
                userSecurityKey = userSecurityKeyBuilder.toString();
            }
        }
        catch (SDKException e) {
            if (LOG.isEnabledFor(Level.ERROR)) {
                LOG.error("Failed to determine LSL hash for objects: " + universeCUIDs, e);
            }
        }
        finally {
            // Placed in finally so the OUT trace is written after the IN trace on both the success
            // path and the exception paths.
            RequestTrace.trace(
                    requestTraceUserName,
                    requestTraceIdentifier,
                    0,
                    "CSCHILD-USERSEC-LSLHASH-OUT");
        }

        // This also covers an empty universe set: the builder stays empty, so user 7 gets the key
        // "7".
        if (userSecurityKey == null) {
            if (LOG.isInfoEnabled()) {
                LOG.info("Unable to determine LSL hash for objects: " + universeCUIDs);
            }
            userSecurityKey = Integer.toString(userId);
        }

        if (LOG.isInfoEnabled()) {
            LOG.info("Finish fetching LSL user security key");
        }
        return userSecurityKey;
    }
}
