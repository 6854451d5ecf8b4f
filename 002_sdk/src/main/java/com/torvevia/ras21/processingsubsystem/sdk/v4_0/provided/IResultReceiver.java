/*
 * Receives the outcome of a request: setResult carries the infrastructure result with the stage
 * outputs as strings or byte arrays, and setException carries a PSSException instead.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import java.util.Locale;

public interface IResultReceiver
{
	void setResult(IInternalInfrastructureResult i_internalInfrastructureResult,
		String i_sOpenDocumentStageResult,
		byte[] i_dataStageResult,
		String i_sAnalysisStageResult,
		byte[] i_userSpecificResult,
		String i_sGenericQuery,
		Locale i_userProductLocale);
	void setException(
		com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException i_exception,
		Locale i_userProductLocale);

	/**
	 * Tells whether the receiver is meant for synchronous execution.
	 */
	boolean isForSynchronousExecution();
}
