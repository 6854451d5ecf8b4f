package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;

import java.util.Date;
import java.util.Locale;

/**
   Intermediate request object used by RAS core.
*/
public class CoreIntermediateRequest
{
    /**
     * Reads an "IRQ" object from the stream. A wrong object name throws SerializationException
     * with code RCIRASJ3560. Every field is assigned below, so nothing from an earlier state
     * survives.
     */
    public void initialize( IServerDeserializer i_deserializer, Locale i_locale )
                throws SerializationException
    {
         // Check class name
         String sObjectName = i_deserializer.getObjectName( i_locale );
         if ( ! sObjectName.equals(REQUEST_CLASS_ID) )
         {
             String sMessage = "Wrong object name: " + sObjectName;
             if ( LOGGER.isErrorEnabled() )
             {
                 LOGGER.error( sMessage );
             }

             throw new SerializationException(
                          "RCIRASJ3560", REQUEST_CLASS_ID, i_locale, sMessage );
         }

         // "M" is the only optional key. When it is absent the field becomes null, a value that
         // setMsgForProcessRequest itself refuses and that the default "" never has.
         if ( i_deserializer.propertyExists(MSG_FOR_PROCESS_REQUEST_KEY_STR) )
         {
             m_msgForProcessRequest = i_deserializer.getString(MSG_FOR_PROCESS_REQUEST_KEY_STR, i_locale);
         }
         else
         {
             m_msgForProcessRequest = null;
         }

         // This key and the ones after it are read unconditionally.
         m_sInfraCookie = i_deserializer.getString(INFRA_COOKIE_KEY_STR, i_locale);

         IServerDeserializer infraReqDeserializer =
                        i_deserializer.getNestedDeserializer(INTERN_INFRA_REQ_KEY_STR, i_locale);

         m_internInfraReq =
                 InternalInfraRequestHelper.getInternalInfrastructureRequest( infraReqDeserializer, i_locale );

         m_sAsyncRequestId = i_deserializer.getString(ASYNC_REQUEST_ID_KEY_STR, i_locale);

         m_bWorkingInBackgr = i_deserializer.getBoolean(WORKING_IN_BACKGR_KEY_STR, i_locale);

         // An empty "O" string means no timestamp. The key is parsed as a date only when the
         // string is non-empty. Otherwise the field is null and getObjectUpdateTimestamp returns
         // null.
         String sUpdateTime = i_deserializer.getString( OBJ_UPDATE_TIME_KEY_STR, i_locale );
         if (sUpdateTime.length() > 0)
         {
             m_objUpdateTime =  i_deserializer.getDate( OBJ_UPDATE_TIME_KEY_STR, i_locale );
         }
         else
         {
             m_objUpdateTime = null;
         }

         m_sUserName = i_deserializer.getString(USER_NAME_KEY_STR, i_locale);

         m_sDocumentTitle = i_deserializer.getString(DOCUMENT_TITLE_KEY_STR, i_locale);
    }


    /**
        Sets the infrastructure cookie for the request.
    */
    public void setInfrastructureCookie(String i_sInfraCookie)
    {
         // Every setter rejects null with IllegalArgumentException. A null field can therefore
         // only come from initialize, for the message and the update time.
         if ( null == i_sInfraCookie )
         {
             throw new IllegalArgumentException();
         }
         m_sInfraCookie = i_sInfraCookie;
    }

    /**
        @return the infrastructure cookie for the request.
    */
    public String getInfrastructureCookie()
    {
         return m_sInfraCookie;
    }


    /**
      Sets the internal infrastructure request.
    */
    public void setInternalInfraRequest( IInternalInfrastructureRequest i_internInfraReq )
    {
          if ( null == i_internInfraReq )
         {
             throw new IllegalArgumentException();
         }
          m_internInfraReq = i_internInfraReq;
    }

    /**
        @return the internal infrastructure request.
    */
    public IInternalInfrastructureRequest getInternalInfrastructureRequest()
    {
          return m_internInfraReq;
    }


    /**
      Sets the info about which part of the Process Request Body will be actually processed
      in the pluggable server request path.
    */
    public void setMsgForProcessRequest(String i_msgForProcessRequest)
    {
          if ( null == i_msgForProcessRequest )
         {
             throw new IllegalArgumentException();
         }
          m_msgForProcessRequest = i_msgForProcessRequest;
    }

    /**
        @return the info about which part of the Process Request Body will be actually processed
        in the pluggable server request path.
    */
    public String getMsgForProcessRequest()
    {
          return m_msgForProcessRequest;
    }


    /**
       Sets the async request Id for the CacheServer.
    */
    public void setCacheServerAsyncRequestId(String i_sAsyncRequestId)
    {
          if ( null == i_sAsyncRequestId )
         {
             throw new IllegalArgumentException();
         }
          m_sAsyncRequestId = i_sAsyncRequestId;
    }

    /**
        @return the async request Id to be given to the CacheServer.
    */
    public String getCacheServerAsyncRequestId()
    {
          return m_sAsyncRequestId;
    }

    /**
       Sets the parameter indicating if the request will be processed in background.
    */
    public void setIsWorkingInBackground(boolean i_bWorkingInBackgr)
    {
          m_bWorkingInBackgr = i_bWorkingInBackgr;
    }

    /**
        @return True if the request will be processed in background.
    */
    public boolean  getIsWorkingInBackground()
    {
          return m_bWorkingInBackgr;
    }


    /**
      Sets the object update timestamp for the request.
      @param i_objUpdateTime Timestamp for the request; must not be null.
   */
   public void setObjectUpdateTimestamp(Date i_objUpdateTime)
   {
         if ( null == i_objUpdateTime )
        {
            throw new IllegalArgumentException();
        }
         // The value is cloned so that the caller changing its Date afterwards cannot alter the
         // stored timestamp.
         m_objUpdateTime = (Date) i_objUpdateTime.clone();
   }

   /**
       @return  The object update timestamp for the request, or null if none was deserialized.
   */
   public Date getObjectUpdateTimestamp()
   {
         // Return a clone so the caller can't change the stored timestamp
         return null == m_objUpdateTime ? null : (Date)m_objUpdateTime.clone();
   }


   /**
      Sets the user name who requested the process for the request.
   */
   public void setUserName(String i_sUserName)
   {
       if (null == i_sUserName)
      {
           throw new IllegalArgumentException();
      }
       m_sUserName = i_sUserName;
   }
   public String getUserName()
   {
       return m_sUserName;
   }


   /**
      Sets the request document title for the request.
   */
   public void setDocumentTitle(String i_sDocumentTitle)
   {
       if (null == i_sDocumentTitle)
      {
           throw new IllegalArgumentException();
      }
       m_sDocumentTitle = i_sDocumentTitle;
   }
   public String getDocumentTitle()
   {
       return m_sDocumentTitle;
   }



    /* PRIVATE CODE ================== */

    // The class-specific logger
    private static final ILogger LOGGER =
                    LoggerManager.getLogger( CoreIntermediateRequest.class );

    /**
     * These one-letter keys make up the wire format. Renaming one stops initialize from reading
     * streams written with the old key.
     */
    private static final String REQUEST_CLASS_ID = "IRQ";
    private static final String INFRA_COOKIE_KEY_STR = "C";
    private static final String INTERN_INFRA_REQ_KEY_STR = "R";
    private static final String MSG_FOR_PROCESS_REQUEST_KEY_STR = "M";
    private static final String ASYNC_REQUEST_ID_KEY_STR = "I";
    private static final String WORKING_IN_BACKGR_KEY_STR = "W";
    private static final String OBJ_UPDATE_TIME_KEY_STR = "O";
    private static final String USER_NAME_KEY_STR = "U";
    private static final String DOCUMENT_TITLE_KEY_STR = "D";

    // The core data members
    //======================

    /**
      The infrastructure cookie for the request.
    */
    private String m_sInfraCookie = "";

    /**
        The internal infrastructure request.
    */
    private IInternalInfrastructureRequest m_internInfraReq = new InternalInfrastructureRequest();


    /**
       The info about which part of the Process Request Body can actually be processed in the pluggable server request path.
    */
    private String m_msgForProcessRequest="";

    /**
       The async request Id for the CacheServer.
    */
    private String m_sAsyncRequestId = "";

    /**
       Indicates if the request will be processed in background.
    */
    private boolean m_bWorkingInBackgr = false;

    /**
       The object update timestamp for the request.
    */
    private Date m_objUpdateTime = new Date();


    /**
       The user name who requested the process.
    */
    private String m_sUserName = "";


    /**
       The request document title.
    */
    private String m_sDocumentTitle = "";

}
