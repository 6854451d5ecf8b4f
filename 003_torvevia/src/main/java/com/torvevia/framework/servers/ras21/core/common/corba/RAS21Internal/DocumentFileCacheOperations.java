package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

/**
 * Operations a DocumentFileCache servant implements. Every string argument travels as a wstring,
 * and the first argument of each is sessinoid.
 */
public interface DocumentFileCacheOperations 
{

    /**
     * Returns the modification timestamp of the file.
     * 
     * @param sessinoid
     * @param fileName
     * @throws RasServerError
     */
    String getFileTimestamp(String sessinoid, String fileName) throws RasServerError;

    /**
     * Returns the server local path for the specified file.
     * 
     * @param sessinoid
     * @param dataUrl
     * @param fileName
     * @throws RasServerError
     */
    String getFile(String sessinoid, String dataUrl, String fileName) throws RasServerError;

    /**
     * Release a file from the servers cache.
     * 
     * @param sessinoid
     * @param deleteFile
     * @param fileName
     * @param localPath
     * @throws RasServerError
     */
    void releaseFile(String sessinoid, boolean deleteFile, String fileName, String localPath)
            throws RasServerError;

    /**
     * The result is encoded with WireObjectStrHelper, not as a plain wstring.
     */
    String getFileProperties(String sessinoid, String localName)
            throws RasServerError;
}
