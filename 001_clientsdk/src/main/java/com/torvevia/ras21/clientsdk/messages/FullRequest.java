package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;

/**
 * A request for the server: the server core's part, the processing subsystem's request text and
 * optional data.
 */
public class FullRequest
{
    public FullRequest( IServerSerializable i_serverCoreRequest, String i_sProcessingRequest, byte[] i_data )
    {
        m_serverCoreRequest = i_serverCoreRequest ;
        m_sProcessingRequest = i_sProcessingRequest ;
        m_data = i_data ;
    }

    public IServerSerializable getServerCoreRequest()
    {
        return m_serverCoreRequest ;
    }

    public String getProcessingRequest()
    {
        return m_sProcessingRequest ;
    }

    /**
     * May be null when the request has no data.
     */
    public byte[] getData()
    {
        return m_data ;
    }

    private final IServerSerializable m_serverCoreRequest ;
    private final String              m_sProcessingRequest ;
    private final byte[]              m_data ;
}
