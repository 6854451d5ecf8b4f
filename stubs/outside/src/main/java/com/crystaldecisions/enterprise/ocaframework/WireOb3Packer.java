// Stand-in for outside code not available here: replaces the OCA framework's WireOb3 packer.
// The real WireOb3 format is unknown, so this packer defines its own plain text form (below),
// read back by WireOb3Unpacker.
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.celib.properties.IBagPacker;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;

import java.util.Date;

/**
 * Packs a PropertyBag as text:
 * <pre>
 *   bag    = "{" [ item *( "," item ) ] "}"
 *   item   = string ":" value
 *   value  = "N"                      null
 *          | "Z" ( "true" | "false" ) Boolean
 *          | "I" decimal              Integer
 *          | "L" decimal              Long
 *          | "D" Double.toString      Double (also NaN, Infinity, -Infinity)
 *          | "T" decimal              Date, milliseconds since 1970-01-01 UTC
 *          | "S" string               String
 *          | bag                      nested PropertyBag (arrays are bags too)
 *   string = '"' chars '"'            with \" \\ \n \r \t and \\uXXXX for other control chars
 * </pre>
 * Items keep the bag's order; names are written, not IDs. No white space is added. Example:
 * <code>{"CLSID":S"SCR","n":I5,"V":{"1":S"a","2":N,"SI_TOTAL":I2}}</code>
 */
public class WireOb3Packer implements IBagPacker
{
    /** The three options are accepted for the callers' sake; this format has none. */
    public String pack(final PropertyBag i_bag, final int i_nOption1, final int i_nOption2,
                       final boolean i_bOption)
    {
        if (null == i_bag)
        {
            throw new IllegalArgumentException("i_bag is null");
        }
        final StringBuilder out = new StringBuilder();
        packBag(i_bag, out);
        return out.toString();
    }

    private static void packBag(final PropertyBag i_bag, final StringBuilder io_out)
    {
        io_out.append('{');
        boolean bFirst = true;
        for (final Property property : i_bag.values())
        {
            if (! bFirst)
            {
                io_out.append(',');
            }
            bFirst = false;
            packString(property.getName(), io_out);
            io_out.append(':');
            packValue(property.getName(), property.getValue(), io_out);
        }
        io_out.append('}');
    }

    private static void packValue(final String i_sName, final Object i_value, final StringBuilder io_out)
    {
        if (null == i_value)
        {
            io_out.append('N');
        }
        else if (i_value instanceof Boolean)
        {
            io_out.append('Z').append(i_value);
        }
        else if (i_value instanceof Integer)
        {
            io_out.append('I').append(i_value);
        }
        else if (i_value instanceof Long)
        {
            io_out.append('L').append(i_value);
        }
        else if (i_value instanceof Double)
        {
            io_out.append('D').append(i_value);
        }
        else if (i_value instanceof Date)
        {
            io_out.append('T').append(((Date) i_value).getTime());
        }
        else if (i_value instanceof String)
        {
            io_out.append('S');
            packString((String) i_value, io_out);
        }
        else if (i_value instanceof PropertyBag)
        {
            packBag((PropertyBag) i_value, io_out);
        }
        else
        {
            throw new IllegalArgumentException("Property " + i_sName + " has a type that cannot be packed: "
                                               + i_value.getClass().getName());
        }
    }

    private static void packString(final String i_s, final StringBuilder io_out)
    {
        io_out.append('"');
        for (int i = 0; i < i_s.length(); i++)
        {
            final char c = i_s.charAt(i);
            switch (c)
            {
                case '"':  io_out.append("\\\""); break;
                case '\\': io_out.append("\\\\"); break;
                case '\n': io_out.append("\\n"); break;
                case '\r': io_out.append("\\r"); break;
                case '\t': io_out.append("\\t"); break;
                default:
                    if (c < 0x20)
                    {
                        io_out.append(String.format("\\u%04x", (int) c));
                    }
                    else
                    {
                        io_out.append(c);
                    }
            }
        }
        io_out.append('"');
    }
}
