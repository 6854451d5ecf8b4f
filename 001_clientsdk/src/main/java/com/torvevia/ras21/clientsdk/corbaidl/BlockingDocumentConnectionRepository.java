package com.torvevia.ras21.clientsdk.corbaidl;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A repository of blocking document connections.
 */
public interface BlockingDocumentConnectionRepository extends BlockingDocumentConnectionRepositoryOperations,
                                                              com.crystaldecisions.thirdparty.org.omg.CORBA.Object,
                                                              IDLEntity
{
}
