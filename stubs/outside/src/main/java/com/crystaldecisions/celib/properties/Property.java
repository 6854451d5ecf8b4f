// Stand-in for outside code not available here: replaces celib's Property, one item of a
// PropertyBag.
package com.crystaldecisions.celib.properties;

/**
 * One item of a PropertyBag: its ID, its value (Boolean, Integer, Long, Double, Date, String,
 * null, or a nested PropertyBag) and the flags it was added with.
 */
public class Property
{
    /** Item flag: the value is a nested PropertyBag. */
    public static final int BAG = 0x08000000;

    Property(final Integer i_id, final Object i_value, final int i_nFlags)
    {
        m_id = i_id;
        m_value = i_value;
        m_nFlags = i_nFlags;
    }

    /** @return the ID of this item */
    public Integer getID()
    {
        return m_id;
    }

    /** @return the name of this item */
    public String getName()
    {
        return IDHelper.idToName(m_id);
    }

    /** @return the value, possibly null; for a nested bag item the PropertyBag itself */
    public Object getValue()
    {
        return m_value;
    }

    /** @return the flags the item was added with */
    public int getFlags()
    {
        return m_nFlags;
    }

    /**
     * @return the nested bag this item holds
     * @throws IllegalStateException if the value is not a PropertyBag
     */
    public PropertyBag getPropertyBag()
    {
        if (m_value instanceof PropertyBag)
        {
            return (PropertyBag) m_value;
        }
        throw new IllegalStateException("Property " + getName() + " does not hold a property bag");
    }

    @Override
    public String toString()
    {
        return getName() + "=" + m_value;
    }

    private final Integer m_id;
    private final Object m_value;
    private final int m_nFlags;
}
