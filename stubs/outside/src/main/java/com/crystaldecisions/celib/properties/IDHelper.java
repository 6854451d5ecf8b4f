// Stand-in for outside code not available here: replaces celib's IDHelper, which maps property
// names to the integer IDs a PropertyBag is keyed by.
package com.crystaldecisions.celib.properties;

import java.util.HashMap;
import java.util.Map;

/**
 * A JVM-wide two-way table of property names and IDs. A name gets its ID the first time it is
 * asked for, so IDs are only meaningful inside one JVM; the packer therefore writes names, not IDs.
 * "SI_TOTAL" (the element count of an array bag) is registered up front with the fixed ID 1.
 */
public final class IDHelper
{
    /**
     * Gives the ID of a property name, assigning a new one on first use. Names are case-sensitive.
     *
     * @param i_sName the property name, not null
     * @return the ID, never null
     */
    public static synchronized Integer nameToID(final String i_sName)
    {
        if (null == i_sName)
        {
            throw new IllegalArgumentException("i_sName is null");
        }
        Integer id = NAME_TO_ID.get(i_sName);
        if (null == id)
        {
            id = Integer.valueOf(s_nNextID++);
            register(i_sName, id);
        }
        return id;
    }

    /**
     * Gives the name behind an ID.
     *
     * @param i_id an ID given out by nameToID
     * @return the name, or null if no name has that ID
     */
    public static synchronized String idToName(final Integer i_id)
    {
        return ID_TO_NAME.get(i_id);
    }

    private static void register(final String i_sName, final Integer i_id)
    {
        NAME_TO_ID.put(i_sName, i_id);
        ID_TO_NAME.put(i_id, i_sName);
    }

    private static final Map<String, Integer> NAME_TO_ID = new HashMap<String, Integer>();
    private static final Map<Integer, String> ID_TO_NAME = new HashMap<Integer, String>();

    /** IDs handed out on demand start here, above the fixed ones. */
    private static int s_nNextID = 0x10000;

    static
    {
        register("SI_TOTAL", Integer.valueOf(1));
    }

    private IDHelper()
    {
    }
}
