/*
 * Splits a delimited string of name=value entries, returning one entry per call to next after
 * initialize has set the text and reset the read offset to zero. Values are URL-decoded, names are
 * returned as written, and each entry's flags are zero. The string and offset are the only shared
 * state, so the unpacker returned for nested data continues from the same position.
 */
package com.torvevia.ras21.clientsdk.serialization.oburl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.net.URLDecoder;

public class URLUnpacker
{

    /** logger */
    private static final ILogger LOG = LoggerManager.getLogger("com.crystaldecisions.sdk.occa.managedreports.ps.internal.URLUnpacker");

    public static class Output
    {

        public String m_id;
        public Object m_value;
        public int    m_flags;

        private Output()
        {
        }

        public Output(String id, Object value, int flags)
        {
            m_id = id;
            m_value = value;
            m_flags = flags;
        }
    }

    /** the metadata contained in this URL */
    private String  m_url;
    /** offset of the next entry within m_url */
    private int     m_offset;
    private char    m_delimiter;

    public URLUnpacker()
    {
        m_url = null;
        m_delimiter = '&';
    }

    /**
     * Only the delimiter is set here, so initialize must run before hasNext or next.
     */
    public URLUnpacker(char delimiter)
    {
        m_delimiter = delimiter;
    }

    public void initialize(String urlStr)
    {
        m_url = urlStr;
        m_offset = 0;
    }

    /**
     * Returns this unpacker; nested data is read from the same URL.
     */
    public URLUnpacker getNestedUnpacker()
    {
        return this;
    }

    public boolean hasNext()
    {
        LOG.assertNotNull(m_url, "m_url is null.");
        return (m_offset < m_url.length());
    }

    public Output next()
    {
        Output ret = null;
        if (hasNext())
        {
            int fields = 0;

            int start = m_offset;
            // The name runs up to the first '=' after the offset. For "a=1&b=2", equal is 1 and
            // end is 3, giving "a" and "1" and moving the offset to 4.
            int equal = m_url.indexOf('=', m_offset);
            LOG.assertTrue(equal != -1, "next(): must have non-empty name");
            int end = m_url.indexOf(m_delimiter, equal);
            if (end == -1) //the last entry has no trailing delimiter
            {
                end = m_url.length();
            }
            //entry name
            String currentKey = m_url.substring(start, equal);
            String currentValue = null;

            try
            {
                currentValue = URLDecoder.decode(m_url.substring(equal + 1,
                    end));
            }
            catch (Exception e)
            {
                // A failed decode leaves the value null, but the entry is still returned and the
                // offset still advances.
                if (LOG.isErrorEnabled())
                    LOG.error("URLDecoder decode fail", e);
            }
            // The offset skips the delimiter. After the last entry it passes the length, so
            // hasNext becomes false.
            m_offset = end + 1;

            ret = new Output(currentKey, currentValue, fields);
        }

        // The result is null once no entries remain.
        return ret;
    }

    public void remove()
    {
    }
}
