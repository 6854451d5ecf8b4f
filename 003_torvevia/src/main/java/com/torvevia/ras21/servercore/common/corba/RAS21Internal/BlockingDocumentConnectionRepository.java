package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 *	An interface to a repository to blocking document connections
 *
 *	@ingroup RAS21_Tasks
 */
public interface BlockingDocumentConnectionRepository extends BlockingDocumentConnectionRepositoryOperations,
																com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepository,
																IDLEntity
{
}
