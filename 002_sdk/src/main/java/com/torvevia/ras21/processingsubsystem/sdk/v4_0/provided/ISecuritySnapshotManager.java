/*
 * Gives out a security snapshot provider for given semantic layer information.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

public interface ISecuritySnapshotManager
{
	ISecuritySnapshotProvider getSnapshotProvider(ISemanticLayerInformation i_SemanticLayerInformation)
		throws PSSException;
}
