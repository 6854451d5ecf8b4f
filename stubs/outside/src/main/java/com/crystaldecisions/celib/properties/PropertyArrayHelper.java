// Stand-in for outside code not available here: replaces celib's PropertyArrayHelper, which
// views a PropertyBag as an array.
package com.crystaldecisions.celib.properties;

/**
 * An array stored in a bag: the element count under the given count ID (SI_TOTAL) and element
 * i under the name String.valueOf(i + 1), so three elements sit under "1", "2" and "3".
 *
 * @param <T> the element type
 */
public class PropertyArrayHelper<T>
{
    /**
     * @param i_bag      the bag holding the array
     * @param i_totalID  ID of the count item
     */
    public PropertyArrayHelper(final PropertyBag i_bag, final Integer i_totalID)
    {
        if (null == i_bag || null == i_totalID)
        {
            throw new IllegalArgumentException("i_bag and i_totalID must not be null");
        }
        m_bag = i_bag;
        m_totalID = i_totalID;
    }

    /** @return the element count, 0 if no count is stored */
    public int size()
    {
        final Property total = m_bag.get(m_totalID);
        if (null == total || null == total.getValue())
        {
            return 0;
        }
        if (total.getValue() instanceof Integer)
        {
            return (Integer) total.getValue();
        }
        throw new IllegalStateException("Array count is not an integer: " + total.getValue());
    }

    /**
     * @param i_nIndex 0-based index
     * @return the element, or null if it is absent or null
     */
    @SuppressWarnings("unchecked")
    public T get(final int i_nIndex)
    {
        if (i_nIndex < 0 || i_nIndex >= size())
        {
            throw new IndexOutOfBoundsException("Index " + i_nIndex + ", size " + size());
        }
        final Property element = m_bag.getItem(String.valueOf(i_nIndex + 1));
        return null == element ? null : (T) element.getValue();
    }

    /**
     * Stores the elements from index i_nStart on, growing the count as needed. An empty array
     * changes nothing.
     *
     * @param i_elements  the elements, not null (elements may be null)
     * @param i_nStart    0-based index of the first element
     */
    public void addAll(final T[] i_elements, final int i_nStart)
    {
        if (null == i_elements || i_nStart < 0)
        {
            throw new IllegalArgumentException("i_elements is null or i_nStart is negative");
        }
        if (0 == i_elements.length)
        {
            return;
        }
        for (int i = 0; i < i_elements.length; i++)
        {
            m_bag.setProperty(String.valueOf(i_nStart + i + 1), i_elements[i]);
        }
        final int nEnd = i_nStart + i_elements.length;
        if (nEnd > size())
        {
            m_bag.setProperty(IDHelper.idToName(m_totalID), Integer.valueOf(nEnd));
        }
    }

    private final PropertyBag m_bag;
    private final Integer m_totalID;
}
