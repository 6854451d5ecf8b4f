package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

/**
 * Adds name-based registration and unregistration of internal servers to the inherited OCA
 * repository operations.
 */
public interface BlockingDocumentConnectionRepositoryOperations extends com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryOperations
{

  /**
  * Registers an internal server under the given name.
  *
  * @return true if the internal server is
  sucessfully registered
  */
  boolean registerServer(String name, DocumentConnectionRepository res);

  // Unregisters the internal server with the given name.
  boolean unregisterServer(String name);

} // interface BlockingDocumentConnectionRepositoryOperations
