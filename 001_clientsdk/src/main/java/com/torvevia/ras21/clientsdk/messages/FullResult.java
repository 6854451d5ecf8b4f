/*
 * Collects the three parts of a server answer in mutable fields that stay null until their setters
 * run, so a result can be filled in piece by piece. Setters neither check nor copy their
 * arguments, and getData returns the very array that was set.
 */
package com.torvevia.ras21.clientsdk.messages;

/**
 * The server's answer to a FullRequest: the server core's result, the processing subsystem's
 * result text and data.
 */
public class FullResult
{
    public void setServerCoreResult( ServerCoreResult i_serverCoreResult )
    {
        m_serverCoreResult = i_serverCoreResult ;
    }

    public ServerCoreResult getServerCoreResult()
    {
        return m_serverCoreResult ;
    }

    public void setProcessingResult( String i_sProcessingResult )
    {
        m_sProcessingResult = i_sProcessingResult ;
    }

    public String getProcessingResult()
    {
        return m_sProcessingResult ;
    }

    public void setData( byte[] i_data )
    {
        m_data = i_data ;
    }

    public byte[] getData()
    {
        return m_data ;
    }

    private ServerCoreResult m_serverCoreResult ;
    private String           m_sProcessingResult ;
    private byte[]           m_data ;
}
