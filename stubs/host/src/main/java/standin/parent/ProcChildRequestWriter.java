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

        IServerSerializer infra = core.getNestedSerializer("R");
        infra.setObjectName("IIRQ");
        infra.setString("L", i_locale.toString());
        infra.setString("RU", i_sUserName);
        infra.setInteger("RI", i_nRequestId);
        infra.setString("CI", "client-" + i_sUserName);
        DocumentIdentifier documentId = i_sDocumentPath.isEmpty()
            ? new DocumentIdentifier(IDocumentIdentifier.IdType.NEW_DOCUMENT, "")
            : new DocumentIdentifier(IDocumentIdentifier.IdType.SERVER_FILE, i_sDocumentPath);
        DocumentIdentifierHelper.fillInDocumentIdentifierSerializer(documentId, infra.getNestedSerializer("ID"));
        infra.setString("DF", "");
        infra.setString("US", i_sUserName);
        infra.setString("SS", "server");
        for (String key : new String[] {"ER", "LI", "EO", "ED", "EA", "EP", "EU", "SD", "RO", "RD", "RA", "AI"})
        {
            infra.setBoolean(key, false);
        }
        infra.setString("MK", "");
        infra.setString("SC", "");
        infra.setIntegerArray("UR", new int[0]);
        infra.setIntegerArray("AE", new int[0]);
        infra.setIntegerArray("AD", new int[0]);
        IServerSerializer userInfo = infra.getNestedSerializer("UI");
        userInfo.setObjectName("USI");
        userInfo.setString("N", "");
        userInfo.setString("P", "");
        return request.getSerializedString();
    }
}
