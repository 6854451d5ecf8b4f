/*
 * Rebuilds internal infrastructure requests and their typed property bags from a key-based server
 * deserializer. getInternalInfrastructureRequest checks the object name, reads the request locale,
 * then copies each scalar, array and nested value into a new request, handing the nested
 * document-identifier and user-specific-information objects to their own helpers. A property bag
 * is read as five nested sub-bags, one per value type, and each sub-bag's entries are copied
 * through a type switch. A property-bag value recurses back into getInfoObjectPropertyBag, so bags
 * nest to whatever depth the serialized data has. The class keeps no mutable state; its static
 * fields are only the logger and key constants, and it cannot be instantiated.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInfoObjectPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.LocaleHelper;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InfoObjectPropertyBag;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureRequest;

import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

// class deserializes internal infrastructure requests and their property bags
public final class InternalInfraRequestHelper
  {
    /**
     * Shared by all static methods for error logging and for the assertion in the unknown-type
     * branch.
     */
    private static final Logger LOGGER = Logger
        .getLogger
            (
                InternalInfraRequestHelper.class.getName()
            );

    /**
     * Keys of the five typed sub-bags inside a serialized property bag. INTEGER_BAG_KEY_STR and
     * LOCALE_KEY_STR are both "L", but they do not meet: the bag keys are looked up only on a
     * bag's deserializer, while the locale key is read only from the request's top-level
     * deserializer.
     */
    private static final String BOOLEAN_BAG_KEY_STR = "B";
    private static final String STRING_BAG_KEY_STR = "S";
    private static final String INTEGER_BAG_KEY_STR = "L";
    private static final String DATE_BAG_KEY_STR = "D";
    private static final String PROPERTY_BAG_BAG_KEY_STR = "P";
    /**
     * Object name the top-level deserializer must report, otherwise
     * getInternalInfrastructureRequest throws before reading any property.
     */
    private static final String REQUEST_CLASS_ID = "IIRQ";
    /**
     * Keys of the request's own properties, each read once by getInternalInfrastructureRequest
     * with the getter matching its type: string, integer, boolean, integer array or nested object.
     */
    private static final String REQUEST_TRACE_USER_KEY_STR = "RU";
    private static final String REQUEST_TRACE_ID_KEY_STR = "RI";
    private static final String UNIQUE_CLIENT_ID_KEY_STR = "CI";
    private static final String DOCUMENT_ID_KEY_STR = "ID";
    private static final String TEMP_DOC_FILE_NAME_KEY_STR = "DF";
    private static final String SERIALIZED_USER_SESSION_KEY_STR = "US";
    private static final String SERIALIZED_SERVER_SESSION_KEY_STR = "SS";
    private static final String LOCALE_KEY_STR = "L";
    private static final String EXTRACT_PROPS_REQ_ONLY_KEY_STR = "ER";
    private static final String EXTRACT_LATEST_INFO_KEY_STR = "LI";
    private static final String EXTRACT_OPEN_DOC_INPUT_VER_KEY_STR = "EO";
    private static final String EXTRACT_DATA_INPUT_VER_KEY_STR = "ED";
    private static final String EXTRACT_ANALYSIS_INPUT_VER_KEY_STR = "EA";
    private static final String EXTRACT_DOCUMENT_PROPS_KEY_STR = "EP";
    private static final String EXTRACT_USER_SPEC_PROPS_KEY_STR = "EU";
    private static final String MAGIC_KEY_KEY_STR = "MK";
    private static final String REQUEST_STATE_COOKIE_KEY_STR = "SC";
    private static final String USER_RIGHTS_KEY_STR = "UR";
    private static final String USE_SAVED_DATA_KEY_STR = "SD";
    private static final String REFRESH_STAGE_OPEN_DOC_KEY_STR = "RO";
    private static final String REFRESH_STAGE_DATA_KEY_STR = "RD";
    private static final String REFRESH_STAGE_ANALYSIS_KEY_STR = "RA";
    private static final String AUDITING_IS_ENABLED_KEY_STR = "AI";
    private static final String ENABLED_AUDIT_EVENTS_KEY_STR = "AE";
    private static final String ENABLED_AUDIT_DETAILS_KEY_STR = "AD";
    private static final String GENERIC_QUERY_RESULTS_KEY_STR = "IG";
    private static final String USER_SPECIFIC_INFORMATION_KEY_STR = "UI";

    /**
     * Builds a bag by reading the nested "B", "S", "L", "D" and "P" sub-bags in turn and merging
     * their entries into one InfoObjectPropertyBag, each tagged with its type. For example, data
     * whose "B" sub-bag holds visible=true and whose "P" sub-bag holds an entry child yields a bag
     * with a boolean visible and a property bag child, the latter built by a recursive call on
     * child's own five sub-bags. Every sub-bag key is requested unconditionally, unlike the
     * optional "IG" object of a request.
     */
    public static IInfoObjectPropertyBag getInfoObjectPropertyBag(

        IServerDeserializer i_deserializer, Locale i_locale)
        throws SerializationException
      {
        // Single target shared by all five passes; a name appearing in more than one sub-bag
        // reaches the bag's add methods once per sub-bag, and the outcome then depends on
        // InfoObjectPropertyBag.
        InfoObjectPropertyBag retPropertyBag = new InfoObjectPropertyBag ();

        // deal with boolean bag
        IServerDeserializer booleanBagDeserializer =
            i_deserializer.getNestedDeserializer
                (
                    BOOLEAN_BAG_KEY_STR, i_locale
                );

        // The value type passed here must match the sub-bag key just read, because it decides
        // which getter reads each entry of that sub-bag.
        _addPropertiesFromInnerBag
                (
                    IInfoObjectPropertyBag.ValueType.BOOLEAN,
                    booleanBagDeserializer,
                    i_locale,
                    retPropertyBag
                );

        // deal with string bag
        IServerDeserializer stringBagDeserializer =
            i_deserializer.getNestedDeserializer
                (
                    STRING_BAG_KEY_STR, i_locale
                );

        _addPropertiesFromInnerBag
                (
                    IInfoObjectPropertyBag.ValueType.STRING,
                    stringBagDeserializer,
                    i_locale,
                    retPropertyBag
                );

        // deal with integer bag
        IServerDeserializer integerBagDeserializer =
            i_deserializer.getNestedDeserializer
                (
                    INTEGER_BAG_KEY_STR, i_locale
                );

        _addPropertiesFromInnerBag
                (
                    IInfoObjectPropertyBag.ValueType.INTEGER,
                    integerBagDeserializer,
                    i_locale,
                    retPropertyBag
                );

        // deal with date bag
        IServerDeserializer dateBagDeserializer =
            i_deserializer.getNestedDeserializer
                (
                    DATE_BAG_KEY_STR, i_locale
                );

        _addPropertiesFromInnerBag
                (
                    IInfoObjectPropertyBag.ValueType.DATE,
                    dateBagDeserializer,
                    i_locale,
                    retPropertyBag
                );

        // deal with bag-bag
        IServerDeserializer propertyBagBagDeserializer =
            i_deserializer.getNestedDeserializer
                (
                    PROPERTY_BAG_BAG_KEY_STR, i_locale
                );

        // Property-bag values are handled last; each entry here triggers a full recursive read
        // through _addPropertyFromInnerBag.
        _addPropertiesFromInnerBag
                (
                    IInfoObjectPropertyBag.ValueType.PROPERTY_BAG,
                    propertyBagBagDeserializer,
                    i_locale,
                    retPropertyBag
                );

        return retPropertyBag;
      }

    /**
     * Builds a request from the top-level deserializer. The object name is checked first and the
     * locale is read with the caller's locale; from then on every read is passed the request's own
     * locale instead. Exceptions from the deserializer or the nested helpers propagate to the
     * caller, so no partially filled request is returned.
     */
    public static IInternalInfrastructureRequest getInternalInfrastructureRequest(

        IServerDeserializer i_deserializer, Locale i_locale)
        throws SerializationException
      {
        InternalInfrastructureRequest retRequest = new InternalInfrastructureRequest ();

        String sObjectName = i_deserializer.getObjectName (i_locale);
        // A mismatch is logged and reported as a SerializationException carrying the expected name
        // "IIRQ" and the caller's locale, so no field is read from an object of another kind.
        if (!sObjectName.equals (REQUEST_CLASS_ID))
          {
            String sMessage = "Wrong object name: " + sObjectName;
            // The level check skips the logging call when ERROR is disabled; the exception below
            // is thrown either way.
            if (LOGGER.isEnabledFor
                    (
                        Level.ERROR
                    ))
              {
                LOGGER.error (sMessage);
              }

            throw new SerializationException
                (
                    "RCIRASJ3582",
                    REQUEST_CLASS_ID,
                    i_locale,
                    sMessage
                );
          }

        // set basic user product locale
        String sRequestLocale = i_deserializer.getString ( LOCALE_KEY_STR, i_locale );
        // Every later read depends on requestLocale, so this step must stay ahead of all other
        // property reads.
        Locale requestLocale = LocaleHelper.getLocale (sRequestLocale);
        retRequest.setUserProductLocale (requestLocale);

        // retrieve request trace members
        retRequest.setRequestTraceUser (
                i_deserializer.getString ( REQUEST_TRACE_USER_KEY_STR, requestLocale )
            );
        // The trace identifier is the only scalar integer of the request and is read with
        // getInteger.
        retRequest.setRequestTraceIdentifier (
                i_deserializer.getInteger ( REQUEST_TRACE_ID_KEY_STR, requestLocale )
            );

        // set unique client Id
        retRequest.setUniqueClientIdentifier (
                i_deserializer.getString ( UNIQUE_CLIENT_ID_KEY_STR, requestLocale )
            );

        // set document identifier
        IServerDeserializer docIdDeserializer =
            i_deserializer.getNestedDeserializer
                (
                    DOCUMENT_ID_KEY_STR, requestLocale
                );
        // The nested "ID" object is decoded as a whole by DocumentIdentifierHelper rather than
        // field by field here.
        retRequest.setDocumentIdentifier (
            DocumentIdentifierHelper.getDocumentIdentifier
                (
                    docIdDeserializer, requestLocale
                )
            );

        retRequest.setTemporaryDocumentFileName
            (
                i_deserializer.getString
                    (
                        TEMP_DOC_FILE_NAME_KEY_STR, requestLocale
                    )
            );

        // Both sessions are carried as plain strings; this helper passes them on without decoding
        // them.
        retRequest.setSerializedUserSession (
                i_deserializer.getString (SERIALIZED_USER_SESSION_KEY_STR, requestLocale)
            );

        retRequest.setSerializedServerSession (
                i_deserializer.getString (SERIALIZED_SERVER_SESSION_KEY_STR, requestLocale)
            );

        // Each flag from here on pairs one two-letter key with one boolean setter; when adding or
        // renaming a flag, the key constant and the setter must be changed together.
        retRequest.setIsExtractPropertiesRequest (
                i_deserializer.getBoolean ( EXTRACT_PROPS_REQ_ONLY_KEY_STR, requestLocale )
            );
        retRequest.setExtractLatestInfo (
                i_deserializer.getBoolean ( EXTRACT_LATEST_INFO_KEY_STR, requestLocale )
            );
        retRequest.setExtractOpenDocumentStageInputVersion (
                i_deserializer.getBoolean ( EXTRACT_OPEN_DOC_INPUT_VER_KEY_STR, requestLocale )
            );
        retRequest.setExtractDataStageInputVersion (
                i_deserializer.getBoolean ( EXTRACT_DATA_INPUT_VER_KEY_STR, requestLocale )
            );
        retRequest.setExtractAnalysisStageInputVersion (
                i_deserializer.getBoolean ( EXTRACT_ANALYSIS_INPUT_VER_KEY_STR, requestLocale )
            );
        retRequest.setExtractDocumentProperties (
                i_deserializer.getBoolean ( EXTRACT_DOCUMENT_PROPS_KEY_STR, requestLocale )
            );
        retRequest.setExtractUserSpecificProperty (
                i_deserializer.getBoolean ( EXTRACT_USER_SPEC_PROPS_KEY_STR, requestLocale )
            );
        retRequest.setMagicKey (
                i_deserializer.getString ( MAGIC_KEY_KEY_STR, requestLocale )
            );
        retRequest.setRequestStateCookie (
                i_deserializer.getString ( REQUEST_STATE_COOKIE_KEY_STR, requestLocale )
            );
        // User rights, like the audit event and detail lists below, arrive as integer arrays and
        // go straight to the setter.
        retRequest.setUserRightsArray (
                i_deserializer.getIntegerArray ( USER_RIGHTS_KEY_STR, requestLocale )
            );
        retRequest.setUseSavedData (
                i_deserializer.getBoolean ( USE_SAVED_DATA_KEY_STR, requestLocale )
            );
        retRequest.setRefreshStageOpenDocument (
                i_deserializer.getBoolean ( REFRESH_STAGE_OPEN_DOC_KEY_STR, requestLocale )
            );
        retRequest.setRefreshStageData (
                i_deserializer.getBoolean ( REFRESH_STAGE_DATA_KEY_STR, requestLocale )
            );
        retRequest.setRefreshStageAnalysis (
                i_deserializer.getBoolean ( REFRESH_STAGE_ANALYSIS_KEY_STR, requestLocale )
            );

        // auditing settings
        retRequest.setAuditingIsEnabled (
                i_deserializer.getBoolean ( AUDITING_IS_ENABLED_KEY_STR, requestLocale )
            );
        retRequest.setEnabledAuditEvents (
                i_deserializer.getIntegerArray ( ENABLED_AUDIT_EVENTS_KEY_STR, requestLocale )
            );
        retRequest.setEnabledAuditDetails (
                i_deserializer.getIntegerArray ( ENABLED_AUDIT_DETAILS_KEY_STR, requestLocale )
            );

        // first, clear the value completely
        retRequest.setGenericQueryResults (null);

        // if the object is not being specified, consider it to be valid
        if ( i_deserializer.propertyExists ( GENERIC_QUERY_RESULTS_KEY_STR ) )
          {
            // the "IG" object is defined, so we need to deserialize it.
            // just like any other sub-object we retrieve it as a deserializer
            // and hand it over to the corresponding deserialization helper.
            IServerDeserializer bagDeserializer =
                i_deserializer.getNestedDeserializer
                    (
                        GENERIC_QUERY_RESULTS_KEY_STR, requestLocale
                    );
            // Reuses the public bag reader, so "IG" must have the same five sub-bag layout as any
            // other bag.
            IInfoObjectPropertyBag concreteBag
                = getInfoObjectPropertyBag (bagDeserializer, requestLocale);
            retRequest.setGenericQueryResults (concreteBag);
          }

        // user specific information
        IServerDeserializer usiDeserializer =
            i_deserializer.getNestedDeserializer
                (
                    USER_SPECIFIC_INFORMATION_KEY_STR, requestLocale
                );
        // The nested "UI" object is read unconditionally, in contrast to "IG", and decoded by
        // UserSpecificInformationHelper.
        retRequest.setUserSpecificInformation
            (
                UserSpecificInformationHelper.getUserSpecificInformation
                    (
                        usiDeserializer,
                        requestLocale
                    )
            );

        return retRequest;
      }

    /**
     * Private so that the helper is used only through its static methods.
     */
    private InternalInfraRequestHelper ()
      {
      }

    /**
     * Copies every entry of one typed sub-bag into the shared result. The value type, the
     * deserializer and the target bag are checked for null up front, so a missing argument fails
     * with IllegalArgumentException before any read; the locale is not checked. A sub-bag with no
     * property names adds nothing.
     */
    private static void _addPropertiesFromInnerBag (

        IInfoObjectPropertyBag.ValueType i_eValueType,
        IServerDeserializer i_innerBagDeserializer,
        Locale i_locale,
        InfoObjectPropertyBag o_propertyBag)
        throws SerializationException
      {
        if (null == i_eValueType)
          {
            throw new IllegalArgumentException();
          }
        if (null == i_innerBagDeserializer)
          {
            throw new IllegalArgumentException();
          }
        if (null == o_propertyBag)
          {
            throw new IllegalArgumentException();
          }

        // Names come from the sub-bag itself, so the result receives exactly the entries
        // serialized there, added in the order getPropertyNames returns them.
        String[] propertyNames = i_innerBagDeserializer.getPropertyNames (i_locale);
        for (int nPropertyInd = 0; nPropertyInd < propertyNames.length; ++nPropertyInd)
          {
            String sPropertyName = propertyNames[nPropertyInd];
            _addPropertyFromInnerBag
                    (
                        i_eValueType,
                        sPropertyName,
                        i_innerBagDeserializer,
                        i_locale,
                        o_propertyBag
                    );
          }
      }

    /**
     * Reads one named value with the getter chosen by the value type and adds it to the target bag
     * under the same name. The switch is on the numeric code, so a ValueType whose code matches
     * none of the five constants falls to the default branch.
     */
    private static void _addPropertyFromInnerBag (

        IInfoObjectPropertyBag.ValueType i_eValueType,
        String i_sPropertyName,
        IServerDeserializer i_innerBagDeserializer,
        Locale i_locale,
        InfoObjectPropertyBag o_propertyBag)
        throws SerializationException
      {
        try
          {
            // value type codes: 0 boolean, 1 string, 2 integer, 3 date, 4 property bag
            switch (i_eValueType.nValue)
              {
                case IInfoObjectPropertyBag.ValueType.BOOLEAN_VALUE:
                  {
                    boolean bValue = i_innerBagDeserializer.getBoolean
                        (
                            i_sPropertyName, i_locale
                        );
                    o_propertyBag.addBoolean
                            (
                                i_sPropertyName,
                                bValue,
                                i_locale
                            );
                    break;
                  }
                case IInfoObjectPropertyBag.ValueType.STRING_VALUE:
                  {
                    String sValue = i_innerBagDeserializer.getString
                        (
                            i_sPropertyName, i_locale
                        );
                    o_propertyBag.addString
                            (
                                i_sPropertyName,
                                sValue,
                                i_locale
                            );
                    break;
                  }
                case IInfoObjectPropertyBag.ValueType.INTEGER_VALUE:
                  {
                    int nValue = i_innerBagDeserializer.getInteger
                        (
                            i_sPropertyName, i_locale
                        );
                    o_propertyBag.addInteger
                            (
                                i_sPropertyName,
                                nValue,
                                i_locale
                            );
                    break;
                  }
                case IInfoObjectPropertyBag.ValueType.DATE_VALUE:
                  {
                    Date value = i_innerBagDeserializer.getDate
                        (
                            i_sPropertyName, i_locale
                        );
                    o_propertyBag.addDate
                            (
                                i_sPropertyName,
                                value,
                                i_locale
                            );
                    break;
                  }
                // A nested bag value is opened as its own deserializer and rebuilt by a full
                // recursive call, so its five sub-bags are expected at that level too; the
                // recursion depth follows the nesting in the data.
                case IInfoObjectPropertyBag.ValueType.PROPERTY_BAG_VALUE:
                  {
                    IServerDeserializer bagValueDeserializer =
                        i_innerBagDeserializer.getNestedDeserializer
                            (
                                i_sPropertyName, i_locale
                            );
                    IInfoObjectPropertyBag innerBagValue =
                        getInfoObjectPropertyBag
                            (
                                bagValueDeserializer, i_locale
                            );
                    o_propertyBag.addPropertyBag
                            (
                                i_sPropertyName,
                                innerBagValue,
                                i_locale
                            );
                    break;
                  }
                default:
                  {
                    String sMessage = "Unknown value type";
                    // assertLog with false logs the message at ERROR level; the exception that
                    // follows carries the numeric type code as text, for instance "7" for a code
                    // of 7.
                    LOGGER.assertLog
                            (
                                false,
                                sMessage
                            );

                    throw new SerializationException
                            (
                                "RCIRASJ3584",
                                String.valueOf (i_eValueType.nValue),
                                i_locale,
                                sMessage
                            );
                  }
              }
          }
        catch (PSSException except)
          {
            // A PSSException raised inside the switch is logged and rethrown as a
            // SerializationException built from its root cause and the property name, so failures
            // here reach callers as SerializationException naming the property that failed.
            String sMessage = "Converting PSSException to SerializationException";
            if (LOGGER.isEnabledFor
                    (
                        Level.ERROR
                    ))
              {
                LOGGER.error (sMessage, except);
              }

            // The original exception is passed along with its root cause and the message.
            throw new SerializationException
                (
                    except.getRootCause (),
                    i_sPropertyName,
                    i_locale,
                    sMessage, except
                );
          }
      }
  }
