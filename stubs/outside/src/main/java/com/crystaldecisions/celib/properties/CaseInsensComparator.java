// Stand-in for outside code not available here: replaces celib's CaseInsensComparator, a
// case-insensitive string order for sorted maps.
package com.crystaldecisions.celib.properties;

import java.util.Comparator;

/** Orders strings ignoring case, so "Name" and "NAME" are the same key. */
public class CaseInsensComparator implements Comparator<String>
{
    public int compare(final String i_s1, final String i_s2)
    {
        return String.CASE_INSENSITIVE_ORDER.compare(i_s1, i_s2);
    }
}
