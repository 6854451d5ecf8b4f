/*
 * Keeps an ordered list of audit events that callers fill with add and read back by index through
 * size and getAuditEvent. Null events are refused with a logged error and an
 * IllegalArgumentException, so every stored entry is non-null. The static toString formats any
 * IAuditEvents implementation and takes each element's text from that element's own toString.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvent;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;

import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AuditEvents implements IAuditEvents
{
    /**
     * See IAuditEvents.add
     *
     */
    public void add(IAuditEvent i_auditEvent)
    {
        if (null == i_auditEvent)
        {
            final String rciStr = "RCIRASJ5045";
            final String logMessageStr = "i_auditEvent is null (rci=" + rciStr + ")";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("i_auditEvent is null (rci=RCIRASJ5045)");
            }
            throw new IllegalArgumentException("i_auditEvent is null (rci=RCIRASJ5045)");
        }
        
        m_auditEventList.add(i_auditEvent);
    }

    /**
     * See IAuditEvents.clear
     *
     */
    public void clear()
    {
        m_auditEventList.clear();
    }

    /**
     * See IAuditEvents.size
     *
     */
    public int size()
    {
        return m_auditEventList.size();
    }

    /**
     * See IAuditEvents.getAuditEvent
     *
     */
    public IAuditEvent getAuditEvent(int i_nIndex)
    {
        // An index outside 0..size()-1 raises the ArrayList's IndexOutOfBoundsException.
        return m_auditEventList.get(i_nIndex);
    }

    /**
     * See Object.toString()
     */
    public String toString()
    {
        return AuditEvents.toString(this);
    }

    /**
     * Prints out the contents of the specified AuditEvents object.
     */
    public static String toString(IAuditEvents i_auditEvents)
    {
        StringBuilder resultString = new StringBuilder();

        resultString.append("AuditEvents( ");

        // An empty list yields "AuditEvents(  )"; one fresh AuditEvent yields "AuditEvents(
        // AuditEvent( ... ) )", its text prefixed by a space.
        for (int i = 0; i < i_auditEvents.size(); ++i)
        {
            resultString.append(" " + i_auditEvents.getAuditEvent(i).toString());
        }

        resultString.append(" )");

        return resultString.toString();
    }

    private static final Logger LOGGER = Logger.getLogger(AuditEvents.class);

    private final ArrayList<IAuditEvent> m_auditEventList 
        = new ArrayList<IAuditEvent>();

} // AuditEvents
