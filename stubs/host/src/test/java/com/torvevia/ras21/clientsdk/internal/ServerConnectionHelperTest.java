package com.torvevia.ras21.clientsdk.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.ras21.clientsdk.ServerConnectionException;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnection;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations;
import com.torvevia.ras21.clientsdk.messages.ConnectionConfiguration;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.BlockingDocumentConnectionRepositoryHelper;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;

import standin.parent.ParentServer;

/**
 * The client library against the stand-in parent server and the real child process.
 */
class ServerConnectionHelperTest {

    private static final long WAIT = 60000;
    private static final Locale LOCALE = Locale.ENGLISH;

    @TempDir
    static Path dir;

    private static ParentServer server;
    private static BlockingDocumentConnectionRepositoryOperations repository;
    private static final ConnectionConfiguration configuration = new ConnectionConfiguration();

    @BeforeAll
    static void startParent() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("child.initArgs", "-psChildName c1 -name host1 -psdir " + dir + " -pscommondir " + dir);
        settings.setProperty("child.log", dir.resolve("child.log").toString());
        settings.setProperty("config.ProcChildEngineName", "engine1");
        settings.setProperty("config.ProcessingSubsystemDllName", "StandInPlugin");
        server = new ParentServer(settings, new PrintStream(new ByteArrayOutputStream()));
        server.start();
        String ior = server.awaitEvent("REPOSITORY ", WAIT).substring("REPOSITORY ".length());
        repository = BlockingDocumentConnectionRepositoryHelper.narrow(orb().string_to_object(ior));
        configuration.setString("user", "anna");
    }

    @AfterAll
    static void closeParent() {
        server.close();
    }

    private static ORB orb() {
        return ServiceMgrFactory.getServiceMgr().getORB();
    }

    private static BlockingDocumentConnection connect(String document, byte[] data) throws Exception {
        return ServerConnectionHelper.getService(LOCALE, new GetConnection(document, configuration),
            null == data ? null : new ByteArrayInputStream(data), repository, WireOb3Serializer::new);
    }

    private static FullResult post(BlockingDocumentConnection connection, FullRequest request) throws ServerConnectionException {
        FullResult result = new FullResult();
        ServerConnectionHelper.processRequest(LOCALE, request, connection, result, WireOb3Serializer::new, WireOb3Deserializer::new);
        return result;
    }

    @Test
    void postsARequestOnAConnectionAndReadsItsResult() throws Exception {
        BlockingDocumentConnection connection = connect("sales", "doc".getBytes(StandardCharsets.UTF_8));
        assertTrue(server.awaitEvent("CONNECTION to sales", WAIT).matches("CONNECTION to sales on worker \\d+, document 3 bytes, configuration \\{user=anna}"));
        FullResult result = post(connection, new FullRequest(configuration, "echo hello client", "abc".getBytes(StandardCharsets.UTF_8)));
        assertNull(result.getServerCoreResult().getErrorCode());
        assertTrue(result.getServerCoreResult().getRequestId().startsWith("request-"));
        assertTrue(result.getProcessingResult().contains("dataSet=sales"), result.getProcessingResult());
        assertTrue(result.getProcessingResult().contains("text=HELLO CLIENT"));
        assertTrue(result.getProcessingResult().contains("msgForProcessRequest={\"CLSID\":S\"RCONF\""));
        assertEquals("abc", new String(result.getData(), StandardCharsets.UTF_8));
    }

    @Test
    void connectionWithoutDocumentDataIsReachedAgainThroughItsIor() throws Exception {
        BlockingDocumentConnection connection = connect("north", null);
        assertTrue(server.awaitEvent("CONNECTION to north", WAIT).contains(", document 0 bytes,"));
        BlockingDocumentConnection again = ServerConnectionHelper.getServiceFromInitService(LOCALE, orb().object_to_string(connection));
        FullResult result = post(again, new FullRequest(configuration, "sum", "xyz".getBytes(StandardCharsets.UTF_8)));
        assertTrue(result.getProcessingResult().contains("dataSet=north"), result.getProcessingResult());
        assertTrue(result.getProcessingResult().contains("sum=363"));
    }

    @Test
    void missingRequestAndServerErrorsAreThrown() throws Exception {
        BlockingDocumentConnection connection = connect("errors", new byte[0]);
        assertThrows(IllegalArgumentException.class, () -> post(connection, null));
        ServerConnectionException e = assertThrows(ServerConnectionException.class,
            () -> post(connection, new FullRequest(configuration, "fail on purpose", null)));
        assertEquals(3, e.getErrorCode());
        assertEquals("RASLIB9000", e.getRootCause());
    }
}
