// Stand-in for outside code not available here: replaces the OCA framework's PropertyIDs
// constants (only the ones the project uses).
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.celib.properties.IDHelper;

/** Well-known property IDs. */
public final class PropertyIDs
{
    /** ID of "SI_TOTAL", the element count of an array bag. */
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");

    private PropertyIDs()
    {
    }
}
