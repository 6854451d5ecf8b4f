package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.util.Locale;

/**
 * 
 * Interface for Server Configuration Node. The server and folder settings will be exposed
 *  via a set of tree nodes.
 */
public interface IServerConfigurationNode 
{
	/**
	 * This method is used to return a list of child nodes that whose parent is the current node, as denoted
	 * by the current object.
	 * 
	 * @param preferredViewingLocale The preferred viewing locale. 
	 * @return The list of child nodes.
	 * @throws PSSException
	 */
	public String[] getChildNodeNames(Locale preferredViewingLocale) throws PSSException;
	
	/**
	 * This method is used to return a child node that is identified by the string nodeName.
	 * 
	 * @param nodeName The node name to look for in the list of child nodes.
	 * @param preferredViewingLocale The preferred viewing locale.
	 * @return The child node that has the node name as specified in nodeName
	 * @throws PSSException
	 */
	public IServerConfigurationNode getChildNode(String nodeName, Locale preferredViewingLocale) throws PSSException;
	
	/**
	 * This method provides the configuration property value associated with the configuration node. 
	 * 
	 * @param preferredViewingLocale The preferred viewing locale.
	 * @return The configuration property value associated with this node.
	 * @throws PSSException
	 */
	public IConfigPropertyValue getConfigPropertyValue(Locale preferredViewingLocale) throws PSSException;
}
