package com.torvevia.ras21.servercore.externalservicessubsystem;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Security of legacy semantic layers (universes), which the DSL framework does not cover.
 */
final class LegacySLSecurity
{
    private LegacySLSecurity()
    {
    }

    /**
     * Computes a hash of what the user of the given session may see of one universe. The session
     * stands for its user, as no rights server is reached here: equal for the same session and
     * universe, different for another session or another universe.
     */
    static String computeHash(final String universeCUID, final IEnterpriseSession userSession,
            final IEnterpriseSession serverSession) throws SDKException
    {
        if (null == universeCUID || universeCUID.isEmpty())
        {
            throw new SDKException(0, "The universe CUID is empty");
        }
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(universeCUID.getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            digest.update(userSession.getSerializedSession().getBytes(StandardCharsets.UTF_8));
            final StringBuilder hash = new StringBuilder();
            for (byte b : digest.digest())
            {
                hash.append(String.format("%02x", b));
            }
            return hash.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new SDKException(0, "No SHA-256 digest", e);
        }
    }
}
