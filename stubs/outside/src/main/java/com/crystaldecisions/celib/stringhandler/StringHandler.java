// Stand-in for outside code not available here: replaces celib's StringHandler, which scrambles
// secrets (such as database passwords) for transport and unscrambles them.
package com.crystaldecisions.celib.stringhandler;

/** Scrambles and unscrambles strings; unpack(pack(s)) gives s back. */
public interface StringHandler
{
    /**
     * @param i_sPlain the text to scramble, may be null
     * @return the scrambled text, null for null
     */
    String pack(String i_sPlain);

    /**
     * @param i_sPacked text made by pack; text that pack did not make is returned unchanged
     * @return the plain text, null for null
     */
    String unpack(String i_sPacked);
}
