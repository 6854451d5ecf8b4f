/*
 * Turns semantic layer information into a security snapshot provider that can later push that
 * snapshot into a DSL session. getSnapshotProvider reads the snapshot id and serialized parts,
 * builds the snapshot once through ProviderFactory, and returns an anonymous provider that
 * captures both. deploy on that provider accepts only a ManagedSession. Null input yields a shared
 * provider whose deploy does nothing and whose id is null.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.dsl.framework.session.ManagedSession;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.ISecuritySnapshotManager;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.ISecuritySnapshotProvider;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.ISemanticLayerInformation;
import com.sap.ras21.dsl.provider.ProviderFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SecuritySnapshotManager implements ISecuritySnapshotManager {
	static final Logger LOGGER = Logger.getLogger(SecuritySnapshotManager.class);
	
	private static final ISecuritySnapshotProvider EMPTY_SNAPSHOT_PROVIDER = new ISecuritySnapshotProvider() {
		
		@Override
		public void deploy(Object session) {
		}
		
		@Override
		public String getId() {
			return null;
		}
	};
	
	@Override
	public ISecuritySnapshotProvider getSnapshotProvider(ISemanticLayerInformation semanticLayerInformation) throws PSSException {
		if (null == semanticLayerInformation) {
			return EMPTY_SNAPSHOT_PROVIDER;
		}
		
		final String snapshotId = semanticLayerInformation.getSnapshotId();
		final String [] serializedSnapshot = semanticLayerInformation.getSerializedSnapshot();
		// The snapshot is built when the provider is requested, not on each deploy, so deploying
		// one provider to several sessions reuses the same snapshot object.
		final ProviderFactory.Snapshot snapshot = ProviderFactory.getSnapshot(snapshotId, serializedSnapshot);
		
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Creating provider for snapshot: " + snapshotId);
		}
		
		return new ISecuritySnapshotProvider() {
			@Override
			public String getId() {
				return snapshotId;
			}

			@Override
			public void deploy(Object session) {
				// instanceof is also false for null, so a null session is rejected here with the
				// same logged IllegalArgumentException.
				if (!(session instanceof ManagedSession)) {
					final String eMessage = "Can only deploy to a DSL ManagedSession";
					if (LOGGER.isEnabledFor(Level.ERROR)) {
				      LOGGER.error(eMessage);
				    }
					throw new IllegalArgumentException(eMessage);
				}
				
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Deploying snapshot " + snapshotId + " to ManagedSession " + ((ManagedSession)session).getKey());
				}
				
				ProviderFactory.deploy((ManagedSession) session, snapshot);
			}
		};
	}
	
}
