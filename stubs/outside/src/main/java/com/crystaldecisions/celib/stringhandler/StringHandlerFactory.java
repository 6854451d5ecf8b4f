// Stand-in for outside code not available here: replaces celib's StringHandlerFactory, which
// gives the default StringHandler.
package com.crystaldecisions.celib.stringhandler;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.log4j.Logger;

/**
 * Gives the default StringHandler. Its packed form is "SH1:" followed by the Base64 of the UTF-8
 * bytes, each XORed with a fixed key; it hides a secret from casual reading, it does not encrypt.
 */
public final class StringHandlerFactory
{
    /** @return the shared default handler */
    public static StringHandler getDefaultStringHandler()
    {
        return DEFAULT;
    }

    private static final class XorBase64Handler implements StringHandler
    {
        public String pack(final String i_sPlain)
        {
            if (null == i_sPlain)
            {
                return null;
            }
            final byte[] bytes = xor(i_sPlain.getBytes(StandardCharsets.UTF_8));
            return PREFIX + Base64.getEncoder().encodeToString(bytes);
        }

        public String unpack(final String i_sPacked)
        {
            if (null == i_sPacked)
            {
                return null;
            }
            if (! i_sPacked.startsWith(PREFIX))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("unpack: text is not packed, returned unchanged");
                }
                return i_sPacked;
            }
            final byte[] bytes = Base64.getDecoder().decode(i_sPacked.substring(PREFIX.length()));
            return new String(xor(bytes), StandardCharsets.UTF_8);
        }

        private static byte[] xor(final byte[] io_bytes)
        {
            for (int i = 0; i < io_bytes.length; i++)
            {
                io_bytes[i] = (byte) (io_bytes[i] ^ KEY[i % KEY.length]);
            }
            return io_bytes;
        }
    }

    private static final String PREFIX = "SH1:";
    private static final byte[] KEY = "ras21-stand-in".getBytes(StandardCharsets.US_ASCII);
    private static final Logger LOGGER = Logger.getLogger(StringHandlerFactory.class);
    private static final StringHandler DEFAULT = new XorBase64Handler();

    private StringHandlerFactory()
    {
    }
}
