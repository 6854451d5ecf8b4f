/*
 * Adds no operations; every blocking connection operation is inherited from the OCA framework
 * interface.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

public interface BlockingDocumentConnectionOperations extends com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionOperations
{
} // interface BlockingDocumentConnectionOperations
