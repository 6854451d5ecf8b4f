// Stand-in for outside code not available here: failure to get or create a DSL session
// (com.torvevia.dsl.framework.session.SessionException).
package com.torvevia.dsl.framework.session;

public class SessionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SessionException(String message)
    {
        super(message);
    }
}
