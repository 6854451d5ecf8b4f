// Stand-in for outside code not available here: the RAS21 security key service of a DSL session
// (com.sap.ras21.dsl.security.RAS21SecurityKeyService). The real rights are not available, so a
// key is a hash of what it depends on: the kind of layer, the resource, the user and the security
// snapshot deployed on the session. A different user, resource or snapshot gives a different key.
package com.sap.ras21.dsl.security;

import com.sap.ras21.dsl.provider.ProviderFactory;
import com.torvevia.dsl.framework.session.ManagedSession;
import com.torvevia.mds.consumption.SecurityKeyService;
import com.torvevia.mds.repository.ResourceID;

public class RAS21SecurityKeyService implements SecurityKeyService
{
    private final ManagedSession m_session;

    public RAS21SecurityKeyService(ManagedSession session)
    {
        m_session = session;
    }

    /** Key for the user's security on a semantic layer (CSL). */
    public String getUserSecurityKey(ResourceID resource, int userId)
    {
        return key("CSL", resource, userId);
    }

    /** Key for the user's security on a connection. */
    public String getConnectionUserSecurityKey(ResourceID resource, int userId)
    {
        return key("PCONNECTION", resource, userId);
    }

    /** Key for the user's security on a query. */
    public String getQueryUserSecurityKey(ResourceID resource, int userId)
    {
        return key("PQUERY", resource, userId);
    }

    private String key(String kind, ResourceID resource, int userId)
    {
        if (resource == null)
        {
            throw new IllegalArgumentException("resource is null");
        }
        ProviderFactory.Snapshot snapshot = ProviderFactory.getDeployedSnapshot(m_session);
        String text = kind + "\n" + resource.getCUID() + "\n" + userId + "\n"
                + (snapshot == null ? "" : snapshot.getId());
        return ProviderFactory.sha256Hex(text).substring(0, 24);
    }
}
