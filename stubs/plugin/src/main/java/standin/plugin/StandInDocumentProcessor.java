/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IDocumentProcessor;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.TimeSpan;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IResultReceiver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import org.apache.log4j.Logger;

/**
 * A document processor bound to one data set. The request text is a small command language:
 * <pre>
 *   echo WORDS     text=WORDS upper-cased, words=count, dataLength=n; data echoed back as bytes
 *   sum            dataLength, sum (unsigned bytes), crc32 (8 hex digits), sha256 of the data
 *   read PATH      reads PATH through the host's IDocumentFileCache: path, size, firstLine,
 *                  sha256; the file content as bytes
 *   host           what initialize read from the host, the settings, configurationChanges
 *   finished       the request ids given to requestIsFinished, with their success flags
 *   fail MESSAGE   setException(PSSException FAILURE, MESSAGE, root cause STANDIN0100)
 *   anything else  setException(PSSException FAILURE, "unknown command: X", STANDIN0101);
 *                  an empty request text gives "unknown command: (empty)"
 * </pre>
 * Every successful answer is "key=value" lines starting with command, dataSet, processor and
 * request (this processor's request count), and ending with msgForProcessRequest when the server
 * passed one. The answer text goes in the open-document-stage result (the processing result text
 * that reaches ResultListener.pushData); bytes go in the data-stage result; the analysis-stage
 * result is "COMMAND@DATASET"; the user-specific result is empty; the generic query is null. The
 * result's request state cookie is "standin:DATASET:PROCESSOR:REQUEST:COMMAND".
 */
final class StandInDocumentProcessor implements IDocumentProcessor {

    private static final Logger LOGGER = Logger.getLogger(StandInDocumentProcessor.class);

    static final String RCI_FAIL = "STANDIN0100";
    static final String RCI_UNKNOWN = "STANDIN0101";
    static final String RCI_READ = "STANDIN0102";
    static final String RCI_CLOSED = "STANDIN0103";
    static final String RCI_NO_HOST = "STANDIN0104";

    /** How long the document file cache is asked to keep a file read by "read". */
    private static final TimeSpan FILE_CACHE_TIME = new TimeSpan(0, 0, 5, 0, 0);

    private final StandInProcessingSubsystem m_pss;
    private final String m_sDataSetId;
    private final int m_nProcessorNumber;
    private final AtomicInteger m_nRequests = new AtomicInteger();
    private volatile boolean m_bClosed = false;

    StandInDocumentProcessor(StandInProcessingSubsystem i_pss, String i_sDataSetId, int i_nProcessorNumber) {
        m_pss = i_pss;
        m_sDataSetId = i_sDataSetId;
        m_nProcessorNumber = i_nProcessorNumber;
    }

    /**
     * The server passes the request TEXT as the second argument (named i_sDocumentPath in the
     * interface) and the message for processRequest as the fourth (named i_sOutputFormat).
     */
    @Override
    public void processRequest(IInternalInfrastructureRequest i_request, String i_sRequestText, byte[] i_data,
                               String i_msgForProcessRequest, IResultReceiver i_resultReceiver) {
        Locale locale = m_pss.localeOr(i_request == null ? null : i_request.getUserProductLocale());
        int nRequest = m_nRequests.incrementAndGet();
        String sText = i_sRequestText == null ? "" : i_sRequestText.trim();
        int nSpace = _firstSpace(sText);
        String sCommand = (nSpace < 0 ? sText : sText.substring(0, nSpace)).toLowerCase(Locale.ROOT);
        String sArgument = nSpace < 0 ? "" : sText.substring(nSpace).trim();
        byte[] data = i_data == null ? new byte[0] : i_data;
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Data set " + m_sDataSetId + " request #" + nRequest + ": " + sCommand);
        }

        try {
            if (m_bClosed) {
                throw new PSSException(PSSException.ErrorCode.FAILURE,
                        "The document processor for data set " + m_sDataSetId + " is shut down", RCI_CLOSED,
                        "request #" + nRequest + ": " + sText);
            }
            IProcessingSubsystemHost host = m_pss.host();
            if (host == null) {
                throw new PSSException(PSSException.ErrorCode.INTERNAL, "The stand-in plug-in is not initialized",
                        RCI_NO_HOST, "request #" + nRequest + " before initialize");
            }

            Answer answer = new Answer()
                    .add("command", sCommand)
                    .add("dataSet", m_sDataSetId)
                    .add("processor", m_nProcessorNumber)
                    .add("request", nRequest);
            byte[] resultData = new byte[0];

            switch (sCommand) {
                case "echo":
                    answer.add("text", sArgument.toUpperCase(Locale.ROOT))
                          .add("words", sArgument.isEmpty() ? 0 : sArgument.split("\\s+").length)
                          .add("dataLength", data.length);
                    resultData = data.clone();
                    break;
                case "sum":
                    long lSum = 0;
                    for (byte b : data) {
                        lSum += b & 0xFF;
                    }
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    answer.add("dataLength", data.length)
                          .add("sum", lSum)
                          .add("crc32", String.format("%08x", crc.getValue()))
                          .add("sha256", Util.sha256Hex(data));
                    break;
                case "read":
                    resultData = _read(host, sArgument, locale, answer);
                    break;
                case "host":
                    m_pss.describeHost(answer);
                    break;
                case "finished":
                    m_pss.describeFinished(answer);
                    break;
                case "fail":
                    throw new PSSException(PSSException.ErrorCode.FAILURE,
                            sArgument.isEmpty() ? "failure requested" : sArgument, RCI_FAIL,
                            "fail requested on data set " + m_sDataSetId + ", request #" + nRequest);
                default:
                    throw new PSSException(PSSException.ErrorCode.FAILURE,
                            "unknown command: " + (sCommand.isEmpty() ? "(empty)" : sCommand), RCI_UNKNOWN,
                            "request text: " + sText);
            }
            if (i_msgForProcessRequest != null) {
                answer.add("msgForProcessRequest", i_msgForProcessRequest);
            }

            IInternalInfrastructureResult result = host.getProvidedImplFactory(locale).newInternalInfrastructureResult();
            result.setRequestStateCookie("standin:" + m_sDataSetId + ":" + m_nProcessorNumber + ":" + nRequest + ":"
                    + sCommand);
            // None of the strings or arrays may be null: the child process pushes them to the
            // parent over CORBA as they are.
            i_resultReceiver.setResult(result, answer.toString(), resultData, sCommand + "@" + m_sDataSetId,
                    new byte[0], null, locale);
        } catch (PSSException except) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Data set " + m_sDataSetId + " request #" + nRequest + " failed: " + except.getMessage());
            }
            i_resultReceiver.setException(except, locale);
        }
    }

    private static int _firstSpace(String i_s) {
        for (int i = 0; i < i_s.length(); ++i) {
            if (Character.isWhitespace(i_s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** "read PATH": gets the file from the host's document file cache, reads it, releases it. */
    private byte[] _read(IProcessingSubsystemHost i_host, String i_sPath, Locale i_locale, Answer io_answer)
            throws PSSException {
        if (i_sPath.isEmpty()) {
            throw new PSSException(PSSException.ErrorCode.FAILURE, "read needs a server file path", RCI_READ,
                    "no path after read");
        }
        IDocumentFileCache cache = i_host.getDocumentFileCache(i_locale);
        if (cache == null) {
            throw new PSSException(PSSException.ErrorCode.FAILURE, "The host has no document file cache", RCI_READ,
                    "getDocumentFileCache returned null");
        }
        String sBaseName = i_sPath.substring(Math.max(i_sPath.lastIndexOf('/'), i_sPath.lastIndexOf('\\')) + 1);
        String sLocalKey = cache.getFile(i_sPath, sBaseName, false, FILE_CACHE_TIME, i_locale);
        byte[] content;
        Path localFile;
        try {
            localFile = _localFile(cache, sLocalKey, i_locale);
            content = Files.readAllBytes(localFile);
        } catch (IOException except) {
            throw new PSSException(PSSException.ErrorCode.FAILURE, "Could not read " + i_sPath, RCI_READ,
                    "local file key " + sLocalKey, except);
        } finally {
            cache.releaseFile(sLocalKey, false, i_locale);
        }
        String sText = new String(content, StandardCharsets.UTF_8);
        int nEol = sText.indexOf('\n');
        String sFirstLine = nEol < 0 ? sText : sText.substring(0, nEol);
        if (sFirstLine.endsWith("\r")) {
            sFirstLine = sFirstLine.substring(0, sFirstLine.length() - 1);
        }
        io_answer.add("path", i_sPath)
                 .add("localFile", localFile)
                 .add("size", content.length)
                 .add("firstLine", sFirstLine)
                 .add("sha256", Util.sha256Hex(content));
        return content;
    }

    /**
     * getFile hands back a local file key; it is normally the local path. If it is not a readable
     * file, the path comes from getFileProperties.
     */
    private static Path _localFile(IDocumentFileCache i_cache, String i_sKey, Locale i_locale)
            throws PSSException, IOException {
        if (i_sKey != null) {
            try {
                Path p = Paths.get(i_sKey);
                if (Files.isRegularFile(p)) {
                    return p;
                }
            } catch (InvalidPathException ignored) {
                // not a path: ask the cache
            }
        }
        IDocumentFileCache.FileProperties props = i_cache.getFileProperties(i_sKey, i_locale);
        if (props == null || props.sLocalFilePath == null || props.sLocalFilePath.isEmpty()) {
            throw new IOException("No local file for key " + i_sKey);
        }
        return Paths.get(props.sLocalFilePath);
    }

    @Override
    public void shutdown() {
        if (!m_bClosed && LOGGER.isInfoEnabled()) {
            LOGGER.info("Document processor #" + m_nProcessorNumber + " for data set " + m_sDataSetId + " shut down after "
                    + m_nRequests.get() + " requests");
        }
        m_bClosed = true;
    }
}
