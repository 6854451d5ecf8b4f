/*
 * Server-side skeleton for IGenericCacheKeyProvider. _invoke looks up the single operation name
 * and passes the request to invokeGetKey. That method decodes the arguments, calls the abstract
 * getKey a subclass implements, and encodes the key plus both inout values into the reply. A
 * PSSAdapterException from getKey goes back as an exception reply instead.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public abstract class IGenericCacheKeyProviderPOA
    extends
        com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant
    implements
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler,
        IGenericCacheKeyProviderOperations
{
    public IGenericCacheKeyProvider _this ()
    {
        return IGenericCacheKeyProviderHelper.narrow(super._this_object());
    }

    public IGenericCacheKeyProvider _this (com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb)
    {
        return IGenericCacheKeyProviderHelper.narrow(super._this_object(orb));
    }

    /**
     * Single repository id reported by _all_interfaces; the same array instance is returned each
     * time.
     */
    static final java.lang.String[] _ids_list = 
    { "IDL:JavaBridge/IGenericCacheKeyProvider:1.0"
     };

    public java.lang.String[] _all_interfaces (com.crystaldecisions.thirdparty.org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return _ids_list;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream _invoke (java.lang.String opName, com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in, com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler handler)
    {
        // With one entry the search makes one comparison. "getKey" gives index 0; any other name
        // moves left past index 0 or right onto it, which ends the loop and leaves index -1.
        final String[] strings = 
        { "getKey"
        };

        int left = 0;
        int right = strings.length;
        int index = -1;

        // binary search over the sorted operation names
        do {
            int i = (left + right) / 2;

            int res = strings[i].compareTo (opName);

            if (res == 0) {
                index = i;
                break;
            }

            if (res > 0)
                right = i;
            else
                left = i + 1;

        } while (left < right);

        switch (index) {
            case 0: /* getKey */
                return invokeGetKey (in, handler);

            default:
                // Unknown operation names are rejected with BAD_OPERATION.
                throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
        }
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream invokeGetKey ( com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in
                                                               , com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler rh
                                                               )
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;

        try {
            // The read order is i_sProcessingRequestText, i_processingRequestData, i_sLocale, then
            // io_hasPssRequestId and io_pssRequestId. This is the wire format shared with the
            // client stub.
            java.lang.String arg0_in = in.read_wstring ();
            byte[] arg1_in = BinaryBufferHelper.read (in);
            java.lang.String arg2_in = in.read_wstring ();
            // The inout holders are preloaded with the caller's values before getKey runs, so
            // getKey sees them and may overwrite them.
            com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder arg3_out = new com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder ();
            arg3_out.value = in.read_boolean ();
            com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder arg4_out = new com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder ();
            arg4_out.value = in.read_wstring ();
            // The returned string is the key. Exceptions other than PSSAdapterException propagate
            // out of this method uncaught.
            java.lang.String _arg_result = getKey(arg0_in, arg1_in, arg2_in, arg3_out, arg4_out);

            // Reply order is the returned key first, then io_hasPssRequestId, then
            // io_pssRequestId.
            out = rh.createReply();
            out.write_wstring (_arg_result);
            out.write_boolean (arg3_out.value);
            out.write_wstring (arg4_out.value);
        } catch (PSSAdapterException arg0_PSSAdapterException) {
            // The exception reply replaces the normal one, so neither the key nor the inout values
            // are sent back.
            out = rh.createExceptionReply ();
            PSSAdapterExceptionHelper.write (out, arg0_PSSAdapterException);
        }

        return out;
    }


}
