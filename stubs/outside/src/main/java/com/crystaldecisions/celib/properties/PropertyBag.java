// Stand-in for outside code not available here: replaces celib's PropertyBag, a set of named,
// typed values (possibly nested bags) keyed by the IDs from IDHelper.
package com.crystaldecisions.celib.properties;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Items keyed by property ID, kept in the order they were first added. Setting a name that is
 * already present replaces its value in place.
 */
public class PropertyBag
{
    public PropertyBag()
    {
    }

    /**
     * Sets a value. Boxed primitives keep their type (an int is stored as Integer, a long as Long).
     *
     * @param i_sName  the property name
     * @param i_value  the value, may be null
     * @return the stored item
     */
    public Property setProperty(final String i_sName, final Object i_value)
    {
        return addItem(i_sName, i_value, i_value instanceof PropertyBag ? Property.BAG : 0);
    }

    /**
     * Adds (or replaces) an item. With the Property.BAG flag (0x08000000) and a null value, a new
     * empty nested bag is created as the value.
     *
     * @param i_sName   the property name
     * @param i_value   the value, may be null
     * @param i_nFlags  item flags
     * @return the stored item
     */
    public Property addItem(final String i_sName, final Object i_value, final int i_nFlags)
    {
        Object value = i_value;
        if (0 != (i_nFlags & Property.BAG))
        {
            if (null == value)
            {
                value = new PropertyBag();
            }
            else if (! (value instanceof PropertyBag))
            {
                throw new IllegalArgumentException("Bag item " + i_sName + " needs a PropertyBag value");
            }
        }
        final Integer id = IDHelper.nameToID(i_sName);
        final Property property = new Property(id, value, i_nFlags);
        m_items.put(id, property);
        return property;
    }

    /** @return the item with that name, or null if absent */
    public Property getItem(final String i_sName)
    {
        return m_items.get(IDHelper.nameToID(i_sName));
    }

    /** @return the item with that ID, or null if absent */
    public Property get(final Integer i_id)
    {
        return m_items.get(i_id);
    }

    /**
     * @return the nested bag held under the name, or null if the name is absent
     * @throws IllegalStateException if the item does not hold a bag
     */
    public PropertyBag getPropertyBag(final String i_sName)
    {
        final Property property = getItem(i_sName);
        return null == property ? null : property.getPropertyBag();
    }

    /**
     * @return the String value under the name, or null if the name is absent or its value null
     * @throws IllegalStateException if the value is not a String
     */
    public String getString(final String i_sName)
    {
        final Property property = getItem(i_sName);
        if (null == property || null == property.getValue())
        {
            return null;
        }
        if (property.getValue() instanceof String)
        {
            return (String) property.getValue();
        }
        throw new IllegalStateException("Property " + i_sName + " is not a string: "
                                        + property.getValue().getClass().getName());
    }

    /** @return whether an item with that ID is present */
    public boolean containsKey(final Integer i_id)
    {
        return m_items.containsKey(i_id);
    }

    /** @return the IDs present, in insertion order (read-only view) */
    public Set<Integer> keySet()
    {
        return Collections.unmodifiableSet(m_items.keySet());
    }

    /** @return the items, in insertion order (read-only view) */
    public Collection<Property> values()
    {
        return Collections.unmodifiableCollection(m_items.values());
    }

    /** @return the number of items */
    public int size()
    {
        return m_items.size();
    }

    /**
     * Reads items from an initialized unpacker into this bag.
     *
     * @param io_unpacker an unpacker whose initialize has been called
     */
    public void unpack(final IBagUnpacker io_unpacker)
    {
        io_unpacker.unpack(this);
    }

    @Override
    public String toString()
    {
        return m_items.values().toString();
    }

    private final Map<Integer, Property> m_items = new LinkedHashMap<Integer, Property>();
}
