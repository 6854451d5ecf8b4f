package com.torvevia.ras21.processingsubsystem.sdk.v4_0;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.util.Locale;

/**
 * IGenericCacheKeyProvider can optionally generate cache keys for processing result caching in the event that a PSS is explicitly opting in to utilizing the
 * generic processing result cache.
 *
 */
public interface IGenericCacheKeyProvider {

	/**
	 * This method obtains the cache key for a given processing request
	 */
	public String getKey( String i_sDocName, byte[] i_content, Locale i_locale ) throws PSSException;
	
}
