/*
 * Combines the repository's local operations, including server registration by name, with the OCA
 * framework repository type as a CORBA IDL entity.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface BlockingDocumentConnectionRepository extends BlockingDocumentConnectionRepositoryOperations, com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepository, IDLEntity 
{
} // interface BlockingDocumentConnectionRepository
