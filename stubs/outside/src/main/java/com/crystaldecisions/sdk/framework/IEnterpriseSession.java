// Stand-in for outside code not available here: an enterprise (CMS) session
// (com.crystaldecisions.sdk.framework.IEnterpriseSession).
package com.crystaldecisions.sdk.framework;

public interface IEnterpriseSession
{
    /** The serialized form this session was opened from; it identifies the session. */
    String getSerializedSession();
}
