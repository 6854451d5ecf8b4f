/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in. This test covers the result cache's store / lookup / hit-rate rule.
 */
package standin.plugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ByteArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class StandInResultCacheTest {

    private static byte[] b(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void addThenLookupHitsOnlyForTheSameInputsAndCountsTheHitRate() throws Exception {
        StandInResultCache cache = new StandInResultCache("StandInPlugin", 10, false, true);
        cache.add(null, "doc.rpt", b("content"), "pdf", "user1", null, "application/pdf", b("RESULT"), "pdf",
                b("abstract"));

        StringHolder mime = new StringHolder();
        ByteArrayHolder content = new ByteArrayHolder();
        assertTrue(cache.lookup(null, "doc.rpt", b("content"), "pdf", "user1", null, mime, content));
        assertEquals("application/pdf", mime.get());
        assertArrayEquals(b("RESULT"), content.get());

        // Each differing part is a miss and leaves the holders alone.
        StringHolder missMime = new StringHolder();
        ByteArrayHolder missContent = new ByteArrayHolder();
        assertFalse(cache.lookup(null, "doc.rpt", b("other"), "pdf", "user1", null, missMime, missContent));
        assertFalse(cache.lookup(null, "doc.rpt", b("content"), "html", "user1", null, missMime, missContent));
        assertFalse(cache.lookup(null, "doc.rpt", b("content"), "pdf", "user2", null, missMime, missContent));
        assertNull(missMime.get());
        assertNull(missContent.get());

        assertEquals(0.25, cache.getHitRate(), 1e-9);
        assertEquals(0.1, cache.getUsageRate(), 1e-9);
        assertTrue(cache.exists("user1"));
        assertTrue(cache.exists("doc.rpt"));

        cache.deleteKey("doc.rpt");
        assertFalse(cache.exists("user1"));
        assertFalse(cache.lookup(null, "doc.rpt", b("content"), "pdf", "user1", null, mime, content));
        assertEquals(0.2, cache.getHitRate(), 1e-9);
    }

    @Test
    void oldestEntryGoesWhenMaxSizeIsPassed() throws Exception {
        StandInResultCache cache = new StandInResultCache("StandInPlugin", 2, false, true);
        for (String doc : new String[] {"a", "b", "c"}) {
            cache.add(null, doc, b(doc), "txt", "k", null, "text/plain", b(doc.toUpperCase()), "txt", null);
        }
        assertEquals(1.0, cache.getUsageRate(), 1e-9);
        assertFalse(cache.lookup(null, "a", b("a"), "txt", "k", null, new StringHolder(), new ByteArrayHolder()));
        assertTrue(cache.lookup(null, "c", b("c"), "txt", "k", null, new StringHolder(), new ByteArrayHolder()));
    }
}
