/*
 * Stand-in host program, not part of the product: a plain native adapter for the Java bridge
 * mode. It serves IAdapterBootstrap, IProcessingSubsystemHost and IDocumentFileCache (over local
 * files), starts ProcChildMain -libraryName LIB -javaOutProc [-useSLUS] as a separate process
 * with the bootstrap's IOR, and carries out the adapter's calls that its user types, one a line:
 *   initialize                          initialize the plug-in, with this adapter as its host
 *   libtype | docprops | auditing | querystrings      the subsystem's information
 *   configinfos                         the plug-in's configuration properties
 *   validate <key> <value>              validate a configuration value
 *   configchanged                       tell the plug-in that the configuration has changed
 *   static <path> [| <content>]         process a request statically; the bridge keeps it under a
 *                                       new request id
 *   static #<id>                        process the request kept under the id again
 *   finished #<id> ok|failed            the request is finished; the id is released
 *   interpret <path> [| <content>]      interpret a request
 *   audit <path> [| <content>]          the final audit events of a request
 *   processor <name> <dataSet>          create a document processor
 *   request <name> <text> [| <data>]    post a request to it
 *   close <name>                        shut it down
 *   cache <maxSize>                     create a result cache
 *   add <doc> <format> <user> <mime> | <result>    store a result in it
 *   lookup <doc> <format> <user>        look a result up
 *   exists <key> | delete <key>         find or delete results by key
 *   approx <doc> <format>               the approximate key
 *   rates                               usage and hit rates
 *   generic                             usesGenericCache and a new generic cache key provider
 *   key <doc> [| <content>]             the generic cache key
 *   hash <userId> <session> <TYPE>:<id> ...        the user security hash (with -useSLUS)
 *   stop | shutdown                     stop the plug-in | shut the servants and the bridge down
 *   orphan                              the adapter goes away: its bootstrap object is deactivated
 * Everything that happens is printed as one line: BRIDGE, ASKED, SET, HOST, FILE, the answer to
 * each call, ERROR, EXIT and so on.
 */
package standin.adapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SystemException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvent;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IAdapterBootstrapHelper;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IAdapterBootstrapPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentFileCache;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentFileCacheHelper;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentFileCachePOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentProcessor;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IGenericCacheKeyProvider;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingResultCache;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystem;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystemHost;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystemHostHelper;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystemHostPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.ISLUserSecurity;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ValueSource;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyValue;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigValidationNode;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraResultHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;
import standin.HostProgram;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NativeAdapter extends HostProgram
{
    /** The semantic layer types by their wire number, as the bridge reads them. */
    private static final List<String> SL_TYPES = Arrays.asList(
        "LSL_ID", "CSL_ID", "PCONNECTION_ID", "PQUERY_ID", "LSL_CUID", "CSL_CUID", "PCONNECTION_CUID", "PQUERY_CUID");

    /**
     * Settings: bridge.library (-libraryName), bridge.useSLUS (true adds -useSLUS), bridge.args
     * (more arguments on the command line), bridge.log (where the bridge's output goes),
     * files.dir (the root of the server file paths), host.tempDir, host.commonTempDir,
     * host.nameserver, host.engine, host.usesCaching, host.usesProcessing (what the host
     * answers), slus.serverToken, and config.KEY=VALUE, the values both getServerConfigProperty
     * calls answer.
     */
    public NativeAdapter(Properties i_settings, PrintStream i_out)
    {
        super(i_settings, i_out);
    }

    public static void main(String[] i_args) throws Exception
    {
        _main(i_args, NativeAdapter::new);
    }

    /**
     * Starts the ORB and the bridge, and waits until the bridge has handed over its servants or
     * ended.
     */
    public void start() throws Exception
    {
        _startOrb("standin-adapter");
        m_host = IProcessingSubsystemHostHelper.narrow(m_poa.servant_to_reference(new HostServant()));
        m_fileCache = IDocumentFileCacheHelper.narrow(m_poa.servant_to_reference(new FileCacheServant()));
        BootstrapServant bootstrap = new BootstrapServant();
        String ior = m_orb.object_to_string(IAdapterBootstrapHelper.narrow(m_poa.servant_to_reference(bootstrap)));
        m_bootstrapId = m_poa.servant_to_id(bootstrap);
        boolean useSLUS = Boolean.parseBoolean(m_settings.getProperty("bridge.useSLUS", "false"));
        // -useSLUS comes after -initFileName, before the arguments of bridge.args
        _startChild("bridge", "standin-bridge", "-procParentIOR " + ior,
                    List.of("-libraryName", m_settings.getProperty("bridge.library", "StandInPlugin"), "-javaOutProc"),
                    (useSLUS ? "-useSLUS " : "") + m_settings.getProperty("bridge.args", ""));
        _awaitChild(() -> null != m_pss && (!useSLUS || null != m_userSecurity));
    }

    /**
     * Carries out one command line. The part after " | " is the data or content of a request.
     */
    public void execute(String i_sLine)
    {
        int bar = i_sLine.indexOf(" | ");
        byte[] data = bar < 0 ? new byte[0] : i_sLine.substring(bar + 3).getBytes(StandardCharsets.UTF_8);
        String[] words = (bar < 0 ? i_sLine : i_sLine.substring(0, bar)).trim().split("\\s+");
        try
        {
            switch (words[0])
            {
                case "initialize":
                    _pss().initialize(m_host, LOCALE.toString());
                    _event("INITIALIZED");
                    break;
                case "libtype":
                    _event("LIBTYPE " + _pss().getLibTypeDescription(false, false, LOCALE.toString()) + " / "
                           + _pss().getLibTypeDescription(true, true, LOCALE.toString()));
                    break;
                case "docprops":
                    _docProps();
                    break;
                case "auditing":
                    BooleanHolder enabled = new BooleanHolder();
                    IntHolder level = new IntHolder();
                    _pss().getAuditingInfo(LOCALE.toString(), enabled, level);
                    _event("AUDITING enabled=" + enabled.value + " level=" + level.value);
                    break;
                case "querystrings":
                    StringHolder query = new StringHolder();
                    _pss().getInfoStoreQueryStrings(LOCALE.toString(), query);
                    _event("QUERYSTRINGS " + query.value);
                    break;
                case "configinfos":
                    _configInfos();
                    break;
                case "validate":
                    _validate(words[1], words[2]);
                    break;
                case "configchanged":
                    _pss().configurationHasChanged();
                    _event("CONFIGCHANGED");
                    break;
                case "static":
                    _static(words[1], data);
                    break;
                case "finished":
                    _pss().requestIsFinished(true, words[1].substring(1), "client-" + words[1].substring(1),
                                             "failed".equals(words[2]), LOCALE.toString());
                    _event("FINISHED " + words[1] + " " + words[2]);
                    break;
                case "interpret":
                    _interpret(words[1], data);
                    break;
                case "audit":
                    _audit(words[1], data);
                    break;
                case "processor":
                    m_processors.put(words[1], _pss().newDocumentProcessor(words[2]));
                    _event("PROCESSOR " + words[1] + " created for " + words[2]);
                    break;
                case "request":
                    _request(words[1], String.join(" ", Arrays.copyOfRange(words, 2, words.length)), data);
                    break;
                case "close":
                    _processor(words[1]).shutdown();
                    _event("CLOSED " + words[1]);
                    break;
                case "cache":
                    m_resultCache = _pss().newProcessingResultCache(m_settings.getProperty("bridge.library", "StandInPlugin"),
                                                                    Long.parseLong(words[1]), false, true);
                    _event("CACHE created with maxSize " + words[1]);
                    break;
                case "add":
                case "lookup":
                case "exists":
                case "delete":
                case "approx":
                case "rates":
                    _cache(words, data);
                    break;
                case "generic":
                    boolean uses = _pss().usesGenericCache();
                    m_keyProvider = _pss().newGenericCacheKeyProvider();
                    _event("GENERIC uses=" + uses + " provider created");
                    break;
                case "key":
                    _key(words[1], data);
                    break;
                case "hash":
                    _hash(words);
                    break;
                case "stop":
                    _pss().stop();
                    _event("STOPPED");
                    break;
                case "shutdown":
                    m_bEnding = true;
                    _pss().shutdown();
                    if (null != m_userSecurity)
                    {
                        m_userSecurity.shutdown();
                    }
                    _event("SHUTDOWN sent");
                    break;
                case "orphan":
                    m_bEnding = true;
                    m_poa.deactivate_object(m_bootstrapId);
                    _event("ORPHAN the bootstrap object is gone");
                    break;
                case "":
                    break;
                default:
                    _event("ERROR unknown command " + words[0]);
            }
        }
        catch (PSSAdapterException except)
        {
            _event("ERROR code=" + except.eErrorCode + " root=" + except.sRootCause + " " + except.sMessage);
        }
        catch (SystemException except)
        {
            // the first line of the server's report, without its stack trace
            String[] lines = String.valueOf(except.getMessage()).split("\n");
            _event("ERROR " + except.getClass().getSimpleName() + " " + (lines.length > 1 ? lines[1] : lines[0]).trim());
        }
        catch (Exception except)
        {
            _event("ERROR " + except);
        }
    }

    private void _docProps() throws Exception
    {
        StringHolder props = new StringHolder();
        _pss().getDocumentProcessorProperties(LOCALE.toString(), props);
        IServerDeserializer in = RequestDeserializerFactory.newDeserializer(props.value, LOCALE);
        _event("DOCPROPS type=" + in.getString("DT", LOCALE) + " maxProcessors=" + in.getInteger("MP", LOCALE)
               + " maxConcurrentRequests=" + in.getInteger("MR", LOCALE) + " static=" + in.getBoolean("CPS", LOCALE)
               + " engines=" + String.join(",", in.getStringArray("SPE", LOCALE)));
    }

    private void _configInfos() throws Exception
    {
        StringHolder infos = new StringHolder();
        _pss().getConfigPropertyInfos(true, true, LOCALE.toString(), infos);
        IServerDeserializer vector = RequestDeserializerFactory.newDeserializer(infos.value, LOCALE)
            .getNestedDeserializer("V", LOCALE);
        StringBuilder line = new StringBuilder("CONFIGINFOS");
        for (int i = 1; i <= vector.getInteger("SI_TOTAL", LOCALE); ++i)
        {
            IServerDeserializer info = vector.getNestedDeserializer(String.valueOf(i), LOCALE);
            line.append(' ').append(info.getString("P", LOCALE)).append('=')
                .append(_text(ConfigPropertyValue.initialize(info.getNestedDeserializer("DV", LOCALE), LOCALE)));
        }
        _event(line.toString());
    }

    private void _validate(String i_sKey, String i_sValue) throws Exception
    {
        StringHolder node = new StringHolder(BridgeRequestWriter.validationNode(i_sValue, LOCALE));
        _pss().validateConfigProperty(i_sKey, BridgeRequestWriter.valueSource(3, LOCALE), LOCALE.toString(), node);
        ConfigValidationNode validated = new ConfigValidationNode();
        validated.initialize(RequestDeserializerFactory.newDeserializer(node.value, LOCALE), LOCALE);
        _event("VALIDATED " + i_sKey + "=" + i_sValue + " valid=" + validated.getIsValid(LOCALE)
               + " requiresRestart=" + validated.getRequiresRestart(LOCALE));
    }

    /**
     * "static #ID" sends no request of its own: the bridge takes the one it keeps under the id.
     */
    private void _static(String i_sPathOrId, byte[] i_content) throws Exception
    {
        boolean hasId = i_sPathOrId.startsWith("#");
        BooleanHolder hasIdHolder = new BooleanHolder(hasId);
        StringHolder id = new StringHolder(hasId ? i_sPathOrId.substring(1) : "");
        StringHolder mimeType = new StringHolder();
        BinaryBufferHolder result = new BinaryBufferHolder();
        StringHolder auditEvents = new StringHolder();
        boolean ok = _pss().processRequestStatic(hasId ? "" : i_sPathOrId, hasId ? new byte[0] : i_content, LOCALE.toString(),
                                                 hasIdHolder, id, mimeType, result, auditEvents);
        _event("STATIC ok=" + ok + " id=" + id.value + " mime=" + mimeType.value + " result="
               + new String(result.value, StandardCharsets.UTF_8));
    }

    private void _interpret(String i_sPath, byte[] i_content) throws Exception
    {
        BooleanHolder hasId = new BooleanHolder(false);
        StringHolder id = new StringHolder("");
        BooleanHolder needsMoreInfo = new BooleanHolder();
        StringHolder interpreted = new StringHolder();
        BooleanHolder hasMsg = new BooleanHolder();
        StringHolder msg = new StringHolder();
        _pss().interpretProcessing(BridgeRequestWriter.documentId(i_sPath, LOCALE), "", i_sPath, i_content, false, "", false, "",
                                   false, "", LOCALE.toString(), hasId, id, needsMoreInfo, interpreted, hasMsg, msg);
        _event("INTERPRETED id=" + id.value + " needsMoreInfo=" + needsMoreInfo.value + " msgForProcessRequest="
               + (hasMsg.value ? msg.value : "(none)") + " engine="
               + RequestDeserializerFactory.newDeserializer(interpreted.value, LOCALE).getString("EN", LOCALE));
    }

    private void _audit(String i_sPath, byte[] i_content) throws Exception
    {
        BooleanHolder hasId = new BooleanHolder(false);
        StringHolder id = new StringHolder("");
        StringHolder events = new StringHolder();
        _pss().getFinalAuditEvents(BridgeRequestWriter.internalRequest(_user(), ++m_nRequests, i_sPath, LOCALE), i_sPath,
                                   i_content, false, BridgeRequestWriter.noAuditEvents(LOCALE), hasId, id, events);
        IAuditEvents auditEvents = InternalInfraResultHelper.getAuditEvents(
            RequestDeserializerFactory.newDeserializer(events.value, LOCALE), LOCALE);
        StringBuilder line = new StringBuilder("AUDIT id=" + id.value + " events=" + auditEvents.size());
        for (int i = 0; i < auditEvents.size(); ++i)
        {
            IAuditEvent event = auditEvents.getAuditEvent(i);
            line.append(" type=").append(event.getAuditEventTypeId()).append(" status=").append(event.getAuditEventStatus())
                .append(" details=");
            for (int j = 0; j < event.getAuditDetails().size(); ++j)
            {
                IAuditEvent.IAuditDetail detail = event.getAuditDetails().getAuditDetail(j);
                line.append(j > 0 ? "," : "").append(detail.getDetailType()).append(':').append(detail.getDetailValue());
            }
        }
        _event(line.toString());
    }

    private void _request(String i_sProcessor, String i_sText, byte[] i_data) throws Exception
    {
        IDocumentProcessor processor = _processor(i_sProcessor);
        StringHolder infraResult = new StringHolder();
        StringHolder text = new StringHolder();
        BinaryBufferHolder data = new BinaryBufferHolder();
        StringHolder futureText = new StringHolder();
        BinaryBufferHolder futureData = new BinaryBufferHolder();
        BooleanHolder hasMsg = new BooleanHolder();
        StringHolder msg = new StringHolder();
        processor.processRequest(BridgeRequestWriter.internalRequest(_user(), ++m_nRequests, "", LOCALE), i_sText, i_data,
                                 false, "", infraResult, text, data, futureText, futureData, hasMsg, msg);
        String cookie = InternalInfraResultHelper.getInternalInfrastructureResult(
            RequestDeserializerFactory.newDeserializer(infraResult.value, LOCALE), LOCALE).getRequestStateCookie();
        _event(("RESULT " + i_sProcessor + " " + text.value + " data=" + new String(data.value, StandardCharsets.UTF_8)
                + " cookie=" + cookie).replace('\n', ' '));
    }

    private void _cache(String[] i_words, byte[] i_data) throws Exception
    {
        if (null == m_resultCache)
        {
            _event("ERROR no result cache");
            return;
        }
        BooleanHolder hasId = new BooleanHolder(false);
        StringHolder id = new StringHolder("");
        switch (i_words[0])
        {
            case "add":
                m_resultCache.add(BridgeRequestWriter.internalRequest(_user(), ++m_nRequests, i_words[1], LOCALE), i_words[1],
                                  new byte[0], true, i_words[2], i_words[3],
                                  BridgeRequestWriter.internalResult("cached:" + i_words[1], LOCALE),
                                  i_words[4], i_data, i_words[4], new byte[0], hasId, id);
                _event("ADDED " + i_words[1] + " id=" + id.value);
                break;
            case "lookup":
                StringHolder infraResult = new StringHolder();
                StringHolder mimeType = new StringHolder();
                BinaryBufferHolder result = new BinaryBufferHolder();
                boolean hit = m_resultCache.lookup(BridgeRequestWriter.internalRequest(_user(), ++m_nRequests, i_words[1], LOCALE),
                                                   i_words[1], new byte[0], true, i_words[2], i_words[3], hasId, id,
                                                   infraResult, mimeType, result);
                _event("LOOKUP " + i_words[1] + " " + (hit ? "hit mime=" + mimeType.value + " result="
                       + new String(result.value, StandardCharsets.UTF_8) : "miss") + " id=" + id.value);
                break;
            case "exists":
                _event("EXISTS " + i_words[1] + " " + m_resultCache.exists(i_words[1]));
                break;
            case "delete":
                m_resultCache.deleteKey(i_words[1]);
                _event("DELETED " + i_words[1]);
                break;
            case "approx":
                _event("APPROX " + m_resultCache.approximateKey(
                    BridgeRequestWriter.internalRequest(_user(), ++m_nRequests, i_words[1], LOCALE), i_words[1], new byte[0],
                    true, i_words[2], hasId, id));
                break;
            default:
                _event("RATES usage=" + m_resultCache.getUsageRate() + " hit=" + m_resultCache.getHitRate());
        }
    }

    private void _key(String i_sDocument, byte[] i_content) throws Exception
    {
        if (null == m_keyProvider)
        {
            _event("ERROR no generic cache key provider");
            return;
        }
        BooleanHolder hasId = new BooleanHolder(false);
        StringHolder id = new StringHolder("");
        _event("KEY " + m_keyProvider.getKey(i_sDocument, i_content, LOCALE.toString(), hasId, id) + " id=" + id.value);
    }

    /**
     * "hash USERID SESSION TYPE:ID ...": the user's serialized session is SESSION; TYPE is one of
     * SL_TYPES.
     */
    private void _hash(String[] i_words) throws Exception
    {
        if (null == m_userSecurity)
        {
            _event("ERROR the bridge serves no user security (start it with bridge.useSLUS=true)");
            return;
        }
        int count = i_words.length - 3;
        String[] ids = new String[count];
        int[] types = new int[count];
        for (int i = 0; i < count; ++i)
        {
            String[] typeAndId = i_words[i + 3].split(":", 2);
            types[i] = SL_TYPES.indexOf(typeAndId[0]);
            ids[i] = typeAndId[1];
        }
        StringHolder result = new StringHolder();
        m_userSecurity.getUserSecurityHash(
            BridgeRequestWriter.securityRequest(ids, types, Integer.parseInt(i_words[1]), i_words[2],
                                                m_settings.getProperty("slus.serverToken", "server-token"), ++m_nRequests),
            LOCALE.toString(), result);
        IServerDeserializer in = RequestDeserializerFactory.newDeserializer(result.value, LOCALE);
        _event("HASH " + in.getString("H", LOCALE) + " snapshot=" + in.getString("I", LOCALE));
    }

    private synchronized IProcessingSubsystem _pss() throws PSSAdapterException
    {
        if (null == m_pss)
        {
            throw new PSSAdapterException(PSSException.ErrorCode.FAILURE.nValue, "STANDINADAPTER2",
                                          "the bridge has handed over no processing subsystem");
        }
        return m_pss;
    }

    private IDocumentProcessor _processor(String i_sName) throws PSSAdapterException
    {
        IDocumentProcessor processor = m_processors.get(i_sName);
        if (null == processor)
        {
            throw new PSSAdapterException(PSSException.ErrorCode.FAILURE.nValue, "STANDINADAPTER3", "no processor " + i_sName);
        }
        return processor;
    }

    private static String _user()
    {
        return System.getProperty("user.name");
    }

    private static String _text(Object i_value) throws PSSException
    {
        if (i_value instanceof ConfigPropertyValue.IntValue)
        {
            return String.valueOf(((ConfigPropertyValue.IntValue) i_value).getValue(LOCALE));
        }
        return ((ConfigPropertyValue.StringValue) i_value).getValue(LOCALE);
    }

    private final class BootstrapServant extends IAdapterBootstrapPOA
    {
        public void setProcessingSubsystem(IProcessingSubsystem i_pss)
        {
            synchronized (NativeAdapter.this)
            {
                m_pss = i_pss;
                NativeAdapter.this.notifyAll();
            }
            _event("SET processingSubsystem");
        }

        public void setSLUserSecurity(ISLUserSecurity i_userSecurity)
        {
            synchronized (NativeAdapter.this)
            {
                m_userSecurity = i_userSecurity;
                NativeAdapter.this.notifyAll();
            }
            _event("SET userSecurity");
        }

        /**
         * The bridge's configuration values: the ValueSource number, with the value serialized as
         * a configuration node.
         */
        public int getServerConfigProperty(String i_sKey, String i_sLocale, StringHolder o_value)
        {
            String value = m_settings.getProperty("config." + i_sKey);
            _event("ASKED " + i_sKey + " " + (null == value ? "(none)" : value));
            o_value.value = "";
            if (null == value)
            {
                return ValueSource._ValueSourceNoValue;
            }
            try
            {
                o_value.value = BridgeRequestWriter.configurationNode(value, LOCALE);
                return ValueSource._ValueSourceFromServerStoredConfiguration;
            }
            catch (Exception except)
            {
                _event("ERROR config " + i_sKey + ": " + except);
                return ValueSource._ValueSourceNoValue;
            }
        }
    }

    /**
     * The host of the plug-in: configuration values from config.KEY, everything else from
     * host.NAME.
     */
    private final class HostServant extends IProcessingSubsystemHostPOA
    {
        public String getServerConfigProperty(String i_sKey, String i_sLocale, StringHolder o_value)
            throws PSSAdapterException
        {
            String value = m_settings.getProperty("config." + i_sKey);
            _event("HOST config " + i_sKey + " " + (null == value ? "(none)" : value));
            try
            {
                o_value.value = null == value ? "" : BridgeRequestWriter.configurationNode(value, LOCALE);
                return BridgeRequestWriter.valueSource(null == value ? 0 : 3, LOCALE);
            }
            catch (Exception except)
            {
                throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "STANDINADAPTER4", except.toString());
            }
        }

        public String getTemporaryDirectory(String i_sLocale)
        {
            return _hostValue("tempDir", "");
        }

        public String getCommonTemporaryDirectory(String i_sLocale)
        {
            return _hostValue("commonTempDir", "");
        }

        public String getNameserverName(String i_sLocale)
        {
            return _hostValue("nameserver", "");
        }

        public String getProcessingEngineName(String i_sLocale)
        {
            return _hostValue("engine", "");
        }

        public boolean usesCaching(String i_sLocale)
        {
            return Boolean.parseBoolean(_hostValue("usesCaching", "false"));
        }

        public boolean usesProcessing(String i_sLocale)
        {
            return Boolean.parseBoolean(_hostValue("usesProcessing", "false"));
        }

        public IDocumentFileCache getDocumentFileCache(String i_sLocale)
        {
            _event("HOST fileCache");
            return m_fileCache;
        }

        private String _hostValue(String i_sName, String i_sDefault)
        {
            String value = m_settings.getProperty("host." + i_sName, i_sDefault);
            _event("HOST " + i_sName + " " + value);
            return value;
        }
    }

    /**
     * The document file cache: server file paths are read under files.dir, and each file handed
     * out is a copy in a folder of the adapter's, whose path is the key.
     */
    private final class FileCacheServant extends IDocumentFileCachePOA
    {
        public long getLatestFileTimestamp(String i_sFilePath, String i_sLocale) throws PSSAdapterException
        {
            return _serverFile(i_sFilePath).lastModified();
        }

        public String getFile(String i_sFilePath, boolean i_bReleaseOnShutdown, long i_lExpiryMillis, String i_sLocale)
            throws PSSAdapterException
        {
            File source = _serverFile(i_sFilePath);
            try
            {
                return _handOut(i_sFilePath, source);
            }
            catch (Exception except)
            {
                throw new PSSAdapterException(PSSException.ErrorCode.FAILURE.nValue, "STANDINADAPTER1", except.toString());
            }
        }

        public void touchFile(String i_sLocalFile, long i_lExpiryMillis, String i_sLocale)
        {
            _event("FILE " + i_sLocalFile + " touched");
        }

        public void releaseFile(String i_sLocalFile, boolean i_bFailed, String i_sLocale)
        {
            new File(i_sLocalFile).delete();
            _event("FILE " + i_sLocalFile + " released");
        }

        public void getFileProperties(String i_sLocalFile, String i_sLocale, LongHolder o_timestamp, StringHolder o_path)
        {
            o_timestamp.value = new File(i_sLocalFile).lastModified();
            o_path.value = i_sLocalFile;
        }

        private File _serverFile(String i_sPath) throws PSSAdapterException
        {
            File file = new File(m_settings.getProperty("files.dir", "."), i_sPath);
            if (!file.isFile())
            {
                throw new PSSAdapterException(PSSException.ErrorCode.FAILURE.nValue, "STANDINADAPTER1",
                                              "No such server file: " + i_sPath);
            }
            return file;
        }
    }

    private final Map<String, IDocumentProcessor> m_processors = new HashMap<String, IDocumentProcessor>();
    private byte[] m_bootstrapId;
    private IProcessingSubsystemHost m_host;
    private IDocumentFileCache m_fileCache;
    private IProcessingSubsystem m_pss;
    private ISLUserSecurity m_userSecurity;
    private IProcessingResultCache m_resultCache;
    private IGenericCacheKeyProvider m_keyProvider;
    private int m_nRequests;
}
