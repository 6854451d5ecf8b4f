// Stand-in for outside code not available here: the plain implementation of an access right id
// (com.crystaldecisions.sdk.occa.infostore.internal.RightID). The rights catalogue is not
// available, so the description is built from the id.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.occa.infostore.IRightID;

import java.text.NumberFormat;
import java.util.Locale;

public class RightID implements IRightID
{
    private final int m_id;

    public RightID(int id)
    {
        m_id = id;
    }

    public String getDescription(Locale locale)
    {
        Locale l = locale == null ? Locale.getDefault() : locale;
        return "Right " + NumberFormat.getIntegerInstance(l).format(m_id);
    }
}
