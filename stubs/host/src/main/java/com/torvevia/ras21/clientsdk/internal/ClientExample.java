/*
 * An example, not part of the product: a client of the stand-in parent server
 * (standin.parent.ParentServer). It sits in ServerConnectionHelper's package, which is
 * package-private. With the repository's IOR file (default stubs/host/target/repository.ior) as its
 * argument, it gets a connection to the document "sales", posts "echo hello from the client library"
 * with some data, and prints the FullResult.
 */
package com.torvevia.ras21.clientsdk.internal;

import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnection;
import com.torvevia.ras21.clientsdk.messages.ConnectionConfiguration;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.BlockingDocumentConnectionRepositoryHelper;
import com.torvevia.ras21.servercore.common.util.WireOb3Deserializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public class ClientExample
{
    public static void main(String[] i_args) throws Exception
    {
        Locale locale = Locale.ENGLISH;
        String ior = Files.readString(Path.of(i_args.length > 0 ? i_args[0] : "stubs/host/target/repository.ior")).trim();

        ConnectionConfiguration configuration = new ConnectionConfiguration();
        configuration.setString("user", "example");
        configuration.setInteger("timeoutSeconds", 30);
        configuration.setBoolean("readOnly", true);

        BlockingDocumentConnection connection = ServerConnectionHelper.getService(
            locale,
            new GetConnection("sales", configuration),
            new ByteArrayInputStream("the document".getBytes(StandardCharsets.UTF_8)),
            BlockingDocumentConnectionRepositoryHelper.narrow(ServiceMgrFactory.getServiceMgr().getORB().string_to_object(ior)),
            WireOb3Serializer::new);

        FullResult result = new FullResult();
        ServerConnectionHelper.processRequest(
            locale,
            new FullRequest(configuration, "echo hello from the client library", "some data".getBytes(StandardCharsets.UTF_8)),
            connection, result, WireOb3Serializer::new, WireOb3Deserializer::new);

        System.out.println("server core result: " + result.getServerCoreResult());
        System.out.println("processing result: " + result.getProcessingResult());
        System.out.println("data: " + new String(result.getData(), StandardCharsets.UTF_8));
        connection.free();
        System.exit(0);
    }
}
