// Stand-in for outside code not available here: replaces the OCA framework's WireOb3 unpacker.
// It reads the plain text form that the stand-in WireOb3Packer defines (see there).
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.celib.properties.IBagUnpacker;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;

import java.util.Date;

/**
 * Parses the text made by WireOb3Packer into a PropertyBag. Malformed text (including trailing
 * characters) throws IllegalArgumentException naming the position.
 */
public class WireOb3Unpacker implements IBagUnpacker
{
    public void initialize(final String i_sPacked)
    {
        if (null == i_sPacked)
        {
            throw new IllegalArgumentException("i_sPacked is null");
        }
        m_sText = i_sPacked;
        m_nPos = 0;
    }

    public void unpack(final PropertyBag io_bag)
    {
        if (null == m_sText)
        {
            throw new IllegalStateException("initialize was not called");
        }
        m_nPos = 0;
        readBag(io_bag);
        if (m_nPos != m_sText.length())
        {
            throw error("unexpected text after the bag");
        }
    }

    private void readBag(final PropertyBag io_bag)
    {
        expect('{');
        if (peek() == '}')
        {
            m_nPos++;
            return;
        }
        while (true)
        {
            final String sName = readString();
            expect(':');
            if (peek() == '{')
            {
                final Property item = io_bag.addItem(sName, null, Property.BAG);
                readBag(item.getPropertyBag());
            }
            else
            {
                io_bag.setProperty(sName, readScalar());
            }
            final char c = next();
            if (c == '}')
            {
                return;
            }
            if (c != ',')
            {
                m_nPos--;
                throw error("',' or '}' expected");
            }
        }
    }

    private Object readScalar()
    {
        final int nStart = m_nPos;
        final char type = next();
        try
        {
            switch (type)
            {
                case 'N': return null;
                case 'S': return readString();
                case 'Z':
                {
                    final String s = readToken();
                    if ("true".equals(s) || "false".equals(s))
                    {
                        return Boolean.valueOf(s);
                    }
                    m_nPos = nStart;
                    throw error("bad Z value: " + s);
                }
                case 'I': return Integer.valueOf(Integer.parseInt(readToken()));
                case 'L': return Long.valueOf(Long.parseLong(readToken()));
                case 'D': return Double.valueOf(Double.parseDouble(readToken()));
                case 'T': return new Date(Long.parseLong(readToken()));
                default:
                    m_nPos = nStart;
                    throw error("unknown value type '" + type + "'");
            }
        }
        catch (final NumberFormatException except)
        {
            m_nPos = nStart;
            throw error("bad " + type + " value: " + except.getMessage());
        }
    }

    /** Reads up to the next ',' or '}'. */
    private String readToken()
    {
        final int nStart = m_nPos;
        while (m_nPos < m_sText.length() && m_sText.charAt(m_nPos) != ',' && m_sText.charAt(m_nPos) != '}')
        {
            m_nPos++;
        }
        return m_sText.substring(nStart, m_nPos);
    }

    private String readString()
    {
        expect('"');
        final StringBuilder sb = new StringBuilder();
        while (true)
        {
            final char c = next();
            if (c == '"')
            {
                return sb.toString();
            }
            if (c != '\\')
            {
                sb.append(c);
                continue;
            }
            final char e = next();
            switch (e)
            {
                case '"':  sb.append('"'); break;
                case '\\': sb.append('\\'); break;
                case 'n':  sb.append('\n'); break;
                case 'r':  sb.append('\r'); break;
                case 't':  sb.append('\t'); break;
                case 'u':
                    if (m_nPos + 4 > m_sText.length())
                    {
                        throw error("short \\u escape");
                    }
                    try
                    {
                        sb.append((char) Integer.parseInt(m_sText.substring(m_nPos, m_nPos + 4), 16));
                    }
                    catch (final NumberFormatException except)
                    {
                        throw error("bad \\u escape");
                    }
                    m_nPos += 4;
                    break;
                default:
                    throw error("bad escape \\" + e);
            }
        }
    }

    private void expect(final char i_c)
    {
        if (next() != i_c)
        {
            m_nPos--;
            throw error("'" + i_c + "' expected");
        }
    }

    private char peek()
    {
        if (m_nPos >= m_sText.length())
        {
            throw error("unexpected end of text");
        }
        return m_sText.charAt(m_nPos);
    }

    private char next()
    {
        final char c = peek();
        m_nPos++;
        return c;
    }

    private IllegalArgumentException error(final String i_sWhat)
    {
        return new IllegalArgumentException("Malformed WireOb3 text at position " + m_nPos + ": " + i_sWhat);
    }

    private String m_sText;
    private int m_nPos;
}
