// Stand-in for outside code not available here: gives the DSL session managers
// (com.torvevia.dsl.framework.session.SessionManagerFactory), one per session kind and application.
package com.torvevia.dsl.framework.session;

import java.util.HashMap;
import java.util.Map;

public final class SessionManagerFactory
{
    private static final SessionManagerFactory INSTANCE = new SessionManagerFactory();

    private final Map<String, SessionManager> m_managers = new HashMap<String, SessionManager>();

    private SessionManagerFactory()
    {
    }

    /** The factory; getting it makes the framework ready for use. */
    public static SessionManagerFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * The session manager for sessions of the given kind (e.g. "cms") used by the given application.
     * The options are not used here.
     */
    public static SessionManager retrieveSessionManager(String kind, Map<String, ?> options, String application)
            throws SessionException
    {
        if (kind == null || kind.isEmpty() || application == null || application.isEmpty())
        {
            throw new SessionException("session kind and application must be given");
        }
        synchronized (INSTANCE)
        {
            String key = kind + "/" + application;
            SessionManager manager = INSTANCE.m_managers.get(key);
            if (manager == null)
            {
                manager = new SessionManager(kind, application);
                INSTANCE.m_managers.put(key, manager);
            }
            return manager;
        }
    }
}
