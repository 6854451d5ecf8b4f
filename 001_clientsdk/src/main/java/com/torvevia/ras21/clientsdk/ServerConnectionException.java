package com.torvevia.ras21.clientsdk;

/**
 * The server could not be reached, or it refused or failed a request.
 * It carries the server's error code, a message for the caller's locale, a root cause identifier
 * and a debug text.
 */
public class ServerConnectionException extends Exception
{
    public ServerConnectionException( int i_nErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage )
    {
        this( i_nErrorCode, i_sMessage, i_sRootCause, i_sDebugMessage, null );
    }

    public ServerConnectionException( int i_nErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage, Throwable i_cause )
    {
        super( i_sMessage, i_cause );
        m_nErrorCode = i_nErrorCode;
        m_sRootCause = i_sRootCause;
        m_sDebugMessage = i_sDebugMessage;
    }

    public int getErrorCode()
    {
        return m_nErrorCode;
    }

    public String getRootCause()
    {
        return m_sRootCause;
    }

    public String getDebugString()
    {
        return m_sDebugMessage;
    }

    private final int    m_nErrorCode;
    private final String m_sRootCause;
    private final String m_sDebugMessage;
}
