/*
 * Stand-in host code, not part of the product: writes the server core's part of a request for a
 * proc child (a ProcChildRequest), as the parent server would, with the project's own serializer.
 * The keys are those that ProcChildRequest, CoreIntermediateRequest and InternalInfraRequestHelper
 * read.
 */
package standin.parent;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.DocumentIdentifier;
import com.torvevia.ras21.servercore.requestsubsystem.requests.DocumentIdentifierHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestSerializerFactory;

import java.util.Date;
import java.util.Locale;

public final class ProcChildRequestWriter
{
    private ProcChildRequestWriter()
    {
    }

    /**
     * A request of the given user about the document at i_sDocumentPath (a server file path, or
     * empty for a new document), with the message the document processor gets beside the
     * request text.
     */
    public static String write(String i_sUserName, int i_nRequestId, String i_sDocumentPath,
                               String i_sMsgForProcessRequest, Locale i_locale) throws SerializationException
    {
        IServerSerializer request = RequestSerializerFactory.newSerializer(i_locale);
        request.setObjectName("PCQ");
        IServerSerializer metrics = request.getNestedSerializer("M");
        metrics.setDate("R", new Date());

        IServerSerializer core = request.getNestedSerializer("R");
        core.setObjectName("IRQ");
        core.setString("M", i_sMsgForProcessRequest);
        core.setString("C", "cookie-" + i_nRequestId);
        core.setString("I", "request-" + i_nRequestId);
        core.setBoolean("W", false);
        core.setString("O", "");
        core.setString("U", i_sUserName);
        core.setString("D", i_sDocumentPath);

        writeInternalRequest(core.getNestedSerializer("R"), i_sUserName, i_nRequestId, "client-" + i_sUserName,
                             i_sDocumentPath, i_locale);
        return request.getSerializedString();
    }

    /**
     * Writes the internal infrastructure request (IIRQ) of the given user and client about the
     * document at i_sDocumentPath (a server file path, or empty for a new document).
     */
    public static void writeInternalRequest(IServerSerializer io_infra, String i_sUserName, int i_nRequestId,
                                            String i_sClientId, String i_sDocumentPath, Locale i_locale)
    {
        io_infra.setObjectName("IIRQ");
        io_infra.setString("L", i_locale.toString());
        io_infra.setString("RU", i_sUserName);
        io_infra.setInteger("RI", i_nRequestId);
        io_infra.setString("CI", i_sClientId);
        DocumentIdentifierHelper.fillInDocumentIdentifierSerializer(documentIdentifier(i_sDocumentPath),
                                                                    io_infra.getNestedSerializer("ID"));
        io_infra.setString("DF", "");
        io_infra.setString("US", i_sUserName);
        io_infra.setString("SS", "server");
        for (String key : new String[] {"ER", "LI", "EO", "ED", "EA", "EP", "EU", "SD", "RO", "RD", "RA", "AI"})
        {
            io_infra.setBoolean(key, false);
        }
        io_infra.setString("MK", "");
        io_infra.setString("SC", "");
        io_infra.setIntegerArray("UR", new int[0]);
        io_infra.setIntegerArray("AE", new int[0]);
        io_infra.setIntegerArray("AD", new int[0]);
        IServerSerializer userInfo = io_infra.getNestedSerializer("UI");
        userInfo.setObjectName("USI");
        userInfo.setString("N", "");
        userInfo.setString("P", "");
    }

    /**
     * The document identifier of a server file, or of a new document for an empty path.
     */
    public static DocumentIdentifier documentIdentifier(String i_sDocumentPath)
    {
        return i_sDocumentPath.isEmpty()
            ? new DocumentIdentifier(IDocumentIdentifier.IdType.NEW_DOCUMENT, "")
            : new DocumentIdentifier(IDocumentIdentifier.IdType.SERVER_FILE, i_sDocumentPath);
    }
}
