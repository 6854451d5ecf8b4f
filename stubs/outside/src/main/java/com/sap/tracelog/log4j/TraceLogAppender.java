// Stand-in for outside code not available here: the log4j appender that feeds TraceLog
// (com.sap.tracelog.log4j.TraceLogAppender). It formats each event and writes it to the main
// TraceLog device; log4j has already filtered the event by level.
package com.sap.tracelog.log4j;

import com.sap.tracelog.Admin;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class TraceLogAppender extends AppenderSkeleton
{
    /** Applies the main device's configuration to log4j before any logger is used. */
    public static void initLog4j()
    {
        Admin.mainDeviceAdmin().applyToLog4j();
    }

    public TraceLogAppender()
    {
        setName("TraceLog");
        setLayout(new PatternLayout("%d{ISO8601} [%t] %-5p %c %x - %m%n"));
    }

    @Override
    protected void append(LoggingEvent event)
    {
        StringBuilder sb = new StringBuilder(getLayout().format(event));
        String[] throwable = event.getThrowableStrRep();
        if (throwable != null)
        {
            for (String line : throwable)
            {
                sb.append(line).append(System.lineSeparator());
            }
        }
        Admin.mainDeviceAdmin().write(sb.toString());
    }

    public void close()
    {
        closed = true;
    }

    public boolean requiresLayout()
    {
        return true;
    }
}
