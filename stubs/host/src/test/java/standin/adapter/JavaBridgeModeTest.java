package standin.adapter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the real Java bridge (ProcChildMain -libraryName StandInPlugin -javaOutProc) under the
 * stand-in native adapter.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JavaBridgeModeTest {

    private static final long WAIT = 60000;

    @TempDir
    static Path dir;

    private static Properties settings;
    private static NativeAdapter adapter;

    @BeforeAll
    static void startAdapter() throws Exception {
        Files.createDirectories(dir.resolve("files/docs"));
        Files.writeString(dir.resolve("files/docs/a.txt"), "Quarterly sales\nline two\n");
        settings = settings("StandInPlugin", true);
        adapter = new NativeAdapter(settings, new PrintStream(new ByteArrayOutputStream()));
        adapter.start();
    }

    @AfterAll
    static void closeAdapter() {
        adapter.close();
    }

    private static Properties settings(String library, boolean useSLUS) {
        Properties settings = new Properties();
        settings.setProperty("bridge.library", library);
        settings.setProperty("bridge.useSLUS", String.valueOf(useSLUS));
        settings.setProperty("bridge.log", dir.resolve("bridge-" + System.nanoTime() + ".log").toString());
        settings.setProperty("files.dir", dir.resolve("files").toString());
        settings.setProperty("host.tempDir", dir.toString());
        settings.setProperty("host.engine", "engine1");
        settings.setProperty("host.usesProcessing", "true");
        settings.setProperty("config.StandInGreeting", "hello");
        return settings;
    }

    private static String run(NativeAdapter on, String command, String expected) throws InterruptedException {
        on.execute(command);
        String event = on.awaitEvent(expected, WAIT);
        assertNotNull(event, "no " + expected + " after " + command);
        return event;
    }

    private static String run(String command, String expected) throws InterruptedException {
        return run(adapter, command, expected);
    }

    @Test
    @Order(1)
    void bridgeLoadsThePluginAndHandsOverItsServants() throws Exception {
        String bridge = adapter.awaitEvent("BRIDGE", WAIT);
        File initFile = new File(bridge.replaceAll(".*init file (\\S+),.*", "$1"));
        assertNotNull(adapter.awaitEvent("SET processingSubsystem", WAIT));
        assertNotNull(adapter.awaitEvent("SET userSecurity", WAIT));
        assertFalse(initFile.exists());
    }

    @Test
    @Order(2)
    void initializedPluginUsesTheHostsValuesAndFileCache() throws Exception {
        assertEquals("HOST tempDir " + dir, run("initialize", "HOST tempDir"));
        assertEquals("HOST config StandInGreeting hello", adapter.awaitEvent("HOST config StandInGreeting", WAIT));
        assertNotNull(adapter.awaitEvent("INITIALIZED", WAIT));
        run("processor p1 sales", "PROCESSOR p1");
        String host = run("request p1 host", "RESULT p1");
        assertTrue(host.contains("tempDir=" + dir + " ") && host.contains("engine=engine1 ")
                   && host.contains("usesProcessing=true greeting=hello"), host);
        adapter.execute("request p1 read docs/a.txt");
        assertNotNull(adapter.awaitEvent("FILE docs/a.txt handed out", WAIT));
        String read = adapter.awaitEvent("RESULT p1", WAIT);
        assertTrue(read.contains("size=25 firstLine=Quarterly sales"), read);
    }

    @Test
    @Order(3)
    void subsystemDescribesItself() throws Exception {
        assertEquals("LIBTYPE stand-in document / Stand-in documents", run("libtype", "LIBTYPE"));
        assertEquals("DOCPROPS type=StandInDocument maxProcessors=16 maxConcurrentRequests=1 static=true engines=engine1",
                     run("docprops", "DOCPROPS"));
        assertEquals("AUDITING enabled=true level=1", run("auditing", "AUDITING"));
        assertEquals("QUERYSTRINGS SI_STANDIN_INFO", run("querystrings", "QUERYSTRINGS"));
    }

    @Test
    @Order(4)
    void configurationIsDescribedValidatedAndReread() throws Exception {
        assertEquals("CONFIGINFOS StandInGreeting=hello StandInMaxConcurrentRequests=1", run("configinfos", "CONFIGINFOS"));
        assertTrue(run("validate StandInMaxConcurrentRequests 4", "VALIDATED").endsWith("valid=true requiresRestart=false"));
        assertTrue(run("validate StandInMaxConcurrentRequests 0", "VALIDATED").endsWith("valid=false requiresRestart=false"));
        settings.setProperty("config.StandInGreeting", "hi");
        assertEquals("HOST config StandInGreeting hi", run("configchanged", "HOST config StandInGreeting"));
        assertNotNull(adapter.awaitEvent("CONFIGCHANGED", WAIT));
    }

    @Test
    @Order(5)
    void staticRequestIsKeptUnderItsIdUntilItIsFinished() throws Exception {
        String first = run("static docs/a.txt | hello", "STATIC");
        assertTrue(first.matches("STATIC ok=true id=\\d+ mime=text/plain result=olleh"), first);
        String id = first.replaceAll(".* id=(\\d+) .*", "$1");
        assertEquals(first, run("static #" + id, "STATIC"));
        run("finished #" + id + " ok", "FINISHED");
        assertEquals("ERROR code=0 root=R21ADAPTJ2009 Unknown pssRequestId=[" + id + "]", run("static #" + id, "ERROR"));
        assertTrue(run("request p1 finished", "RESULT p1").contains("finished.client-" + id + "=true"));
    }

    @Test
    @Order(6)
    void interpretationAndFinalAuditEvents() throws Exception {
        String report = run("interpret docs/q.rpt | abc", "INTERPRETED");
        assertTrue(report.endsWith("needsMoreInfo=true msgForProcessRequest=interpreted/docs/q.rpt/docs/q.rpt?length=3 engine=engine1"),
                   report);
        assertTrue(run("interpret docs/a.txt", "INTERPRETED").contains("needsMoreInfo=false"));
        String audit = run("audit docs/a.txt | abcd", "AUDIT");
        assertTrue(audit.matches("AUDIT id=\\d+ events=1 type=1001 status=0 details=1:docs/a.txt,2:4,3:client-\\d+"), audit);
    }

    @Test
    @Order(7)
    void documentProcessorAnswersReportsFailuresAndShutsDown() throws Exception {
        run("processor p2 north", "PROCESSOR p2");
        String echo = run("request p2 echo hello world | xyz", "RESULT p2");
        assertTrue(echo.contains("dataSet=north processor=2 request=1 text=HELLO WORLD words=2 dataLength=3 data=xyz"), echo);
        assertEquals("ERROR code=3 root=STANDIN0100 on purpose", run("request p2 fail on purpose", "ERROR"));
        run("close p2", "CLOSED p2");
        assertTrue(run("request p2 echo gone", "ERROR").startsWith("ERROR OBJECT_NOT_EXIST"));
    }

    @Test
    @Order(8)
    void resultCacheStoresAndFindsResults() throws Exception {
        run("cache 10", "CACHE");
        run("add doc.rpt pdf u1 application/pdf | RESULT", "ADDED");
        assertTrue(run("lookup doc.rpt pdf u1", "LOOKUP").startsWith("LOOKUP doc.rpt hit mime=application/pdf result=RESULT "));
        assertTrue(run("lookup doc.rpt pdf u2", "LOOKUP").startsWith("LOOKUP doc.rpt miss "));
        assertEquals("EXISTS u1 true", run("exists u1", "EXISTS"));
        assertTrue(run("approx doc.rpt pdf", "APPROX").endsWith(";matchingEntries=1"));
        assertEquals("RATES usage=0.1 hit=0.5", run("rates", "RATES"));
        run("delete doc.rpt", "DELETED");
        assertEquals("EXISTS u1 false", run("exists u1", "EXISTS"));
    }

    @Test
    @Order(9)
    void genericCacheKeyIsComputedFromNameAndContent() throws Exception {
        assertEquals("GENERIC uses=true provider created", run("generic", "GENERIC"));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("doc.rpt\0content".getBytes(StandardCharsets.UTF_8));
        assertTrue(run("key doc.rpt | content", "KEY").startsWith("KEY " + HexFormat.of().formatHex(digest) + " "));
    }

    @Test
    @Order(10)
    void userSecurityHashDependsOnUserAndSecurityKeys() throws Exception {
        String hash = run("hash 7 sessionA CSL_CUID:univ1 LSL_CUID:legacy1", "HASH");
        assertEquals(hash, run("hash 7 sessionA CSL_CUID:univ1 LSL_CUID:legacy1", "HASH"));
        assertNotEquals(hash, run("hash 8 sessionB CSL_CUID:univ1 LSL_CUID:legacy1", "HASH"));
        assertNotEquals(hash, run("hash 7 sessionA CSL_CUID:univ2 LSL_CUID:legacy1", "HASH"));
    }

    @Test
    @Order(11)
    void stopAndShutdownEndTheBridge() throws Exception {
        run("stop", "STOPPED");
        assertEquals("EXIT 0", run("shutdown", "EXIT"));
    }

    @Test
    void unknownLibraryEndsTheBridge() throws Exception {
        NativeAdapter other = new NativeAdapter(settings("NoSuchLib", false), new PrintStream(new ByteArrayOutputStream()));
        try {
            other.start();
            assertEquals("EXIT 3", other.awaitEvent("EXIT", WAIT));
        } finally {
            other.close();
        }
    }

    @Test
    void orphanedBridgeShutsDown() throws Exception {
        Properties orphan = settings("StandInPlugin", false);
        NativeAdapter other = new NativeAdapter(orphan, new PrintStream(new ByteArrayOutputStream()));
        try {
            other.start();
            assertNotNull(other.awaitEvent("SET processingSubsystem", WAIT));
            assertEquals("EXIT 0", run(other, "orphan", "EXIT"));
            assertTrue(Files.readString(Path.of(orphan.getProperty("bridge.log"))).contains("shutdown sequence for orphaned JVM"));
        } finally {
            other.close();
        }
    }
}
