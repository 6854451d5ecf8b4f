// Stand-in for outside code not available here: replaces the OCA IDL user exception
// OCA::oca_abuse, which a server raises with an error code.
package com.crystaldecisions.enterprise.ocaframework.idl.OCA;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UserException;

/** CORBA user exception carrying the server's error code. */
public final class oca_abuse extends UserException
{
    public int errCode;

    public oca_abuse()
    {
        super(oca_abuseHelper.id());
    }

    public oca_abuse(final int i_errCode)
    {
        super(oca_abuseHelper.id() + " errCode=" + i_errCode);
        errCode = i_errCode;
    }

    /** Full constructor: the reason goes into the local message only, it is not marshalled. */
    public oca_abuse(final String i_sReason, final int i_errCode)
    {
        super(oca_abuseHelper.id() + " errCode=" + i_errCode + " " + i_sReason);
        errCode = i_errCode;
    }

    private static final long serialVersionUID = 1L;
}
