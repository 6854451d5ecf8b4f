// Stand-in for outside code not available here: the enterprise session manager
// (com.crystaldecisions.sdk.framework.ISessionMgr).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISessionMgr
{
    /** Re-opens a session from its serialized form. */
    IEnterpriseSession getSession(String serializedSession) throws SDKException;
}
