/*
 * Keeps two arrays of checked user rights, generic and specific, for each object kind, in two hash
 * maps keyed by the same kind string. add fills both maps together after rejecting any null
 * argument with a logged IllegalArgumentException that carries a resource catalog id. clear
 * empties both maps, and the getters read them back. A static toString walks any
 * IMapCheckedUserRights through its interface to render the kinds and their rights.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IMapCheckedUserRights;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MapCheckedUserRights implements IMapCheckedUserRights
{
    // Locators for resource catalog messages:
    private static final String rcidArgumentIsNullGeneric = "RCIRASJ5123";
    /**
     * Each null check has its own catalog id, so the logged message identifies which argument was
     * null.
     */
    private static final String rcidArgumentIsNullGenericUserRights = "RCIRASJ5124";
    private static final String rcidArgumentIsNullSpecificUserRights = "RCIRASJ5125";

    // Log messages:
    
    private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.requestsubsystem.provided.MapCheckedUserRights");
    
    // Constructor: 
    
    public MapCheckedUserRights() {}
    
    // IMapCheckedUserRights collaborators:
    
    public void add(String i_sObjectKind, int[] i_arrGenericUserRights, int[] i_arrSpecificUserRights)
    {
        // Arguments are checked in the order kind, generic, specific, so only the first null one
        // is reported.
        if(null == i_sObjectKind)
        {
            String rci = rcidArgumentIsNullGeneric;
            String logMessage = "i_sObjectKind is null (rci=" + rci+ ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
            	LOGGER.error(logMessage);
            }
            throw new IllegalArgumentException(logMessage);
        }
        else if(null == i_arrGenericUserRights)
        {
            String rci = rcidArgumentIsNullGenericUserRights;
            String logMessage = "i_arrGenericUserRights is null (rci=" + rci+ ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
            	LOGGER.error(logMessage);
            }
            throw new IllegalArgumentException(logMessage);
        }
        else if(null == i_arrSpecificUserRights)
        {
            String rci = rcidArgumentIsNullSpecificUserRights;
            String logMessage = "i_arrSpecificUserRights is null (rci=" + rci+ ")";
            if (LOGGER.isEnabledFor(Level.ERROR)) {
            	LOGGER.error(logMessage);
            }
            throw new IllegalArgumentException(logMessage);
        }
        // else no error

        m_genericMap.put(i_sObjectKind, i_arrGenericUserRights);
        // The specific map is written right after the generic one with no failure point between
        // them, so both maps keep equal key sets. Re-adding a kind replaces both arrays, which are
        // kept by reference.
        m_specificMap.put(i_sObjectKind, i_arrSpecificUserRights);
    }

    public void clear()
    {
        m_genericMap.clear();
        m_specificMap.clear();
    }

    public Collection<String> getObjectKinds()
    {
        // keySet is a live view of the generic map, so later add or clear calls change a
        // collection already returned; since both maps share keys, it also lists the specific
        // kinds.
        Set<String> keySet = m_genericMap.keySet();
        return keySet;
    }

    /**
     * Returns null for a kind that was never added.
     */
    public int[] getCheckedGenericUserRights(String i_sObjectKind)
    {
        return m_genericMap.get(i_sObjectKind);
    }

    public int[] getCheckedPluginSpecificUserRights(String i_sObjectKind)
    {
        return m_specificMap.get(i_sObjectKind);
    }
    
    public String toString()
    {
        return MapCheckedUserRights.toString(this);
    }
    
    /**
     * Each kind is written as its name, followed by its generic rights after g[ and its specific
     * rights after ps[, comma separated, in the order getObjectKinds yields the kinds. For
     * example, kind X with generic {1,2} and specific {3} gives MapCheckedUserRights(  X<g[1,2]
     * ps[3]>.
     */
    public static String toString(IMapCheckedUserRights mapCheckedUserRights)
    {
        StringBuilder resultString = new StringBuilder();
        
        resultString.append("MapCheckedUserRights( ");
        
        Collection<String> objectKinds = mapCheckedUserRights.getObjectKinds();
        
        for(String objectKind : objectKinds)
        {
            int[] arrUserRights = null;

            resultString.append(" " + objectKind + "<g[");

            arrUserRights = mapCheckedUserRights.getCheckedGenericUserRights(objectKind);
            
            for(int ri = 0; ri < arrUserRights.length; ri++)
            {
                // The comma goes before every element except the first, so no trailing separator
                // appears.
                if(ri > 0)
                {
                    resultString.append(",");
                }
                resultString.append(arrUserRights[ri]);
            }

            resultString.append("] ps[");

            arrUserRights = mapCheckedUserRights.getCheckedPluginSpecificUserRights(objectKind);

            for(int ri = 0; ri < arrUserRights.length; ri++)
            {
                if(ri > 0)
                {
                    resultString.append(",");
                }
                resultString.append(arrUserRights[ri]);
            }
        }

        // Only one closing bracket is written after the loop, so with no kinds the result is
        // MapCheckedUserRights( ]>.
        resultString.append("]>");

        return resultString.toString();
    }
    
    // Private members:

    private final Map<String, int[]> m_genericMap = new HashMap<String, int[]>();
    private final Map<String, int[]> m_specificMap = new HashMap<String, int[]>();
}
