/*
 * Declares no operations beyond those inherited from the client SDK interface.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public interface BlockingDocumentConnectionOperations 
	extends com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionOperations
{
}
