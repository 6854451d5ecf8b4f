package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 *	An interface representing a connection to a document.
 *	This one contains only blocking methods.
 */
public interface BlockingDocumentConnection extends BlockingDocumentConnectionOperations,
												    com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnection,
												    IDLEntity
{
}
