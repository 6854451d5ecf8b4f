/*
 * Per-document settings covering sharing, refresh behaviour, saved data, security and
 * user-specific content, each held as a setter and getter pair, plus a free-form string property
 * bag. copyFrom fills this instance from another one, so a caller can build a set of properties
 * and then transfer it.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface IDocumentProperties
{
	void setAllowsSharing(boolean i_bAllowsSharing);
	boolean getAllowsSharing();

	void setRefreshAlwaysHitsDatabase(boolean i_bRefreshAlwaysHitsDatabase);
	boolean getRefreshAlwaysHitsDatabase();

	/**
	 * The interval is in whole seconds, as an int.
	 */
	void setRefreshIntervalInSeconds(int i_nRefreshIntervalInSeconds);
	int getRefreshIntervalInSeconds();

	void setUseDocumentSharingSettings(boolean i_bUseDocumentSharingSettings);
	boolean getUseDocumentSharingSettings();

	void setProvidesSavedData(boolean i_bProvidesSavedData);
	boolean getProvidesSavedData();

	void setCoreSecuritySufficient(boolean i_bCoreSecuritySufficient);
	boolean getCoreSecuritySufficient();

	void setSLSecurityAffectsSavedData(boolean i_bSLSecurityAffectsSavedData);
	boolean getSLSecurityAffectsSavedData();
	
	void setDocumentContentIsUserSpecific(boolean i_bDocumentContentIsUserSpecific);
	boolean getDocumentContentIsUserSpecific();

	void setHasPrintTimeDependentFormula(boolean i_bHasPrintTimeDependentFormula);
	boolean getHasPrintTimeDependentFormula();

	/**
	 * The bag type is StringPropertyBag, the same type IInterpretedProcessingRequest uses for its
	 * stage properties.
	 */
	void setPropertyBag(com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag i_spbPropertyBag);
	com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag getPropertyBag();

	void copyFrom(IDocumentProperties i_source);
}
