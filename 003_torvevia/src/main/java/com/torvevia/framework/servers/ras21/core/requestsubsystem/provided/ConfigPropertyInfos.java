/*
 * Keeps an ordered list of configuration property descriptions and also creates new ones.
 * newConfigPropertyInfo builds a ConfigPropertyInfo for a key without storing it, so storing it
 * takes a separate call to add, usually after its names and default value are set. Entries are
 * read back by zero-based index. The backing Vector synchronizes each individual call.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfos;

import java.util.Vector;

/** Vector of server configuration property information.
 */
public class ConfigPropertyInfos implements IConfigPropertyInfos
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Constants
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	
	/** Logger.
	 */
	private static ILogger LOGGER = LoggerManager.getLogger (ConfigPropertyInfos.class);

	/** Class ID used for interface identification in the serializer.
	 */
	private static final String CONFIG_PROPERTY_INFOS_CLASS_ID = "CPVV";

	/** The key for the Vector of configuration properties in the serialization of a configuration properties vector.
	 */
	private static final String CONFIG_PROPERTY_VECTOR_KEY_STR = "V";

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Member variables
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Vector of IConfigPropertyInfo.
	 */
	private final Vector m_configPropertyInfoVector = new Vector ();
	
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** {@inheritDoc}  */
	public void add (IConfigPropertyInfo i_configPropertyInfo)
	{
		// No null check is made here, so a null entry is stored and later returned as null by
		// getConfigPropertyInfo; several entries with the same key are also all kept.
		m_configPropertyInfoVector.add (i_configPropertyInfo);
	}

	/** {@inheritDoc}  */
	public void clear ()
	{
		m_configPropertyInfoVector.clear ();
	}

	/** {@inheritDoc}  */
	public int size ()
	{
		return m_configPropertyInfoVector.size ();
	}

	/** {@inheritDoc}  */
	public IConfigPropertyInfo getConfigPropertyInfo (int i_nIndex)
	{
		// elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1; the
		// parameter type of add guarantees that every non-null entry passes this cast.
		return (IConfigPropertyInfo)m_configPropertyInfoVector.elementAt (i_nIndex);
	}
	
	/** {@inheritDoc}
	 */
	public IConfigPropertyInfo newConfigPropertyInfo (String i_sPropertyKey)
	{
		// The new object is not added to this list, and a null key makes the ConfigPropertyInfo
		// constructor throw IllegalArgumentException.
		return new ConfigPropertyInfo (i_sPropertyKey);
	}	
}
