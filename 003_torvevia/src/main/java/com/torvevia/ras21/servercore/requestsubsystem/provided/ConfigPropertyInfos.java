/*
 * Collects configuration property descriptions in insertion order and writes them into an
 * IServerSerializer. fillInSerializer names the object with a class id, opens a nested serializer
 * for the vector, records the count under the SI_TOTAL property name, then gives each entry its
 * own nested serializer keyed by its 1-based position and lets ConfigPropertyInfo fill it. A null
 * entry, or an entry of any other IConfigPropertyInfo type, stops serialization with an internal
 * PSSException.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfo;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfos;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigPropertyInfos implements IConfigPropertyInfos
{
    public void fillInSerializer(IServerSerializer io_serializer)
        throws PSSException
    {
        IServerSerializer vectorSerializer = null;
        int nNumInfos = -1;
        String key = null;
        IServerSerializer infoSerializer = null;
        IConfigPropertyInfo info = null;

        io_serializer.setObjectName(ConfigPropertyInfos.CONFIG_PROPERTY_INFOS_CLASS_ID);
        vectorSerializer = io_serializer.getNestedSerializer(ConfigPropertyInfos.CONFIG_PROPERTY_VECTOR_KEY_STR);
        nNumInfos = m_configPropertyInfoVector.size();
        // The total is written before any entry, even when it is 0, in which case the loop creates
        // no entry serializers.
        vectorSerializer.setInteger(PropertyIDs.idToName(PropertyIDs.SI_TOTAL), nNumInfos);
        for (int i = 0; i < nNumInfos; ++i)
        {
            // Keys are 1-based strings: the entry at index 0 is stored under "1" and the entry at
            // index 2 under "3".
            key = String.valueOf(i + 1);
            info = getConfigPropertyInfo(i);
            // Because add accepts null, a null entry can reach this point; it is reported as an
            // internal error here rather than failing later with a NullPointerException.
            if (null == info)
            {
                final String rciStr = "RCIRASJ5120";
                final String sMessage = "info is null (rci=" + rciStr + ")";
                LOGGER.assertLog(false, sMessage);
                throw new PSSException(PSSException.ErrorCode.INTERNAL, sMessage, rciStr, sMessage);
            }
            infoSerializer = vectorSerializer.getNestedSerializer(key);
            // Only the concrete ConfigPropertyInfo is written out; any other implementation of the
            // interface is treated as an internal error.
            if (info instanceof ConfigPropertyInfo)
            {
                ((ConfigPropertyInfo)info).fillInSerializer(infoSerializer);
            }
            else
            {
                final String rciStr = "RCIRASJ5121";
                final String sMessage = "info is not an instance of ConfigPropertyInfo (rci=" + rciStr + ")";
                LOGGER.assertLog(false, sMessage);
                throw new PSSException(PSSException.ErrorCode.INTERNAL, sMessage, rciStr, sMessage);
            }
        }
    }

    /**
     * This method adds a property info
     */
    public void add(IConfigPropertyInfo i_configPropertyInfo)
    {
        // No null check is made here; a null entry is only detected later, by fillInSerializer.
        m_configPropertyInfoVector.add(i_configPropertyInfo);
    }

    /**
     * This method clears the property infos
     */
    public void clear()
    {
        m_configPropertyInfoVector.clear();
    }

    /**
     * This method gets the size of a config property info vector
     * @return This method returns the size of the config property info vector
     */
    public int size()
    {
        return(m_configPropertyInfoVector.size());
    }

    /**
     * This method gets a config property info
     */
    public IConfigPropertyInfo getConfigPropertyInfo(int i_nIndex)
    {
        // elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
        return(m_configPropertyInfoVector.elementAt(i_nIndex));
    }

    /**
     * Vector keeps insertion order, which becomes the numbering used by fillInSerializer.
     */
    private final Vector<IConfigPropertyInfo> m_configPropertyInfoVector = new Vector<IConfigPropertyInfo>();

    private static Logger LOGGER = Logger.getLogger(ConfigPropertyInfos.class);

    /**
     * Short tags written into the serializer: the object name for this container and the key of
     * its nested vector.
     */
    private static final String CONFIG_PROPERTY_INFOS_CLASS_ID = "CPVV";
    private static final String CONFIG_PROPERTY_VECTOR_KEY_STR = "V";

} // ConfigPropertyInfos
