/*
 * Operations a document connection offers: posting contents and freeing.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public interface DocumentConnectionOperations {
    void post(String id, String storageIDHint,
		    byte[] contents)
		    throws RasServerError;

    void free();
}
