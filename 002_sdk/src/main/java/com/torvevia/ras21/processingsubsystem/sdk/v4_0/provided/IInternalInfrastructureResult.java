/*
 * Mutable outcome of one processing request, filled through setters and read back through getters.
 * It carries stage input versions, document properties, flags asking for data or security refresh,
 * failure flags for the request, each stage and the document processor, a flag to bypass caching,
 * and the audit events raised. IResultReceiver.setResult receives it along with the stage outputs.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

/**
 * Represents a processing request result.
 */
public interface IInternalInfrastructureResult
{
	/**
	 * Set when the work has not finished within this call.
	 */
	void setIsWorkingInBackground(boolean i_bIsWorkingInBackground);
	boolean getIsWorkingInBackground();

	/**
	 * Shares its name with getRequestStateCookie on IInternalInfrastructureRequest.
	 */
	void setRequestStateCookie(String i_sRequestStateCookie);
	String getRequestStateCookie();

	/**
	 * The three stage versions pair with the open document, data and analysis stages named in
	 * IDocumentProcessorProperties.
	 */
	void setOpenDocumentStageInputVersion(String i_sOpenDocumentStageInputVersion);
	String getOpenDocumentStageInputVersion();

	void setDataStageInputVersion(String i_sDataStageInputVersion);
	String getDataStageInputVersion();

	void setAnalysisStageInputVersion(String i_sAnalysisStageInputVersion);
	String getAnalysisStageInputVersion();

	void setUserSpecificProperty(String i_sUserSpecificProperty);
	String getUserSpecificProperty();

	void setDocumentProperties(IDocumentProperties i_documentProperties);
	IDocumentProperties getDocumentProperties();

	void setRequestRequiresDataRefresh(boolean i_bRequestRequiresDataRefresh);
	boolean getRequestRequiresDataRefresh();

	void setRequestRequiresSecurityRefresh(boolean i_bRequestRequiresSecurityRefresh);
	boolean getRequestRequiresSecurityRefresh();

	void setDocumentProcessorIsWillingToBeClosed(boolean i_bDocumentProcessorIsWillingToBeClosed);
	boolean getDocumentProcessorIsWillingToBeClosed();

	void setNoNewClients(boolean i_bNoNewClients);
	boolean getNoNewClients();

	/**
	 * Failure is split into the whole request, each of the three stages, and the document
	 * processor itself, so a caller can tell which part failed.
	 */
	void setRequestHasFailed(boolean i_bRequestHasFailed);
	boolean getRequestHasFailed();

	void setOpenDocumentStageRefreshHasFailed(boolean i_bOpenDocumentStageRefreshHasFailed);
	boolean getOpenDocumentStageRefreshHasFailed();

	void setDataStageRefreshHasFailed(boolean i_bDataStageRefreshHasFailed);
	boolean getDataStageRefreshHasFailed();

	void setAnalysisStageRefreshHasFailed(boolean i_bAnalysisStageRefreshHasFailed);
	boolean getAnalysisStageRefreshHasFailed();

	void setDocumentProcessorHasFailed(boolean i_bDocumentProcessorHasFailed);
	boolean getDocumentProcessorHasFailed();

	void setDoNotCache(boolean i_doNotCache);
	boolean getDoNotCache();
	
	/**
	 * Built from IProvidedImplFactory.newAuditEvents, then filled with events whose details come
	 * from newAuditDetails and newAuditDetail.
	 */
	void setAuditEvents(IAuditEvents i_auditEvents);
	IAuditEvents getAuditEvents();
}
