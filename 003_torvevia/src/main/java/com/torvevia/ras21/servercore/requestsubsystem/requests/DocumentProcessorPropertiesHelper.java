/*
 * Writes the properties a document processor declares into a server serializer under short fixed
 * keys, then names the object "DPP". The single static method rejects null arguments, then writes
 * the document type, the two limits, the per-stage change frequencies as nValue integers and the
 * three boolean capabilities. Next come the checked user rights as two nested maps keyed by object
 * kind. Last are the supported engines and the engine ratio, with fixed defaults substituted when
 * the properties return null.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProcessorProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IMapCheckedUserRights;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;

import java.util.Collection;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class DocumentProcessorPropertiesHelper
{
	/**
	 * Used only to report a null engine list or a null engine ratio.
	 */
	private static final Logger LOGGER = Logger.getLogger(
		DocumentProcessorPropertiesHelper.class.getName() );
	/**
	 * The class id string.
	 */
	private static final String DOCPROCPROPS_CLASSID = "DPP";

	/**
	 * The key strings 
	 */
	private static final String DOCPROCPROPS_DOCUMENT_TYPE	= "DT";
	private static final String DOCPROCPROPS_MAX_DOCUMENT_PROCESSORS_PER_OS_PROCESS = "MP";
	private static final String DOCPROCPROPS_MAX_CONCURRENT_REQUESTS_PER_DOC_PROCESS = "MR";
	private static final String DOCPROCPROPS_OPEN_DOCUMENT_STAGE_INPUT_CHANGE_FREQUENCY = "OF";
	private static final String DOCPROCPROPS_DATA_STAGE_INPUT_CHANGE_FREQUENCY = "DF";
	private static final String DOCPROCPROPS_ANALYSIS_STAGE_INPUT_CHANGE_FREQUENCY = "AF";
	private static final String DOCPROCPROPS_DOCUMENT_CHANGES_ONLY_IF_INFOOBJECT_CHANGES = "CH";
	private static final String DOCPROCPROPS_DOCUMENT_PROCESSORS_CAN_SHARE_DATA = "CSD";
	private static final String DOCPROCPROPS_CAN_PROCESS_REQUESTS_STATICALLY = "CPS";
	private static final String DOCPROCPROPS_CHECKED_USER_RIGHTS_GENERIC  = "URG";
	private static final String DOCPROCPROPS_CHECKED_USER_RIGHTS_SPECIFIC = "URS";
	private static final String DOCPROCPROPS_SUPPORTED_PROCESSING_ENGINES = "SPE";
	private static final String DOCPROCPROPS_DEFAULT_PROCESSING_ENGINE_RATIO = "DER";

	/**
	 * Fill in serializer with document processor properties.
	 *
	 * @param i_docProcessorProps Document processor properties to serialize
	 * @param io_serializer Serializer to fill in
	 */
	public static void fillInDocumentProcessorPropertiesSerializer( IDocumentProcessorProperties i_docProcessorProps,
		IServerSerializer io_serializer )
	{
		// Both arguments are required; a null either throws IllegalArgumentException before
		// anything has been written to the serializer.
		if( null == i_docProcessorProps )
			throw new IllegalArgumentException();
		if( null == io_serializer )
			throw new IllegalArgumentException();

		// Set the document type 
		io_serializer.setString( DOCPROCPROPS_DOCUMENT_TYPE, i_docProcessorProps.getDocumentType() );

		// Set max document processors per OS process
		io_serializer.setInteger( DOCPROCPROPS_MAX_DOCUMENT_PROCESSORS_PER_OS_PROCESS,
									i_docProcessorProps.getMaxDocumentProcessorsPerOSProcess() );

		// Set max concurrent requests per document processor
		io_serializer.setInteger( DOCPROCPROPS_MAX_CONCURRENT_REQUESTS_PER_DOC_PROCESS,
									i_docProcessorProps.getMaxConcurrentRequestsPerDocumentProcessor() );

		// Set change frequency for the open document stage
		io_serializer.setInteger( DOCPROCPROPS_OPEN_DOCUMENT_STAGE_INPUT_CHANGE_FREQUENCY,
									i_docProcessorProps.getOpenDocumentStageInputChangeFrequency().nValue );

		// Set change frequency for the data stage
		io_serializer.setInteger( DOCPROCPROPS_DATA_STAGE_INPUT_CHANGE_FREQUENCY,
									i_docProcessorProps.getDataStageInputChangeFrequency().nValue );

		// Set change frequency for the analysis stage
		io_serializer.setInteger( DOCPROCPROPS_ANALYSIS_STAGE_INPUT_CHANGE_FREQUENCY,
									i_docProcessorProps.getAnalysisStageInputChangeFrequency().nValue );

		// Set indication of whether documents change only with changes to infoobjects
		io_serializer.setBoolean( DOCPROCPROPS_DOCUMENT_CHANGES_ONLY_IF_INFOOBJECT_CHANGES,
										i_docProcessorProps.getDocumentChangesOnlyWithInfoObject() );

		// Set indication of whether document processors can share data
		io_serializer.setBoolean( DOCPROCPROPS_DOCUMENT_PROCESSORS_CAN_SHARE_DATA,
									i_docProcessorProps.getDocumentProcessorsCanShareData() );

		// Set indication of whether document processor can process requests statically
		io_serializer.setBoolean( DOCPROCPROPS_CAN_PROCESS_REQUESTS_STATICALLY,
											i_docProcessorProps.getCanProcessRequestsStatically() );

		// User rights are written only when the properties supply a map; when it is null, neither
		// the "URG" nor the "URS" nested serializer is created.
		IMapCheckedUserRights mapCheckedUserRights =
										i_docProcessorProps.getCheckedUserRights();
		if (mapCheckedUserRights != null)
		{
			// Both nested serializers are fetched once, before the loop. Each object kind then
			// becomes one key in each of them, so the generic and plugin-specific maps list the
			// same kinds.
			IServerSerializer genericRightsSerializer = io_serializer.getNestedSerializer( DOCPROCPROPS_CHECKED_USER_RIGHTS_GENERIC );
			IServerSerializer specificRightsSerializer = io_serializer.getNestedSerializer( DOCPROCPROPS_CHECKED_USER_RIGHTS_SPECIFIC );
			Collection<String> objectKinds = mapCheckedUserRights.getObjectKinds();
			for (String objectKind : objectKinds)
			{
				// Generic and plugin-specific rights are looked up separately for the same kind,
				// so either one may be null independently of the other.
				int[] arrUserRightsGeneric = mapCheckedUserRights.getCheckedGenericUserRights(objectKind);
				// A missing rights array is written as an empty array rather than omitted, which
				// keeps the kind present in both maps.
				if (arrUserRightsGeneric == null)
					arrUserRightsGeneric = new int[0];
				genericRightsSerializer.setIntegerArray( objectKind, arrUserRightsGeneric );

				int[] arrUserRightsSpecific = mapCheckedUserRights.getCheckedPluginSpecificUserRights(objectKind);
				if (arrUserRightsSpecific == null)
					arrUserRightsSpecific = new int[0];
				specificRightsSerializer.setIntegerArray( objectKind, arrUserRightsSpecific );
			}
		}

		// set supported processing engines
        if (i_docProcessorProps.getSupportedProcessingEngines() != null)
        {
        	io_serializer.setStringArray( DOCPROCPROPS_SUPPORTED_PROCESSING_ENGINES,
						i_docProcessorProps.getSupportedProcessingEngines() );
        }
        else
        {
			// When no engine list is given, an error is logged and a one-element array holding an
			// empty string is written, so the "SPE" key is present in every case.
			if( LOGGER.isEnabledFor( Level.ERROR ) )
			{
				LOGGER.error( "WARNING: getSupportedProcessingEngines() returned null" );
			}
			io_serializer.setStringArray( DOCPROCPROPS_SUPPORTED_PROCESSING_ENGINES,
											new String[] { "" });
        }

		// set processing engine ratio
        if (i_docProcessorProps.getDefaultProcessingEngineRatio() != null)
        {
        	io_serializer.setIntegerArray( DOCPROCPROPS_DEFAULT_PROCESSING_ENGINE_RATIO,
						i_docProcessorProps.getDefaultProcessingEngineRatio() );
        }
        else
        {
			// A null ratio is logged and replaced by the single value 1, so "DER" is written in
			// every case as well.
			if( LOGGER.isEnabledFor( Level.ERROR ) )
			{
				LOGGER.error( "WARNING: getDefaultProcessingEngineRatio() returned null" );
			}
			io_serializer.setIntegerArray( DOCPROCPROPS_DEFAULT_PROCESSING_ENGINE_RATIO,
											new int[] { 1 } );
        }

		// The object name "DPP" is set only after every key has been written.
		io_serializer.setObjectName( DOCPROCPROPS_CLASSID );
	}

}
