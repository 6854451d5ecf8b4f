// Stand-in for outside code not available here: the semantic-layer provider of a DSL session
// (com.sap.ras21.dsl.provider.Provider). It serves the layers of the snapshot deployed on the session.
package com.sap.ras21.dsl.provider;

import java.util.Map;

public interface Provider
{
    /** The semantic layers (id to kind of id) known to the session. */
    Map<String, SemanticLayerType> getSemanticLayers();

    /** The CUID of the info object with the given numeric id. */
    String getInfoObjectCUID(int infoObjectId);
}
