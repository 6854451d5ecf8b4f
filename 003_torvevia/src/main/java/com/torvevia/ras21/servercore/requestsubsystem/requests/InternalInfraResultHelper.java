/*
 * Converts an internal infrastructure result, with its nested document properties and audit
 * events, to and from the server's keyed serializer format. Each get method reads one nested
 * object: it first checks the object name the writer stored, then reads fields by short string
 * keys and recurses into nested deserializers for the document properties, the audit event list,
 * each event's detail list and each detail. The fillIn methods walk the same tree the other way,
 * writing fields into nested serializers and stamping each object's name as their last step. Both
 * directions share the key and name constants, so a key changed for one direction must be changed
 * for the other.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvent;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.AuditEvent;
import com.torvevia.ras21.servercore.requestsubsystem.provided.AuditEvents;
import com.torvevia.ras21.servercore.requestsubsystem.provided.DocumentProperties;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureResult;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds only static conversion methods and no state; being final with a private constructor, it
 * cannot be instantiated or subclassed.
 */
public final class InternalInfraResultHelper
{   
	/**
	 * Used to report a rejected object name while reading and a null audit event list while
	 * writing.
	 */
	private static final Logger LOGGER = Logger.getLogger(InternalInfraResultHelper.class);
   
    /**
     * Object name stamped on a document properties object. DOCUMENT_PROPERTIES_KEY_STR has the
     * same text, but that one is the key under which the result holds this object.
     */
    private static final String DOCUMENT_PROPS_CLASS_ID = "DP";
    
    /**
     * Key of the nested string property bag inside the document properties object; the reader
     * reads it only when present, while the writer always passes the bag to
     * StringPropertyBagHelper under it.
     */
    private static final String PROPERTY_BAG_KEY_STR = "P";
    private static final String ALLOWS_SHARING_KEY_STR = "AS";
    private static final String REFRESH_ALWAYS_HITS_KEY_STR = "RH";
    private static final String REFRESH_INTERVAL_SEC_KEY_STR = "RI";
    private static final String USE_DOC_SHARING_SETTINGS_KEY_STR = "UD";
    private static final String DOC_PROVIDES_SAVED_DATA_KEY_STR = "SD";
    private static final String DOC_HAS_PRINTTIMEDEPENDENT_FORMULA_KEY_STR = "TF";
    private static final String DOC_CORE_SECURITY_SUFFICIENT_STR = "SS";
    private static final String DOC_SL_SECURITY_AFFECTS_SAVED_DATA_STR = "SA";
	/**
	 * Key inside the document properties object. The result-level
	 * USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR has the same text, and the two don't collide
	 * because each is written into a different nested object.
	 */
	private static final String DOC_CONTENT_IS_USER_SPECIFIC = "US";
		
    private static final String PROPERTY_BAG_CLASS_ID = "PB";
    
    /**
     * Object name the reader requires on the top-level result before reading any field; the writer
     * stamps it after writing everything else.
     */
    private static final String RESULT_CLASS_ID = "IIRS";
    
    /**
     * Keys of the result object's own fields; each field is read and written through the same
     * constant.
     */
    private static final String WORKING_IN_BACKGR_KEY_STR            = "WB";
    private static final String REQUEST_STATE_COOKIE_KEY_STR         = "SC";
    private static final String OPEN_DOC_STAGE_INPUT_VER_KEY_STR     = "OV";
    private static final String DATA_STAGE_INPUT_VER_KEY_STR         = "DV";
    private static final String ANALYSIS_STAGE_INPUT_VER_KEY_STR     = "AV";
	/**
	 * Holds the saved-data part of the user-specific property; its text matches
	 * DOC_CONTENT_IS_USER_SPECIFIC, which lives in the nested document properties object instead.
	 */
	private static final String USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR = "US";
	private static final String USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR  = "UL";    
    /**
     * Key in the result under which the nested document properties object sits; its text matches
     * DOCUMENT_PROPS_CLASS_ID, the name stamped on that object.
     */
    private static final String DOCUMENT_PROPERTIES_KEY_STR          = "DP";
    private static final String REQUEST_REQUIRES_DATA_REFRESH        = "RR";
    private static final String REQUEST_REQUIRES_SECURITY_REFRESH    = "SR";
    private static final String PROC_WILLING_TO_BE_CLOSED_KEY_STR    = "CL";
    private static final String NO_NEW_CLIENTS_KEY_STR               = "NC";
    
    private static final String REQUEST_HAS_FAILED_KEY_STR             = "RF";
    private static final String OPEN_DOC_STAGE_REFRESH_HAS_FAILED_KEY_STR = "FO";
    private static final String DATA_STAGE_REFRESH_HAS_FAILED_KEY_STR     = "FD";
    private static final String ANALYSIS_STAGE_REFRESH_HAS_FAILED_KEY_STR = "FA";
    private static final String DOC_PROCESSOR_HAS_FAILED_KEY_STR          = "FL";
    private static final String DO_NOT_CACHE_STR                          = "DN";
    /**
     * Key of the nested audit events object in the result. AUDIT_EVENT_CLASS_ID has the same text
     * but names a single event object, which sits one level deeper.
     */
    private static final String AUDIT_EVENTS_KEY_STR = "AE";

    /**
     * Audit events and audit details use the same layout: an element count under "N", then one
     * nested object per element keyed "0", "1" and so on.
     */
    private static final String AUDIT_EVENTS_CLASS_ID = "AES";
    private static final String AUDIT_EVENTS_NUM_EVENTS_KEY_STR = "N";
    
    private static final String AUDIT_EVENT_CLASS_ID = "AE";
    private static final String AUDIT_EVENT_IDENTIFIER_KEY_STR = "ID";
    private static final String AUDIT_EVENT_DETAILS_KEY_STR = "DE";
    private static final String AUDIT_EVENT_STATUS_KEY_STR = "ST";
    
    private static final String AUDIT_DETAILS_CLASS_ID = "ADS";
    private static final String AUDIT_DETAILS_NUM_DETAILS_KEY_STR = "N";

    private static final String AUDIT_DETAIL_CLASS_ID = "AD";
    private static final String AUDIT_DETAIL_TYPE_KEY_STR = "T";
    private static final String AUDIT_DETAIL_VALUE_KEY_STR = "V";
    private static final String AUDIT_DETAIL_BUNCHID_KEY_STR = "B";
    
    /**
     * Rebuilds a result from a deserializer positioned on a result object. The booleans and the
     * request state cookie are read without an existence check. The three stage input versions,
     * the two user-specific strings and the document properties are read only when their key
     * exists and are otherwise left null. The audit events are read last, again without an
     * existence check. A wrong object name throws SerializationException before any field is read.
     */
    public static IInternalInfrastructureResult getInternalInfrastructureResult(IServerDeserializer i_deserializer,
        Locale i_locale)  throws SerializationException
    {
        InternalInfrastructureResult retResult = new InternalInfrastructureResult();
        
        String sObjectName = i_deserializer.getObjectName(i_locale);
        // The name is checked first so that data written for another object type is rejected
        // before its keys are interpreted. The message is logged at error level, and the exception
        // carries the expected name.
        if( ! sObjectName.equals(RESULT_CLASS_ID) ){
            String sMessage = "Wrong object name: " + sObjectName;
            if(LOGGER.isEnabledFor(Level.ERROR)) LOGGER.error(sMessage);
            throw new SerializationException("RCIRASJ3585", RESULT_CLASS_ID, i_locale, sMessage);
        }
        
        retResult.setIsWorkingInBackground(i_deserializer.getBoolean(WORKING_IN_BACKGR_KEY_STR, i_locale));
        retResult.setRequestStateCookie(i_deserializer.getString(REQUEST_STATE_COOKIE_KEY_STR, i_locale));
        
        // Setting null first means a missing key yields null, which matches the writer: it omits
        // the key when the version is null. For example, a null data stage version writes no DV
        // key, and reading it back sets null again.
        retResult.setOpenDocumentStageInputVersion( null );
        if( i_deserializer.propertyExists(OPEN_DOC_STAGE_INPUT_VER_KEY_STR) )
        {
            retResult.setOpenDocumentStageInputVersion(
                    i_deserializer.getString(OPEN_DOC_STAGE_INPUT_VER_KEY_STR, i_locale) );
        } 
        
        retResult.setDataStageInputVersion( null );
        if( i_deserializer.propertyExists(DATA_STAGE_INPUT_VER_KEY_STR) )
        {
            retResult.setDataStageInputVersion(
                    i_deserializer.getString(DATA_STAGE_INPUT_VER_KEY_STR, i_locale) );
        }
        
        retResult.setAnalysisStageInputVersion( null );
        if( i_deserializer.propertyExists(ANALYSIS_STAGE_INPUT_VER_KEY_STR) )
        {
            retResult.setAnalysisStageInputVersion(
                    i_deserializer.getString(ANALYSIS_STAGE_INPUT_VER_KEY_STR, i_locale) );
        }

        // The saved and live parts are read independently. A writer holding a single user-specific
        // property puts the same string under both US and UL, so both fields come back equal in
        // that case.
        retResult.setUserSpecificPropertySavedData( null );
        if( i_deserializer.propertyExists(USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR) )
        {
            retResult.setUserSpecificPropertySavedData(
                    i_deserializer.getString(USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR, i_locale) );
        }
        
        retResult.setUserSpecificPropertyLiveData( null );
        if( i_deserializer.propertyExists(USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR) )
        {
            retResult.setUserSpecificPropertyLiveData(
                    i_deserializer.getString(USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR, i_locale) );
        }        
        
        retResult.setDocumentProperties( null );
        if( i_deserializer.propertyExists(DOCUMENT_PROPERTIES_KEY_STR ) )
        {
            // A nested deserializer scopes the document property keys to their own object, which
            // is why its "US" key doesn't clash with the result's.
            IServerDeserializer bagDeserializer = i_deserializer.getNestedDeserializer(
                    DOCUMENT_PROPERTIES_KEY_STR, i_locale);
            IDocumentProperties docProps = getDocumentProperties(bagDeserializer, i_locale);
            retResult.setDocumentProperties(docProps);
        }

        // From here on each flag is read with getBoolean and no existence check, so the writer
        // must have set each one; fillInInternalInfraResultSerializer writes all of them
        // unconditionally.
        retResult.setRequestRequiresDataRefresh( 
                i_deserializer.getBoolean(REQUEST_REQUIRES_DATA_REFRESH, i_locale) );
        
        retResult.setRequestRequiresSecurityRefresh(
                i_deserializer.getBoolean(REQUEST_REQUIRES_SECURITY_REFRESH, i_locale) );

        retResult.setDocumentProcessorIsWillingToBeClosed(
                i_deserializer.getBoolean(PROC_WILLING_TO_BE_CLOSED_KEY_STR, i_locale) );
        
        retResult.setRequestHasFailed( 
                i_deserializer.getBoolean(REQUEST_HAS_FAILED_KEY_STR, i_locale) );
        
        retResult.setNoNewClients(
                i_deserializer.getBoolean(NO_NEW_CLIENTS_KEY_STR, i_locale) );
        
        retResult.setOpenDocumentStageRefreshHasFailed(
                i_deserializer.getBoolean(OPEN_DOC_STAGE_REFRESH_HAS_FAILED_KEY_STR, i_locale) );
        
        retResult.setDataStageRefreshHasFailed(
                i_deserializer.getBoolean(DATA_STAGE_REFRESH_HAS_FAILED_KEY_STR, i_locale) );
        
        retResult.setAnalysisStageRefreshHasFailed(
                i_deserializer.getBoolean(ANALYSIS_STAGE_REFRESH_HAS_FAILED_KEY_STR, i_locale) );
        
        retResult.setDocumentProcessorHasFailed(
                i_deserializer.getBoolean(DOC_PROCESSOR_HAS_FAILED_KEY_STR, i_locale) );

        retResult.setDoNotCache(
        i_deserializer.getBoolean(DO_NOT_CACHE_STR, i_locale) );

        // Unlike the document properties, the audit events object is fetched without a
        // propertyExists check.
        IServerDeserializer auditEventsDeserializer = i_deserializer.getNestedDeserializer(AUDIT_EVENTS_KEY_STR, i_locale);
        IAuditEvents auditEvents = getAuditEvents(auditEventsDeserializer, i_locale);
        retResult.setAuditEvents(auditEvents);

        return retResult;
    }
    
    
  
    /**
     * Reads a document properties object. It checks the name DP, reads the eight flags and the
     * refresh interval by key, then attaches the nested string property bag when its key exists.
     * Every field except the bag must be present.
     */
    public static IDocumentProperties getDocumentProperties(IServerDeserializer i_deserializer, 
            Locale i_locale)  throws SerializationException
    {
        DocumentProperties docProps = new DocumentProperties();
        
        String sObjectName = i_deserializer.getObjectName(i_locale);
        if( ! sObjectName.equals( DOCUMENT_PROPS_CLASS_ID ) ){
            String sMessage = "Wrong object name: " + sObjectName;
            if(LOGGER.isEnabledFor(Level.ERROR)) LOGGER.error(sMessage);
            throw new SerializationException("RCIRASJ3586", DOCUMENT_PROPS_CLASS_ID, i_locale, sMessage);
        }
        
        docProps.setAllowsSharing(
                i_deserializer.getBoolean(ALLOWS_SHARING_KEY_STR, i_locale));
        docProps.setRefreshAlwaysHitsDatabase(
                i_deserializer.getBoolean(REFRESH_ALWAYS_HITS_KEY_STR, i_locale));
        // The refresh interval is the only integer field here and is taken as stored, with no
        // range check.
        docProps.setRefreshIntervalInSeconds(
                i_deserializer.getInteger(REFRESH_INTERVAL_SEC_KEY_STR, i_locale));
        docProps.setUseDocumentSharingSettings(
                i_deserializer.getBoolean(USE_DOC_SHARING_SETTINGS_KEY_STR, i_locale));
        docProps.setProvidesSavedData(
                i_deserializer.getBoolean(DOC_PROVIDES_SAVED_DATA_KEY_STR, i_locale));
        docProps.setHasPrintTimeDependentFormula(
                i_deserializer.getBoolean(DOC_HAS_PRINTTIMEDEPENDENT_FORMULA_KEY_STR, i_locale));
        docProps.setCoreSecuritySufficient(
                i_deserializer.getBoolean(DOC_CORE_SECURITY_SUFFICIENT_STR, i_locale));
        docProps.setSLSecurityAffectsSavedData(
                i_deserializer.getBoolean(DOC_SL_SECURITY_AFFECTS_SAVED_DATA_STR, i_locale) );
		docProps.setDocumentContentIsUserSpecific(
				i_deserializer.getBoolean(DOC_CONTENT_IS_USER_SPECIFIC, i_locale) );
        
        // The bag stays empty unless the P key exists.
        if( i_deserializer.propertyExists(PROPERTY_BAG_KEY_STR) )
        {
            // The bag is read through StringPropertyBagHelper from its own nested scope under P,
            // mirroring setNestedStringPropertyBag on the writing side.
            StringPropertyBag stringPropBag = StringPropertyBagHelper.getNestedStringPropertyBag(
                    PROPERTY_BAG_KEY_STR, i_locale, i_deserializer);
            docProps.setPropertyBag(stringPropBag);
        }
        
        return docProps;
    }    
    
    /**
     * Reads a list of audit events: the count under N, then one nested object per index, keyed by
     * the index as a decimal string. For example, N = 3 reads nested objects "0", "1" and "2" and
     * adds them in that order, so the list order survives a round trip. When N is 0 or negative
     * the loop doesn't run and an empty list is returned.
     */
    public static IAuditEvents getAuditEvents(IServerDeserializer i_deserializer,
    		Locale i_locale) throws SerializationException
    {
        AuditEvents auditEvents = new AuditEvents();
        
        String sObjectName = i_deserializer.getObjectName(i_locale);
        if( ! sObjectName.equals( AUDIT_EVENTS_CLASS_ID ) ){
            String sMessage = "Wrong object name: " + sObjectName;
            if(LOGGER.isEnabledFor(Level.ERROR)) LOGGER.error(sMessage);
            throw new SerializationException("RCIRASJ3589", AUDIT_EVENTS_CLASS_ID, i_locale, sMessage);
        }
   
        int numAuditEvents = i_deserializer.getInteger(AUDIT_EVENTS_NUM_EVENTS_KEY_STR, i_locale);
        for( int auditEventIndex = 0; auditEventIndex < numAuditEvents; ++auditEventIndex )
        {
        	// Integer.toString gives the same key text as the writer's "" + index for every
        	// non-negative index, so both sides agree on "0", "1" and so on.
        	IServerDeserializer auditEventDeserializer = i_deserializer.getNestedDeserializer(Integer.toString(auditEventIndex), i_locale);
        	IAuditEvent auditEvent = getAuditEvent(auditEventDeserializer, i_locale);
        	auditEvents.add( auditEvent );
        } 

        return auditEvents;
    }

    /**
     * Reads one audit event. It checks the name AE, reads the type id and status integers under ID
     * and ST, then reads the nested detail list under DE. All three keys must be present.
     */
    public static IAuditEvent getAuditEvent(IServerDeserializer i_deserializer,
    		Locale i_locale) throws SerializationException
    {
    	AuditEvent auditEvent = new AuditEvent();  
        
        String sObjectName = i_deserializer.getObjectName(i_locale);
        if( ! sObjectName.equals( AUDIT_EVENT_CLASS_ID ) ){
            String sMessage = "Wrong object name: " + sObjectName;
            if(LOGGER.isEnabledFor(Level.ERROR)) LOGGER.error(sMessage);
            throw new SerializationException("RCIRASJ3591", AUDIT_EVENT_CLASS_ID, i_locale, sMessage);
        }
        
    	auditEvent.setAuditEventTypeId( i_deserializer.getInteger(AUDIT_EVENT_IDENTIFIER_KEY_STR, i_locale) );
    	auditEvent.setAuditEventStatus( i_deserializer.getInteger(AUDIT_EVENT_STATUS_KEY_STR, i_locale) );
    	
    	IServerDeserializer auditDetailsDeserializer = i_deserializer.getNestedDeserializer(AUDIT_EVENT_DETAILS_KEY_STR, i_locale);
    	IAuditEvent.IAuditDetails auditDetails = getAuditDetails(auditDetailsDeserializer, i_locale);
    	auditEvent.setAuditDetails(auditDetails);

        return auditEvent;
    }    
    
    /**
     * Reads an event's detail list using the same count-then-indexed-entries layout as
     * getAuditEvents, but expects the object name ADS. For example, N = 2 reads details "0" and
     * "1" in that order. A zero or negative count yields an empty list.
     */
    public static IAuditEvent.IAuditDetails getAuditDetails(IServerDeserializer i_deserializer,
    		Locale i_locale) throws SerializationException
    {
    	AuditEvent.AuditDetails auditDetails = new AuditEvent.AuditDetails();
        
        String sObjectName = i_deserializer.getObjectName(i_locale);
        if( ! sObjectName.equals( AUDIT_DETAILS_CLASS_ID ) ){
            String sMessage = "Wrong object name: " + sObjectName;
            if(LOGGER.isEnabledFor(Level.ERROR)) LOGGER.error(sMessage);
            throw new SerializationException("RCIRASJ3592", AUDIT_DETAILS_CLASS_ID, i_locale, sMessage);
        }
   
        int numAuditDetails = i_deserializer.getInteger(AUDIT_DETAILS_NUM_DETAILS_KEY_STR, i_locale);
        for( int auditDetailIndex = 0; auditDetailIndex < numAuditDetails; ++auditDetailIndex )
        {
        	IServerDeserializer auditDetailDeserializer = i_deserializer.getNestedDeserializer(Integer.toString(auditDetailIndex), i_locale);
        	IAuditEvent.IAuditDetail auditDetail = getAuditDetail(auditDetailDeserializer, i_locale);
        	auditDetails.add(auditDetail);
        }
        
        return auditDetails;
    }  
 
    /**
     * Reads one detail. It checks the name AD, then reads the type under T, the string value under
     * V and the bunch id under B.
     */
    public static IAuditEvent.IAuditDetail getAuditDetail(IServerDeserializer i_deserializer,
    		Locale i_locale) throws SerializationException
    {
    	AuditEvent.AuditDetail auditDetail = new AuditEvent.AuditDetail();

        String sObjectName = i_deserializer.getObjectName(i_locale);
        if( ! sObjectName.equals( AUDIT_DETAIL_CLASS_ID ) ){
            String sMessage = "Wrong object name: " + sObjectName;
            if(LOGGER.isEnabledFor(Level.ERROR)) LOGGER.error(sMessage);
            throw new SerializationException("RCIRASJ3594", AUDIT_DETAIL_CLASS_ID, i_locale, sMessage);
        }
        
        auditDetail.setDetailType( i_deserializer.getInteger(AUDIT_DETAIL_TYPE_KEY_STR, i_locale) );
        auditDetail.setDetailValue( i_deserializer.getString(AUDIT_DETAIL_VALUE_KEY_STR, i_locale) );
        auditDetail.setBunchId( i_deserializer.getInteger(AUDIT_DETAIL_BUNCHID_KEY_STR, i_locale) );
        
        return auditDetail;
    }      

    /**
     * Writes a result into the serializer, mirroring getInternalInfrastructureResult. A null
     * result or serializer throws IllegalArgumentException before anything is written. Optional
     * strings and the document properties are written only when non-null, so the reader sees no
     * key and restores null. The flags are always written, because the reader requires them.
     */
    public static void fillInInternalInfraResultSerializer(IInternalInfrastructureResult i_internInfraRes, 
            IServerSerializer io_serializer)
    {
        if( null == i_internInfraRes ) {
            throw new IllegalArgumentException();
        }
        
        if( null == io_serializer ) {
            throw new IllegalArgumentException();
        }
        
        // The cookie is written even when null, because the reader reads SC without checking that
        // it exists.
        io_serializer.setBoolean(WORKING_IN_BACKGR_KEY_STR, i_internInfraRes.getIsWorkingInBackground());
        io_serializer.setString(REQUEST_STATE_COOKIE_KEY_STR, i_internInfraRes.getRequestStateCookie());
        
        
        // Stage input versions are skipped when null instead of being written as null, so the
        // reader's propertyExists check is what restores the null.
        if( null != i_internInfraRes.getOpenDocumentStageInputVersion() ) {
            io_serializer.setString(OPEN_DOC_STAGE_INPUT_VER_KEY_STR, 
                    i_internInfraRes.getOpenDocumentStageInputVersion() );
        }
        if( null != i_internInfraRes.getDataStageInputVersion() ) {
            io_serializer.setString(DATA_STAGE_INPUT_VER_KEY_STR, 
                    i_internInfraRes.getDataStageInputVersion() );
        }
        if( null != i_internInfraRes.getAnalysisStageInputVersion() ) {
            io_serializer.setString(ANALYSIS_STAGE_INPUT_VER_KEY_STR, 
                    i_internInfraRes.getAnalysisStageInputVersion() );
        }
        // The server core's own result keeps the saved-data and live-data parts apart, and each
        // goes under its own key as the reader expects.
        if( i_internInfraRes instanceof InternalInfrastructureResult ) {
            InternalInfrastructureResult internInfraRes = (InternalInfrastructureResult) i_internInfraRes;
            if( null != internInfraRes.getUserSpecificPropertySavedData() ) {
                io_serializer.setString(USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR,
                        internInfraRes.getUserSpecificPropertySavedData() );
            }
            if( null != internInfraRes.getUserSpecificPropertyLiveData() ) {
                io_serializer.setString(USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR,
                        internInfraRes.getUserSpecificPropertyLiveData() );
            }
        }
        else if( null != i_internInfraRes.getUserSpecificProperty() ) {
            io_serializer.setString(USER_SPECIFIC_PROPERTY_SAVED_DATA_KEY_STR,
                    i_internInfraRes.getUserSpecificProperty() );
            io_serializer.setString(USER_SPECIFIC_PROPERTY_LIVE_DATA_KEY_STR,
                    i_internInfraRes.getUserSpecificProperty() );
        }        
        
        io_serializer.setBoolean(REQUEST_REQUIRES_DATA_REFRESH, 
                i_internInfraRes.getRequestRequiresDataRefresh() );
        
        io_serializer.setBoolean(REQUEST_REQUIRES_SECURITY_REFRESH, 
                i_internInfraRes.getRequestRequiresSecurityRefresh() );
        
        // The nested DP object is created only for non-null properties, so an absent key on the
        // reading side means null properties.
        if( null != i_internInfraRes.getDocumentProperties() )
        {
            IServerSerializer docPropsSerializer = io_serializer.getNestedSerializer(
                    DOCUMENT_PROPERTIES_KEY_STR);
            _fillInDocumentPropertiesSerializer( i_internInfraRes.getDocumentProperties(), 
                    docPropsSerializer );
        }
        
        io_serializer.setBoolean(PROC_WILLING_TO_BE_CLOSED_KEY_STR,
                i_internInfraRes.getDocumentProcessorIsWillingToBeClosed() );

        io_serializer.setBoolean(NO_NEW_CLIENTS_KEY_STR,
                i_internInfraRes.getNoNewClients() );

        io_serializer.setBoolean(REQUEST_HAS_FAILED_KEY_STR,
                i_internInfraRes.getRequestHasFailed() );
        
        io_serializer.setBoolean(OPEN_DOC_STAGE_REFRESH_HAS_FAILED_KEY_STR,
                i_internInfraRes.getOpenDocumentStageRefreshHasFailed() );
        
        io_serializer.setBoolean(DATA_STAGE_REFRESH_HAS_FAILED_KEY_STR,
                i_internInfraRes.getDataStageRefreshHasFailed() );
        
        io_serializer.setBoolean(ANALYSIS_STAGE_REFRESH_HAS_FAILED_KEY_STR,
                i_internInfraRes.getAnalysisStageRefreshHasFailed() );
        
        io_serializer.setBoolean(DOC_PROCESSOR_HAS_FAILED_KEY_STR,
                i_internInfraRes.getDocumentProcessorHasFailed() );

        io_serializer.setBoolean(DO_NOT_CACHE_STR,
                i_internInfraRes.getDoNotCache() );

        // A null list is reported through log4j's assertLog, which logs the message at error level
        // because the condition is false. No AE object is written and no exception is thrown.
        IAuditEvents auditEvents = i_internInfraRes.getAuditEvents();
        if( null == auditEvents )
        {
        	LOGGER.assertLog( false, "auditEvents is null" );
        }
        else
        {
        	IServerSerializer eventsSerializer = io_serializer.getNestedSerializer(AUDIT_EVENTS_KEY_STR);
        	fillInAuditEventsSerializer( auditEvents, eventsSerializer );
        }

        // The name is stamped last, after all fields and nested objects are written; the reader
        // checks it first.
        io_serializer.setObjectName(RESULT_CLASS_ID);
    }
    
    /**
     * Private so the class is used only through its static methods.
     */
    private InternalInfraResultHelper(){}
    
    /**
     * Writes document properties into the nested serializer the caller created. The property bag
     * goes first under P, then each flag and the refresh interval, then the object name DP. Null
     * arguments throw IllegalArgumentException. The nine field keys match those
     * getDocumentProperties reads without existence checks.
     */
    private static void _fillInDocumentPropertiesSerializer(IDocumentProperties i_documentProperties, 
            IServerSerializer io_serializer)
    {
        if( null == i_documentProperties ) {
            throw new IllegalArgumentException();
        }
        
        if( null == io_serializer ) {
            throw new IllegalArgumentException();
        }
        
        // The bag is handed to StringPropertyBagHelper as returned, without a null check here; the
        // reader reads P only when the key exists.
        StringPropertyBag propertyBag = _getPropertyBag(i_documentProperties);
        StringPropertyBagHelper.setNestedStringPropertyBag(PROPERTY_BAG_KEY_STR, 
                propertyBag, io_serializer);
        
        io_serializer.setBoolean( ALLOWS_SHARING_KEY_STR, i_documentProperties.getAllowsSharing() );
        io_serializer.setBoolean( REFRESH_ALWAYS_HITS_KEY_STR, 
                                  i_documentProperties.getRefreshAlwaysHitsDatabase() );
        io_serializer.setInteger( REFRESH_INTERVAL_SEC_KEY_STR, 
                                  i_documentProperties.getRefreshIntervalInSeconds() );
        io_serializer.setBoolean( USE_DOC_SHARING_SETTINGS_KEY_STR, 
                                  i_documentProperties.getUseDocumentSharingSettings() );
        io_serializer.setBoolean( DOC_PROVIDES_SAVED_DATA_KEY_STR, 
                                   i_documentProperties.getProvidesSavedData() );
        
        io_serializer.setBoolean(DOC_HAS_PRINTTIMEDEPENDENT_FORMULA_KEY_STR, 
                                   i_documentProperties.getHasPrintTimeDependentFormula());

        io_serializer.setBoolean(DOC_CORE_SECURITY_SUFFICIENT_STR,
                i_documentProperties.getCoreSecuritySufficient() );
        io_serializer.setBoolean(DOC_SL_SECURITY_AFFECTS_SAVED_DATA_STR,
                i_documentProperties.getSLSecurityAffectsSavedData() );
		io_serializer.setBoolean(DOC_CONTENT_IS_USER_SPECIFIC,
				i_documentProperties.getDocumentContentIsUserSpecific() );
        
        io_serializer.setObjectName(DOCUMENT_PROPS_CLASS_ID);
    }
   
    /**
     * Rejects a null argument with IllegalArgumentException and otherwise returns the properties'
     * own bag unchanged.
     */
    private static StringPropertyBag _getPropertyBag(IDocumentProperties i_documentProperties){
        if( null == i_documentProperties ) {
            throw new IllegalArgumentException();
        }
        return i_documentProperties.getPropertyBag();
    }
    
    /**
     * Writes an audit event list: its size under N, then each event into a nested serializer keyed
     * by its index. For example, two events give N = 2 and nested objects "0" and "1", which
     * getAuditEvents reads back in the same order. An empty list writes N = 0 and no entries. It
     * is public, so an event list can be written outside a full result.
     */
    public static void fillInAuditEventsSerializer(IAuditEvents i_auditEvents, 
            IServerSerializer io_serializer)
    {
        if( null == i_auditEvents ) {
            throw new IllegalArgumentException();
        }
        
        if( null == io_serializer ) {
            throw new IllegalArgumentException();
        }

        int nNumEvents = i_auditEvents.size();
        // The count is written before the entries, so if a null event throws
        // IllegalArgumentException partway through, N and the earlier entries are already in the
        // serializer.
        io_serializer.setInteger(AUDIT_EVENTS_NUM_EVENTS_KEY_STR, nNumEvents);
        for( int nEventIndex = 0; nEventIndex < nNumEvents; ++nEventIndex )
        {
            // String concatenation gives the same decimal text as Integer.toString on the reading
            // side.
            String sEntryKey = "" + nEventIndex;
            IServerSerializer innerSerializer = io_serializer.getNestedSerializer(sEntryKey);
            IAuditEvent auditEvent = i_auditEvents.getAuditEvent( nEventIndex );
            _fillInAuditEventSerializer( auditEvent, innerSerializer );
        }

        io_serializer.setObjectName(AUDIT_EVENTS_CLASS_ID);
    }

    /**
     * Writes one event's type id and status, then its detail list in a nested serializer under DE,
     * then the name AE. The detail list is passed on without a check here, so a null list throws
     * IllegalArgumentException inside _fillInAuditDetailsSerializer; every event needs a details
     * object, even an empty one.
     */
    private static void _fillInAuditEventSerializer(IAuditEvent i_auditEvent, 
            IServerSerializer io_serializer) 
    {
        if( null == i_auditEvent ) {
            throw new IllegalArgumentException();
        }
        
        if( null == io_serializer ) {
            throw new IllegalArgumentException();
        }
        
        int auditEventTypeId = i_auditEvent.getAuditEventTypeId();
        io_serializer.setInteger(AUDIT_EVENT_IDENTIFIER_KEY_STR, auditEventTypeId);

        int auditStatus = i_auditEvent.getAuditEventStatus();
        io_serializer.setInteger(AUDIT_EVENT_STATUS_KEY_STR, auditStatus);
        
        IAuditEvent.IAuditDetails auditDetails = i_auditEvent.getAuditDetails();
        IServerSerializer detailsSerializer = io_serializer.getNestedSerializer(AUDIT_EVENT_DETAILS_KEY_STR);
        _fillInAuditDetailsSerializer(auditDetails, detailsSerializer);

        io_serializer.setObjectName(AUDIT_EVENT_CLASS_ID);

    }

    /**
     * Writes a detail list in the same count-then-indexed layout as fillInAuditEventsSerializer,
     * under the object name ADS. For example, one detail writes N = 1 and a nested object "0". A
     * null element throws IllegalArgumentException after the count and any earlier entries have
     * been written.
     */
    private static void _fillInAuditDetailsSerializer(IAuditEvent.IAuditDetails i_auditDetails, 
            IServerSerializer io_serializer)  
    {
        if( null == i_auditDetails )
            throw new IllegalArgumentException();
        
        if( null == io_serializer )
            throw new IllegalArgumentException();

        int nNumDetails = i_auditDetails.size();
        io_serializer.setInteger(AUDIT_DETAILS_NUM_DETAILS_KEY_STR, nNumDetails);
        for( int nDetailIndex = 0; nDetailIndex < nNumDetails; ++nDetailIndex )
        {
            String sEntryKey = "" + nDetailIndex;
            IServerSerializer innerSerializer = io_serializer.getNestedSerializer(sEntryKey);
            IAuditEvent.IAuditDetail auditDetail = i_auditDetails.getAuditDetail( nDetailIndex );
            _fillInAuditDetailSerializer( auditDetail, innerSerializer );
        }

        io_serializer.setObjectName(AUDIT_DETAILS_CLASS_ID);        
    }
    
    /**
     * Writes one detail's type, value and bunch id under T, V and B, then the name AD. The value
     * string is passed to setString as returned, with no null check.
     */
    private static void _fillInAuditDetailSerializer(IAuditEvent.IAuditDetail i_auditDetail, 
            IServerSerializer io_serializer) 
    {
        if( null == i_auditDetail ) {
            throw new IllegalArgumentException();
        }
        
        if( null == io_serializer ) {
            throw new IllegalArgumentException();
        }
        
        int eType = i_auditDetail.getDetailType();
        io_serializer.setInteger(AUDIT_DETAIL_TYPE_KEY_STR, eType);

        String sValue = i_auditDetail.getDetailValue();
        io_serializer.setString(AUDIT_DETAIL_VALUE_KEY_STR, sValue);
        
        int bunchId = i_auditDetail.getBunchId();
        io_serializer.setInteger(AUDIT_DETAIL_BUNCHID_KEY_STR, bunchId);

        io_serializer.setObjectName(AUDIT_DETAIL_CLASS_ID);

    }
}
