/*
 * Holds a security snapshot id and its serialized parts. The constructor stores the given array,
 * and the getter returns a fresh copy each time, so callers cannot change the stored array through
 * the getter.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.ISemanticLayerInformation;

public class SemanticLayerInformation implements ISemanticLayerInformation {
	private final String m_securitySnapshotId;
	private final String [] m_securitySnapshot;
	
	public SemanticLayerInformation(String i_securitySnapshotId, String [] i_securitySnapshot) {
		m_securitySnapshotId = i_securitySnapshotId;
		m_securitySnapshot = i_securitySnapshot; 
	}
	@Override
	public String getSnapshotId() {
		return m_securitySnapshotId;
	}
	@Override
	public String[] getSerializedSnapshot() {
		return m_securitySnapshot.clone();
	}
}
