// Stand-in for outside code not available here: makes, ships and deploys semantic-layer security
// snapshots and gives a session's provider (com.sap.ras21.dsl.provider.ProviderFactory).
// A snapshot here records the semantic layers it covers; its id is computed from that content and
// it serializes to one "KIND:id" string per layer.
package com.sap.ras21.dsl.provider;

import com.torvevia.dsl.framework.session.ManagedSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class ProviderFactory
{
    private static final String SNAPSHOT_ATTRIBUTE = ProviderFactory.class.getName() + ".snapshot";

    private ProviderFactory()
    {
    }

    /** Security information about a set of semantic layers, as fetched at one time. */
    public static final class Snapshot
    {
        private final String m_id;
        private final SortedMap<String, SemanticLayerType> m_layers;

        Snapshot(String id, SortedMap<String, SemanticLayerType> layers)
        {
            m_id = id;
            m_layers = Collections.unmodifiableSortedMap(layers);
        }

        public String getId()
        {
            return m_id;
        }

        public SortedMap<String, SemanticLayerType> getSemanticLayers()
        {
            return m_layers;
        }

        /** The form getSnapshot reads back. */
        public String[] serialize()
        {
            String[] out = new String[m_layers.size()];
            int i = 0;
            for (Map.Entry<String, SemanticLayerType> e : m_layers.entrySet())
            {
                out[i++] = e.getValue().name() + ":" + e.getKey();
            }
            return out;
        }
    }

    /** Makes a snapshot covering the given semantic layers. */
    public static Snapshot createSnapshot(Map<String, SemanticLayerType> semanticLayers)
    {
        SortedMap<String, SemanticLayerType> layers = new TreeMap<String, SemanticLayerType>();
        if (semanticLayers != null)
        {
            layers.putAll(semanticLayers);
        }
        return new Snapshot(computeId(layers), layers);
    }

    /** Rebuilds a snapshot from its id and serialized form. */
    public static Snapshot getSnapshot(String snapshotId, String[] serializedSnapshot)
    {
        if (serializedSnapshot == null)
        {
            throw new IllegalArgumentException("serialized snapshot is null");
        }
        SortedMap<String, SemanticLayerType> layers = new TreeMap<String, SemanticLayerType>();
        for (String entry : serializedSnapshot)
        {
            int colon = entry == null ? -1 : entry.indexOf(':');
            if (colon < 0)
            {
                throw new IllegalArgumentException("bad snapshot entry: " + entry);
            }
            layers.put(entry.substring(colon + 1), SemanticLayerType.valueOf(entry.substring(0, colon)));
        }
        return new Snapshot(snapshotId != null ? snapshotId : computeId(layers), layers);
    }

    /** Makes the snapshot the one the session's provider and security keys work from. */
    public static void deploy(ManagedSession session, Snapshot snapshot)
    {
        session.setAttribute(SNAPSHOT_ATTRIBUTE, snapshot);
    }

    /** The snapshot deployed on the session, or null. */
    public static Snapshot getDeployedSnapshot(ManagedSession session)
    {
        return (Snapshot) session.getAttribute(SNAPSHOT_ATTRIBUTE);
    }

    /** The provider for the session, serving the layers of its deployed snapshot. */
    public static Provider getProvider(ManagedSession session)
    {
        final Snapshot snapshot = getDeployedSnapshot(session);
        return new Provider()
        {
            public Map<String, SemanticLayerType> getSemanticLayers()
            {
                return snapshot == null
                        ? Collections.<String, SemanticLayerType>emptyMap()
                        : snapshot.getSemanticLayers();
            }

            public String getInfoObjectCUID(int infoObjectId)
            {
                if (infoObjectId <= 0)
                {
                    throw new IllegalArgumentException("no info object with id " + infoObjectId);
                }
                // No repository here: the CUID is formed from the id, so equal ids give equal CUIDs.
                return "ID" + Integer.toString(infoObjectId, 36).toUpperCase();
            }
        };
    }

    private static String computeId(SortedMap<String, SemanticLayerType> layers)
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, SemanticLayerType> e : layers.entrySet())
        {
            sb.append(e.getValue().name()).append(':').append(e.getKey()).append('\n');
        }
        return "SNAP" + sha256Hex(sb.toString()).substring(0, 16);
    }

    /** Hex SHA-256 of the UTF-8 text. */
    public static String sha256Hex(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
