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
     * @param i_sLocale             Locale string.
     * @exception PSSAdapterException
     */
    String getLibTypeDescription (boolean bUseReportApplication, boolean bUseJobServer, String i_sLocale) throws PSSAdapterException;

    /**
     * Returns additional document processor properties.
     *
     * @param i_sLocale         Locale string.
     * @param pdocprops         Returned properties string.
     * @exception PSSAdapterException
     */
    void getDocumentProcessorProperties (String i_sLocale, StringHolder pdocprops) throws PSSAdapterException;

    /**
     * Returns the auditing setting for this library type.
     *
     * @param i_sLocale         Locale string.
     * @param bEnabled          Whether auditing is enabled for this library type.
     * @param dwAuditLevelID    Auditing level.
     * @exception PSSAdapterException
     */
    void getAuditingInfo (String i_sLocale, BooleanHolder bEnabled, IntHolder dwAuditLevelID) throws PSSAdapterException;

    /**
     * Returns the InfoStore query strings needed by the subsystem.
     *
     * @param i_sLocale         Locale string.
     * @param qstring           Returned query string.
     * @exception PSSAdapterException
     */
    void getInfoStoreQueryStrings (String i_sLocale, StringHolder qstring) throws PSSAdapterException;

    /**
     * Initialization callback.
     *
     * @param pHost         Processing subsystem host.
     * @param locale        Locale string.
     * @exception PSSAdapterException
     */
    void initialize (IProcessingSubsystemHost pHost, String locale) throws PSSAdapterException;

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
     * @param i_sLocale             Locale string.
     * @param pszConfigXML          Returned metadata.
     */

    void getConfigPropertyInfos (boolean bUseReportApplication, boolean bUseJobServer, String i_sLocale, StringHolder pszConfigXML) throws PSSAdapterException;

    /**
     * Validates the value of a configuration setting.
     *
     * @param i_sPropertyKey          key of the property to validate
     * @param i_valueSource           serialized source of the configuration value
     * @param i_sLocale               locale string
     * @param io_validationNode       serialized validation node: the value to validate going in,
     *                                the validation result coming back
     */

    void validateConfigProperty (String i_sPropertyKey, String i_valueSource, String i_sLocale, StringHolder io_validationNode) throws PSSAdapterException;

    /**
     * Processes a request statically.
     *
     * @return whether the request was processed
     */

    public boolean processRequestStatic(String i_reqString,
                                        byte[] i_reqBin,
                                        String i_sLocale,
                                        BooleanHolder io_hasPssRequestId,
                                        StringHolder io_pssRequestId,
                                        StringHolder bGetReplyQueueFromFrom,
                                        BinaryBufferHolder o_resBin,
                                        StringHolder o_auditEventsString) throws PSSAdapterException;

    /**
     * Interprets and processes a report processing request.
     *
     * @exception PSSAdapterException
     */
    public void interpretProcessing(String i_stringDocumentId,
                                    String szReportJobID,
                                    String i_sProcessingRequestText,
                                    byte[] i_processingRequestData,
                                    boolean i_bHasGenericQueryResults,
                                    String i_stringGenericQueryResults,
                                    boolean i_bHasUserQueryResults,
                                    String i_userSpecificInformation,
                                    boolean bResultInJobInfo,
                                    String szNameserverName,
                                    String i_sLocale,
                                    BooleanHolder io_hasPssRequestId,
                                    StringHolder io_pssRequestId,
                                    BooleanHolder pRequiresFileDelete,
                                    StringHolder o_stringInterpretedRequest,
                                    BooleanHolder pbPswHasExpiredOut,
                                    StringHolder pszInfoStoreDataOut) throws PSSAdapterException;

    /**
     * Returns the final audit events for a request.
     *
     * @exception PSSAdapterException
     */
    public void getFinalAuditEvents(String i_stringInternalReq,
                                    String i_sProcessingRequestText,
                                    byte[] i_processingRequestData,
                                    boolean bIsAReportObject,
                                    String i_originalAuditEvents,
                                    BooleanHolder io_hasPssRequestId,
                                    StringHolder io_pssRequestId,
                                    StringHolder o_finalAuditEvents) throws PSSAdapterException;

    /**
     * Notifies the subsystem that a request has finished.
     *
     * @exception PSSAdapterException
     */
    public void requestIsFinished(boolean i_hasPssRequestId,
                                  String i_pssRequestId,
                                  String szFrameworkId,
                                  boolean i_bRequestHasFailed,
                                  String i_sLocale) throws PSSAdapterException;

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
     * Returns a new result cache for the given namespace. maxSize is a Java long, so the full
     * 64-bit range can reach the implementation. The two flags are passed through unchanged. A
     * PSSAdapterException thrown here reaches the caller as a failed request, not as a null cache.
     */
    public IProcessingResultCache newProcessingResultCache(String szNameSpace,
                                                           long maxSize,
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
