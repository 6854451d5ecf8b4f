/*
 * Identifies a semantic layer snapshot and carries it in serialized form as a string array.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface ISemanticLayerInformation
{
	String getSnapshotId();
	String[] getSerializedSnapshot();
}
