// Stand-in for outside code not available here: a DSL session opened over an enterprise session
// (com.torvevia.dsl.framework.session.ManagedSession). It holds the services and the attributes
// (such as a deployed security snapshot) of one session.
package com.torvevia.dsl.framework.session;

import com.torvevia.dsl.framework.service.ServiceNotFoundException;

import java.util.HashMap;
import java.util.Map;

public class ManagedSession
{
    private final String m_key;
    private final Map<Class<?>, Object> m_services = new HashMap<Class<?>, Object>();
    private final Map<String, Object> m_attributes = new HashMap<String, Object>();

    ManagedSession(String key)
    {
        m_key = key;
    }

    /** Identifies this session. */
    public String getKey()
    {
        return m_key;
    }

    /** The session's service of the given type. */
    public synchronized <T> T getService(Class<T> type) throws ServiceNotFoundException
    {
        Object service = m_services.get(type);
        if (service == null)
        {
            throw new ServiceNotFoundException("No service " + type.getName() + " in session " + m_key);
        }
        @SuppressWarnings("unchecked")
        T t = (T) service;
        return t;
    }

    synchronized <T> void putService(Class<T> type, T service)
    {
        m_services.put(type, service);
    }

    public synchronized Object getAttribute(String name)
    {
        return m_attributes.get(name);
    }

    public synchronized void setAttribute(String name, Object value)
    {
        m_attributes.put(name, value);
    }
}
