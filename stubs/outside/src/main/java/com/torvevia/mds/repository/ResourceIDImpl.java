// Stand-in for outside code not available here: the plain ResourceID made from a CUID
// (com.torvevia.mds.repository.ResourceIDImpl).
package com.torvevia.mds.repository;

public final class ResourceIDImpl implements ResourceID
{
    private final String m_cuid;

    private ResourceIDImpl(String cuid)
    {
        m_cuid = cuid;
    }

    public static ResourceID create(String cuid)
    {
        if (cuid == null || cuid.isEmpty())
        {
            throw new IllegalArgumentException("resource CUID is null or empty");
        }
        return new ResourceIDImpl(cuid);
    }

    public String getCUID()
    {
        return m_cuid;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ResourceIDImpl && ((ResourceIDImpl) o).m_cuid.equals(m_cuid);
    }

    @Override
    public int hashCode()
    {
        return m_cuid.hashCode();
    }

    @Override
    public String toString()
    {
        return m_cuid;
    }
}
