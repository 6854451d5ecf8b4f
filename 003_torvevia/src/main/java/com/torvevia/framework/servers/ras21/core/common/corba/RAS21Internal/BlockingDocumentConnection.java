/*
 * Combines the local operations interface with the OCA framework's BlockingDocumentConnection
 * type, marked as a CORBA IDL entity.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface BlockingDocumentConnection extends BlockingDocumentConnectionOperations, com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnection, IDLEntity 
{
} // interface BlockingDocumentConnection
