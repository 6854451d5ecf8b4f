/*
 * Declares the four file cache calls that DocumentFileCachePOA dispatches. Each takes a locale
 * string and may fail with RasServerError, which the dispatcher sends back as an exception reply.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public interface DocumentFileCacheOperations
{
	public String getFileTimestamp (String filePath, String locale) throws RasServerError;
	public String getFile (String request, String host, String locale) throws RasServerError;
	public void releaseFile (String localFileKey, boolean deleteFile, String hostname, String locale) throws RasServerError;
	public String getFileProperties (String localFileKey, String locale) throws RasServerError;
} //interface DocumentFileCacheOperations
