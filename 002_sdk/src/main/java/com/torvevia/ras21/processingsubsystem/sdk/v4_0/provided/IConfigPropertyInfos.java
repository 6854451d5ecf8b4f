/*
 * Holds a collection of config property infos that callers fill with add and read back by index.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface IConfigPropertyInfos
{
	void add(IConfigPropertyInfo i_configPropertyInfo);

	void clear();

	int size();

	IConfigPropertyInfo getConfigPropertyInfo(int i_nIndex);
}
