/*
 * Writes an InterpretedProcessingRequest into a caller-supplied IServerSerializer as short keyed
 * values plus nested serializers, then tags the result with the object name IIRS. The single
 * static method reads each getter of the request in a fixed order. Property bags go through
 * StringPropertyBagHelper.setNestedStringPropertyBag, and strings, booleans and integers go
 * straight to the serializer. The save-as document ID gets its own nested serializer and is
 * written only for save-as requests, as are the audit CUID override and checked user rights only
 * when non-null. The required processing engine is always written, as an empty string when absent.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InterpretedProcessingRequest;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Supports the serialization of the 
 * Interpreted Processing Request object. 
 */
public class InterpretedProcessingRequestHelper
{  							  

    /**
     * Used only to report a null required processing engine.
     */
    private static final Logger LOGGER = Logger.getLogger(
        InterpretedProcessingRequestHelper.class);


    // Document Id related keys
    private static final String DOCUMENT_ID_CLASS_ID = "DI";
    /**
     * Keys used inside the nested SD serializer, whose object name is DOCUMENT_ID_CLASS_ID, not in
     * the outer request serializer.
     */
    private static final String DI_ID_TYPE_KEY_STR = "T";
    private static final String DI_ID_STR_KEY_STR = "I";
    
    // Basic class ID
    private static final String IPREQ_CLASSID	= "IIRS";
    
    // IPRequest keys
    private static final String IPREQ_PROPERTIES_OPEN_DOCUMENT	= "PO";
    private static final String IPREQ_PROPERTIES_DATA           = "PD";
    private static final String IPREQ_PROPERTIES_ANALYSIS       = "PA";
    private static final String	IPREQ_MODIFICATIONS_DATA		= "MD";	
    private static final String	IPREQ_MODIFICATIONS_DATA_HISTORY	= "HD";
    private static final String	IPREQ_MODIFICATIONS_ANALYSIS	= "MA";
    private static final String	IPREQ_MODIFICATIONS_ANALYSIS_HISTORY = "HA";
    private static final String IPREQ_MODIFICATIONS_DATA_EXIST = "MDE";
    private static final String IPREQ_USER_SPECIFIC_SAVED	= "US";
    private static final String IPREQ_USER_SPECIFIC_LIVE	= "UL";
    private static final String	IPREQ_IS_REFRESH_REQUEST	= "R";
    private static final String	IPREQ_IS_SAVE_REQUEST		  = "S";
    private static final String	IPREQ_IS_SAVE_AS_REQUEST	  = "SA";
    //Document ID object\class for the SA
    private static final String	IPREQ_SAVE_AS_DOCUMENT_ID	 = "SD";
    private static final String	IPREQ_REQUIRES_NEW_STATEFUL_CONFIG = "ST";
    private static final String	IPREQ_CLIENT_DISALLOWS_DATA_REFRESH = "NR";
    private static final String	IPREQ_CLIENT_SUPPORTS_CACHING = "CA";

    // Audit-related
    private static final String	IPREQ_FAILURE_AUDIT_EVENT_TYPE_ID = "AE";
    private static final String	IPREQ_FAILURE_AUDIT_EVENT_STATUS = "AS";
    private static final String IPREQ_AUDIT_OBJECT_CUID_OVERRIDE = "AC";


    private static final String IPREQ_CHECKED_USER_RIGHTS = "UR";
    private static final String IPREQ_REQUIRED_PROCESSING_ENGINE = "EN";
    
    
    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * Fills in the specified serializer with the member variable values from
     * the given Interpreted Processing Request object
     * 
     * @param i_interpProcRequest The Interpreted Processing Request to serialize
     * @param io_serializer The serializer to be contain these Interpreted 
     *                       Processing Request fields
     */
    public static void fillInInterpretedProcessingRequestSerializer(
        final InterpretedProcessingRequest i_interpProcRequest,
        final IServerSerializer 		   io_serializer)
    {
    	// Both arguments are checked before any write, so a null argument throws without leaving a
    	// half-filled serializer.
    	if( null == i_interpProcRequest )
    	{
    		throw new IllegalArgumentException();
    	}
    	if( null == io_serializer )
    	{
    		throw new IllegalArgumentException();
    	}
    	
        //-----------------------------------------------------------------------------
        // Write 'properties'
        //-----------------------------------------------------------------------------
        StringPropertyBag openDocumentProperties = i_interpProcRequest.getOpenDocumentProperties();
        // A null bag does not drop the key: setNestedStringPropertyBag logs an error and
        // serializes an empty bag, so PO, PD, PA, US and UL are always present in the output.
        StringPropertyBagHelper.setNestedStringPropertyBag( IPREQ_PROPERTIES_OPEN_DOCUMENT,
        											 openDocumentProperties, 
        											 io_serializer );
        
        StringPropertyBag dataProperties = 
        	i_interpProcRequest.getDataProperties();
        StringPropertyBagHelper.setNestedStringPropertyBag( IPREQ_PROPERTIES_DATA,
        											 dataProperties, 
        											 io_serializer);
        
        StringPropertyBag analysisProperties =
        	i_interpProcRequest.getAnalysisProperties();
        StringPropertyBagHelper.setNestedStringPropertyBag( IPREQ_PROPERTIES_ANALYSIS,
        											 analysisProperties,
        											 io_serializer );
       
        // The four modification strings are passed to setString with no null check, so each
        // getter's return value is written as it stands.
        io_serializer.setString( IPREQ_MODIFICATIONS_DATA, 
        						i_interpProcRequest.getModificationsData() );

        io_serializer.setString( IPREQ_MODIFICATIONS_DATA_HISTORY, 
								i_interpProcRequest.getModificationsDataHistory() );
        io_serializer.setString( IPREQ_MODIFICATIONS_ANALYSIS, 
        						i_interpProcRequest.getModificationsAnalysis() );
        io_serializer.setString( IPREQ_MODIFICATIONS_ANALYSIS_HISTORY, 
								i_interpProcRequest.getModificationsAnalysisHistory() );
        
        io_serializer.setBoolean( IPREQ_MODIFICATIONS_DATA_EXIST, 
        						i_interpProcRequest.getModificationsDataExist() );
        
        
        StringPropertyBag userSpecificSavedProps =
        	i_interpProcRequest.getUserSpecificSavedDataProperties();
        StringPropertyBagHelper.setNestedStringPropertyBag( IPREQ_USER_SPECIFIC_SAVED,
        											 userSpecificSavedProps, 
        											 io_serializer );
        
        StringPropertyBag userSpecificLiveProps =
        	i_interpProcRequest.getUserSpecificLiveDataProperties();        
        StringPropertyBagHelper.setNestedStringPropertyBag( IPREQ_USER_SPECIFIC_LIVE,
        											 userSpecificLiveProps, 
        											 io_serializer );

        io_serializer.setBoolean( IPREQ_IS_REFRESH_REQUEST, 
        						i_interpProcRequest.getIsRefreshRequest() );
        io_serializer.setBoolean( IPREQ_IS_SAVE_REQUEST, 
				i_interpProcRequest.getIsSaveRequest() );
        // The save-as flag is written unconditionally and also gates the SD block below, so SD
        // exists only when SA is true and a reader has to check SA first.
        io_serializer.setBoolean( IPREQ_IS_SAVE_AS_REQUEST, 
        						i_interpProcRequest.getIsSaveAsRequest() );
        if( i_interpProcRequest.getIsSaveAsRequest() )
        {
        	// Opens a child serializer under SD. It holds the document ID with its own object name
        	// DI, the nValue of getIdType() as an integer under T, and the ID string under I. A
        	// save-as request must therefore carry a non-null document ID, since both lines
        	// dereference getSaveAsDocumentId() directly.
        	IServerSerializer docIdSerializer = io_serializer.getNestedSerializer(
        			IPREQ_SAVE_AS_DOCUMENT_ID );
        	docIdSerializer.setObjectName( DOCUMENT_ID_CLASS_ID );
        	docIdSerializer.setInteger( DI_ID_TYPE_KEY_STR, 
        							i_interpProcRequest.getSaveAsDocumentId().getIdType().nValue );
        	docIdSerializer.setString( DI_ID_STR_KEY_STR, 
        							i_interpProcRequest.getSaveAsDocumentId().getId() );
        }
        io_serializer.setBoolean( IPREQ_REQUIRES_NEW_STATEFUL_CONFIG, 
								i_interpProcRequest.getRequiresNewStatefulConfiguration() );

        io_serializer.setBoolean( IPREQ_CLIENT_DISALLOWS_DATA_REFRESH, 
								i_interpProcRequest.getClientDisallowsDataRefresh() );
        io_serializer.setBoolean( IPREQ_CLIENT_SUPPORTS_CACHING, 
                i_interpProcRequest.getClientSupportsCaching() );
        io_serializer.setInteger( IPREQ_FAILURE_AUDIT_EVENT_TYPE_ID, 
                i_interpProcRequest.getFailureAuditEventTypeId());
        io_serializer.setInteger( IPREQ_FAILURE_AUDIT_EVENT_STATUS, 
                i_interpProcRequest.getFailureAuditEventStatus());

        // The CUID override is optional: when null the AC key is left out entirely rather than
        // written empty, so a missing AC means no override.
        if ( null != i_interpProcRequest.getAuditObjectCUIDOverride() )
        {
            io_serializer.setString( IPREQ_AUDIT_OBJECT_CUID_OVERRIDE,
                                     i_interpProcRequest.getAuditObjectCUIDOverride() );
        }

        // UR is likewise omitted only when the array is null; a non-null array, even an empty one,
        // is written through setIntegerArray.
        if ( i_interpProcRequest.getCheckedUserRights() != null )
        {
            io_serializer.setIntegerArray( IPREQ_CHECKED_USER_RIGHTS,
                    i_interpProcRequest.getCheckedUserRights() );
        }

        // Unlike AC and UR, EN is present on both branches: a null engine is logged and replaced
        // by an empty string.
        if ( i_interpProcRequest.getRequiredProcessingEngine() != null )
        {
            io_serializer.setString( IPREQ_REQUIRED_PROCESSING_ENGINE,
                                     i_interpProcRequest.getRequiredProcessingEngine() );
        }
        else
        {
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( "WARNING: getRequiredProcessingEngine() returned null" );
            }
            io_serializer.setString( IPREQ_REQUIRED_PROCESSING_ENGINE, "" );
        }
        
        // Set once every field has been written, and only on the outer serializer. Nested parts
        // carry their own names: DI for the document ID, and none for property bags, since
        // fillInPropertyBagSerializer sets no object name.
        io_serializer.setObjectName( IPREQ_CLASSID );
    }
}
