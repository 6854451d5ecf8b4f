// Stand-in for outside code not available here: replaces celib's IBagPacker, which turns a
// PropertyBag into a string.
package com.crystaldecisions.celib.properties;

/** Turns a PropertyBag into a string that the matching IBagUnpacker reads back. */
public interface IBagPacker
{
    /**
     * @param i_bag       the bag to pack
     * @param i_nOption1  format option (the stand-in format has none; pass 0)
     * @param i_nOption2  format option (the stand-in format has none; pass 0)
     * @param i_bOption   format option (the stand-in format has none; pass false)
     * @return the packed text
     */
    String pack(PropertyBag i_bag, int i_nOption1, int i_nOption2, boolean i_bOption);
}
