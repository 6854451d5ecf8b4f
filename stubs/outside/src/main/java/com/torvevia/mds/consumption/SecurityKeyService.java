// Stand-in for outside code not available here: the session service that gives user security
// keys for repository resources (com.torvevia.mds.consumption.SecurityKeyService).
package com.torvevia.mds.consumption;

import com.torvevia.mds.repository.ResourceID;

public interface SecurityKeyService
{
    /** A key for the user's security on the resource: equal keys mean equal security. */
    String getUserSecurityKey(ResourceID resource, int userId);
}
