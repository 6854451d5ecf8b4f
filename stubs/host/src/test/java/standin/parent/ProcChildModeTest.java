package standin.parent;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the real child process (ProcChildMain -isProcChild) under the stand-in parent server.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProcChildModeTest {

    private static final long WAIT = 60000;

    @TempDir
    static Path dir;

    private static Properties settings;
    private static ParentServer server;

    @BeforeAll
    static void startParent() throws Exception {
        Files.createDirectories(dir.resolve("files/docs"));
        Files.writeString(dir.resolve("files/docs/a.txt"), "Quarterly sales\nline two\n");
        settings = settings("");
        server = new ParentServer(settings, new PrintStream(new ByteArrayOutputStream()));
        server.start();
    }

    @AfterAll
    static void closeParent() {
        server.close();
    }

    private static Properties settings(String args) {
        Properties settings = new Properties();
        settings.setProperty("child.initArgs", "-psChildName c1 -name host1 -psdir " + dir + " -pscommondir " + dir);
        settings.setProperty("child.args", args);
        settings.setProperty("child.log", dir.resolve("child-" + System.nanoTime() + ".log").toString());
        settings.setProperty("files.dir", dir.resolve("files").toString());
        settings.setProperty("config.ProcChildEngineName", "engine1");
        settings.setProperty("config.ProcessingSubsystemDllName", "StandInPlugin");
        return settings;
    }

    private static String run(ParentServer parent, String command, String expected) throws InterruptedException {
        parent.execute(command);
        String event = parent.awaitEvent(expected, WAIT);
        assertNotNull(event, "no " + expected + " after " + command);
        return event;
    }

    @Test
    @Order(1)
    void childMergesItsInitFileAsksTheParentAndRegisters() throws Exception {
        String child = server.awaitEvent("CHILD", WAIT);
        File initFile = new File(child.replaceAll(".*init file (\\S+),.*", "$1"));
        assertEquals("ASKED ProcessingSubsystemDllName StandInPlugin", server.awaitEvent("ASKED ProcessingSubsystemDllName", WAIT));
        assertEquals("INIT c1 ERROR=NoError", server.awaitEvent("INIT", WAIT));
        assertFalse(initFile.exists());
    }

    @Test
    @Order(2)
    void workerAnswersRequestsAndGoesOnAfterAFailure() throws Exception {
        run(server, "worker 1 sales", "WORKER 1");
        String echo = run(server, "post 1 echo hello world | abc", "RESULT 1/");
        assertTrue(echo.contains("OK command=echo dataSet=sales") && echo.contains("text=HELLO WORLD words=2 dataLength=3"), echo);
        assertTrue(run(server, "post 1 fail broken", "RESULT 1/").endsWith("ERROR code=3 broken (root cause STANDIN0100)"));
        assertTrue(run(server, "post 1 sum | xyz", "RESULT 1/").contains("dataLength=3 sum=363"));
    }

    @Test
    @Order(3)
    void pluginReadsAFileThroughTheParentsFileCache() throws Exception {
        String read = run(server, "post 1 read docs/a.txt", "RESULT 1/");
        assertTrue(read.contains("size=25 firstLine=Quarterly sales"), read);
        String missing = run(server, "post 1 read docs/none.txt", "RESULT 1/");
        assertTrue(missing.contains("No such server file: docs/none.txt (root cause STANDINPARENT1)"), missing);
    }

    @Test
    @Order(4)
    void configurationChangeReachesThePluginAndSelectsTheFreeThreadedHandler() throws Exception {
        settings.setProperty("config.StandInMaxConcurrentRequests", "4");
        run(server, "config", "CONFIG");
        // the child tells the plug-in in a thread of its own
        String host = "";
        for (int i = 0; i < 50 && !host.contains("maxConcurrentRequests=4"); i++) {
            host = run(server, "post 1 host", "RESULT 1/");
        }
        assertTrue(host.contains("maxConcurrentRequests=4 configurationChanges=1"), host);
        run(server, "worker 2 north", "WORKER 2");
        assertTrue(run(server, "post 2 echo free", "RESULT 2/").contains("dataSet=north"));
        assertTrue(Files.readString(Path.of(settings.getProperty("child.log"))).contains("FreeThreadedRequestHandler"));
    }

    @Test
    @Order(5)
    void stoppedWorkerIsGone() throws Exception {
        assertEquals("STOPPED worker 1 true", run(server, "stopworker 1", "STOPPED"));
        assertTrue(run(server, "post 1 sum", "ERROR").contains("OBJECT_NOT_EXIST"));
        assertTrue(run(server, "post 2 echo still here", "RESULT 2/").contains("STILL HERE"));
    }

    @Test
    @Order(6)
    void stopEndsTheChild() throws Exception {
        assertEquals("EXIT 0", run(server, "stop", "EXIT"));
    }

    @Test
    void unknownLibraryIsReportedToTheParent() throws Exception {
        ParentServer parent = new ParentServer(settings("-lib NoSuchLib"), new PrintStream(new ByteArrayOutputStream()));
        try {
            parent.start();
            assertEquals("INIT c1 ERROR=RpuDllLoadFailure", parent.awaitEvent("INIT", WAIT));
            assertEquals("EXIT 1", parent.awaitEvent("EXIT", WAIT));
        } finally {
            parent.close();
        }
    }

    @Test
    void orphanedChildStopsByItself() throws Exception {
        ParentServer parent = new ParentServer(settings("-orphanTimeout 2"), new PrintStream(new ByteArrayOutputStream()));
        try {
            parent.start();
            assertEquals("INIT c1 ERROR=NoError", parent.awaitEvent("INIT", WAIT));
            assertEquals("EXIT 0", run(parent, "orphan", "EXIT"));
        } finally {
            parent.close();
        }
    }
}
