package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

/**
 * Adds registerServer and unregisterServer, keyed by a string, to the inherited operations; both
 * return a boolean.
 */
public interface BlockingDocumentConnectionRepositoryOperations 
	extends com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations
{
	// 	Adds a reference to an entry in the repository
	boolean registerServer(String i_key, DocumentConnectionRepository i_repository);

	// 	Removes a reference to an entry from the repository
	boolean unregisterServer(String i_key);	
}
