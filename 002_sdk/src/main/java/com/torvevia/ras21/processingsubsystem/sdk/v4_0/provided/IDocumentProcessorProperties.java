package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface IDocumentProcessorProperties
{
	/**
	 * Typesafe enum over codes 0 to 2 that says how often a stage's input version may change for
	 * one document processor. The constructor is private, so only the three constants below exist.
	 */
	public static final class InputChangeFrequency
	{
		private InputChangeFrequency(int i_nValue)
		{
			nValue = i_nValue;
		}

		/**
		 * Codes outside 0 to 2 return null, so a caller that converts a stored int must handle a
		 * missing value.
		 */
		static public InputChangeFrequency get(int i_nValue)
		{
			switch (i_nValue)
			{
				case INPUT_NEVER_CHANGES_VALUE:
				{
					return INPUT_NEVER_CHANGES;
				}
				case INPUT_SOMETIMES_CHANGES_VALUE:
				{
					return INPUT_SOMETIMES_CHANGES;
				}
				case INPUT_ALWAYS_CHANGES_VALUE:
				{
					return INPUT_ALWAYS_CHANGES;
				}
			}

			return null;
		}

		public final int nValue;
		static public final int INPUT_NEVER_CHANGES_VALUE = 0;
		static public final int INPUT_SOMETIMES_CHANGES_VALUE = 1;
		static public final int INPUT_ALWAYS_CHANGES_VALUE = 2;

		static public final int MIN_VALUE = INPUT_NEVER_CHANGES_VALUE;
		static public final int MAX_VALUE = INPUT_ALWAYS_CHANGES_VALUE;

		// This InputChangeFrequency value means that a document processor which
		// processes that associated stage will only be associated with one input
		// version of the document which it created or loaded.
		static public final InputChangeFrequency INPUT_NEVER_CHANGES = new InputChangeFrequency(INPUT_NEVER_CHANGES_VALUE);

		// This InputChangeFrequency value means that a document processor which
		// processes that associated stage will only be associated with the same
		// input version of the document which it created or loaded on creation,
		// but which is subsequently able to associate itself with any other
		// version of the document with which it equates (according to the
		// document processor's own algorithm).
		static public final InputChangeFrequency INPUT_SOMETIMES_CHANGES = new InputChangeFrequency(INPUT_SOMETIMES_CHANGES_VALUE);

		// This InputChangeFrequency value means that a document processor which
		// processes that associated stage is able to associate itself with
		// different versions of the document on every request.
		static public final InputChangeFrequency INPUT_ALWAYS_CHANGES = new InputChangeFrequency(INPUT_ALWAYS_CHANGES_VALUE);
	}

	void setDocumentType(String i_sDocumentType);
	/**
	 * These limits are shorts, so nothing above 32767 can be set.
	 */
	void setMaxDocumentProcessorsPerOSProcess(short i_nMaxDocumentProcessorsPerOSProcess);
	void setMaxConcurrentRequestsPerDocumentProcessor(short i_nMaxConcurrentRequestsPerDocumentProcessor);
	/**
	 * There is one frequency per stage: open document, data and analysis.
	 */
	void setOpenDocumentStageInputChangeFrequency(InputChangeFrequency i_openDocumentStageInputChangeFrequency);
	void setDataStageInputChangeFrequency(InputChangeFrequency i_dataStageInputChangeFrequency);
	void setAnalysisStageInputChangeFrequency(InputChangeFrequency i_analysisStageInputChangeFrequency);
	void setDocumentChangesOnlyWithInfoObject(boolean i_bDocumentChangesOnlyWithInfoObject);
	void setDocumentProcessorsCanShareData(boolean i_bDocumentProcessorsCanShareData);
	void setCanProcessRequestsStatically(boolean i_bCanProcessRequestsStatically);

	String getDocumentType();
	short getMaxDocumentProcessorsPerOSProcess();
	short getMaxConcurrentRequestsPerDocumentProcessor();
	InputChangeFrequency getOpenDocumentStageInputChangeFrequency();
	InputChangeFrequency getDataStageInputChangeFrequency();
	InputChangeFrequency getAnalysisStageInputChangeFrequency();
	boolean getDocumentChangesOnlyWithInfoObject();
	boolean getDocumentProcessorsCanShareData();
	boolean getCanProcessRequestsStatically();

	/**
	 * Engine names and ratios are set and read as two separate arrays.
	 */
	void setSupportedProcessingEngines(String[] i_processingEngineNames);
	void setDefaultProcessingEngineRatio(int[] i_processingEngineRatios);

	String[] getSupportedProcessingEngines();
	int[] getDefaultProcessingEngineRatio();

	/**
	 * There is no setter for checked user rights; the map can only be reached through this getter.
	 */
	IMapCheckedUserRights getCheckedUserRights();
}
