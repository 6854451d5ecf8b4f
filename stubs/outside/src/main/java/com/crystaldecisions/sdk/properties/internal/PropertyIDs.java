// Stand-in for outside code not available here: well-known property ids of the enterprise SDK
// (com.crystaldecisions.sdk.properties.internal.PropertyIDs). Ids come from the celib IDHelper so
// that names and ids agree with the property bags.
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.IDHelper;

public final class PropertyIDs
{
    /** Id of the element count of an array bag. */
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");

    private PropertyIDs()
    {
    }

    public static String idToName(Integer id)
    {
        return IDHelper.idToName(id);
    }
}
