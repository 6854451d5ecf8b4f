/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IDocumentProcessor;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IGenericCacheKeyProvider;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingResultCache;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ByteArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvent;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfo;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfos;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProcessorProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInfoObjectPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInterpretedProcessingRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProvidedImplFactory;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IUserSpecificInformation;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The stand-in IProcessingSubsystem. It keeps what the host told it at initialize, re-reads its
 * own settings on configurationHasChanged, and hands out StandInDocumentProcessor,
 * StandInResultCache and StandInCacheKeyProvider objects.
 */
final class StandInProcessingSubsystem implements IProcessingSubsystem {

    private static final Logger LOGGER = Logger.getLogger(StandInProcessingSubsystem.class);

    /** Root cause ids of the PSSExceptions this plug-in raises. */
    static final String RCI_NOT_INITIALIZED = "STANDIN0001";
    static final String RCI_SHUT_DOWN = "STANDIN0002";

    /** Audit event type id used by getFinalAuditEvents, and its detail types. */
    static final int AUDIT_EVENT_TYPE = 1001;
    static final int AUDIT_DETAIL_DOCUMENT_PATH = 1;
    static final int AUDIT_DETAIL_CONTENT_LENGTH = 2;
    static final int AUDIT_DETAIL_CLIENT_ID = 3;

    private volatile IProcessingSubsystemHost m_host;
    private volatile Locale m_locale = Locale.getDefault();

    // Values read from the host at initialize.
    private volatile String m_sTempDir;
    private volatile String m_sCommonTempDir;
    private volatile String m_sNameserverName;
    private volatile String m_sEngineName;
    private volatile boolean m_bUsesCaching;
    private volatile boolean m_bUsesProcessing;

    // The plug-in's own settings, read at initialize and on configurationHasChanged.
    private volatile String m_sGreeting = StandInConfig.DEFAULT_GREETING;
    private volatile int m_nMaxConcurrentRequests = StandInConfig.DEFAULT_MAX_CONCURRENT;

    private final AtomicInteger m_nConfigChanges = new AtomicInteger();
    private final AtomicInteger m_nProcessors = new AtomicInteger();
    private final Map<String, Boolean> m_finishedRequests = new LinkedHashMap<>();

    private volatile boolean m_bStopped = false;
    private volatile boolean m_bShutdown = false;

    // ------------------------------------------------------------------------------------------
    // Life cycle and configuration
    // ------------------------------------------------------------------------------------------

    @Override
    public void initialize(IProcessingSubsystemHost i_host, Locale i_locale) throws PSSException {
        if (i_host == null) {
            throw new PSSException(PSSException.ErrorCode.INTERNAL, "No processing subsystem host given",
                    RCI_NOT_INITIALIZED, "initialize called with a null host");
        }
        Locale locale = i_locale != null ? i_locale : Locale.getDefault();
        m_sTempDir = i_host.getTemporaryDirectory(locale);
        m_sCommonTempDir = i_host.getCommonTemporaryDirectory(locale);
        m_sNameserverName = i_host.getNameserverName(locale);
        m_sEngineName = i_host.getProcessingEngineName(locale);
        m_bUsesCaching = i_host.usesCaching(locale);
        m_bUsesProcessing = i_host.usesProcessing(locale);
        m_locale = locale;
        m_host = i_host;
        _readOwnSettings();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Stand-in plug-in initialized: tempDir=" + m_sTempDir + ", commonTempDir=" + m_sCommonTempDir
                    + ", engine=" + m_sEngineName + ", greeting=" + m_sGreeting + ", maxConcurrentRequests="
                    + m_nMaxConcurrentRequests);
        }
    }

    @Override
    public void configurationHasChanged() throws PSSException {
        int n = m_nConfigChanges.incrementAndGet();
        _readOwnSettings();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("configurationHasChanged #" + n + ": greeting=" + m_sGreeting + ", maxConcurrentRequests="
                    + m_nMaxConcurrentRequests);
        }
    }

    private void _readOwnSettings() {
        IProcessingSubsystemHost host = m_host;
        m_sGreeting = StandInConfig.read(host, StandInConfig.GREETING_KEY, StandInConfig.DEFAULT_GREETING, m_locale);
        String sMax = StandInConfig.read(host, StandInConfig.MAX_CONCURRENT_KEY,
                Integer.toString(StandInConfig.DEFAULT_MAX_CONCURRENT), m_locale);
        Integer max = StandInConfig.parseMaxConcurrent(sMax);
        if (max == null) {
            LOGGER.warn("Ignoring invalid " + StandInConfig.MAX_CONCURRENT_KEY + " '" + sMax + "'; using "
                    + StandInConfig.DEFAULT_MAX_CONCURRENT);
            max = StandInConfig.DEFAULT_MAX_CONCURRENT;
        }
        m_nMaxConcurrentRequests = max;
    }

    @Override
    public void stop() {
        if (!m_bStopped && LOGGER.isInfoEnabled()) {
            LOGGER.info("Stand-in plug-in stopped");
        }
        m_bStopped = true;
    }

    @Override
    public void shutdown() {
        if (!m_bShutdown && LOGGER.isInfoEnabled()) {
            LOGGER.info("Stand-in plug-in shut down");
        }
        m_bStopped = true;
        m_bShutdown = true;
    }

    // ------------------------------------------------------------------------------------------
    // Descriptions and properties
    // ------------------------------------------------------------------------------------------

    @Override
    public String getLibTypeDescription(boolean i_bPluralForm, boolean i_bCapitalFirstLetter, Locale i_locale) {
        String s = i_bPluralForm ? "stand-in documents" : "stand-in document";
        return i_bCapitalFirstLetter ? Character.toUpperCase(s.charAt(0)) + s.substring(1) : s;
    }

    @Override
    public void getDocumentProcessorProperties(Locale i_locale, IDocumentProcessorProperties io_props) {
        io_props.setDocumentType("StandInDocument");
        io_props.setMaxDocumentProcessorsPerOSProcess((short) 16);
        // 1 makes ProcChild choose the single-threaded request handler, anything else the
        // free-threaded one.
        io_props.setMaxConcurrentRequestsPerDocumentProcessor((short) m_nMaxConcurrentRequests);
        io_props.setOpenDocumentStageInputChangeFrequency(IDocumentProcessorProperties.InputChangeFrequency.INPUT_NEVER_CHANGES);
        io_props.setDataStageInputChangeFrequency(IDocumentProcessorProperties.InputChangeFrequency.INPUT_SOMETIMES_CHANGES);
        io_props.setAnalysisStageInputChangeFrequency(IDocumentProcessorProperties.InputChangeFrequency.INPUT_ALWAYS_CHANGES);
        io_props.setDocumentChangesOnlyWithInfoObject(false);
        io_props.setDocumentProcessorsCanShareData(false);
        io_props.setCanProcessRequestsStatically(true);
        String sEngine = m_sEngineName;
        io_props.setSupportedProcessingEngines(new String[] {sEngine == null ? "" : sEngine});
        io_props.setDefaultProcessingEngineRatio(new int[] {1});
    }

    /** Auditing is on when the host said it uses processing; the level is 1. */
    @Override
    public void getAuditingInfo(Locale i_locale, BooleanHolder o_bAuditingEnabled, IntHolder o_iAuditLevel) {
        o_bAuditingEnabled.set(m_host != null && m_bUsesProcessing);
        o_iAuditLevel.set(1);
    }

    @Override
    public void getInfoStoreQueryStrings(Locale i_locale, StringHolder o_sQueryStrings) {
        o_sQueryStrings.set("SI_STANDIN_INFO");
    }

    /**
     * Adds StandInGreeting (default "hello") and StandInMaxConcurrentRequests (default 1), each
     * with the stored-configuration and command-line name equal to its key. Uses the host's
     * IProvidedImplFactory; before initialize (the child-process start calls this first) it uses
     * plain local objects instead.
     */
    @Override
    public void getConfigPropertyInfos(boolean i_bVerboseConfigProps, boolean i_bIncludeHidden, Locale i_locale,
                                       IConfigPropertyInfos o_infos) throws PSSException {
        IProcessingSubsystemHost host = m_host;
        IProvidedImplFactory factory = host == null ? null : host.getProvidedImplFactory(localeOr(i_locale));

        IConfigPropertyInfo greeting = factory != null ? factory.newConfigPropertyInfo(StandInConfig.GREETING_KEY)
                : new StandInConfig.LocalPropertyInfo(StandInConfig.GREETING_KEY);
        greeting.setDefaultValue(factory != null ? factory.newConfigPropertyValue(StandInConfig.DEFAULT_GREETING)
                : new StandInConfig.LocalStringValue(StandInConfig.DEFAULT_GREETING));

        IConfigPropertyInfo max = factory != null ? factory.newConfigPropertyInfo(StandInConfig.MAX_CONCURRENT_KEY)
                : new StandInConfig.LocalPropertyInfo(StandInConfig.MAX_CONCURRENT_KEY);
        max.setDefaultValue(factory != null ? factory.newConfigPropertyValue(StandInConfig.DEFAULT_MAX_CONCURRENT)
                : new StandInConfig.LocalIntValue(StandInConfig.DEFAULT_MAX_CONCURRENT));

        for (IConfigPropertyInfo info : new IConfigPropertyInfo[] {greeting, max}) {
            info.setStoredConfigurationName(info.getPropertyKey());
            info.setCommandLineArgumentName(info.getPropertyKey());
            o_infos.add(info);
        }
    }

    /**
     * StandInMaxConcurrentRequests must be a positive integer (at most 32767): the node is marked
     * valid when it is, invalid otherwise. StandInGreeting is valid when it has a value. Neither
     * needs a restart. Other keys are left as they are. A node without a value and source NO_VALUE
     * counts as valid.
     */
    @Override
    public void validateConfigProperty(String i_sConfigName, ConfigValueSource i_source, Locale i_locale,
                                       IConfigValidationNode io_node) throws PSSException {
        if (io_node == null || !(StandInConfig.GREETING_KEY.equals(i_sConfigName)
                || StandInConfig.MAX_CONCURRENT_KEY.equals(i_sConfigName))) {
            return;
        }
        Locale locale = localeOr(i_locale);
        IConfigPropertyValue value = io_node.getConfigPropertyValue(locale);
        String sValue = StandInConfig.valueAsText(value, locale);
        boolean bValid;
        if (sValue == null) {
            bValid = i_source == ConfigValueSource.NO_VALUE;
        } else if (StandInConfig.MAX_CONCURRENT_KEY.equals(i_sConfigName)) {
            bValid = StandInConfig.parseMaxConcurrent(sValue) != null;
        } else {
            bValid = true;
        }
        io_node.setIsValid(bValid, locale);
        io_node.setRequiresRestart(false, locale);
        if (!bValid) {
            LOGGER.warn("Invalid value '" + sValue + "' for " + i_sConfigName);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Processing
    // ------------------------------------------------------------------------------------------

    @Override
    public IDocumentProcessor newDocumentProcessor(String i_sDataSetId) throws PSSException {
        if (m_bShutdown) {
            throw new PSSException(PSSException.ErrorCode.FAILURE, "The stand-in plug-in is shut down",
                    RCI_SHUT_DOWN, "newDocumentProcessor(" + i_sDataSetId + ") after shutdown");
        }
        int n = m_nProcessors.incrementAndGet();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("New document processor #" + n + " for data set " + i_sDataSetId);
        }
        return new StandInDocumentProcessor(this, i_sDataSetId == null ? "" : i_sDataSetId, n);
    }

    /**
     * Result: the content bytes (or, with no content, the UTF-8 document path) in reverse order.
     * MIME type from the path's extension: .txt text/plain, .htm/.html text/html, .xml
     * application/xml, anything else application/octet-stream.
     */
    @Override
    public boolean processRequestStatic(String i_sDocumentPath, byte[] i_abyContent, Locale i_locale,
                                        StringHolder o_mimeType, ByteArrayHolder io_resultContent,
                                        IAuditEvents i_auditEvents) {
        byte[] in = i_abyContent != null ? i_abyContent : Util.utf8(i_sDocumentPath);
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; ++i) {
            out[i] = in[in.length - 1 - i];
        }
        if (o_mimeType != null) {
            o_mimeType.set(mimeTypeFor(i_sDocumentPath));
        }
        if (io_resultContent != null) {
            io_resultContent.set(out);
        }
        return true;
    }

    static String mimeTypeFor(String i_sPath) {
        String s = i_sPath == null ? "" : i_sPath.toLowerCase(Locale.ROOT);
        if (s.endsWith(".txt")) {
            return "text/plain";
        }
        if (s.endsWith(".htm") || s.endsWith(".html")) {
            return "text/html";
        }
        if (s.endsWith(".xml")) {
            return "application/xml";
        }
        return "application/octet-stream";
    }

    /**
     * Interpreted when the document name (or, failing that, the file path) ends with ".rpt"
     * (case-insensitive). Result path: "interpreted/" + document id (or document name) + "/" +
     * file path + "?length=" + content length, plus "&session=" + session id when there is one.
     * The interpreted request asks for no modifications and for the host's processing engine.
     */
    @Override
    public void interpretProcessing(IDocumentIdentifier i_documentIdentifier, String i_sDocName, String i_sDocFilePath,
                                    byte[] i_abyContent, IInfoObjectPropertyBag i_infoObjectPropertyBag,
                                    IUserSpecificInformation i_userInformation, String i_sSessionId, Locale i_locale,
                                    BooleanHolder o_bHasBeenInterpretedHolder,
                                    IInterpretedProcessingRequest i_interpretedRequest,
                                    StringHolder io_resultObjectPathHolder) {
        String sName = i_sDocName != null && !i_sDocName.isEmpty() ? i_sDocName : i_sDocFilePath;
        boolean bInterpreted = sName != null && sName.toLowerCase(Locale.ROOT).endsWith(".rpt");
        if (o_bHasBeenInterpretedHolder != null) {
            o_bHasBeenInterpretedHolder.set(bInterpreted);
        }
        String sId = i_documentIdentifier != null && i_documentIdentifier.getId() != null
                ? i_documentIdentifier.getId() : String.valueOf(i_sDocName);
        String sPath = "interpreted/" + sId + "/" + i_sDocFilePath + "?length="
                + (i_abyContent == null ? 0 : i_abyContent.length)
                + (i_sSessionId != null ? "&session=" + i_sSessionId : "");
        if (io_resultObjectPathHolder != null) {
            io_resultObjectPathHolder.set(sPath);
        }
        if (i_interpretedRequest != null) {
            // Empty rather than null: the Java bridge serializes these strings as they are.
            i_interpretedRequest.setDataModifications("");
            i_interpretedRequest.setDataModificationHistory("");
            i_interpretedRequest.setAnalysisModifications("");
            i_interpretedRequest.setAnalysisModificationHistory("");
            i_interpretedRequest.setRequiredProcessingEngine(m_sEngineName == null ? "" : m_sEngineName);
        }
    }

    /**
     * Adds one event: type 1001, status 1 when i_bException else 0, details 1 = document path,
     * 2 = content length, 3 = the request's unique client id (when there is a request).
     */
    @Override
    public IAuditEvents getFinalAuditEvents(IInternalInfrastructureRequest i_request, String i_sDocumentPath,
                                            byte[] i_abyContent, boolean i_bException, IAuditEvents i_auditEvents)
            throws PSSException {
        IProcessingSubsystemHost host = m_host;
        if (host == null) {
            return i_auditEvents;
        }
        IProvidedImplFactory factory = host.getProvidedImplFactory(localeOr(i_request == null ? null
                : i_request.getUserProductLocale()));
        IAuditEvents events = i_auditEvents != null ? i_auditEvents : factory.newAuditEvents();
        IAuditEvent event = factory.newAuditEvent();
        event.setAuditEventTypeId(AUDIT_EVENT_TYPE);
        event.setAuditEventStatus(i_bException ? 1 : 0);
        IAuditEvent.IAuditDetails details = factory.newAuditDetails();
        details.add(_detail(factory, AUDIT_DETAIL_DOCUMENT_PATH, i_sDocumentPath == null ? "" : i_sDocumentPath));
        details.add(_detail(factory, AUDIT_DETAIL_CONTENT_LENGTH,
                Integer.toString(i_abyContent == null ? 0 : i_abyContent.length)));
        if (i_request != null && i_request.getUniqueClientIdentifier() != null) {
            details.add(_detail(factory, AUDIT_DETAIL_CLIENT_ID, i_request.getUniqueClientIdentifier()));
        }
        event.setAuditDetails(details);
        events.add(event);
        return events;
    }

    private static IAuditEvent.IAuditDetail _detail(IProvidedImplFactory i_factory, int i_nType, String i_sValue) {
        IAuditEvent.IAuditDetail detail = i_factory.newAuditDetail();
        detail.setDetailType(i_nType);
        detail.setDetailValue(i_sValue);
        return detail;
    }

    @Override
    public void requestIsFinished(String i_sRequestId, boolean i_bSuccess, Locale i_serverLocale) {
        synchronized (m_finishedRequests) {
            m_finishedRequests.put(String.valueOf(i_sRequestId), i_bSuccess);
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Request " + i_sRequestId + " finished, success=" + i_bSuccess);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Caching
    // ------------------------------------------------------------------------------------------

    @Override
    public boolean usesGenericCache() {
        return true;
    }

    @Override
    public IGenericCacheKeyProvider newGenericCacheKeyProvider() {
        return new StandInCacheKeyProvider();
    }

    @Override
    public IProcessingResultCache newProcessingResultCache(String i_sSubsystemLibName, long i_lCacheMaxSize,
                                                           boolean i_bUsePersistentCache, boolean i_bUseMemoryCache) {
        return new StandInResultCache(i_sSubsystemLibName, i_lCacheMaxSize, i_bUsePersistentCache, i_bUseMemoryCache);
    }

    // ------------------------------------------------------------------------------------------
    // For the document processors
    // ------------------------------------------------------------------------------------------

    IProcessingSubsystemHost host() {
        return m_host;
    }

    Locale localeOr(Locale i_locale) {
        return i_locale != null ? i_locale : m_locale;
    }

    /** The "host" answer: what initialize read from the host, plus the current settings. */
    void describeHost(Answer io_answer) {
        io_answer.add("tempDir", m_sTempDir)
                 .add("commonTempDir", m_sCommonTempDir)
                 .add("nameserver", m_sNameserverName)
                 .add("engine", m_sEngineName)
                 .add("usesCaching", m_bUsesCaching)
                 .add("usesProcessing", m_bUsesProcessing)
                 .add("greeting", m_sGreeting)
                 .add("maxConcurrentRequests", m_nMaxConcurrentRequests)
                 .add("configurationChanges", m_nConfigChanges.get())
                 .add("initLocale", m_locale)
                 .add("stopped", m_bStopped);
    }

    /** The "finished" answer: the requests reported by requestIsFinished, in arrival order. */
    void describeFinished(Answer io_answer) {
        synchronized (m_finishedRequests) {
            io_answer.add("finishedCount", m_finishedRequests.size());
            for (Map.Entry<String, Boolean> e : m_finishedRequests.entrySet()) {
                io_answer.add("finished." + e.getKey(), e.getValue());
            }
        }
    }
}
