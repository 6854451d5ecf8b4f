package com.torvevia.ras21.clientsdk.corbaidl;

/**
 * Hands out blocking document connections.
 */
public interface BlockingDocumentConnectionRepositoryOperations
{
    // Releases the repository
    void free();

    // Fills conn with a connection for the serialized connection request uniqueID and the
    // document data docID
    void getBlockingDocumentConnection( String uniqueID, byte[] docID, BlockingDocumentConnectionHolder conn )
        throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
}
