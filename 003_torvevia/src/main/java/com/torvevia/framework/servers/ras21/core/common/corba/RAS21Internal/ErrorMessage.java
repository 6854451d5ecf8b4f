/*
 * Holds one error as three strings, message, rootCauseId and debug, which ErrorMessageHelper
 * marshals as a struct in that field order.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ErrorMessage implements IDLEntity
{
    public String message;
    public String rootCauseId;
    public String debug;
    
    public ErrorMessage()
    {
    }
    
    public ErrorMessage(String message, String rootCauseId, String debug)
    {
        this.message = message;
        this.rootCauseId = rootCauseId;
        this.debug = debug;
    }
}
