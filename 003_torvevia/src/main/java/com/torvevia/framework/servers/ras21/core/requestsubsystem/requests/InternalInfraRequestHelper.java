package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.core.common.util.LocaleHelper;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.DocumentIdentifier;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.InfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;

import java.util.Date;
import java.util.Locale;

/** This class is used to read the internal data structure from network buffer
 * It also provides the convience routine using nested serializer
 */
public abstract class InternalInfraRequestHelper
{
    /** Logger for this class. */
    private static final ILogger LOGGER = LoggerManager
            .getLogger(InternalInfraRequestHelper.class);
    /** DocumentIdentifier class ID. */
    private static final String DOCUMENT_ID_CLASS_ID = "DI";
    /** nIdType key string. */
    private static final String DI_ID_TYPE_KEY_STR = "T";
    /** id key string. */
    private static final String DI_ID_STR_KEY_STR = "I";
    /** booleans key string. */
    private static final String BOOLEAN_BAG_KEY_STR = "B";
    /** strings key string. */
    private static final String STRING_BAG_KEY_STR = "S";
    /** integers key string. */
    private static final String INTEGER_BAG_KEY_STR = "L";
    /** dates key string. */
    private static final String DATE_BAG_KEY_STR = "D";
    /** bags key string. */
    private static final String PROPERTY_BAG_BAG_KEY_STR = "P";
    /** InternalInfrastructureRequest class ID. */
    private static final String REQUEST_CLASS_ID = "IIRQ";
    /** name of request trace identifier key. */
    private static final String REQUEST_TRACE_ID_KEY_STR = "RI";
    /** name of document id key. */
    private static final String DOCUMENT_ID_KEY_STR = "ID";
    /** name of temp document file name key. */
    private static final String TEMP_DOC_FILE_NAME_KEY_STR = "DF";
    /** name of user session key. */
    private static final String SERIALIZED_USER_SESSION_KEY_STR = "US";
    /** name of server session key. */
    private static final String SERIALIZED_SERVER_SESSION_KEY_STR = "SS";
    /** name of locale key. */
    private static final String LOCALE_KEY_STR = "L";
    /** name of extract properties request only key. */
    private static final String EXTRACT_PROPS_REQ_ONLY_KEY_STR = "ER";
    /** name of whether extract latest info flag has been set or not. */
    private static final String EXTRACT_LATEST_INFO_KEY_STR = "LI";
    /** name of Whether or not extract open document stage input version has been set or not. */
    private static final String EXTRACT_OPEN_DOC_INPUT_VER_KEY_STR = "EO";
    /** Whether or not extract data stage input version has been set or not.*/
    private static final String EXTRACT_DATA_INPUT_VER_KEY_STR = "ED";
    /** Whether or not extract analysis stage input version has been set or not. */
    private static final String EXTRACT_ANALYSIS_INPUT_VER_KEY_STR = "EA";
    /** Whether or not extract document properties has been set or not. */
    private static final String EXTRACT_DOCUMENT_PROPS_KEY_STR = "EP";
    /** Whether or not extract user specific properties has been set. */
    private static final String EXTRACT_USER_SPEC_PROPS_KEY_STR = "EU";
    /** Magic key string. */
    private static final String MAGIC_KEY_KEY_STR = "MK";
    /** Request state cookie string. */
    private static final String REQUEST_STATE_COOKIE_KEY_STR = "SC";
    /** User rights array key string. */
    private static final String USER_RIGHTS_KEY_STR = "UR";
    /** Whether or not to use saved data string/ */
    private static final String USE_SAVED_DATA_KEY_STR = "SD";
    /** Whether or not to refresh stage open document string. */
    private static final String REFRESH_STAGE_OPEN_DOC_KEY_STR = "RO";
    /** Whether or not to refresh stage data string. */
    private static final String REFRESH_STAGE_DATA_KEY_STR = "RD";
    /** Whether or not to refresh stage analysis string. */
    private static final String REFRESH_STAGE_ANALYSIS_KEY_STR = "RA";
    /** name of generic query results key. */
    private static final String GENERIC_QUERY_RESULTS_KEY_STR = "IG";
    /** name of user query results key. */
    private static final String USER_QUERY_RESULTS_KEY_STR = "IU";

    /** Returns a document identifier from the fields in the deserializer.
     * <p>Throws a SerializationException in case of error
     * 
     * @param i_deserializer the deserializer
     * @param i_locale the locale to use
     * @return the document identifier built from the deserialized contents
     * @throws SerializationException if an error occurs during deserialization
     */
    static public IDocumentIdentifier getDocumentIdentifier(final IServerDeserializer i_deserializer,
            final Locale i_locale) throws SerializationException
    {
        final IDocumentIdentifier retDocumentId = new DocumentIdentifier();
        final String sObjectName = i_deserializer.getObjectName(i_locale);
        // The tag must be the same "DI" that fillInDocumentIdentifierSerializer writes, otherwise
        // the data is rejected before any field is read.
        if (!sObjectName.equals(DOCUMENT_ID_CLASS_ID))
        {
            final String sMessage = "Wrong object name: " + sObjectName;
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ3580", DOCUMENT_ID_CLASS_ID,
                    i_locale, sMessage);
        }
        final int nIdType = i_deserializer.getInteger(DI_ID_TYPE_KEY_STR, i_locale);
        final int minIdType = 0; // min value in IDocumentIdentifier
        final int maxIdType = 4; // max value in IDocumentIdentifier
        // The bounds 0 and 4 are repeated here rather than taken from IDocumentIdentifier, so they
        // must be changed whenever IdType gains or loses a value. Checking first means IdType.get
        // below only ever sees a value inside this range, and a bad type is reported as
        // SerializationException under the "T" key.
        if (nIdType > maxIdType || nIdType < minIdType)
        { // idType cannot be outside the range. Throws SerializationException
            final String sMessage = "Illegal document ID type: " + nIdType;
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ3581", DI_ID_TYPE_KEY_STR,
                    i_locale, sMessage);
        }
        retDocumentId.setIdType(IDocumentIdentifier.IdType.get(nIdType));
        retDocumentId.setId(i_deserializer.getString(DI_ID_STR_KEY_STR, i_locale));
        return retDocumentId;
    }

    /** Fills in the serializer from the document identifier.
     * 
     * @param i_documentId the document identifier
     * @param io_serializer the serializer to be filled in
     */
    static public void fillInDocumentIdentifierSerializer(final DocumentIdentifier i_documentId,
            final IServerSerializer io_serializer)
    {
        // Writes the same three keys that getDocumentIdentifier reads: the "DI" tag, the numeric
        // type under "T" and the id string under "I". Both methods must change together.
        io_serializer.setObjectName(DOCUMENT_ID_CLASS_ID);
        // The numeric nValue is written, and getDocumentIdentifier turns it back into an IdType,
        // so the value must stay within 0 to 4.
        io_serializer.setInteger(DI_ID_TYPE_KEY_STR, i_documentId.getIdType().nValue);
        io_serializer.setString(DI_ID_STR_KEY_STR, i_documentId.getId());
    }

    /** Converts the document identifier to a string (used to write an error).
     * 
     * @param i_documentId the document id object
     * @return the string representation of the document ID
     */
    static public String toString(final DocumentIdentifier i_documentId)
    {
        final StringBuffer retStr = new StringBuffer();
        // The format is id, a colon, then the numeric type. For example, id "abc" with type 2
        // gives "abc:2".
        retStr.append(i_documentId.getId()).append(":").append(i_documentId.getIdType().nValue);
        return retStr.toString();
    }

    /** Returns an information object property bag from the fields in the deserializer.
     * <p>Throws a SerializationException in case of error
     * 
     * @param i_deserializer the deserializer
     * @param i_locale the locale to use
     * @return the property bag that was deserialized
     * @throws SerializationException if an error occurs during deserialization
     */
    static public IInfoObjectPropertyBag getInfoObjectPropertyBag(
            final IServerDeserializer i_deserializer, final Locale i_locale) throws SerializationException
    {
        final InfoObjectPropertyBag retPropertyBag = new InfoObjectPropertyBag();
        IServerDeserializer booleanBagDeserializer;
        // A property bag is always read as five nested sub-bags keyed "B", "S", "L", "D" and "P",
        // one per value type, and none of them is optional here. Properties are added in that
        // fixed order: booleans, strings, integers, dates, then nested bags.
        booleanBagDeserializer = i_deserializer.getNestedDeserializer(BOOLEAN_BAG_KEY_STR, i_locale);
        _addPropertiesFromInnerBag(InfoObjectPropertyBag.ValueType.BOOLEAN, booleanBagDeserializer, i_locale,
                retPropertyBag);

        IServerDeserializer stringBagDeserializer;
        stringBagDeserializer = i_deserializer.getNestedDeserializer(STRING_BAG_KEY_STR, i_locale);
        _addPropertiesFromInnerBag(InfoObjectPropertyBag.ValueType.STRING, stringBagDeserializer, i_locale,
                retPropertyBag);

        IServerDeserializer integerBagDeserializer;
        // "L" marks the integer sub-bag only inside a property bag. Inside a request object the
        // same "L" key holds the locale, so key strings are only unique within one serialized
        // object.
        integerBagDeserializer = i_deserializer.getNestedDeserializer(INTEGER_BAG_KEY_STR, i_locale);
        _addPropertiesFromInnerBag(InfoObjectPropertyBag.ValueType.INTEGER, integerBagDeserializer, i_locale,
                retPropertyBag);

        IServerDeserializer dateBagDeserializer;
        dateBagDeserializer = i_deserializer.getNestedDeserializer(DATE_BAG_KEY_STR, i_locale);
        _addPropertiesFromInnerBag(InfoObjectPropertyBag.ValueType.DATE, dateBagDeserializer, i_locale, retPropertyBag);

        IServerDeserializer propertyBagBagDeserializer;
        propertyBagBagDeserializer = i_deserializer.getNestedDeserializer(PROPERTY_BAG_BAG_KEY_STR, i_locale);
        _addPropertiesFromInnerBag(InfoObjectPropertyBag.ValueType.PROPERTY_BAG, propertyBagBagDeserializer, i_locale,
                retPropertyBag);

        return retPropertyBag;
    }

    /** Returns an internal infrastructure request from the fields in the deserializer.
     * <p>Throws a SerializationException in case of error
     * 
     * @param i_deserializer the deserializer
     * @param i_locale the locale to use
     * @return the request that was deserialized
     * @throws SerializationException if an error occurs during deserialization
     */
    static public IInternalInfrastructureRequest getInternalInfrastructureRequest(
            final IServerDeserializer i_deserializer, final Locale i_locale) throws SerializationException
    {
        final InternalInfrastructureRequest retRequest = new InternalInfrastructureRequest();
        final String sObjectName = i_deserializer.getObjectName(i_locale);
        // The "IIRQ" tag is checked before anything else, using the caller's locale for the error.
        if (!sObjectName.equals(REQUEST_CLASS_ID))
        {
            final String sMessage = "Wrong object name: " + sObjectName;
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(sMessage);
            }
            throw new SerializationException("RCIRASJ3582", REQUEST_CLASS_ID, i_locale,
                    sMessage);
        }
        // READ LOCALE INFO FIRST (there is no point in continning further if
        // we can't get a locale)
        final String sRequestLocale = i_deserializer.getString(LOCALE_KEY_STR, i_locale);
        // From here on, every read uses the request's own locale, so later errors are reported in
        // it. The object name check above still uses i_locale because the request locale is not
        // yet known at that point.
        final Locale requestLocale = LocaleHelper.getLocale(sRequestLocale);
        retRequest.setLocale(requestLocale);
        // Read the request trace identifier from serializer
        retRequest.setRequestTraceIdentifier(i_deserializer.getInteger(REQUEST_TRACE_ID_KEY_STR, requestLocale));
        // read the information object identifier
        final IServerDeserializer docIdDeserializer = i_deserializer.getNestedDeserializer(DOCUMENT_ID_KEY_STR,
                requestLocale);
        // getDocumentIdentifier checks the nested "DI" tag and the id type range, so a malformed
        // identifier stops the whole request from being read.
        retRequest.setDocumentIdentifier(getDocumentIdentifier(docIdDeserializer, requestLocale));
        // read the temporary information document file name
        retRequest.setTemporaryDocumentFileName(i_deserializer.getString(TEMP_DOC_FILE_NAME_KEY_STR, requestLocale));
        // read the user session
        retRequest.setSerializedUserSession(i_deserializer.getString(SERIALIZED_USER_SESSION_KEY_STR, requestLocale));
        // read the server session
        retRequest.setSerializedServerSession(i_deserializer.getString(SERIALIZED_SERVER_SESSION_KEY_STR, requestLocale));
        // Determine if it is a property extract request only or a document refresh request
        retRequest.setIsExtractPropertiesRequest(i_deserializer.getBoolean(EXTRACT_PROPS_REQ_ONLY_KEY_STR, requestLocale));
        // whether to extract latest info
        retRequest.setExtractLatestInfo(i_deserializer.getBoolean(EXTRACT_LATEST_INFO_KEY_STR, requestLocale));
        //Whether or not to extract open document input stage version properties.
        retRequest.setExtractOpenDocumentStageInputVersion(i_deserializer.getBoolean(EXTRACT_OPEN_DOC_INPUT_VER_KEY_STR,
                requestLocale));
        // Whether or not to extract data stage input properties.
        retRequest.setExtractDataStageInputVersion(i_deserializer.getBoolean(EXTRACT_DATA_INPUT_VER_KEY_STR,
                requestLocale));
        // Whether or not to extract analysis stage input version properties.
        retRequest.setExtractAnalysisStageInputVersion(i_deserializer.getBoolean(EXTRACT_ANALYSIS_INPUT_VER_KEY_STR,
                requestLocale));
        // Whether or not to extract document properties.
        retRequest.setExtractDocumentProperties(i_deserializer.getBoolean(EXTRACT_DOCUMENT_PROPS_KEY_STR, requestLocale));
        // Whether or not to extract user specific properties.
        retRequest.setExtractUserSpecificProperty(i_deserializer.getBoolean(EXTRACT_USER_SPEC_PROPS_KEY_STR,
                requestLocale));
        // Set the magic key.
        retRequest.setMagicKey(i_deserializer.getString(MAGIC_KEY_KEY_STR, requestLocale));
        // Set the request state cookie.
        retRequest.setRequestStateCookie(i_deserializer.getString(REQUEST_STATE_COOKIE_KEY_STR, requestLocale));
        // User rights array
        retRequest.setUserRightsArray(i_deserializer.getIntegerArray(USER_RIGHTS_KEY_STR, requestLocale));
        // Whether or not to use saved data.
        retRequest.setUseSavedData(i_deserializer.getBoolean(USE_SAVED_DATA_KEY_STR, requestLocale));
        // Whether or not to refresh open document stage.
        retRequest.setRefreshStageOpenDocument(i_deserializer.getBoolean(REFRESH_STAGE_OPEN_DOC_KEY_STR, requestLocale));
        // Whether or not to refresh data stage;
        retRequest.setRefreshStageData(i_deserializer.getBoolean(REFRESH_STAGE_DATA_KEY_STR, requestLocale));
        // Whether or not to refresh analysis stage;
        retRequest.setRefreshStageAnalysis(i_deserializer.getBoolean(REFRESH_STAGE_ANALYSIS_KEY_STR, requestLocale));
        // generic and user query results are optional; they stay null when absent
        retRequest.setGenericQueryResults(null);
        // Only the two query result bags are tested with propertyExists. Every other field above
        // is read unconditionally, so a request without them fails during deserialization.
        if (i_deserializer.propertyExists(GENERIC_QUERY_RESULTS_KEY_STR))
        {
            IServerDeserializer bagDeserializer = i_deserializer.getNestedDeserializer(
                    GENERIC_QUERY_RESULTS_KEY_STR, requestLocale);
            // Query results go through the same five-sub-bag layout as any other property bag.
            final IInfoObjectPropertyBag concreteBag = getInfoObjectPropertyBag(bagDeserializer, requestLocale);
            retRequest.setGenericQueryResults(concreteBag);
        }
        retRequest.setUserQueryResults(null);
        if (i_deserializer.propertyExists(USER_QUERY_RESULTS_KEY_STR))
        {
            IServerDeserializer bagDeserializer = i_deserializer.getNestedDeserializer(USER_QUERY_RESULTS_KEY_STR,
                    requestLocale);
            final IInfoObjectPropertyBag concreteBag = getInfoObjectPropertyBag(bagDeserializer, requestLocale);
            retRequest.setUserQueryResults(concreteBag);
        }
        return retRequest;
    }

    /** Adds properties from inner bag to an outer bag.
     * 
     * @param i_eValueType The value type of the inner bag
     * @param i_innerBagDeserializer the inner bag
     * @param i_locale The locale for error reporting
     * @param o_propertyBag the outer bag, to which the inner bag's properties will be added.
     * @throws SerializationException if an error occurs during deserialization
     */
    private static void _addPropertiesFromInnerBag(
            final InfoObjectPropertyBag.ValueType i_eValueType,
            final IServerDeserializer i_innerBagDeserializer,
            final Locale i_locale,
            final InfoObjectPropertyBag o_propertyBag)
    throws SerializationException
    {
        // These checks throw the unchecked IllegalArgumentException, not SerializationException.
        // So if getNestedDeserializer hands back null for one of the five sub-bags, the caller
        // gets an IllegalArgumentException instead of a serialization error.
        if (null == i_eValueType)
            throw new IllegalArgumentException();
        if (null == i_innerBagDeserializer)
            throw new IllegalArgumentException();
        if (null == o_propertyBag)
            throw new IllegalArgumentException();
        String [] propertyNames = i_innerBagDeserializer.getPropertyNames(i_locale);
        // Every name listed in the inner bag is read as that bag's single value type. A name whose
        // stored value has another type fails in the typed getter.
        for(int nPropertyInd = 0; nPropertyInd < propertyNames.length; nPropertyInd++)
        {
            String sPropertyName = propertyNames[nPropertyInd];
            _addPropertyFromInnerBag(
                i_eValueType,
                sPropertyName,
                i_innerBagDeserializer,
                i_locale,
                o_propertyBag);
        }
    }

    /** Adds a single property from inner bag to an outer bag.
     * 
     * @param i_eValueType The value type of the inner bag
     * @param i_sPropertyName The name of the property to add
     * @param i_innerBagDeserializer the inner bag
     * @param i_locale The locale for error reporting
     * @param o_propertyBag the outer bag, to which the inner bag's properties will be added.
     * @throws SerializationException if an error occurs during deserialization
     */
    private static void _addPropertyFromInnerBag(
            final InfoObjectPropertyBag.ValueType i_eValueType,
            final String i_sPropertyName,
            final IServerDeserializer i_innerBagDeserializer,
            final Locale i_locale,
            final InfoObjectPropertyBag o_propertyBag)
    throws SerializationException
    {
        try {
            // The case labels assume BOOLEAN, STRING, INTEGER, DATE and PROPERTY_BAG carry nValue
            // 0 to 4 in that order, matching the comments on each case. A ValueType whose nValue
            // falls outside 0 to 4 reaches the default branch.
            switch(i_eValueType.nValue)
            {
            case 0: // boolean
                {
                    boolean bValue = i_innerBagDeserializer.getBoolean(i_sPropertyName, i_locale);
                    o_propertyBag.addBoolean(i_sPropertyName, bValue, i_locale);
                } 
                break;
            case 1: // string
                {
                    String sValue = i_innerBagDeserializer.getString(i_sPropertyName, i_locale);
                    o_propertyBag.addString(i_sPropertyName, sValue, i_locale);
                } 
                break;
            case 2: // integer
                {
                    int nValue = i_innerBagDeserializer.getInteger(i_sPropertyName, i_locale);
                    o_propertyBag.addInteger(i_sPropertyName, nValue, i_locale);
                } 
                break;
            case 3: // date
                {
                    Date value = i_innerBagDeserializer.getDate(i_sPropertyName, i_locale);
                    o_propertyBag.addDate(i_sPropertyName, value, i_locale);
                } 
                break;
            case 4: // nested property bag
                {
                    // A nested bag recurses through getInfoObjectPropertyBag, so the recursion
                    // depth equals the nesting depth of the incoming bags. Each nested bag must
                    // itself contain all five sub-bags.
                    IServerDeserializer bagValueDeserializer = i_innerBagDeserializer.getNestedDeserializer(
                            i_sPropertyName, i_locale);
                    IInfoObjectPropertyBag innerBagValue = getInfoObjectPropertyBag(bagValueDeserializer, i_locale);
                    o_propertyBag.addPropertyBag(i_sPropertyName, innerBagValue, i_locale);
                } 
                break;
            default:
                {
                    final String sMessage = "Unknown value type";
                    // The throw runs whatever assertTrue does, so an unknown type always ends in a
                    // SerializationException whose parameter is the numeric type value.
                    LOGGER.assertTrue(false, sMessage);
                    throw new SerializationException(
                            "RCIRASJ3584",
                            String.valueOf(i_eValueType.nValue),
                            i_locale,
                            sMessage);
                }
            }
        }
        catch (PSSException except)
        {
            // This is logged only when error logging is enabled, but the exception is thrown
            // either way.
            final String sMessage = "Converting PSSException to SerializationException";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(sMessage, except);
            }
            // Only SerializationException leaves this method for a PSSException raised while
            // reading or adding the property. The original exception is kept as the cause, and its
            // root cause and the property name are carried along so the failing entry can be
            // found.
            throw new SerializationException(except.getRootCause(),
                    i_sPropertyName,
                    i_locale,
                    sMessage,
                    except);
        }        
    }
}
