/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingResultCache;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ByteArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * In-memory processing result cache.
 *
 * <p>An entry is stored under the entry key (cache key, document name, output format, SHA-256 of
 * the content); lookup hits only when all four are equal. On a hit lookup fills the MIME type and
 * content holders with what add stored and copies the stored request state cookie and stage input
 * versions into the given result. exists and deleteKey match entries whose cache key OR document
 * name equals the given key (the Java bridge passes its key in the document-name position).
 *
 * <p>Rates are fractions in 0..1: usage = entries / maxSize (0 when maxSize &lt;= 0); hit rate =
 * hits / lookups (0 before the first lookup). When maxSize &gt; 0 the oldest entry is dropped once
 * more than maxSize entries would be held. Persistent storage is not offered; everything is in
 * memory.
 */
final class StandInResultCache implements IProcessingResultCache {

    private static final Logger LOGGER = Logger.getLogger(StandInResultCache.class);

    /** One cached result. */
    private static final class Entry {
        final String cacheKey;
        final String docName;
        final String mimeType;
        final byte[] content;
        final String contentType;
        final byte[] abstractResult;
        final String requestStateCookie;
        final String openDocVersion;
        final String dataVersion;
        final String analysisVersion;

        Entry(String i_cacheKey, String i_docName, String i_mimeType, byte[] i_content, String i_contentType,
              byte[] i_abstractResult, IInternalInfrastructureResult i_result) {
            cacheKey = i_cacheKey;
            docName = i_docName;
            mimeType = i_mimeType;
            content = i_content == null ? null : i_content.clone();
            contentType = i_contentType;
            abstractResult = i_abstractResult == null ? null : i_abstractResult.clone();
            requestStateCookie = i_result == null ? null : i_result.getRequestStateCookie();
            openDocVersion = i_result == null ? null : i_result.getOpenDocumentStageInputVersion();
            dataVersion = i_result == null ? null : i_result.getDataStageInputVersion();
            analysisVersion = i_result == null ? null : i_result.getAnalysisStageInputVersion();
        }
    }

    private final String m_sLibName;
    private final long m_lMaxSize;
    private final Map<String, Entry> m_entries = new LinkedHashMap<>();
    private long m_lLookups = 0;
    private long m_lHits = 0;
    private boolean m_bShutdown = false;

    StandInResultCache(String i_sLibName, long i_lMaxSize, boolean i_bPersistent, boolean i_bMemory) {
        m_sLibName = i_sLibName;
        m_lMaxSize = i_lMaxSize;
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Stand-in result cache for " + i_sLibName + ", maxSize=" + i_lMaxSize
                    + ", persistent=" + i_bPersistent + " (kept in memory), memory=" + i_bMemory);
        }
    }

    private static String entryKey(String i_sCacheKey, String i_sDocName, String i_sOutputFormat, byte[] i_content) {
        return String.valueOf(i_sCacheKey) + '\u0000' + i_sDocName + '\u0000' + i_sOutputFormat + '\u0000'
                + Util.sha256Hex(i_content);
    }

    @Override
    public synchronized boolean lookup(IInternalInfrastructureRequest i_request, String i_sDocName, byte[] i_content,
                                       String i_sOutputFormat, String i_sCacheKey,
                                       IInternalInfrastructureResult i_AbstractResult, StringHolder i_MimeType,
                                       ByteArrayHolder i_resultContent) {
        ++m_lLookups;
        Entry entry = m_entries.get(entryKey(i_sCacheKey, i_sDocName, i_sOutputFormat, i_content));
        if (entry == null) {
            return false;
        }
        ++m_lHits;
        if (i_MimeType != null) {
            i_MimeType.set(entry.mimeType);
        }
        if (i_resultContent != null) {
            i_resultContent.set(entry.content == null ? null : entry.content.clone());
        }
        if (i_AbstractResult != null) {
            if (entry.requestStateCookie != null) {
                i_AbstractResult.setRequestStateCookie(entry.requestStateCookie);
            }
            i_AbstractResult.setOpenDocumentStageInputVersion(entry.openDocVersion);
            i_AbstractResult.setDataStageInputVersion(entry.dataVersion);
            i_AbstractResult.setAnalysisStageInputVersion(entry.analysisVersion);
        }
        return true;
    }

    @Override
    public synchronized void add(IInternalInfrastructureRequest i_request, String i_sDocName, byte[] i_content,
                                 String i_sOutputFormat, String i_sCacheKey,
                                 IInternalInfrastructureResult i_AbstractResult, String i_sMimeType,
                                 byte[] i_abyContentToCache, String i_sContentTypeToCache,
                                 byte[] i_abyAbstractResultToCache) {
        String key = entryKey(i_sCacheKey, i_sDocName, i_sOutputFormat, i_content);
        m_entries.remove(key); // a re-add counts as the newest entry
        m_entries.put(key, new Entry(i_sCacheKey, i_sDocName, i_sMimeType, i_abyContentToCache,
                i_sContentTypeToCache, i_abyAbstractResultToCache, i_AbstractResult));
        if (m_lMaxSize > 0) {
            Iterator<String> oldest = m_entries.keySet().iterator();
            while (m_entries.size() > m_lMaxSize && oldest.hasNext()) {
                oldest.next();
                oldest.remove();
            }
        }
    }

    @Override
    public synchronized boolean exists(String i_sCacheKey) {
        for (Entry entry : m_entries.values()) {
            if (matches(entry, i_sCacheKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void deleteKey(String i_sCacheKey) {
        m_entries.values().removeIf(entry -> matches(entry, i_sCacheKey));
    }

    private static boolean matches(Entry i_entry, String i_sKey) {
        return i_sKey != null && (i_sKey.equals(i_entry.cacheKey) || i_sKey.equals(i_entry.docName));
    }

    /**
     * Describes the request without the cache key: document name, output format, content hash, and
     * how many cached entries (for any cache key) have the same three.
     */
    @Override
    public synchronized String approximateKey(IInternalInfrastructureRequest i_request, String i_sDocName,
                                              byte[] i_content, String i_sOutputFormat) {
        String sContentHash = Util.sha256Hex(i_content);
        String suffix = '\u0000' + i_sDocName + '\u0000' + i_sOutputFormat + '\u0000' + sContentHash;
        int nSame = 0;
        for (String key : m_entries.keySet()) {
            if (key.endsWith(suffix)) {
                ++nSame;
            }
        }
        return "docName=" + i_sDocName + ";outputFormat=" + i_sOutputFormat + ";contentSha256=" + sContentHash
                + ";matchingEntries=" + nSame;
    }

    @Override
    public synchronized double getUsageRate() {
        return m_lMaxSize > 0 ? (double) m_entries.size() / (double) m_lMaxSize : 0.0;
    }

    @Override
    public synchronized double getHitRate() {
        return m_lLookups > 0 ? (double) m_lHits / (double) m_lLookups : 0.0;
    }

    /** Clears the entries and the counters; safe to call more than once. */
    @Override
    public synchronized void shutdown() {
        if (!m_bShutdown && LOGGER.isInfoEnabled()) {
            LOGGER.info("Stand-in result cache for " + m_sLibName + " shut down with " + m_entries.size()
                    + " entries, " + m_lHits + "/" + m_lLookups + " hits");
        }
        m_bShutdown = true;
        m_entries.clear();
        m_lLookups = 0;
        m_lHits = 0;
    }

    synchronized int size() {
        return m_entries.size();
    }
}
