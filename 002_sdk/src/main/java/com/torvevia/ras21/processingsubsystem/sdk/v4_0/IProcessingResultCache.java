package com.torvevia.ras21.processingsubsystem.sdk.v4_0;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ByteArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;

/**
 * 
 * IProcessingResultCache can optionally cache processing results to speed up processing by avoiding reprocessing documents.
 *
 */
public interface IProcessingResultCache {

	/**
	 * This method is called when the host wants to lookup processing result cache for a specified request(key).
	 * If the request specified by the key exists, the result and result content should be written in the i_AbstractResult and i_resultContent.
	 * If the request specified by the key doesn't exist, it should return false.
	 * 
	 * @return cache hit or not
	 * 
	 * @param i_request[input] -The request that asks for processing result cache. 
	 * @param i_sDocName[input]	-The path of the document that should be processed.
	 * @param i_content	[input] -The passed in content of the document that should be processed.
	 * @param i_sOutputFormat	[input] - Desired output format.
	 * @param i_sCacheKey	  [input] -The key of the region of the cache that this cache manages.
	 * @param i_AbstractResult	[input]	-The AbstractResult used in IResultReceiver.receiveChunk.
	 * @param i_MimeType	[in/out] -The mime type of the output document.
	 * @param i_resultContent	[in/out] -The content that refers to the file containing the processing result.
	 * @exception PSSException
	 * 
	 */
	public boolean lookup(IInternalInfrastructureRequest i_request,String i_sDocName,byte[] i_content
			,String i_sOutputFormat
			,String i_sCacheKey
			,IInternalInfrastructureResult i_AbstractResult
			,StringHolder i_MimeType
			,ByteArrayHolder i_resultContent) throws PSSException;

	
	/**
	 * This method is called when the host wants to add the result of a request into the Processing Result Cache.
	 * 
	 * @param i_request[input] -The request that asks for processing result cache. 
	 * @param i_sDocName[input]	-The path of the document that should be processed.
	 * @param i_content	[input] -The passed in content of the document that should be processed.
	 * @param i_sOutputFormat	[input] - Desired output format.
	 * @param i_sCacheKey	  [input] -The key of the region of the cache that this cache manages.
	 * @param i_AbstractResult	[input]	-The AbstractResult used in IResultReceiver.receiveChunk.
	 * @param i_sMimeType	[input] -The mime type of the output document stored in i_abyContentToCache.
	 * @param i_abyContentToCache	[input] -The content of the output document, which should have the same format as that in lookup().
	 * @param i_sContentTypeToCache	[input] -The content type of the document stored in i_abyContentToCache.
	 * @param i_abyAbstractResultToCache	[input] -The cached result of the AbstractResult returned by calling IProcessingResultCache.lookup(),
	 * 
	 *  @exception PSSException
	 */
	public void add(IInternalInfrastructureRequest i_request
			,String i_sDocName
			,byte[]	 i_content
			,String i_sOutputFormat
			,String i_sCacheKey
			,IInternalInfrastructureResult i_AbstractResult 
			,String i_sMimeType
			,byte[] i_abyContentToCache
			,String i_sContentTypeToCache
			,byte[] i_abyAbstractResultToCache) throws PSSException;


	/**
	 * This method is called when the host wants to check the existence of a Processing Result Cache.
	 * 
	 * @param i_sCacheKey      [input] -The key of the region of the cache that this cache manages.
	 * 
	 *  @return true if a cache exists
	 *  
	 *  @exception PSSException 
	 */
	public boolean exists(String i_sCacheKey) throws PSSException;

	/**
	 * This method asks the cache to invalidate a cached processing result with the given key.  If no such result exists, this is a no-op.
	 * 
	 * @param i_sCacheKey      [input] -The key of the region of the cache that this cache manages.
	 * 
	 *  @exception PSSException 
	 */
	public void deleteKey( String i_sCacheKey ) throws PSSException;


	/**
	 * This method asks the cache to perform an approximate lookup (for example, given a key and a document path, a MimeType attribute might be stored with the
	 * key, which would provide an additional level of assurance if a document has actually been processed before
	 * This method is mostly only called by the RAS to identify why a given request may have been a miss, and normally wouldn't be used for anything else
	 * 
	 * @param i_request: the current request for which we're looking up results (used to verify request is the same as the cached request)
	 * @param i_sDocName      [input] -The path of the document that should be processed.
	 * @param i_content      [input] -The passed in content of the document that should be processed.
	 * @param i_sOutputFormat      [input] - Desired output format.
	 * 
	 *  @return A string describing why the lookup did not succeed, or how it would normally succeed
	 *           
	 *  @exception PSSException 
	 */
	public String approximateKey(IInternalInfrastructureRequest i_request,String i_sDocName,byte[] i_content
			,String i_sOutputFormat) throws PSSException;
	
	/**
	 * The interface fixes no scale for these rates, whether fraction or percentage.
	 * Implementations and callers must agree on it.
	 */
	public double getUsageRate();
	/**
	 * Per lookup's contract, a hit is a lookup call that returns true.
	 */
	public double getHitRate();

	/**
	 * Separate from IProcessingSubsystem.shutdown. Whoever created the cache through
	 * newProcessingResultCache calls this when the cache is no longer used.
	 */
	public void shutdown();

}
