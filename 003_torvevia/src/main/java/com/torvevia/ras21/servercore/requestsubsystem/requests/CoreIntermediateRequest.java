package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureRequest;
import com.torvevia.ras21.servercore.requestsubsystem.provided.SemanticLayerInformation;

import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The class represents an intermediate request. It is composed out of
 * the infrastructure cookie, the internal infrastructure request and some
 * additional data which is necessary to process the request.
 */
public class CoreIntermediateRequest
{
    /**
     * Initializes this instance from given deserializer and locale.
     *
     * @param i_deserializer the deserizlizer to use
     * @param i_locale the locale to use
     *
     * @throws SerializationException on any error during de-serialization
     */
    public void initialize(IServerDeserializer i_deserializer, Locale i_locale)
            throws SerializationException {
        // Get the object id and verify it.
        String sObjectName = i_deserializer.getObjectName(i_locale);
        // The check comes before any field is assigned, so a rejected stream leaves this instance
        // unchanged.
        if (!sObjectName.equals(REQUEST_CLASS_ID)) {
            String sMessage = "Wrong object name: " + sObjectName;
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(sMessage);
            }
            throw new
            SerializationException("RCIRASJ3560",
                REQUEST_CLASS_ID, i_locale, sMessage);
        }
        
        // optional message for process request
        if ( i_deserializer.propertyExists(MSG_FOR_PROCESS_REQUEST_KEY_STR) ) {
            // Absence sets null rather than the empty-string default. This is the only way the
            // message becomes null, since the setter refuses null.
            m_msgForProcessRequest =
                i_deserializer.getString(MSG_FOR_PROCESS_REQUEST_KEY_STR,
                i_locale);
        } else {
            m_msgForProcessRequest = null;
        }
        
        //  infrastructure cookie
        m_sInfraCookie = i_deserializer.getString(INFRA_COOKIE_KEY_STR, i_locale);
        
        //  the core internal infrastructure request
        IServerDeserializer infraReqDeserializer =
        	i_deserializer.getNestedDeserializer(INTERN_INFRA_REQ_KEY_STR,
                    i_locale);
        // Replaces the default request created with the instance by the one read from the nested
        // "R" block.
        m_internInfraReq = InternalInfraRequestHelper .getInternalInfrastructureRequest
                                (infraReqDeserializer,  i_locale);
        
        //  the optional security snapshot id and security snapshot
        String securitySnapshotId = null;
        // Both snapshot fields are optional and independent. Whichever one is missing is passed on
        // as null.
        String[] securitySnapshot = null;
        if (i_deserializer.propertyExists(SECURITY_SNAPSHOT_ID)) {
            securitySnapshotId = i_deserializer.getString(SECURITY_SNAPSHOT_ID, i_locale);
        }
        if (i_deserializer.propertyExists(SECURITY_SNAPSHOT)) {
            securitySnapshot = i_deserializer.getStringArray(SECURITY_SNAPSHOT, i_locale);
        }
        // Must run after the internal request is read, because it attaches to that new instance.
        // The cast assumes the helper returned an InternalInfrastructureRequest.
        if (null != securitySnapshotId || null != securitySnapshot) {
            ((InternalInfrastructureRequest) m_internInfraReq)
                    .setSemanticLayerInformation(new SemanticLayerInformation(securitySnapshotId, securitySnapshot));
        }
        
        //  the cache server async request ID/locale
        m_sAsyncRequestId =
        	i_deserializer.getString(ASYNC_REQUEST_ID_KEY_STR, i_locale);
        
        //  information if request is working in the background
        m_bWorkingInBackgr =
        	i_deserializer.getBoolean(WORKING_IN_BACKGR_KEY_STR, i_locale);
        
        //  the object update timestamp
        String sUpdateTime  = i_deserializer.getString(OBJ_UPDATE_TIME_KEY_STR, i_locale);
        // The timestamp is read as a string first, because an empty string means no timestamp and
        // getDate is only called on a non-empty value.
        if (sUpdateTime.length() > 0) {
            m_objUpdateTime =
                i_deserializer.getDate(OBJ_UPDATE_TIME_KEY_STR, i_locale);
        } else {
            // With no timestamp in the stream, getObjectUpdateTimestamp returns null instead of
            // the construction-time default.
            m_objUpdateTime = null;
        }
        
        //  the user name
        m_sUserName = i_deserializer.getString(USER_NAME_KEY_STR, i_locale);
        
        //  the title of the document
        m_sDocumentTitle =
        	i_deserializer.getString(DOCUMENT_TITLE_KEY_STR, i_locale);
    }

    
    /**
     * Sets the infrastructure cookie.
     *
     * @param i_sInfraCookie the cookie to set
     */
    public void setInfrastructureCookie(String i_sInfraCookie)
    {
        // All string setters reject null, so only initialize can leave a field null.
        if (null == i_sInfraCookie) {
            throw new IllegalArgumentException();
        }
        m_sInfraCookie = i_sInfraCookie;
    }
    
    /**
     * Gets the infrastructure cookie.
     *
     * @return the current infrastructure cookie
     */
    public String getInfrastructureCookie()
    {
        return m_sInfraCookie;
    }
    
    /**
     * Sets the core internal infrastructure request.
     *
     * @param i_internInfraReq the request to set
     */
    public void setInternalInfraRequest(IInternalInfrastructureRequest
        i_internInfraReq)
    {
        if (null == i_internInfraReq) {
            throw new IllegalArgumentException();
        }
        m_internInfraReq = i_internInfraReq;
    }
    
    /**
     * Gets the internal infrastructure request.
     *
     * @return the infrastructure request of this request
     */
    public IInternalInfrastructureRequest getInternalInfrastructureRequest()
    {
        return m_internInfraReq;
    }


    /**
     * Sets the special message for process method
     * @param i_msgForProcessRequest the special message for process method
     */
    public void setMsgForProcessRequest(String i_msgForProcessRequest)
    {
        if (null == i_msgForProcessRequest) {
            throw new IllegalArgumentException();
        }
        m_msgForProcessRequest = i_msgForProcessRequest;
   }
    
    /**
     * Gets the message for process method
     * @return the message for process method
     */
    public String getMsgForProcessRequest()
    {
        return m_msgForProcessRequest;
   }
    
    /**
     * Sets the async request id of this request.
     *
     * @param i_sAsyncRequestId the request id to use
     */
    public void setCacheServerAsyncRequestId(String i_sAsyncRequestId)
    {
        if (null == i_sAsyncRequestId) {
            throw new IllegalArgumentException();
        }
        m_sAsyncRequestId = i_sAsyncRequestId;
    }
    
    /**
     * Gets the async request id.
     *
     * @return the async request id of this request
     */
    public String getCacheServerAsyncRequestId()
    {
        return m_sAsyncRequestId;
    }
    
    /**
     * Sets the information if this request is working in the background or
     * not.
     *
     * @param i_bWorkingInBackgr the information to set
     */
    public void setIsWorkingInBackground(boolean i_bWorkingInBackgr)
    {
        m_bWorkingInBackgr = i_bWorkingInBackgr;
    }
    
    /**
     * Gets the information of if this request is working in the background.
     *
     * @return indicater if request is working in the background
     */
    public boolean getIsWorkingInBackground()
    {
        return m_bWorkingInBackgr;
    }
    
    /**
     * Sets the update timestamp of the object which is served as the result
     * of this request.
     *
     * @param i_objUpdateTime the timestamp to set
     */
    public void setObjectUpdateTimestamp(Date i_objUpdateTime)
    {
        if (null == i_objUpdateTime) {
            throw new IllegalArgumentException();
        }
        // The Date is cloned so that later changes to the caller's Date do not alter the stored
        // timestamp.
        m_objUpdateTime = (Date)i_objUpdateTime.clone();
    }
    
    /**
     * Gets the update timestamp of the object which is served as the result
     * of this request.
     *
     * @return the update timestamp, or null if none was transmitted
     */
    public Date getObjectUpdateTimestamp()
    {
        // Returns a copy for the same reason. Null is only possible after initialize read an empty
        // timestamp.
        return (null == m_objUpdateTime) ? null : (Date)m_objUpdateTime.clone();
    }
    
    /**
     * Sets the user name of this request.
     *
     * @param i_sUserName the user name to use
     */
    public void setUserName(String i_sUserName)
    {
        if (null == i_sUserName) {
            throw new IllegalArgumentException();
        }
        m_sUserName = i_sUserName;
    }
    
    /**
     * Gets the user name of this request.
     *
     * @return the user name of this request
     */
    public String getUserName()
    {
        return m_sUserName;
    }
    
    /**
     * Sets the title of the document which is served as the result
     * of this request.
     *
     * @param i_sDocumentTitle the title to set
     */
    public void setDocumentTitle(String i_sDocumentTitle)
    {
        if (null == i_sDocumentTitle) {
            throw new IllegalArgumentException();
        }
        m_sDocumentTitle = i_sDocumentTitle;
    }
    
    /**
     * Gets the title of the docuemnt which is served as the result 
     * of this request.
     *
     * @return the title to document
     */
    public String getDocumentTitle()
    {
        return m_sDocumentTitle;
    }
    
    /**
     * Static object logger.
     */
    private static final Logger LOGGER =
    Logger.getLogger(CoreIntermediateRequest.class);
    
    /**
     * The object/class id of this request.
     */
    private static final String REQUEST_CLASS_ID = "IRQ";
    
    /**
     * Key of infrastructure cookie
     */
    private static final String INFRA_COOKIE_KEY_STR = "C";
    
    /**
     * Key of the internal infrastructure request
     */
    private static final String INTERN_INFRA_REQ_KEY_STR = "R";
    
    /**
     * Key of the security snapshot id
     */
    private static final String SECURITY_SNAPSHOT_ID = "SSI";
    
    /**
     * Key of the security snapshot
     */
    private static final String SECURITY_SNAPSHOT = "SS";
    
    /**
     * Key of the special message for the process method
     */
    private static final String MSG_FOR_PROCESS_REQUEST_KEY_STR = "M";
    
    /**
     * Key of the cache server async request id
     */
    private static final String ASYNC_REQUEST_ID_KEY_STR = "I";
    
    /**
     * Key of the information if this request is working in the background
     */
    private static final String WORKING_IN_BACKGR_KEY_STR = "W";
    
    /**
     * Key of the update timestamp of the object which is served as the result
     * of the request.
     */
    private static final String OBJ_UPDATE_TIME_KEY_STR = "O";
    
    /**
     * Key of the user name of this request
     */
    private static final String USER_NAME_KEY_STR = "U";
    
    /**
     * Key of the title of the document served by this request
     */
    private static final String DOCUMENT_TITLE_KEY_STR = "D";
    
    /**
     * The infrastructure cookie of this request.
     */
    private String m_sInfraCookie = "";
    
    /**
     * Contains all information about the internal usage of Infrastructure
     * Services.
     */
    private IInternalInfrastructureRequest m_internInfraReq =
        new InternalInfrastructureRequest();
    
    /**
     * The message for the internal process request.
     */
    private String m_msgForProcessRequest = "";
    
    /**
     * The request id used for asynchronous requests.
     */
    private String m_sAsyncRequestId = "";
    
    /**
     * Set to true when this request is working in the background.
     */
    private boolean m_bWorkingInBackgr = false;
    
    /**
     * The update timestamp of the object serverd by this request
     */
    private Date m_objUpdateTime = new Date();
    
    /**
     * The user name of this request.
     */
    private String m_sUserName = "";
    
    /**
     * The title of the document served by this request
     */
    private String m_sDocumentTitle = "";
}
