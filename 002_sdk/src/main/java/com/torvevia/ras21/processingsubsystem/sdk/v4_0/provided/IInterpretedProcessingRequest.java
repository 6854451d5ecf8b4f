/*
 * Write-only view of a request after it has been interpreted: every method here is a setter. It
 * takes the stage properties as string bags, modifications and their history as serialized
 * strings, the kind of request (refresh, save, save as), client capabilities, the audit values to
 * use on failure, checked rights and a required processing engine.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag;

public interface IInterpretedProcessingRequest
{
	void setOpenDocumentProperties(StringPropertyBag i_openDocumentProperties);
	void setDataProperties(StringPropertyBag i_dataProperties);
	void setAnalysisProperties(StringPropertyBag i_analysisProperties);
	/**
	 * Modifications and histories are passed as already serialized strings, not as objects.
	 */
	void setDataModifications(String i_sSerializedDataModifications);
	void setDataModificationHistory(String i_sSerializedHistory);
	void setAnalysisModifications(String i_sSerializedAnalysisModifications);
	void setAnalysisModificationHistory(String i_sSerializedAnalysisModificationHistory);
	void setDataModificationsExist(boolean i_bDataModificationsExist);
	void setUserSpecificSavedDataProperties(StringPropertyBag i_userSpecificSavedDataProperties);
	void setUserSpecificLiveDataProperties(StringPropertyBag i_userSpecificLiveDataProperties);
	void setIsRefreshRequest(boolean i_bIsRefreshRequest);
	void setIsSaveRequest(boolean i_bIsSaveRequest);
	/**
	 * The target of a save-as uses the same IDocumentIdentifier type as the request's own
	 * document.
	 */
	void setIsSaveAsRequest(boolean i_bIsSaveAsRequest);
	void setSaveAsDocumentIdentifier(IDocumentIdentifier i_saveAsDocumentIdentifier);
	void setRequiresNewStatefulConfiguration(boolean i_bRequiresNewStatefulConfiguration);
	void setClientDisallowsDataRefresh(boolean i_bClientDisallowsDataRefresh);
	void setClientSupportsCaching(boolean i_bClientSupportsCaching);
	/**
	 * Failure audit type and status are plain ints in the same form as IAuditEvent's type id and
	 * status.
	 */
	void setFailureAuditEventTypeId(int i_FailureAuditEventTypeId);
	void setFailureAuditEventStatus(int i_FailureAuditEventStatus);
	void setAuditObjectCUIDOverride(String i_AuditObjectCUIDOverride);
	/**
	 * Rights are int ids, the same form as getUserRightsArray on the request.
	 */
	void setCheckedUserRights(int[] i_CheckedUserRights);
	void setRequiredProcessingEngine(String i_RequiredProcessingEngine);
}
