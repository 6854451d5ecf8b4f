package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

/**
 * Operations a DocumentFileCache servant implements. Every string argument travels as a wstring,
 * and the last argument of each is the caller's locale.
 */
public interface DocumentFileCacheOperations 
{

    /**
     * Returns the modification timestamp of the file.
     * 
     * @param filePath path of the document on the server
     * @param locale the caller's locale
     * @throws RasServerError
     */
    String getFileTimestamp(String filePath, String locale) throws RasServerError;

    /**
     * Returns the server local path for the specified file.
     * 
     * @param filePath path of the document on the server
     * @param hostName host name of the caller
     * @param locale the caller's locale
     * @throws RasServerError
     */
    String getFile(String filePath, String hostName, String locale) throws RasServerError;

    /**
     * Release a file from the servers cache.
     * 
     * @param localFileKey local file key returned by getFile
     * @param deleteFile whether the file is deleted when it is released
     * @param hostName host name of the caller
     * @param locale the caller's locale
     * @throws RasServerError
     */
    void releaseFile(String localFileKey, boolean deleteFile, String hostName, String locale)
            throws RasServerError;

    /**
     * The result is encoded with WireObjectStrHelper, not as a plain wstring.
     */
    String getFileProperties(String localFileKey, String locale)
            throws RasServerError;
}
