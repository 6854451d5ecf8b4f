/*
 * Works with local copies of server files. getFile takes a server path and returns a string, while
 * touchFile, releaseFile and getFileProperties are keyed by a local file path.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.util.Date;
import java.util.Locale;

public interface IDocumentFileCache
{
	/**
	 * A fresh instance is never null in either field: the path starts empty and the timestamp
	 * holds the moment of creation.
	 */
	static class FileProperties
	{
		public String sLocalFilePath = "";
		public Date realTimestamp = new Date();
	}

	/**
	 * Keyed by the server path, unlike the methods below that take a local path.
	 */
	Date getLatestFileTimestamp(String i_sServerFilePath, Locale i_locale) throws PSSException;

	String getFile(String i_sServerFilePath,
		String i_sLocalFileName,
		boolean i_bForceNewCopy,
		com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan i_fileCacheTimeSpan,
		Locale i_locale) throws PSSException;
	
	void touchFile(String i_sLocalFilePath,
		com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan i_fileCacheTimeSpan,
		Locale i_locale) throws PSSException;
	
	void releaseFile(String i_sLocalFilePath, boolean i_bDeleteIfPossible, Locale i_locale) throws PSSException;

	FileProperties getFileProperties(String i_sLocalFilePath, Locale i_locale) throws PSSException;
}
