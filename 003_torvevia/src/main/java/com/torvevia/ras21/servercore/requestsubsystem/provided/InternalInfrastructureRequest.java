/*
 * Holds the per-request settings the infrastructure reads when serving an end-user request:
 * locale, trace data, client and document identity, serialized sessions, extraction and refresh
 * flags, user rights and audit settings. Each property is a plain field with a setter and getter.
 * Every field is initialised where it is declared, so a new object already holds defaults: the JVM
 * default locale, empty strings, empty arrays, and new document-identifier, property-bag and
 * user-information objects. The static toString reads the properties back through the interface
 * getters and builds one line of name=<value> pairs. Only the user rights array is copied in and
 * out; other arrays and object references are shared with the caller.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInfoObjectPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.ISemanticLayerInformation;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IUserSpecificInformation;

import java.util.Locale;

/**
 * This class contains all the information which the infrastructure may need to know about in a 
 * request from an end user in order to fulfill that request. 
 * We should try to keep this to a minimum.
 * It must be changed when modifications to the API are made on the IInternalInfrastructureRequest
 *
 */
public class InternalInfrastructureRequest implements IInternalInfrastructureRequest
{
   /**
    * Replaces the Locale.getDefault() value taken when the object was built; toString calls
    * toString on this locale directly, so it must be non-null for formatting to work.
    */
   public void setUserProductLocale( Locale i_locale )
   {
      m_locale = i_locale;
   }

   public Locale getUserProductLocale()
   {
      return m_locale;
   }
   
   public void setRequestTraceUser( String i_requestTraceUser )
   {
      m_requestTraceUser = i_requestTraceUser;
   }

   public String getRequestTraceUser()
   {
      return m_requestTraceUser;
   }

   /**
    * The trace identifier starts at 0 and is stored as given, with no range check.
    */
   public void setRequestTraceIdentifier( long i_nRequestTraceId )
   {
      m_nRequestTraceIdentifier = i_nRequestTraceId;
   }

   public long getRequestTraceIdentifier()
   {
      return m_nRequestTraceIdentifier;
   }

   public void setUniqueClientIdentifier( String i_sUniqueClientId )
   {
      m_sUniqueClientIdentifier = i_sUniqueClientId;
   }

   public String getUniqueClientIdentifier()
   {
      return m_sUniqueClientIdentifier;
   }
   
   /**
    * The default is a new DocumentIdentifier; toString calls getId and getIdType().nValue on this
    * object, so both it and its id type must be non-null when the request is formatted.
    */
   public void setDocumentIdentifier( IDocumentIdentifier i_documentId )
   {
      m_documentIdentifier = i_documentId;
   }

   public IDocumentIdentifier getDocumentIdentifier()
   {
      return m_documentIdentifier;
   }
   
   public void setTemporaryDocumentFileName( String i_sFileName )
   {
      m_sTemporaryDocumentFileName = i_sFileName;
   }
   
   public String getTemporaryDocumentFileName()
   {
      return m_sTemporaryDocumentFileName;
   }
   
   /**
    * Stored as an opaque string; neither serialized session is printed by toString.
    */
   public void setSerializedUserSession( String i_sSerializedSession )
   {
      m_sSerializedUserSession = i_sSerializedSession;
   }
   
   public String getSerializedUserSession()
   {
      return m_sSerializedUserSession;
   }

   public void setSerializedServerSession( String i_sSerializedSession )
   {
      m_sSerializedServerSession = i_sSerializedSession;
   }
   
   public String getSerializedServerSession()
   {
      return m_sSerializedServerSession;
   }

   /**
    * Defaults to a new InfoObjectPropertyBag rather than null; this bag is not printed by
    * toString.
    */
   public void setGenericQueryResults( IInfoObjectPropertyBag i_genericQueryResults )
   {
      m_genericQueryResults = i_genericQueryResults;
   }
   
   public IInfoObjectPropertyBag getGenericQueryResults()
   {
      return m_genericQueryResults;
   }

   /**
    * toString calls toString on this object directly, so it must stay non-null; the default is a
    * new UserSpecificInformation.
    */
   public void setUserSpecificInformation( IUserSpecificInformation i_userSpecificInformation )
   {
      m_userSpecificInformation = i_userSpecificInformation;
   }
   
   public IUserSpecificInformation getUserSpecificInformation()
   {
      return m_userSpecificInformation;
   }
   
   /**
    * Unlike the other object properties this one starts as null, so callers of the getter must
    * handle null until it is set; it is not printed by toString.
    */
   public void setSemanticLayerInformation( ISemanticLayerInformation i_semanticLayerInformation )
   {
      m_semanticLayerInformation = i_semanticLayerInformation;
   }
   
   public ISemanticLayerInformation getSemanticLayerInformation()
   {
      return m_semanticLayerInformation;
   }

   /**
    * The extraction flags from here down all default to false and are independent booleans;
    * nothing in this class checks one against another.
    */
   public void setIsExtractPropertiesRequest( boolean i_bIsExtractPropertiesRequest )
   {
      m_bIsExtractPropertiesRequest = i_bIsExtractPropertiesRequest;
   }
   
   public boolean getIsExtractPropertiesRequest()
   {
      return m_bIsExtractPropertiesRequest;
   }
   
   public void setExtractLatestInfo( boolean i_bExtractLatestInfo )
   {
      m_bExtractLatestInfo = i_bExtractLatestInfo;
   }
   
   public boolean getExtractLatestInfo()
   {
      return m_bExtractLatestInfo;
   }
   
   public void setExtractOpenDocumentStageInputVersion( boolean i_bExtractInputVersion )
   {
      m_bExtractOpenDocumentInputVersion = i_bExtractInputVersion;
   }
   
   public boolean getExtractOpenDocumentStageInputVersion()
   {
      return m_bExtractOpenDocumentInputVersion;
   }
   
   public void setExtractDataStageInputVersion( boolean i_bExtractInputVersion )
   {
      m_bExtractDataInputVersion = i_bExtractInputVersion;
   }
   
   public boolean getExtractDataStageInputVersion()
   {
      return m_bExtractDataInputVersion;
   }

   public void setExtractAnalysisStageInputVersion( boolean i_bExtractInputVersion )
   {
      m_bExtractAnalysisInputVersion = i_bExtractInputVersion;
   }
   
   public boolean getExtractAnalysisStageInputVersion()
   {
      return m_bExtractAnalysisInputVersion;
   }
   
   public void setExtractDocumentProperties( boolean i_bExtractDocumentProperties )
   {
      m_bExtractDocumentProperties = i_bExtractDocumentProperties;
   }
   
   public boolean getExtractDocumentProperties()
   {
      return m_bExtractDocumentProperties;
   }
   
   public void setExtractUserSpecificProperty( boolean i_bExtractUserSpecificProperty )
   {
      m_bExtractUserSpecificProperty = i_bExtractUserSpecificProperty;
   }
   
   public boolean getExtractUserSpecificProperty()
   {
      return m_bExtractUserSpecificProperty;
   }
   
    /**
     * The key is held in clear; only toString hides it, printing *** for any non-null value,
     * including the empty default, and null only when it was set to null.
     */
    public void setMagicKey( String i_sMagicKey )
    {
       m_sMagicKey = i_sMagicKey;
    }
    
    public String getMagicKey()
    {
       return m_sMagicKey;
    }
    
    public void setRequestStateCookie( String i_sRequestStateCookie )
    {
       m_sRequestStateCookie = i_sRequestStateCookie;
    }
    
    public String getRequestStateCookie()
    {
       return m_sRequestStateCookie;
    }

   /**
    * A null array is rejected with IllegalArgumentException, and the array is cloned, so later
    * changes to the caller's array do not reach this object.
    */
   public void setUserRightsArray( int[] i_arrUserRights )
   {
       if ( null == i_arrUserRights )
       {
    	   throw new IllegalArgumentException();    	   
       }         
       m_arrUserRights = i_arrUserRights.clone();
   }

   /**
    * Returns a fresh copy on every call; since the default is an empty array and the setter
    * rejects null, the result is never null.
    */
   public int[] getUserRightsArray()
   {
      return m_arrUserRights.clone();
   }
   
   /**
    * The saved-data and stage-refresh flags default to false and are stored as given.
    */
   public void  setUseSavedData( boolean i_bUseSavedData )
   {
      m_bUseSavedData = i_bUseSavedData;
   }

   public boolean  getUseSavedData()
   {
      return m_bUseSavedData;
   }

    public void  setRefreshStageOpenDocument( boolean i_bRefreshStage )
   {
      m_bRefreshStageOpenDocument = i_bRefreshStage;
   }

   public boolean getRefreshStageOpenDocument()
   {
      return m_bRefreshStageOpenDocument;
   }

    public void  setRefreshStageData( boolean i_bRefreshStage )
   {
      m_bRefreshStageData = i_bRefreshStage;
   }

   public boolean getRefreshStageData()
   {
      return m_bRefreshStageData;
   }

    public void  setRefreshStageAnalysis( boolean i_bRefreshStage )
   {
      m_bRefreshStageAnalysis = i_bRefreshStage;
   }

   public boolean getRefreshStageAnalysis()
   {
      return m_bRefreshStageAnalysis;
   }
   
    /**
     * This flag is stored separately from the event and detail arrays; setting it does not change
     * them.
     */
    public void  setAuditingIsEnabled( boolean i_bIsEnabled )
   {
      m_bAuditingIsEnabled = i_bIsEnabled;
   }

   public boolean getAuditingIsEnabled()
   {
      return m_bAuditingIsEnabled;
   }

    /**
     * The array is stored as given, so the caller and this object share it; null is accepted here,
     * but toString reads its length and so needs a non-null array.
     */
    public void setEnabledAuditEvents( int[] i_arrEnabledEvents )
   {
      m_arrEnabledAuditEvents = i_arrEnabledEvents;
   }

   public int[] getEnabledAuditEvents()
   {
      return m_arrEnabledAuditEvents;
   }

    /**
     * Stored by reference like the events array, with the same need to be non-null when toString
     * runs.
     */
    public void setEnabledAuditDetails( int[] i_arrEnabledDetails )
   {
      m_arrEnabledAuditDetails = i_arrEnabledDetails;
   }

   public int[] getEnabledAuditDetails()
   {
      return m_arrEnabledAuditDetails;
   }    
   
   /**
    * Converts the object to a string representation.
    * 
    * @return A string representation of the object.
    */
   public String toString()
   {
      // Delegates to the static formatter, so formatting this object and formatting it through the
      // interface give the same text.
      return toString( this );
   }
   
   /**
    * Returns a string representation of the request.
    * 
    * @param infrastructureRequest - The object to be formatted
    * 
    * @return A string representation of the request.
    */
   public static String toString( IInternalInfrastructureRequest infrastructureRequest )
   {
      // Each property is written as name=<value>, with the closing > emitted as the prefix of the
      // next name, and the whole list is wrapped in "InternalInfrastructureRequest( " and "> )".
      StringBuilder resultString = new StringBuilder();

      resultString.append( "InternalInfrastructureRequest( " );
      
      resultString.append( "userProductLocale=<" );
      resultString.append( infrastructureRequest.getUserProductLocale().toString() );

      resultString.append( "> requestTraceUser=<" );
      resultString.append( infrastructureRequest.getRequestTraceUser() );

      resultString.append( "> requestTraceIdentifier=<" );
      resultString.append( infrastructureRequest.getRequestTraceIdentifier() );

      resultString.append( "> uniqueClientIdentifier=<" );
      resultString.append( infrastructureRequest.getUniqueClientIdentifier() );

      resultString.append( "> documentIdentifier=<" );

      // The document identifier is written as a nested group, giving text such as
      // documentIdentifier=<DocumentIdentifier( id=<x> idType=<n> ) > before the next field.
      resultString.append( "DocumentIdentifier( " );
      resultString.append( "id=<" );
      resultString.append( infrastructureRequest.getDocumentIdentifier().getId() );
      resultString.append( "> idType=<" );
      resultString.append( infrastructureRequest.getDocumentIdentifier().getIdType().nValue );
      resultString.append( "> ) " );
      
      resultString.append( "> temporaryDocumentFileName=<" );
      resultString.append( infrastructureRequest.getTemporaryDocumentFileName() );

      resultString.append( "> userSpecificInformation=<" );
      resultString.append( infrastructureRequest.getUserSpecificInformation().toString() );
      
      resultString.append( "> isExtractPropertiesRequest=<" );
      resultString.append( infrastructureRequest.getIsExtractPropertiesRequest() );
      
      resultString.append( "> extractLatestInfo=<" );
      resultString.append( infrastructureRequest.getExtractLatestInfo() );
      
      resultString.append( "> extractOpenDocumentStageInputVersion=<" );
      resultString.append( infrastructureRequest.getExtractOpenDocumentStageInputVersion() );
      
      resultString.append( "> extractDataStageInputVersion=<" );
      resultString.append( infrastructureRequest.getExtractDataStageInputVersion() );

      resultString.append( "> extractAnalysisStageInputVersion=<" );
      resultString.append( infrastructureRequest.getExtractAnalysisStageInputVersion() );
      
      resultString.append( "> extractDocumentProperties=<" );
      resultString.append( infrastructureRequest.getExtractDocumentProperties() );
      
      resultString.append( "> extractUserSpecificProperty=<" );
      resultString.append( infrastructureRequest.getExtractUserSpecificProperty() );
      
       // The magic key and request state cookie are masked, so the resulting string does not
       // carry their values.
       resultString.append( "> magicKey=<" );
       resultString.append( null == infrastructureRequest.getMagicKey() ? "null" : "***" );
       
       resultString.append( "> requestStateCookie=<" );
       resultString.append( null == infrastructureRequest.getRequestStateCookie() ? "null" : "***" );
       
      resultString.append( "> userRights=<" );
      
      int[] userRightsArray = infrastructureRequest.getUserRightsArray();
      // Every right is preceded by a space, so rights {3, 7} print as userRights=< 3 7> and an
      // empty array prints as userRights=<>.
      for ( int i = 0; i < userRightsArray.length; i++ )
      {
         resultString.append( " " ).append( infrastructureRequest.getUserRightsArray()[i] );
      }
      
      resultString.append( "> useSavedData=<" );
      resultString.append( infrastructureRequest.getUseSavedData() );

      resultString.append( "> refreshStageOpenDocument=<" );
      resultString.append( infrastructureRequest.getRefreshStageOpenDocument() );

      resultString.append( "> refreshStageData=<" );
      resultString.append( infrastructureRequest.getRefreshStageData() );

      resultString.append( "> refreshStageAnalysis=<" );
      resultString.append( infrastructureRequest.getRefreshStageAnalysis() );
      
      resultString.append( "> auditingIsEnabled=<" );
      resultString.append( infrastructureRequest.getAuditingIsEnabled() );

      resultString.append( "> enabledAuditEvents=<" );
      // Formatted the same way as the user rights; the events and details arrays are read directly
      // rather than copied.
      int[] enabledAuditEvents = infrastructureRequest.getEnabledAuditEvents();
      for ( int i = 0; i < enabledAuditEvents.length; i++ )
      {
         resultString.append( " " ).append( enabledAuditEvents[i] );
      }

      resultString.append( "> enabledAuditDetails=<" );
      int[] enabledAuditDetails = infrastructureRequest.getEnabledAuditDetails();
      for ( int i = 0; i < enabledAuditDetails.length; i++ )
      {
         resultString.append( " " ).append( enabledAuditDetails[i] );
      }
      
      resultString.append( "> )" );
      
      return resultString.toString();
   }
   
   /**
    * The defaults below are what a freshly constructed request carries until each setter is
    * called.
    */
   private Locale m_locale = Locale.getDefault();
   private String m_requestTraceUser = "";
   private long m_nRequestTraceIdentifier = 0;
   private String m_sUniqueClientIdentifier = "";
   private IDocumentIdentifier m_documentIdentifier = new DocumentIdentifier();
   private String m_sTemporaryDocumentFileName = "";
   private String m_sSerializedUserSession = "";
   private String m_sSerializedServerSession = "";
   private IInfoObjectPropertyBag m_genericQueryResults = new InfoObjectPropertyBag();
   private IUserSpecificInformation m_userSpecificInformation = new UserSpecificInformation();
   /**
    * The only object property that defaults to null.
    */
   private ISemanticLayerInformation m_semanticLayerInformation = null;
   private boolean m_bIsExtractPropertiesRequest = false;
   private boolean m_bExtractLatestInfo = false;
   private boolean m_bExtractOpenDocumentInputVersion = false;
   private boolean m_bExtractDataInputVersion = false;
   private boolean m_bExtractAnalysisInputVersion = false;
   private boolean m_bExtractDocumentProperties = false;
   private boolean m_bExtractUserSpecificProperty = false;
   private String m_sMagicKey = "";
   private String m_sRequestStateCookie = "";
   /**
    * An empty array rather than null, so the getter and toString work before any rights are set.
    */
   private int[] m_arrUserRights = new int[0];
   private boolean m_bUseSavedData = false;
   private boolean m_bRefreshStageOpenDocument = false;
   private boolean m_bRefreshStageData = false;
   private boolean m_bRefreshStageAnalysis = false;
   private boolean m_bAuditingIsEnabled = false;
   /**
    * Both audit arrays start empty so toString can read their length before they are set.
    */
   private int[] m_arrEnabledAuditEvents = new int[0];
   private int[] m_arrEnabledAuditDetails = new int[0];
}
