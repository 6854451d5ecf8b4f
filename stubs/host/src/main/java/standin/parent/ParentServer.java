/*
 * Stand-in host program, not part of the product: a plain parent server for the child-process
 * mode. It serves ProcParent, DocumentFileCache (over local files) and ResultListener, starts
 * ProcChildMain -isProcChild as a child process, keeps telling it that the parent is alive, and
 * carries out the parent's calls that its user types, one a line:
 *   worker <id> <dataSetId>         create a worker for a data set
 *   post <id> <text> [| <data>]     post a request text, with optional data, to a worker
 *   stopworker <id>                 stop a worker
 *   config                          tell the child that the configuration has changed
 *   orphan                          stop calling parentIsAlive
 *   stop                            stop the child
 * It also serves the client library a BlockingDocumentConnectionRepository, whose IOR it prints
 * (REPOSITORY) and writes to the file repository.iorFile: a connection to a document gets a worker
 * with the document name as its data set, and each post on the connection is posted to that worker.
 * Everything that happens is printed as one line: CHILD, ASKED, INIT, REPOSITORY, WORKER,
 * CONNECTION, POSTED, RESULT, FILE, STOPPED, ERROR, EXIT and so on.
 */
package standin.parent;

import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Packer;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Unpacker;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.thirdparty.org.omg.CORBA.COMM_FAILURE;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHolder;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.messages.ServerCoreResult;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.BlockingDocumentConnectionHelper;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.BlockingDocumentConnectionPOA;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.BlockingDocumentConnectionRepositoryHelper;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.BlockingDocumentConnectionRepositoryPOA;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.DocumentConnectionRepository;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.DocumentFileCache;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.DocumentFileCacheHelper;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.DocumentFileCachePOA;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChild;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcChildWorker;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcParentHelper;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ProcParentPOA;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.RasServerError;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ResultListenerHelper;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ResultListenerPOA;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ValueSource;
import com.torvevia.ras21.servercore.common.corba.RasServerErrorHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyValue;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationSerializerFactory;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;
import standin.HostProgram;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ParentServer extends HostProgram
{
    /**
     * Settings: child.name, child.args (more arguments on the command line), child.initArgs
     * (arguments given through -initFileName), child.log (where the child's output goes),
     * files.dir (the root of the server file paths), alive.millis, repository.iorFile (where the
     * repository's IOR is written), and config.KEY=VALUE, the values getServerConfigProperty
     * answers.
     */
    public ParentServer(Properties i_settings, PrintStream i_out)
    {
        super(i_settings, i_out);
    }

    public static void main(String[] i_args) throws Exception
    {
        _main(i_args, ParentServer::new);
    }

    /**
     * Starts the ORB and the child, and waits until the child has called setProcChild or ended.
     */
    public void start() throws Exception
    {
        _startOrb("standin-cache");
        m_fileCache = DocumentFileCacheHelper.narrow(m_poa.servant_to_reference(new FileCacheServant()));
        String ior = m_orb.object_to_string(ProcParentHelper.narrow(m_poa.servant_to_reference(new ProcParentServant())));
        _startChild("child", "standin-init", "-procParentIOR " + ior + " " + m_settings.getProperty("child.initArgs", ""),
                    List.of("-isProcChild"), m_settings.getProperty("child.args", ""));
        _awaitChild(() -> null != m_initStatus);
        Thread alive = new Thread(this::_keepChildAlive);
        alive.setDaemon(true);
        alive.start();

        String repository = m_orb.object_to_string(BlockingDocumentConnectionRepositoryHelper.narrow(
            m_poa.servant_to_reference(new RepositoryServant())));
        if (null != m_settings.getProperty("repository.iorFile"))
        {
            Files.writeString(Path.of(m_settings.getProperty("repository.iorFile")), repository);
        }
        _event("REPOSITORY " + repository);
    }

    public void execute(String i_sLine)
    {
        String[] words = i_sLine.split("\\s+", 3);
        try
        {
            switch (words[0])
            {
                case "worker":
                    m_workers.put(words[1], _procChild().getProcChildWorker(Integer.parseInt(words[1]), words[2], LOCALE.toString()));
                    _event("WORKER " + words[1] + " created for " + words[2]);
                    break;
                case "post":
                    _post(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "stopworker":
                    boolean stopped = _procChild().stopWorkerThread(Integer.parseInt(words[1]), 10, LOCALE.toString());
                    _event("STOPPED worker " + words[1] + " " + stopped);
                    break;
                case "config":
                    _procChild().configurationHasChanged();
                    _event("CONFIG changed");
                    break;
                case "orphan":
                    m_bEnding = true;
                    _event("ORPHAN no more parentIsAlive");
                    break;
                case "stop":
                    m_bEnding = true;
                    try
                    {
                        _procChild().stop();
                    }
                    catch (COMM_FAILURE except)
                    {
                        // the child may end before its answer is sent
                    }
                    _event("STOP sent");
                    break;
                case "":
                    break;
                default:
                    _event("ERROR unknown command " + words[0]);
            }
        }
        catch (RasServerError except)
        {
            ServerCoreException error = RasServerErrorHelper.exceptionFromRasServerError(except);
            _event("ERROR " + error.getRootCause() + " " + error.getMessage());
        }
        catch (Exception except)
        {
            _event("ERROR " + except);
        }
    }

    /**
     * Waits until every posted request has its result, or the timeout has passed.
     */
    public synchronized void awaitResults(long i_lTimeoutMillis) throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + i_lTimeoutMillis;
        while (m_nPending > 0 && isChildRunning() && System.currentTimeMillis() < deadline)
        {
            wait(100);
        }
    }

    private void _post(String i_sWorker, String i_sText) throws Exception
    {
        int bar = i_sText.indexOf(" | ");
        byte[] data = bar < 0 ? new byte[0] : i_sText.substring(bar + 3).getBytes(StandardCharsets.UTF_8);
        String text = bar < 0 ? i_sText : i_sText.substring(0, bar);
        _post(i_sWorker, text, data, null);
    }

    /**
     * Posts a request to a worker, with i_sMessage (or else the request's label) as the message
     * for processRequest, and returns the listener of its result, or null if there is no such
     * worker.
     */
    private ResultServant _post(String i_sWorker, String i_sText, byte[] i_data, String i_sMessage) throws Exception
    {
        ProcChildWorker worker = m_workers.get(i_sWorker);
        if (null == worker)
        {
            _event("ERROR no worker " + i_sWorker);
            return null;
        }
        int requestId;
        synchronized (this)
        {
            requestId = ++m_nRequests;
        }
        String label = i_sWorker + "/" + requestId;
        String coreRequest = ProcChildRequestWriter.write(System.getProperty("user.name"), requestId, "",
                                                          null == i_sMessage ? label : i_sMessage, LOCALE);
        ResultServant listener = new ResultServant(label);
        worker.post(coreRequest, i_sText, i_data, ResultListenerHelper.narrow(m_poa.servant_to_reference(listener)));
        synchronized (this)
        {
            ++m_nPending;
        }
        _event("POSTED " + label);
        return listener;
    }

    /**
     * The id of the worker for a document's connections; the first connection creates it, with
     * the document name as its data set. These ids start at 1000, apart from the typed ones.
     */
    private String _documentWorker(String i_sDocument) throws IOException
    {
        synchronized (m_documentWorkers)
        {
            String id = m_documentWorkers.get(i_sDocument);
            if (null == id)
            {
                id = String.valueOf(1000 + m_documentWorkers.size());
                execute("worker " + id + " " + i_sDocument);
                if (!m_workers.containsKey(id))
                {
                    throw new IOException("no worker for " + i_sDocument);
                }
                m_documentWorkers.put(i_sDocument, id);
            }
            return id;
        }
    }

    private synchronized ProcChild _procChild() throws IOException
    {
        if (null == m_procChild)
        {
            throw new IOException("the child has not registered");
        }
        return m_procChild;
    }

    private void _keepChildAlive()
    {
        long interval = Long.parseLong(m_settings.getProperty("alive.millis", "1000"));
        while (!m_bEnding && isChildRunning())
        {
            try
            {
                ProcChild child;
                synchronized (this)
                {
                    child = m_procChild;
                }
                if (null != child)
                {
                    child.parentIsAlive();
                }
                Thread.sleep(interval);
            }
            catch (Exception except)
            {
                if (isChildRunning())
                {
                    _event("ERROR parentIsAlive: " + except);
                }
            }
        }
    }

    /**
     * Reads the error or the texts of one result that the child pushed.
     */
    private static String _describeResult(String i_sCoreResult, String i_sText, byte[] i_data) throws Exception
    {
        IServerDeserializer result = RequestDeserializerFactory.newDeserializer(i_sCoreResult, LOCALE)
            .getNestedDeserializer("R", LOCALE);
        if (result.propertyExists("E"))
        {
            IServerDeserializer error = result.getNestedDeserializer("E", LOCALE);
            return "ERROR code=" + error.getInteger("E", LOCALE) + " " + error.getStringArray("M", LOCALE)[0]
                + " (root cause " + error.getStringArray("R", LOCALE)[0] + ")";
        }
        return ("OK " + i_sText + " data=" + new String(i_data, StandardCharsets.UTF_8)).replace('\n', ' ');
    }

    /**
     * The server core's intermediate result (the nested R) of one result that the child pushed.
     */
    private static String _intermediateResult(String i_sCoreResult)
    {
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(i_sCoreResult);
        PropertyBag result = new PropertyBag();
        result.unpack(unpacker);
        return new WireOb3Packer().pack(result.getPropertyBag("R"), 0, 0, false);
    }

    private final class ProcParentServant extends ProcParentPOA
    {
        public void setProcChild(String i_sName, String i_sStatus, ProcChild i_child)
        {
            synchronized (ParentServer.this)
            {
                m_procChild = i_child;
                m_initStatus = i_sStatus;
                ParentServer.this.notifyAll();
            }
            _event("INIT " + i_sName + " " + i_sStatus);
        }

        public DocumentFileCache getDocumentFileCache()
        {
            return m_fileCache;
        }

        public OCAServiceAdmin getAdminService()
        {
            return null;
        }

        public ValueSource getServerConfigProperty(String i_sKey, String i_sLocale, StringHolder o_value)
        {
            String value = m_settings.getProperty("config." + i_sKey);
            _event("ASKED " + i_sKey + " " + (null == value ? "(none)" : value));
            o_value.value = "";
            if (null == value)
            {
                return ValueSource.ValueSourceNoValue;
            }
            try
            {
                ServerConfigurationNode node = new ServerConfigurationNode();
                node.setConfigPropertyValue(value.matches("-?\\d+") ? new ConfigPropertyValue.IntValue(Integer.parseInt(value))
                                                                    : new ConfigPropertyValue.StringValue(value), LOCALE);
                IServerSerializer serializer = ServerConfigurationSerializerFactory.newSerializer(LOCALE);
                node.fillInSerializer(serializer, LOCALE);
                o_value.value = serializer.getSerializedString();
                return ValueSource.ValueSourceFromServerStoredConfiguration;
            }
            catch (Exception except)
            {
                _event("ERROR config " + i_sKey + ": " + except);
                return ValueSource.ValueSourceNoValue;
            }
        }
    }

    /**
     * The document file cache: server file paths are read under files.dir, and each file handed
     * out is a copy in a folder of the parent's.
     */
    private final class FileCacheServant extends DocumentFileCachePOA
    {
        public String getFileTimestamp(String i_sFilePath, String i_sLocale) throws RasServerError
        {
            IServerSerializer timestamp = new WireOb3Serializer();
            timestamp.setObjectName("T");
            timestamp.setDate("T", new Date(_serverFile(i_sFilePath).lastModified()));
            return timestamp.getSerializedString();
        }

        public String getFile(String i_sRequest, String i_sHost, String i_sLocale) throws RasServerError
        {
            try
            {
                String path = RequestDeserializerFactory.newDeserializer(i_sRequest, LOCALE).getString("filePath", LOCALE);
                return _handOut(path, _serverFile(path));
            }
            catch (RasServerError except)
            {
                throw except;
            }
            catch (Exception except)
            {
                RasServerErrorHelper.throwRasServerError(except);
                return null;
            }
        }

        public void releaseFile(String i_sLocalFile, boolean i_bDelete, String i_sHost, String i_sLocale)
        {
            if (i_bDelete)
            {
                new File(i_sLocalFile).delete();
            }
            _event("FILE " + i_sLocalFile + " released");
        }

        public String getFileProperties(String i_sLocalFile, String i_sLocale)
        {
            IServerSerializer properties = new WireOb3Serializer();
            properties.setObjectName("P");
            properties.setString("P", i_sLocalFile);
            properties.setDate("T", new Date(new File(i_sLocalFile).lastModified()));
            return properties.getSerializedString();
        }

        private File _serverFile(String i_sPath) throws RasServerError
        {
            File file = new File(m_settings.getProperty("files.dir", "."), i_sPath);
            if (!file.isFile())
            {
                RasServerErrorHelper.throwRasServerError(new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
                    "No such server file: " + i_sPath, "STANDINPARENT1", file.getPath()));
            }
            return file;
        }
    }

    private final class ResultServant extends ResultListenerPOA
    {
        ResultServant(String i_sLabel)
        {
            m_sLabel = i_sLabel;
        }

        public void pushData(String i_sCoreResult, String i_sText, byte[] i_data, String i_sTextForFuture, byte[] i_dataForFuture)
        {
            String description;
            try
            {
                description = _describeResult(i_sCoreResult, i_sText, i_data);
                _event("RESULT " + m_sLabel + " " + description);
            }
            catch (Exception except)
            {
                description = "ERROR " + except;
                _event("ERROR result " + m_sLabel + ": " + except);
            }
            synchronized (ParentServer.this)
            {
                m_sCoreResult = i_sCoreResult;
                m_sText = i_sText;
                m_data = i_data;
                m_sDescription = description;
                --m_nPending;
                ParentServer.this.notifyAll();
            }
        }

        /**
         * Waits for the pushed result; false if none came before the timeout.
         */
        boolean awaitResult(long i_lTimeoutMillis) throws InterruptedException
        {
            long deadline = System.currentTimeMillis() + i_lTimeoutMillis;
            synchronized (ParentServer.this)
            {
                while (null == m_sCoreResult && isChildRunning() && System.currentTimeMillis() < deadline)
                {
                    ParentServer.this.wait(100);
                }
                return null != m_sCoreResult;
            }
        }

        public void timeout()
        {
            _event("TIMEOUT " + m_sLabel);
        }

        public void free()
        {
        }

        private final String m_sLabel;
        private String m_sCoreResult;
        private String m_sText;
        private byte[] m_data;
        private String m_sDescription;
    }

    /**
     * The client library's repository: getBlockingDocumentConnection reads the serialized
     * GetConnection and hands out a connection on the document's worker.
     */
    private final class RepositoryServant extends BlockingDocumentConnectionRepositoryPOA
    {
        public void getBlockingDocumentConnection(String i_sGetConnection, byte[] i_document, BlockingDocumentConnectionHolder o_connection)
            throws oca_abuse
        {
            try
            {
                WireOb3Deserializer deserializer = new WireOb3Deserializer();
                deserializer.initFromSerializedString(LOCALE, i_sGetConnection);
                GetConnection request = new GetConnection(null, null);
                request.deserialize(LOCALE, deserializer);
                String worker = _documentWorker(request.getDocumentName());
                o_connection.value = BlockingDocumentConnectionHelper.narrow(m_poa.servant_to_reference(new ConnectionServant(worker)));
                _event("CONNECTION to " + request.getDocumentName() + " on worker " + worker + ", document " + i_document.length
                    + " bytes, configuration " + request.getConfiguration().getConfigurationMap());
            }
            catch (Exception except)
            {
                _event("ERROR connection: " + except);
                throw new oca_abuse(except.toString(), ServerCoreException.ErrorCode.FAILURE_VALUE);
            }
        }

        public boolean registerServer(String i_sKey, DocumentConnectionRepository i_repository)
        {
            return false;
        }

        public boolean unregisterServer(String i_sKey)
        {
            return false;
        }

        public void free()
        {
        }
    }

    /**
     * A connection of the client library: each post goes to the worker, with the client's
     * serialized core request as the message for processRequest, and the pushed result is its
     * answer; an error result, or a failed call, is thrown as oca_abuse.
     */
    private final class ConnectionServant extends BlockingDocumentConnectionPOA
    {
        ConnectionServant(String i_sWorker)
        {
            m_sWorker = i_sWorker;
        }

        public void post(String i_sCoreRequest, String i_sText, byte[] i_data, StringHolder o_coreResult, StringHolder o_text,
                         SeqOctetHolder o_data) throws oca_abuse
        {
            try
            {
                ResultServant listener = _post(m_sWorker, i_sText, i_data, i_sCoreRequest);
                if (null == listener || !listener.awaitResult(60000))
                {
                    throw new IOException("no result from worker " + m_sWorker);
                }
                String coreResult = _intermediateResult(listener.m_sCoreResult);
                WireOb3Deserializer deserializer = new WireOb3Deserializer();
                deserializer.initFromSerializedString(LOCALE, coreResult);
                ServerCoreResult result = new ServerCoreResult();
                result.deserialize(LOCALE, deserializer);
                if (null != result.getErrorCode())
                {
                    throw new oca_abuse(listener.m_sDescription, result.getErrorCode());
                }
                o_coreResult.value = coreResult;
                o_text.value = listener.m_sText;
                o_data.value = listener.m_data;
            }
            catch (oca_abuse except)
            {
                throw except;
            }
            catch (Exception except)
            {
                _event("ERROR post " + m_sWorker + ": " + except);
                throw new oca_abuse(except.toString(), ServerCoreException.ErrorCode.FAILURE_VALUE);
            }
        }

        public void free()
        {
        }

        private final String m_sWorker;
    }

    private final Map<String, ProcChildWorker> m_workers = new ConcurrentHashMap<String, ProcChildWorker>();
    private final Map<String, String> m_documentWorkers = new HashMap<String, String>();
    private DocumentFileCache m_fileCache;
    private ProcChild m_procChild;
    private String m_initStatus;
    private int m_nRequests;
    private int m_nPending;
}
