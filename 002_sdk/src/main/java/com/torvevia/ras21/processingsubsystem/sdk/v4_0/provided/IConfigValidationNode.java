/*
 * A node in a tree used to validate configuration. Children are found by name, and each node
 * carries a property value, a validity flag and a flag saying whether a change needs a restart,
 * all read and written with the caller's locale.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.util.Locale;

public interface IConfigValidationNode
{
	/**
	 * Pairs with getChildNode, which looks up a child by name.
	 */
	String[] getChildNodeNames(Locale i_userProductLocale) throws PSSException;
	IConfigValidationNode getChildNode(String i_sChildNodeName,
		Locale i_userProductLocale) throws PSSException;

	void setConfigPropertyValue(IConfigPropertyValue i_configPropertyValue,
		Locale i_userProductLocale) throws PSSException;
	IConfigPropertyValue getConfigPropertyValue(Locale i_userProductLocale) throws PSSException;

	void setIsValid(boolean i_bIsValid, Locale i_userProductLocale) throws PSSException;
	boolean getIsValid(Locale i_userProductLocale) throws PSSException;

	void setRequiresRestart(boolean i_bRequiresRestart, Locale i_userProductLocale) throws PSSException;
	boolean getRequiresRestart(Locale i_userProductLocale) throws PSSException;
}
