// Stand-in for outside code not available here: an access right id
// (com.crystaldecisions.sdk.occa.infostore.IRightID).
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Locale;

public interface IRightID
{
    /** A readable description of the right, for the given locale. */
    String getDescription(Locale locale);
}
