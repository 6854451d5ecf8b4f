package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IProcessingSubsystem interface.
 */
public interface IProcessingSubsystemOperations
{
    /**
     * Returns the library type description.
     *
     * @param bUseReportApplication Use the report application host.
     * @param bUseJobServer         Use the job server host.
     * @param szLibType             Library type.
     * @exception PSSAdapterException
     */
    String getLibTypeDescription (boolean bUseReportApplication, boolean bUseJobServer, String szLibType) throws PSSAdapterException;

    /**
     * Returns additional document processor properties.
     *
     * @param szLibType         Library type.
     * @param pdocprops         Returned properties string.
     * @exception PSSAdapterException
     */
    void getDocumentProcessorProperties (String szLibType, StringHolder pdocprops) throws PSSAdapterException;

    /**
     * Returns the auditing setting for a given library type.
     *
     * @param szLibType         Library type.
     * @param bEnabled          Whether auditing is enabled for this library type.
     * @param dwAuditLevelID    Auditing level.
     * @exception PSSAdapterException
     */
    void getAuditingInfo (String szLibType, BooleanHolder bEnabled, IntHolder dwAuditLevelID) throws PSSAdapterException;

    /**
     * Returns the InfoStore query strings needed by the subsystem.
     *
     * @param szLibType         Library type.
     * @param qstring           Returned query string.
     * @exception PSSAdapterException
     */
    void getInfoStoreQueryStrings (String szLibType, StringHolder qstring) throws PSSAdapterException;

    /**
     * Initialization callback.
     *
     * @param pHost         Processing subsystem host.
     * @param szLibType     Library type.
     * @exception PSSAdapterException
     */
    void initialize (IProcessingSubsystemHost pHost, String szLibType) throws PSSAdapterException;

    /**
     * Callback for when the server configuration has changed.
     *
     * @exception PSSAdapterException
     */
    void configurationHasChanged() throws PSSAdapterException;

    /**
     * Returns the configuration property metadata used by the library.
     *
     * @param bUseReportApplication Use the report application host.
     * @param bUseJobServer         Use the job server host.
     * @param szLibType             Library type.
     * @param pszConfigXML          Returned metadata.
     */

    void getConfigPropertyInfos (boolean bUseReportApplication, boolean bUseJobServer, String szLibType, StringHolder pszConfigXML) throws PSSAdapterException;

    /**
     * Validates the value of a configuration setting.
     *
     * @param szPropertyName          key of the property to validate
     * @param szPropertyValue         value of the configuration setting
     * @param szConfigXML             configuration schema
     * @param pszConfigXMLOut         returned validation output
     */

    void validateConfigProperty (String szPropertyName, String szPropertyValue, String szConfigXML, StringHolder pszConfigXMLOut) throws PSSAdapterException;

    /**
     * Processes a request statically.
     *
     * @return whether the request was processed
     */

    public boolean processRequestStatic(String szLibType,
                                        byte[] pBuffer,
                                        String szNameServerName,
                                        BooleanHolder bGetNameServerNameFromFrom,
                                        StringHolder pFrom,
                                        StringHolder bGetReplyQueueFromFrom,
                                        BinaryBufferHolder pMessageBuffer,
                                        StringHolder pszReplyQueue) throws PSSAdapterException;

    /**
     * Interprets and processes a report processing request.
     *
     * @exception PSSAdapterException
     */
    public void interpretProcessing(String szLibType,
                                    String szReportJobID,
                                    String szAuditingRef,
                                    byte[] pBuffer,
                                    boolean bIsAReportObject,
                                    String szObjDesc,
                                    boolean bRemoteResultRequired,
                                    String szConsumerIOR,
                                    boolean bResultInJobInfo,
                                    String szNameserverName,
                                    String szResultStorageToken,
                                    BooleanHolder bFinished,
                                    StringHolder szPath,
                                    BooleanHolder pRequiresFileDelete,
                                    StringHolder pszException,
                                    BooleanHolder pbPswHasExpiredOut,
                                    StringHolder pszInfoStoreDataOut) throws PSSAdapterException;

    /**
     * Returns the final audit events for a request.
     *
     * @exception PSSAdapterException
     */
    public void getFinalAuditEvents(String szLibType,
                                    String szReportJobID,
                                    byte[] pBuffer,
                                    boolean bIsAReportObject,
                                    String szObjDesc,
                                    BooleanHolder bCreateFinalAuditEvent,
                                    StringHolder pszFinalEvents,
                                    StringHolder pszEventDetails) throws PSSAdapterException;

    /**
     * Notifies the subsystem that a request has finished.
     *
     * @exception PSSAdapterException
     */
    public void requestIsFinished(boolean bResultGeneratedSuccessfully,
                                  String szMessage,
                                  String szFrameworkId,
                                  boolean bPreempted,
                                  String szServerName) throws PSSAdapterException;

    /**
     * Creates a document processor.
     *
     * @param szLibType            Library type.
     */
    public IDocumentProcessor newDocumentProcessor(String szLibType) throws PSSAdapterException;

    /**
     * Whether the generic cache is used.
     */
    public boolean usesGenericCache();

    /**
     * Returns a new result cache for the given namespace. dwTimeOut is a Java long, so the full
     * 64-bit range can reach the implementation. The two flags are passed through unchanged. A
     * PSSAdapterException thrown here reaches the caller as a failed request, not as a null cache.
     */
    public IProcessingResultCache newProcessingResultCache(String szNameSpace,
                                                           long dwTimeOut,
                                                           boolean bDeleteOnStartup,
                                                           boolean bCreateIfRequired) throws PSSAdapterException;

    /**
     * Unlike newDocumentProcessor, this takes no library type, so one key provider cannot be
     * chosen per library type through this call. Failures are reported by PSSAdapterException, as
     * with the other factory methods.
     */
    public IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSAdapterException;

    /**
     * Declares no checked exception, unlike most operations here. An implementation therefore
     * cannot report a PSSAdapterException from stop and must handle its own failures or throw an
     * unchecked exception.
     */
    public void stop();

    /**
     * Like stop and usesGenericCache, shutdown declares no PSSAdapterException. Callers get no
     * checked failure signal, so an implementation that cannot finish shutting down has to deal
     * with that internally.
     */
    public void shutdown();


}
