// Stand-in for outside code not available here: entry point of the enterprise SDK
// (com.crystaldecisions.sdk.framework.CrystalEnterprise). No CMS is reachable here, so a session is
// re-opened locally from its serialized form, which then identifies it.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public final class CrystalEnterprise
{
    private static final ISessionMgr SESSION_MGR = new LocalSessionMgr();

    private CrystalEnterprise()
    {
    }

    public static ISessionMgr getSessionMgr()
    {
        return SESSION_MGR;
    }

    private static final class LocalSessionMgr implements ISessionMgr
    {
        public IEnterpriseSession getSession(String serializedSession) throws SDKException
        {
            if (serializedSession == null || serializedSession.trim().isEmpty())
            {
                throw new SDKException(0, "no serialized session given");
            }
            return new LocalSession(serializedSession);
        }
    }

    private static final class LocalSession implements IEnterpriseSession
    {
        private final String m_serialized;

        LocalSession(String serialized)
        {
            m_serialized = serialized;
        }

        public String getSerializedSession()
        {
            return m_serialized;
        }

        @Override
        public String toString()
        {
            return "session[" + m_serialized + "]";
        }
    }
}
