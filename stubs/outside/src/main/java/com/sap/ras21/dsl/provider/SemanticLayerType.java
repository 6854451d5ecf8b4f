// Stand-in for outside code not available here: kinds of semantic layer ids
// (com.sap.ras21.dsl.provider.SemanticLayerType). *_ID names a numeric info object id, *_CUID a CUID.
package com.sap.ras21.dsl.provider;

public enum SemanticLayerType
{
    CSL_ID,
    CSL_CUID,
    PCONNECTION_ID,
    PCONNECTION_CUID,
    PQUERY_ID,
    PQUERY_CUID
}
