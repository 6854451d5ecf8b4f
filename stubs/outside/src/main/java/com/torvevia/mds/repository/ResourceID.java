// Stand-in for outside code not available here: the id of a repository resource such as a
// semantic layer (com.torvevia.mds.repository.ResourceID).
package com.torvevia.mds.repository;

public interface ResourceID
{
    /** The resource's CUID. */
    String getCUID();
}
