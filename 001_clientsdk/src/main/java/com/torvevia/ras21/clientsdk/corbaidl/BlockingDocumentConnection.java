package com.torvevia.ras21.clientsdk.corbaidl;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A connection to a document whose methods block until the server answers.
 */
public interface BlockingDocumentConnection extends BlockingDocumentConnectionOperations,
                                                    com.crystaldecisions.thirdparty.org.omg.CORBA.Object,
                                                    IDLEntity
{
}
