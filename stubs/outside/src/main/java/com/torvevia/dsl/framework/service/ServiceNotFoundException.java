// Stand-in for outside code not available here: a session has no service of the asked type
// (com.torvevia.dsl.framework.service.ServiceNotFoundException).
package com.torvevia.dsl.framework.service;

public class ServiceNotFoundException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ServiceNotFoundException(String message)
    {
        super(message);
    }
}
