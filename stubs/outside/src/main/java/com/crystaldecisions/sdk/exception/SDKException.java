// Stand-in for outside code not available here: the enterprise SDK's checked exception
// (com.crystaldecisions.sdk.exception.SDKException). map() turns a server fault into one.
package com.crystaldecisions.sdk.exception;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.util.Locale;

public class SDKException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int m_errorCode;
    private final String m_detail;

    public SDKException(int errorCode, String detail)
    {
        this(errorCode, detail, null);
    }

    public SDKException(int errorCode, String detail, Throwable cause)
    {
        super(text(errorCode, detail), cause);
        m_errorCode = errorCode;
        m_detail = detail;
    }

    /** Wraps a server fault, keeping its error code and message. */
    public static SDKException map(oca_abuse fault)
    {
        return new SDKException(fault.errCode, fault.getMessage(), fault);
    }

    /** The message for the given locale (only one language is available here). */
    public String getMessage(Locale locale)
    {
        return text(m_errorCode, m_detail);
    }

    private static String text(int errorCode, String detail)
    {
        String text = "The server reported an error (code " + errorCode + ")";
        return (detail == null || detail.isEmpty()) ? text + "." : text + ": " + detail;
    }
}
