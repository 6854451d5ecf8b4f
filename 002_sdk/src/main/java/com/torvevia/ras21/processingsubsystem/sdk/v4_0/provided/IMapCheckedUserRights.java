/*
 * Maps each object kind string to two arrays of user right ids, generic and plugin-specific, added
 * together in one add call. getObjectKinds lists the keys that the two getters accept.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import java.util.Collection;

public interface IMapCheckedUserRights
{
	public void add(String i_sObjectKind,
		int[] i_genericUserRightIdentifiers,
		int[] i_pluginSpecificUserRightIdentifiers);

	public void clear();

	public Collection<String> getObjectKinds();

	public int[] getCheckedGenericUserRights(String i_sObjectKind);
	public int[] getCheckedPluginSpecificUserRights(String i_sObjectKind);
}
