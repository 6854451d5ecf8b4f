/*
 * Writes an IInternalInfrastructureResult into an IServerSerializer as a tree of keyed values,
 * where each level is a nested serializer stamped with a short class ID. The public method writes
 * the result's flags, stage versions and user-specific property, then descends into the document
 * properties (with their property bag) and the audit events, each event carrying its audit
 * details. Every private helper rejects a null argument with IllegalArgumentException, fills its
 * own level and sets that level's object name after its fields. Lists are written as a count under
 * N plus one nested serializer per item, keyed by its zero-based index as decimal text.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.InternalInfrastructureResult;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

/**
 * Serialize the default IInternalInfrastructureResult interfaces
 * into a server serializer.
 */
public abstract class InternalInfraResultHelper
{
    /**
     * Used only to report a result whose audit events are null.
     */
    private static final ILogger            LOGGER  =
        LoggerManager.getLogger( InternalInfraResultHelper.class  );


    // ---- Class IDs ----
    // Since this class contains helper methods for all Internal Infrastructure
    // Result objects, these are gathered here.
    private static final String             DOCUMENT_PROPS_CLASS_ID    = "DP";
    private static final String             PROPERTY_BAG_CLASS_ID      = "PB";
    /**
     * Object name set on the top-level serializer by the public method; the other class IDs name
     * the nested levels below it.
     */
    private static final String             RESULT_CLASS_ID            = "IIRS";
    private static final String             AUDIT_EVENTS_CLASS_ID      = "AES";
    private static final String             AUDIT_EVENT_CLASS_ID       = "AE";
    private static final String             AUDIT_DETAILS_CLASS_ID     = "ADS";
    private static final String             AUDIT_DETAIL_CLASS_ID      = "AD";


    // ---- Key strings for document properties ----
    private static final String  PROPERTY_BAG_KEY_STR                  = "P";  
    private static final String  ALLOWS_SHARING_KEY_STR                = "AS"; 
    private static final String  REFRESH_ALWAYS_HITS_KEY_STR           = "RH"; 
    /**
     * Written with setInteger, while every other document-property key holds a boolean.
     */
    private static final String  REFRESH_INTERVAL_SEC_KEY_STR          = "RI"; 
    private static final String  USE_DOC_SHARING_SETTINGS_KEY_STR      = "UD"; 
    private static final String  DOC_PROVIDES_SAVED_DATA_KEY_STR       = "SD"; 
    private static final String  DOC_HAS_USER_SPEC_PROP_KEY_STR        = "DU"; 


    // ---- Key strings for intermediate request/result ----
    private static final String  WORKING_IN_BACKGR_KEY_STR             = "WB"; 
    private static final String  REQUEST_STATE_COOKIE_KEY_STR          = "SC"; 
    private static final String  OPEN_DOC_STAGE_INPUT_VER_KEY_STR      = "OV"; 
    private static final String  DATA_STAGE_INPUT_VER_KEY_STR          = "DV"; 
    private static final String  ANALYSIS_STAGE_INPUT_VER_KEY_STR      = "AV"; 
    private static final String  USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR = "US"; 
    private static final String  USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR  = "UL"; 
    /**
     * The same text as DOCUMENT_PROPS_CLASS_ID, but in a different role: this is the key in the
     * result under which the document-properties level hangs, and that is the object name stamped
     * inside that level.
     */
    private static final String  DOCUMENT_PROPERTIES_KEY_STR           = "DP"; 
    /**
     * The public method writes a constant false under this key, not a value taken from the result.
     */
    private static final String  REQUEST_REQUIRES_DATA_REFRESH         = "RR"; 
    private static final String  PROC_WILLING_TO_BE_CLOSED_KEY_STR     = "CL"; 
    private static final String  NO_NEW_CLIENTS_KEY_STR                = "NC"; 
    private static final String  REQUEST_HAS_FAILED_KEY_STR            = "RF"; 
    private static final String  OPEN_DOC_STAGE_REFRESH_HAS_FAILED_KEY_STR  = "FO"; 
    private static final String  DATA_STAGE_REFRESH_HAS_FAILED_KEY_STR      = "FD"; 
    private static final String  ANALYSIS_STAGE_REFRESH_HAS_FAILED_KEY_STR  = "FA"; 
    private static final String  DOC_PROCESSOR_HAS_FAILED_KEY_STR      = "FL"; 
    /**
     * Shares its text with AUDIT_EVENT_CLASS_ID; this is a key in the result, and that is the
     * object name of each single event, so the two never meet in the same level.
     */
    private static final String  AUDIT_EVENTS_KEY_STR                  = "AE"; 


    // ---- Key strings for audit events ----
    private static final String  AUDIT_EVENTS_NUM_EVENTS_KEY_STR   = "N";
    private static final String  AUDIT_EVENT_IDENTIFIER_KEY_STR    = "ID";
    private static final String  AUDIT_EVENT_DETAILS_KEY_STR       = "DE";
    /**
     * Same text as AUDIT_EVENTS_NUM_EVENTS_KEY_STR, with no clash, since each count lives in its
     * own nested serializer.
     */
    private static final String  AUDIT_DETAILS_NUM_DETAILS_KEY_STR = "N";
    private static final String  AUDIT_DETAIL_TYPE_KEY_STR         = "T";
    private static final String  AUDIT_DETAIL_VALUE_KEY_STR        = "V";


    /**
     * Fill in the passed serializer with the result to send back to the caller.
     *
     * @param i_internInfraRes  The result meant for the caller.
     *
     * @param io_serializer     The serializer into which this gets added.
     */
    public static void fillInInternalInfraResultSerializer( IInternalInfrastructureResult  i_internInfraRes,
                                                            IServerSerializer              io_serializer )
        {
        // Both arguments are checked before anything is written, so a rejected call leaves the
        // serializer untouched.
        if ( null == i_internInfraRes )
            throw new IllegalArgumentException();

        if ( null == io_serializer )
            throw new IllegalArgumentException();


        //
        // Put in the values for the intermediate result
        //
        io_serializer.setBoolean( WORKING_IN_BACKGR_KEY_STR,
                             i_internInfraRes.getIsWorkingInBackground() );

        // The cookie is written without a null check, unlike the three stage versions below, which
        // are left out when null.
        io_serializer.setString( REQUEST_STATE_COOKIE_KEY_STR,
                                  i_internInfraRes.getRequestStateCookie() );

        // Each stage version is optional: a null version leaves its key absent rather than writing
        // an empty value.
        if ( null != i_internInfraRes.getOpenDocumentStageInputVersion() )
            io_serializer.setString( OPEN_DOC_STAGE_INPUT_VER_KEY_STR,
                                      i_internInfraRes.getOpenDocumentStageInputVersion() );

        if ( null != i_internInfraRes.getDataStageInputVersion() )
            io_serializer.setString( DATA_STAGE_INPUT_VER_KEY_STR,
                                      i_internInfraRes.getDataStageInputVersion() );

        if ( null != i_internInfraRes.getAnalysisStageInputVersion() )
            io_serializer.setString( ANALYSIS_STAGE_INPUT_VER_KEY_STR,
                                      i_internInfraRes.getAnalysisStageInputVersion() );

        // Worked example: an InternalInfrastructureResult with saved data "a" and live data null
        // writes only US="a". Any other implementation returning "a" from getUserSpecificProperty
        // writes both US="a" and UL="a".
        if ( i_internInfraRes instanceof InternalInfrastructureResult )
            {
            // The core's own result keeps the saved-data part for US and the live-data part for
            // UL apart. A part that is null is left out.
            InternalInfrastructureResult internInfraRes = (InternalInfrastructureResult) i_internInfraRes;
            if ( null != internInfraRes.getUserSpecificPropertySavedData() )
                io_serializer.setString( USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR,
                                          internInfraRes.getUserSpecificPropertySavedData() );

            if ( null != internInfraRes.getUserSpecificPropertyLiveData() )
                io_serializer.setString( USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR,
                                          internInfraRes.getUserSpecificPropertyLiveData() );
            }
        else if ( null != i_internInfraRes.getUserSpecificProperty() )
            {
            // Any other result has one value only, which goes under both US and UL. When it is
            // null, both keys are left out.
            io_serializer.setString( USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR,
                                      i_internInfraRes.getUserSpecificProperty() );

            io_serializer.setString( USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR,
                                      i_internInfraRes.getUserSpecificProperty() );
            }

        // Always written as false here, whatever the result holds.
        io_serializer.setBoolean( REQUEST_REQUIRES_DATA_REFRESH,
                                   false );

        // The document properties are a nested structure
        if ( null != i_internInfraRes.getDocumentProperties() )
            {
            // The nested level is requested only when document properties exist, so a result
            // without them has no DP key at all.
            IServerSerializer  docPropsSerializer =
                io_serializer.getNestedSerializer( DOCUMENT_PROPERTIES_KEY_STR );

            _fillInDocumentPropertiesSerializer( i_internInfraRes.getDocumentProperties(),
                                                 docPropsSerializer );
            }

        io_serializer.setBoolean( PROC_WILLING_TO_BE_CLOSED_KEY_STR,
                                   i_internInfraRes.getDocumentProcessorIsWillingToBeClosed() );

        // Put in error status bits.
        io_serializer.setBoolean( REQUEST_HAS_FAILED_KEY_STR,
                                   i_internInfraRes.getRequestHasFailed() );

        io_serializer.setBoolean( DOC_PROCESSOR_HAS_FAILED_KEY_STR,
                                   i_internInfraRes.getDocumentProcessorHasFailed() );

        // The no-new-clients flag and the three stage-refresh failure flags are written as
        // constant false. Only the request and processor failure flags above come from the result.
        io_serializer.setBoolean( NO_NEW_CLIENTS_KEY_STR,
                                   false );

        io_serializer.setBoolean( OPEN_DOC_STAGE_REFRESH_HAS_FAILED_KEY_STR,
                                   false );

        io_serializer.setBoolean( DATA_STAGE_REFRESH_HAS_FAILED_KEY_STR,
                                   false );

        io_serializer.setBoolean( ANALYSIS_STAGE_REFRESH_HAS_FAILED_KEY_STR,
                                   false );


        // The audit events are read once and reused, so the null test and the serialization see
        // the same object.
        IAuditEvents  auditEvents =
            i_internInfraRes.getAuditEvents();

        // When the events are null, the AE key is left out and the method goes on to set the
        // object name below.
        if ( null == auditEvents )
            LOGGER.assertTrue( false,
                               "auditEvents is null" );
        else
            {
            IServerSerializer  eventsSerializer =
                io_serializer.getNestedSerializer( AUDIT_EVENTS_KEY_STR );

            _fillInAuditEventsSerializer( auditEvents,
                                  eventsSerializer );
            }


        // The object name is set last, after every nested level has been filled.
        io_serializer.setObjectName( RESULT_CLASS_ID );
        } // end fillInInternalInfraResultSerializer()


    /**
     * Fill in the passed serializer from the passed document properties.
     *
     * @param i_documentProperties  Must be non-null.
     *
     * @param io_serializer         Must be non-null.
     */
    private static void _fillInDocumentPropertiesSerializer( IDocumentProperties  i_documentProperties,
                                                             IServerSerializer    io_serializer )
        {
        // Reached only from the public method, which passes document properties it has already
        // tested for null.
        if ( null == i_documentProperties )
            throw new IllegalArgumentException();

        if ( null == io_serializer )
            throw new IllegalArgumentException();


        // _getPropertyBag does not check the bag itself. A document with a null bag makes
        // _fillInPropertyBagSerializer throw IllegalArgumentException, which leaves the public
        // method after the earlier result keys have been written.
        StringPropertyBag  propertyBag =
            _getPropertyBag( i_documentProperties );

        //
        // Put in the property bag
        //
        IServerSerializer  propertyBagSerializer =
            io_serializer.getNestedSerializer( PROPERTY_BAG_KEY_STR );

        _fillInPropertyBagSerializer( propertyBag,
                                      propertyBagSerializer );

        io_serializer.setBoolean( ALLOWS_SHARING_KEY_STR,
                                   i_documentProperties.getAllowsSharing() );

        io_serializer.setBoolean( REFRESH_ALWAYS_HITS_KEY_STR,
                                   i_documentProperties.getRefreshAlwaysHitsDatabase() );

        // Only this document property is an integer; the other five are written as booleans.
        io_serializer.setInteger( REFRESH_INTERVAL_SEC_KEY_STR,
                                   i_documentProperties.getRefreshIntervalInSeconds() );

        io_serializer.setBoolean( USE_DOC_SHARING_SETTINGS_KEY_STR,
                                   i_documentProperties.getUseDocumentSharingSettings() );

        io_serializer.setBoolean( DOC_PROVIDES_SAVED_DATA_KEY_STR,
                                   i_documentProperties.getProvidesSavedData() );

        io_serializer.setBoolean( DOC_HAS_USER_SPEC_PROP_KEY_STR,
                                   i_documentProperties.getHasUserSpecificProperty() );

        io_serializer.setObjectName( DOCUMENT_PROPS_CLASS_ID );
        } // end _fillInDocumentPropertiesSerializer()


    /**
     * Get the property bag from the passed Document Properties.
     *
     * @param i_documentProperties  Must be non-null.
     *
     * @return                      The document properties' property bag.
     */
    private static StringPropertyBag _getPropertyBag( IDocumentProperties  i_documentProperties )
        {
        if ( null == i_documentProperties )
            throw new IllegalArgumentException();


        StringPropertyBag  propertyBag =
            i_documentProperties.getPropertyBag();


        return ( propertyBag );
        } // end _getPropertyBag()


    /**
     * Fill in the passed serializer from the passed property bag.
     *
     * @param i_propertyBag   Must be non-null.
     *
     * @param io_serializer   Must be non-null.
     */
    private static void _fillInPropertyBagSerializer( StringPropertyBag  i_propertyBag,
                                                      IServerSerializer  io_serializer )
        {
        if ( null == i_propertyBag )
            throw new IllegalArgumentException();

        if ( null == io_serializer )
            throw new IllegalArgumentException();


        String                    sPropertyName;
        String                    sPropertyValue;
        // Each property name becomes a key directly in the property-bag level, with its value as a
        // string. For example, a bag holding x="1" and y="2" yields x="1", y="2" and object name
        // PB.
        String [ ]                sarrPropertyNames =
            i_propertyBag.getPropertyNames();

        // An empty names array writes no keys, only the object name.
        for ( int  propIndex = 0; propIndex < sarrPropertyNames.length; propIndex++ )
            {
            sPropertyName = sarrPropertyNames[ propIndex ];
            sPropertyValue = i_propertyBag.getPropertyValue( sPropertyName );

            io_serializer.setString( sPropertyName, sPropertyValue );
            }


        io_serializer.setObjectName( PROPERTY_BAG_CLASS_ID );
        } // end _fillInPropertyBagSerializer()


    /**
     * Fill in the passed serializer from the passed audit events.
     *
     * @param i_auditEvents   Must be non-null.
     *
     * @param io_serializer   Must be non-null.
     */
    private static void _fillInAuditEventsSerializer( IAuditEvents       i_auditEvents,
                                                      IServerSerializer  io_serializer )
        {
        if ( null == i_auditEvents )
            throw new IllegalArgumentException();

        if ( null == io_serializer )
            throw new IllegalArgumentException();


        IAuditEvent        auditEvent;
        int                nEventIndex;
        IServerSerializer  innerSerializer;
        String             sEntryKey;
        int                nNumEvents =
            i_auditEvents.size();

        // The count sits next to the indexed entries. With three events this level holds N=3 and
        // nested serializers "0", "1" and "2".
        io_serializer.setInteger( AUDIT_EVENTS_NUM_EVENTS_KEY_STR, nNumEvents );


        for ( nEventIndex = 0;
              nEventIndex < nNumEvents;
              nEventIndex++ )
            {
            // Appending the index to an empty buffer gives its decimal text, so index 12 becomes
            // key "12".
            sEntryKey = new StringBuffer().append( "" ).append( nEventIndex ).toString();

            innerSerializer =
                io_serializer.getNestedSerializer( sEntryKey );

            // A null event at any index makes _fillInAuditEventSerializer throw
            // IllegalArgumentException, after that index's nested serializer has already been
            // requested and earlier events have been written.
            auditEvent =
                i_auditEvents.getAuditEvent( nEventIndex );

            _fillInAuditEventSerializer( auditEvent,
                                         innerSerializer );
            }


        io_serializer.setObjectName( AUDIT_EVENTS_CLASS_ID );
        } // end _fillInAuditEventsSerializer()


    /**
     * Fill in the passed serializer from the passed audit event.
     *
     * @param i_auditEvent   Must be non-null.
     *
     * @param io_serializer  Must be non-null.
     */
    private static void _fillInAuditEventSerializer( IAuditEvent        i_auditEvent,
                                                     IServerSerializer  io_serializer )
        {
        if ( null == i_auditEvent )
            throw new IllegalArgumentException();

        if ( null == io_serializer )
            throw new IllegalArgumentException();


        int   auditId =
            i_auditEvent.getAuditIdentifier();

        io_serializer.setInteger( AUDIT_EVENT_IDENTIFIER_KEY_STR, auditId );

        // Fetched without a null check here; a null value is rejected by
        // _fillInAuditDetailsSerializer.
        IAuditEvent.IAuditDetails  auditDetails =
            i_auditEvent.getAuditDetails();

        IServerSerializer  detailsSerializer =
            io_serializer.getNestedSerializer( AUDIT_EVENT_DETAILS_KEY_STR );

        _fillInAuditDetailsSerializer( auditDetails,
                                       detailsSerializer );

        
        io_serializer.setObjectName( AUDIT_EVENT_CLASS_ID );
        } // end _fillInAuditEventSerializer()


    /**
     * Fill in the passed serializer from the passed audit details.
     *
     * @param i_auditDetails  Must be non-null.
     *
     * @param io_serializer   Must be non-null.
     */
    private static void _fillInAuditDetailsSerializer( IAuditEvent.IAuditDetails  i_auditDetails,
                                                       IServerSerializer          io_serializer )
        {
        if ( null == i_auditDetails )
            throw new IllegalArgumentException();

        if ( null == io_serializer )
            throw new IllegalArgumentException();


        IAuditEvent.IAuditDetail  auditDetail;
        int                nDetailIndex;
        IServerSerializer  innerSerializer;
        String             sEntryKey;
        int                nNumDetails =
            i_auditDetails.size();

        // Same count-and-index layout as the events, one level deeper. The path to a detail runs
        // from the result to AE, to the event index, to DE, to the detail index.
        io_serializer.setInteger( AUDIT_DETAILS_NUM_DETAILS_KEY_STR, nNumDetails );


        for ( nDetailIndex = 0;
              nDetailIndex < nNumDetails;
              nDetailIndex++ )
            {
            sEntryKey = new StringBuffer().append( "" ).append( nDetailIndex ).toString();

            innerSerializer =
                io_serializer.getNestedSerializer( sEntryKey );

            auditDetail =
                i_auditDetails.getAuditDetail( nDetailIndex );

            _fillInAuditDetailSerializer( auditDetail,
                                          innerSerializer );
            }


        io_serializer.setObjectName( AUDIT_DETAILS_CLASS_ID );
        } // end _fillInAuditDetailsSerializer()


    /**
     * Fill in the passed serializer from the passed audit detail.
     *
     * @param i_auditDetail   Must be non-null.
     *
     * @param io_serializer   Must be non-null.
     */
    private static void _fillInAuditDetailSerializer( IAuditEvent.IAuditDetail  i_auditDetail,
                                                      IServerSerializer         io_serializer )
        {
        if ( null == i_auditDetail )
            throw new IllegalArgumentException();

        if ( null == io_serializer )
            throw new IllegalArgumentException();


        // The type is stored as a plain integer under T, with no mapping or range check.
        int    eType =
            i_auditDetail.getDetailType();

        io_serializer.setInteger( AUDIT_DETAIL_TYPE_KEY_STR, eType );


        String  sValue =
            i_auditDetail.getDetailValue();

        // The value is written without a null check, unlike the stage versions in the public
        // method.
        io_serializer.setString( AUDIT_DETAIL_VALUE_KEY_STR, sValue );

        
        io_serializer.setObjectName( AUDIT_DETAIL_CLASS_ID );
        } // end _fillInAuditDetailSerializer()
    } // end class InternalInfraResultHelper
