package com.torvevia.ras21.processingsubsystem.sdk.v4_0;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver;

/**
 *  IDocumentProcessor class is the pipeline of thread to deal with the request of one session.
 * The instance of this class is created by PSS for each session respectively.
 *
 */  

public interface IDocumentProcessor 
{

	/**
	 * Returns nothing: output goes to i_resultReceiver. One instance serves one session, per the
	 * class comment.
	 */
	public void processRequest(IInternalInfrastructureRequest i_request, String i_sDocumentPath, byte[] i_content, String i_sOutputFormat,IResultReceiver i_resultReceiver);

	public void shutdown();
}
