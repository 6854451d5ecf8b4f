/*
 * Holds what the infrastructure reads from the outcome of an end-user request: background status,
 * request state cookie, per-stage input versions, a user-specific property, document properties,
 * refresh and failure flags, caching and audit data. Each property is a plain field with a setter
 * and getter. The only derived value is getUserSpecificProperty, which merges separate saved-data
 * and live-data strings. The static toString reads the properties through the interface getters
 * and writes one line of name=<value> pairs, masking the cookie and writing null for missing
 * document properties and audit events.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;

/**
 * This class contains all the information which the infrastructure may need to know about in the
 * result obtained from a request from an end user.  All of this information is for the infrastructure
 * output.  
 * We should try to keep this to a minimum.
 * It must be changed when modifications to the API are made on the IInternalInfrastructureResult
 *
 */
public class InternalInfrastructureResult implements IInternalInfrastructureResult
{
   public void setIsWorkingInBackground( boolean i_bIsWorkingInBackground )
   {
      m_bIsWorkingInBackground = i_bIsWorkingInBackground;
   }

   public boolean getIsWorkingInBackground()
   {
      return m_bIsWorkingInBackground;
   }

   /**
    * The cookie defaults to an empty string, so toString prints *** for it unless it has been set
    * to null.
    */
   public void setRequestStateCookie( String i_sRequestStateCookie )
   {
      m_sRequestStateCookie = i_sRequestStateCookie;
   }

   public String getRequestStateCookie()
   {
      return m_sRequestStateCookie;
   }
   
    /**
     * The three input versions default to null; toString appends them directly, and StringBuilder
     * writes a null string as the text null.
     */
    public void setOpenDocumentStageInputVersion( String i_sInputVersion )
   {
      m_sOpenDocumentStageInputVersion = i_sInputVersion;
   }
   
   public String getOpenDocumentStageInputVersion()
   {
      return m_sOpenDocumentStageInputVersion;
   }
   
    public void setDataStageInputVersion( String i_sInputVersion )
   {
      m_sDataStageInputVersion = i_sInputVersion;
   }
   
   public String getDataStageInputVersion()
   {
      return m_sDataStageInputVersion;
   }
   
    public void setAnalysisStageInputVersion( String i_sInputVersion )
   {
      m_sAnalysisStageInputVersion = i_sInputVersion;
   }
   
   public String getAnalysisStageInputVersion()
   {
      return m_sAnalysisStageInputVersion;
   }

    /**
     * Writes the same value to both the saved-data and live-data halves, so the merged getter
     * returns it once: setting "x" yields "x", and setting null yields an empty string.
     */
    public void setUserSpecificProperty( String i_sUserSpecificProperty )
   {
      m_sUserSpecificPropertySavedData = i_sUserSpecificProperty;
      m_sUserSpecificPropertyLiveData  = i_sUserSpecificProperty; 
    }
   
   /**
    * Merges the saved-data and live-data halves, always putting saved data first, and never
    * returns null.
    */
   public String getUserSpecificProperty()
   {
       String result = "";
       if (null != m_sUserSpecificPropertySavedData && null != m_sUserSpecificPropertyLiveData)
       {
           // Equal halves are returned once, so saved "a" and live "a" give "a".
           if (m_sUserSpecificPropertySavedData.compareTo(m_sUserSpecificPropertyLiveData) == 0)
           {
                result = m_sUserSpecificPropertySavedData;
           }
           else
           {
               // Different halves are concatenated without a separator, so saved "a" and live "b"
               // give "ab".
               result = m_sUserSpecificPropertySavedData;
               result += m_sUserSpecificPropertyLiveData;
           }               
       }
       else
       {
           // At least one half is null here, so the result is the non-null half alone, or the
           // empty string when both are null; for example, saved null and live "b" give "" + "b" =
           // "b".
           if (null != m_sUserSpecificPropertySavedData)
           {
                result = m_sUserSpecificPropertySavedData;
           }
           if (null != m_sUserSpecificPropertyLiveData)
           {
                result += m_sUserSpecificPropertyLiveData;
           }
       }
      return result;
   }
   
    /**
     * Setting a half directly replaces only that half and changes what the merged getter returns.
     */
    public void setUserSpecificPropertySavedData( String i_sUserSpecificPropertySavedData )
   {
      m_sUserSpecificPropertySavedData = i_sUserSpecificPropertySavedData;
   }
   
   public String getUserSpecificPropertySavedData()
   {
      return m_sUserSpecificPropertySavedData;
   }

    public void setUserSpecificPropertyLiveData( String i_sUserSpecificPropertyLiveData )
   {
      m_sUserSpecificPropertyLiveData = i_sUserSpecificPropertyLiveData;
   }
   
   public String getUserSpecificPropertyLiveData()
   {
      return m_sUserSpecificPropertyLiveData;
   }
   
   /**
    * Defaults to null; toString checks for null before formatting it.
    */
   public void setDocumentProperties( IDocumentProperties i_documentProperties )
   {
      m_documentProperties = i_documentProperties;
   }
   
   public IDocumentProperties getDocumentProperties()
   {
      return m_documentProperties;
   }
   
   /**
    * The refresh, close, no-new-clients, failure and do-not-cache flags all default to false and
    * are independent; no flag here sets or clears another.
    */
   public void setRequestRequiresDataRefresh( boolean i_bRequiresDataRefresh )
   {
      m_bRequestRequiresDataRefresh = i_bRequiresDataRefresh;
   }

   public boolean getRequestRequiresDataRefresh()
   {
      return m_bRequestRequiresDataRefresh;
   }

   public void setRequestRequiresSecurityRefresh( boolean i_bRequiresSecurityRefresh )
   {
      m_bRequestRequiresSecurityRefresh = i_bRequiresSecurityRefresh;
   }

   public boolean getRequestRequiresSecurityRefresh()
   {
      return m_bRequestRequiresSecurityRefresh;
   }
   
   public void setDocumentProcessorIsWillingToBeClosed( boolean i_bIsWilling )
   {
      m_bDocumentProcessorIsWillingToBeClosed = i_bIsWilling;
   }

   public boolean getDocumentProcessorIsWillingToBeClosed()
   {
      return m_bDocumentProcessorIsWillingToBeClosed;
   }

   public void setNoNewClients( boolean i_bNoNewClients )
   {
      m_bNoNewClients = i_bNoNewClients;
   }

   public boolean getNoNewClients()
   {
      return m_bNoNewClients;
   }

   public void setRequestHasFailed( boolean i_bHasFailed )
   {
      m_bRequestHasFailed = i_bHasFailed;
   }

   public boolean getRequestHasFailed()
   {
      return m_bRequestHasFailed;
   }

   public void setOpenDocumentStageRefreshHasFailed( boolean i_bHasFailed )
   {
      m_bOpenDocumentStageRefreshHasFailed = i_bHasFailed;
   }

   public boolean getOpenDocumentStageRefreshHasFailed()
   {
      return m_bOpenDocumentStageRefreshHasFailed;
   }

   public void setDataStageRefreshHasFailed( boolean i_bHasFailed )
   {
      m_bDataStageRefreshHasFailed = i_bHasFailed;
   }

   public boolean getDataStageRefreshHasFailed()
   {
      return m_bDataStageRefreshHasFailed;
   }

   public void setAnalysisStageRefreshHasFailed( boolean i_bHasFailed )
   {
      m_bAnalysisStageRefreshHasFailed = i_bHasFailed;
   }

   public boolean getAnalysisStageRefreshHasFailed()
   {
      return m_bAnalysisStageRefreshHasFailed;
   }

   public void setDocumentProcessorHasFailed( boolean i_bHasFailed )
   {
      m_bDocumentProcessorHasFailed = i_bHasFailed;
   }

   public boolean getDocumentProcessorHasFailed()
   {
      return m_bDocumentProcessorHasFailed;
   }

   public void setDoNotCache( boolean i_bDoNotCache )
   {
      m_bDoNotCache = i_bDoNotCache;
   }

   public boolean getDoNotCache()
   {
      return m_bDoNotCache;
   }
  
   /**
    * Stored as a plain int, defaulting to 0, with no range check.
    */
   public void setAuditIdentifier( int i_eAuditIdentifier )
   {
      m_eAuditIdentifier = i_eAuditIdentifier;
   }

   public int getAuditIdentifier()
   {
      return m_eAuditIdentifier;
   }  
   
   /**
    * Defaults to a new AuditEvents object, but null is accepted and toString prints null for it.
    */
   public void setAuditEvents( IAuditEvents i_auditEvents )
   {
      m_auditEvents = i_auditEvents;
   }

   public IAuditEvents getAuditEvents()
   {
      return m_auditEvents;
   }  
   
   /**
    * Converts the object to a string representation.
    * 
    * @return A string representation of the object.
    */
   public String toString()
   {
      // Delegates to the static formatter, so both routes give the same text.
      return toString( this );
   }
   
   /**
    * Returns a string representation of the result.
    * 
    * @param infrastructureResult - The object to be formatted
    * 
    * @return A string representation of the result.
    */
   public static String toString( IInternalInfrastructureResult infrastructureResult )
   {
      // Writes name=<value> pairs in a fixed order, with each closing > emitted as the prefix of
      // the next name, wrapped in "InternalInfrastructureResult( " and "> )".
      StringBuilder resultString = new StringBuilder();
      
      resultString.append( "InternalInfrastructureResult( " );
      
      resultString.append( "workingInBackground=<" );
      resultString.append( infrastructureResult.getIsWorkingInBackground() );
      
      resultString.append( "> reqStateCookie=<" );
      // The cookie is printed as *** for any non-null value, including an empty one, and as null
      // otherwise.
      resultString.append( null == infrastructureResult.getRequestStateCookie() ? "null" : "***" );

      resultString.append( "> openDocStageInputVersion=<" );
      resultString.append( infrastructureResult.getOpenDocumentStageInputVersion() );

      resultString.append( "> dataStageInputVersion=<" );
      resultString.append( infrastructureResult.getDataStageInputVersion() );

      resultString.append( "> analysisStageInputVersion=<" );
      resultString.append( infrastructureResult.getAnalysisStageInputVersion() );
      
      resultString.append( "> userSpecificProperty=<" );
      // Prints the merged value from getUserSpecificProperty, not the two halves, so saved "a" and
      // live "b" print as userSpecificProperty=<ab>.
      resultString.append( infrastructureResult.getUserSpecificProperty() );
      resultString.append( "> documentProperties=<" );
      IDocumentProperties dp = infrastructureResult.getDocumentProperties();
      // Document properties may be null by default, so they are formatted only when present.
      if (null != dp)
      {
         resultString.append( dp.toString() );
      }
      else
      {
         resultString.append( "null" );
      }

      resultString.append( "> requestRequiresDataRefresh=<" );
      resultString.append( infrastructureResult.getRequestRequiresDataRefresh() );

      resultString.append( "> requestRequiresSecurityRefresh=<" );
      resultString.append( infrastructureResult.getRequestRequiresSecurityRefresh() );

      resultString.append( "> documentProcessorIsWillingToBeClosed=<" );
      resultString.append( infrastructureResult.getDocumentProcessorIsWillingToBeClosed() );

      resultString.append( "> noNewClients=<" );
      resultString.append( infrastructureResult.getNoNewClients() );

      resultString.append( "> requestHasFailed=<" );
      resultString.append( infrastructureResult.getRequestHasFailed() );

      resultString.append( "> openDocumentStageRefreshHasFailed=<" );
      resultString.append( infrastructureResult.getOpenDocumentStageRefreshHasFailed() );

      resultString.append( "> dataStageRefreshHasFailed=<" );
      resultString.append( infrastructureResult.getDataStageRefreshHasFailed() );

      resultString.append( "> analysisStageRefreshHasFailed=<" );
      resultString.append( infrastructureResult.getAnalysisStageRefreshHasFailed() );

      resultString.append( "> documentProcessorHasFailed=<" );
      resultString.append( infrastructureResult.getDocumentProcessorHasFailed() );
      
      resultString.append( "> doNotCache=<" );
      resultString.append( infrastructureResult.getDoNotCache() );

      resultString.append( "> auditEvents=<" );
      // Audit events can be set to null, so the getter's result is checked before toString is
      // called on it.
      if ( null != infrastructureResult.getAuditEvents() )
      {
         resultString.append( infrastructureResult.getAuditEvents().toString() );  
      }
      else
      {
         resultString.append( "null" );
      }  

      resultString.append( "> )" );
      
      return resultString.toString();
   }
   
   /**
    * These initialisers are the values a new result carries until each setter is called.
    */
   private boolean m_bIsWorkingInBackground = false;
   private String m_sRequestStateCookie = "";
   /**
    * The three stage input versions start as null rather than empty, unlike the cookie.
    */
   private String m_sOpenDocumentStageInputVersion = null;
   private String m_sDataStageInputVersion = null;
   private String m_sAnalysisStageInputVersion = null;
   /**
    * Both halves start as null, so the merged getter returns an empty string until one is set.
    */
   private String m_sUserSpecificPropertySavedData = null;
   private String m_sUserSpecificPropertyLiveData = null;
   private IDocumentProperties m_documentProperties = null;
   private boolean m_bRequestRequiresDataRefresh = false;
   private boolean m_bRequestRequiresSecurityRefresh = false;
   private boolean m_bDocumentProcessorIsWillingToBeClosed = false;
   private boolean m_bNoNewClients = false;
   private boolean m_bRequestHasFailed = false;
   private boolean m_bOpenDocumentStageRefreshHasFailed = false;
   private boolean m_bDataStageRefreshHasFailed = false;
   private boolean m_bAnalysisStageRefreshHasFailed = false;
   private boolean m_bDocumentProcessorHasFailed = false;
   private boolean m_bDoNotCache = false;
   private int m_eAuditIdentifier = 0;
   /**
    * Starts as a new AuditEvents object rather than null.
    */
   private IAuditEvents m_auditEvents = new AuditEvents();
}
