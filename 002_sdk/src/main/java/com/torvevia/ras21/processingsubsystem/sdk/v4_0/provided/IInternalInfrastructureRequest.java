/*
 * Read-only view of one processing request. It exposes the user's locale, tracing data, the
 * document being processed, serialized sessions, semantic layer data, flags choosing what to
 * extract or refresh, and the audit settings that apply.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import java.util.Locale;

/**
 * Represents a processing request.
 */
public interface IInternalInfrastructureRequest
{
	Locale getUserProductLocale();
    String getRequestTraceUser();
    
    long getRequestTraceIdentifier();
	String getUniqueClientIdentifier();

	/**
	 * The identifier's IdType tells whether the id is a server path, client path, CUID, object id
	 * or a new document.
	 */
	IDocumentIdentifier getDocumentIdentifier();
	String getTemporaryDocumentFileName();

	String getSerializedUserSession();
	String getSerializedServerSession();

	IInfoObjectPropertyBag getGenericQueryResults();

	IUserSpecificInformation getUserSpecificInformation();
	ISemanticLayerInformation getSemanticLayerInformation();

	/**
	 * The extract flags share names with the version, document property and user-specific property
	 * setters on IInternalInfrastructureResult.
	 */
	boolean getIsExtractPropertiesRequest();
	boolean getExtractLatestInfo();
	boolean getExtractOpenDocumentStageInputVersion();
	boolean getExtractDataStageInputVersion();
	boolean getExtractAnalysisStageInputVersion();
	boolean getExtractDocumentProperties();
	boolean getExtractUserSpecificProperty();

	String getMagicKey();
	String getRequestStateCookie();

	int[] getUserRightsArray();

	boolean getUseSavedData();
	boolean getRefreshStageOpenDocument();
	boolean getRefreshStageData();
	boolean getRefreshStageAnalysis();
	boolean getAuditingIsEnabled();
	/**
	 * Audit event and detail ids come as int arrays, matching the int type fields of IAuditEvent
	 * and IAuditDetail.
	 */
	int[] getEnabledAuditEvents();
	int[] getEnabledAuditDetails();
}
