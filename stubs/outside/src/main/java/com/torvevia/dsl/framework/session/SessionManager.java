// Stand-in for outside code not available here: opens DSL sessions for one application
// (com.torvevia.dsl.framework.session.SessionManager). A "native session" is the enterprise
// session itself; every managed session gets the application's security key service.
package com.torvevia.dsl.framework.session;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.ras21.dsl.security.RAS21SecurityKeyService;
import com.torvevia.mds.consumption.SecurityKeyService;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class SessionManager
{
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String m_kind;
    private final String m_application;

    SessionManager(String kind, String application)
    {
        m_kind = kind;
        m_application = application;
    }

    /** Wraps an enterprise session as the native session of this manager. */
    public Object createNativeSession(IEnterpriseSession enterpriseSession) throws SessionException
    {
        if (enterpriseSession == null)
        {
            throw new SessionException("no enterprise session given");
        }
        return enterpriseSession;
    }

    /** Opens a managed session over a native session made by createNativeSession. */
    public ManagedSession createByNativeSession(Object nativeSession, Locale locale) throws SessionException
    {
        if (!(nativeSession instanceof IEnterpriseSession))
        {
            throw new SessionException("not a native session of " + m_kind + ": " + nativeSession);
        }
        String key = m_kind + "/" + m_application + "/" + SEQUENCE.incrementAndGet();
        ManagedSession session = new ManagedSession(key);
        session.putService(SecurityKeyService.class, new RAS21SecurityKeyService(session));
        return session;
    }
}
