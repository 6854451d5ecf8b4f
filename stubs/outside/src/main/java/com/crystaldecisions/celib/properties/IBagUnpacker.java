// Stand-in for outside code not available here: replaces celib's IBagUnpacker, which reads a
// packed string back into a PropertyBag.
package com.crystaldecisions.celib.properties;

/** Reads text made by the matching IBagPacker; used through PropertyBag.unpack. */
public interface IBagUnpacker
{
    /**
     * @param i_sPacked the packed text
     * @throws RuntimeException if the text is null
     */
    void initialize(String i_sPacked);

    /**
     * Adds the items of the packed text to the bag.
     *
     * @param io_bag the target bag
     * @throws RuntimeException if the text is malformed or initialize was not called
     */
    void unpack(PropertyBag io_bag);
}
