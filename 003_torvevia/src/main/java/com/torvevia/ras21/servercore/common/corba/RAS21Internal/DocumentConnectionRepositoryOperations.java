/*
 * Operations of the repository: obtaining a document connection and freeing.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public interface DocumentConnectionRepositoryOperations {
		/**
		 * The connection is returned through the holder argument rather than as a return value.
		 */
		void getDocumentConnection(String RepositoryName, byte[] connectionContext, ResultListener resultListener, DocumentConnectionHolder con) throws RasServerError;
        void free();
}
