package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

/**
 * Server-side signatures. DocumentFileCachePOA reads each argument from the request in the order
 * these parameters are listed.
 */
public interface DocumentFileCacheOperations
{
	public String getFileTimestamp (String filePath, String host) throws RasServerError;
	public String getFile (String filePath, String host, String bucketKey) throws RasServerError;
	public void releaseFile (String filePath, boolean deleteFile, String hostname, String bucketKey) throws RasServerError;
	public String getFileProperties (String filePath, String host) throws RasServerError;
} //interface DocumentFileCacheOperations
