/*
 * Stand-in host code, not part of the product: writes the serialized inputs that the native
 * adapter hands the Java bridge, with the project's own serializer and helpers. The keys of the
 * internal infrastructure request are those InternalInfraRequestHelper reads; those of the user
 * security request are those SLUserSecurityServant reads.
 */
package standin.adapter;

import com.crystaldecisions.celib.stringhandler.StringHandlerFactory;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.common.util.WireOb3Serializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.AuditEvents;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyValue;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigValidationNode;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureResult;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ServerConfigurationNode;
import com.torvevia.ras21.servercore.requestsubsystem.requests.DocumentIdentifierHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraResultHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestSerializerFactory;

import standin.parent.ProcChildRequestWriter;

import java.util.Locale;

public final class BridgeRequestWriter
{
    private BridgeRequestWriter()
    {
    }

    /**
     * An internal infrastructure request of the given user about the document at i_sDocumentPath
     * (a server file path, or empty for a new document).
     */
    public static String internalRequest(String i_sUserName, int i_nRequestId, String i_sDocumentPath, Locale i_locale)
        throws SerializationException
    {
        IServerSerializer request = RequestSerializerFactory.newSerializer(i_locale);
        ProcChildRequestWriter.writeInternalRequest(request, i_sUserName, i_nRequestId, "client-" + i_nRequestId,
                                                    i_sDocumentPath, i_locale);
        return request.getSerializedString();
    }

    public static String documentId(String i_sDocumentPath, Locale i_locale) throws SerializationException
    {
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(i_locale);
        DocumentIdentifierHelper.fillInDocumentIdentifierSerializer(ProcChildRequestWriter.documentIdentifier(i_sDocumentPath),
                                                                    serializer);
        return serializer.getSerializedString();
    }

    /**
     * A configuration value source as ConfigValueSourceHelper reads it.
     */
    public static String valueSource(int i_nValueSource, Locale i_locale) throws SerializationException
    {
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(i_locale);
        serializer.setObjectName("VS");
        serializer.setInteger("VSV", i_nValueSource);
        return serializer.getSerializedString();
    }

    /**
     * A configuration value: an int value when the text is a whole number, a string value otherwise.
     */
    public static ConfigPropertyValue value(String i_sValue)
    {
        return i_sValue.matches("-?\\d+") ? new ConfigPropertyValue.IntValue(Integer.parseInt(i_sValue))
                                          : new ConfigPropertyValue.StringValue(i_sValue);
    }

    public static String configurationNode(String i_sValue, Locale i_locale) throws PSSException, SerializationException
    {
        ServerConfigurationNode node = new ServerConfigurationNode();
        node.setConfigPropertyValue(value(i_sValue), i_locale);
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(i_locale);
        node.fillInSerializer(serializer, i_locale);
        return serializer.getSerializedString();
    }

    /**
     * A validation node holding the value to validate, not yet marked valid.
     */
    public static String validationNode(String i_sValue, Locale i_locale) throws PSSException, SerializationException
    {
        ConfigValidationNode node = new ConfigValidationNode();
        node.setConfigPropertyValue(value(i_sValue), i_locale);
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(i_locale);
        node.fillInSerializer(serializer, i_locale);
        return serializer.getSerializedString();
    }

    public static String noAuditEvents(Locale i_locale) throws SerializationException
    {
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(i_locale);
        InternalInfraResultHelper.fillInAuditEventsSerializer(new AuditEvents(), serializer);
        return serializer.getSerializedString();
    }

    /**
     * The internal infrastructure result stored beside a cached result: only its request state
     * cookie is set.
     */
    public static String internalResult(String i_sRequestStateCookie, Locale i_locale) throws SerializationException
    {
        InternalInfrastructureResult result = new InternalInfrastructureResult();
        result.setRequestStateCookie(i_sRequestStateCookie);
        IServerSerializer serializer = RequestSerializerFactory.newSerializer(i_locale);
        InternalInfraResultHelper.fillInInternalInfraResultSerializer(result, serializer);
        return serializer.getSerializedString();
    }

    /**
     * A user security request: semantic layer ids with their type numbers, the user, the user's
     * serialized session and the server token. The database logon is empty; the product locale is
     * English (LCID 1033).
     */
    public static String securityRequest(String[] i_sarrIds, int[] i_narrTypes, int i_nUserId, String i_sUserSession,
                                         String i_sServerToken, int i_nTraceId)
    {
        WireOb3Serializer request = new WireOb3Serializer();
        request.setStringArray("S", i_sarrIds);
        request.setIntegerArray("T", i_narrTypes);
        request.setInteger("D", i_nUserId);
        request.setString("DU", "");
        request.setString("DP", StringHandlerFactory.getDefaultStringHandler().pack(""));
        request.setInteger("PVL", 1033);
        request.setString("U", i_sUserSession);
        request.setString("V", i_sServerToken);
        request.setString("N", "user" + i_nUserId);
        request.setInteger("I", i_nTraceId);
        return request.getSerializedString();
    }
}
