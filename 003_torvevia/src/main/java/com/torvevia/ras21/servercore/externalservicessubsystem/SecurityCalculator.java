/*
 * Calculates a user's security hash over DSL and LSL semantic layers through
 * UserSecurityCalculator, and keeps each result for a configured time. calculateSecurityInfo first
 * looks up a key built from the request's inputs and returns a stored SecurityInfo while it is
 * young enough. Otherwise it opens the server session from the token, builds a provider snapshot,
 * joins the two hashes and stores the new result. One map, guarded by its own monitor, is shared
 * by all callers, and shutdown empties it.
 */
package com.torvevia.ras21.servercore.externalservicessubsystem;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.ras21.dsl.provider.ProviderFactory;
import com.sap.ras21.dsl.provider.SemanticLayerType;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Computes the security hash of a user for a set of semantic layers, with UserSecurityCalculator,
 * and keeps each result for the security timeout.
 */
public final class SecurityCalculator
{
    private static final Logger LOG = Logger.getLogger(SecurityCalculator.class);

    /**
     * The result of one calculation.
     */
    public static final class SecurityInfo
    {
        public final String securityHash;
        public final String securitySnapshotId;
        public final String[] serializedSecuritySnapshot;
        /**
         * Moment the result was calculated; the cache check measures a result's age from it.
         */
        public final Date fetchTime;

        SecurityInfo(String securityHash, String securitySnapshotId, String[] serializedSecuritySnapshot, Date fetchTime)
        {
            this.securityHash = securityHash;
            this.securitySnapshotId = securitySnapshotId;
            this.serializedSecuritySnapshot = serializedSecuritySnapshot;
            this.fetchTime = fetchTime;
        }
    }

    /**
     * A zero timeout keeps no results.
     */
    public SecurityCalculator(TimeSpan securityTimeout)
    {
        // Kept in milliseconds so that it can be compared directly with differences of
        // System.currentTimeMillis() in the cache check.
        m_timeoutMillis = securityTimeout.getTotalMilliseconds();
    }

    /**
     * Either map of semantic layers may be null when the request holds no layer of its kind. The
     * hash joins the DSL hash and the LSL hash, in that order, with '|'.
     */
    public SecurityInfo calculateSecurityInfo(SortedMap<String, SemanticLayerType> dslSLs, SortedSet<String> lslSLs,
            int userId, String dbUser, String dbPassword, Locale productLocale, String userSerializedSession,
            String serverToken, String requestTraceUserName, int requestTraceId, Locale localeForErrorMessages)
        throws PSSException
    {
        // The key is the printed form of these inputs, so two calls whose inputs print alike share
        // one result; the trace values and the error locale play no part in it.
        final String key = Arrays.asList(dslSLs, lslSLs, userId, dbUser, productLocale,
                                         userSerializedSession, serverToken).toString();
        synchronized (m_cache)
        {
            final SecurityInfo cached = m_cache.get(key);
            // A hit counts only while its age is below the timeout: with 60000 ms, a result
            // fetched 59999 ms ago is returned, one fetched 60000 ms ago is calculated again. With
            // a zero timeout no age is below it, so nothing is returned.
            if (null != cached && System.currentTimeMillis() - cached.fetchTime.getTime() < m_timeoutMillis)
            {
                return cached;
            }
        }

        // Declared final outside the try so that the catch can only leave by throwing, and the
        // rest of the method always has a session.
        final IEnterpriseSession serverSession;
        try
        {
            serverSession = CrystalEnterprise.getSessionMgr().getSession(serverToken);
        }
        catch (SDKException e)
        {
            if (LOG.isEnabledFor(Level.ERROR))
            {
                LOG.error("Failed to open the server session", e);
            }
            // The SDK message is localized for the caller, while the log and the root cause
            // R21ADAPTJ5093 stay fixed.
            throw new PSSException(PSSException.ErrorCode.FAILURE, e.getMessage(localeForErrorMessages),
                                   "R21ADAPTJ5093", "Failed to open the server session", e);
        }

        // The snapshot is built before the hashes because the DSL hash is computed against it, and
        // its id and serialized form go into the result.
        final ProviderFactory.Snapshot snapshot = ProviderFactory.createSnapshot(dslSLs);
        final StringBuilder hash = new StringBuilder();
        if (null != dslSLs)
        {
            hash.append(m_calculator.computeDSLHash(serverSession, snapshot, userId, requestTraceUserName,
                                                    requestTraceId, localeForErrorMessages));
        }
        // The separator is always appended, so a request with neither kind of layer yields "|",
        // and one with DSL layers only yields the DSL hash followed by "|".
        hash.append('|');
        if (null != lslSLs)
        {
            hash.append(m_calculator.computeLSLHash(lslSLs, userId, userSerializedSession, serverSession,
                                                    requestTraceUserName, requestTraceId, localeForErrorMessages));
        }

        final SecurityInfo info = new SecurityInfo(hash.toString(), snapshot.getId(), snapshot.serialize(), new Date());
        if (m_timeoutMillis > 0)
        {
            // The lock is not held during the calculation above, so concurrent misses for one key
            // each calculate, and the later put replaces the earlier result.
            synchronized (m_cache)
            {
                m_cache.put(key, info);
            }
        }
        return info;
    }

    /**
     * Drops every kept result.
     */
    public void shutdown()
    {
        synchronized (m_cache)
        {
            m_cache.clear();
        }
    }

    private final long m_timeoutMillis;
    private final UserSecurityCalculator m_calculator = new UserSecurityCalculator();
    /**
     * Entries are removed only by being replaced under the same key or by shutdown; an expired
     * entry stays until then.
     */
    private final Map<String, SecurityInfo> m_cache = new HashMap<String, SecurityInfo>();
}
