/*
 * Server-side skeleton for IDocumentProcessor. The ORB hands each incoming call to _invoke, which
 * maps the operation name to an index and routes it to a private unmarshaling method. That method
 * decodes the arguments, calls the abstract processRequest or shutdown that a subclass supplies,
 * and encodes the reply. _this narrows the servant's own object reference to the typed interface,
 * and _all_interfaces reports the one repository id the servant answers to.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public abstract class IDocumentProcessorPOA
    extends
        com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant
    implements
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler,
        IDocumentProcessorOperations
{
    public IDocumentProcessor _this ()
    {
        return IDocumentProcessorHelper.narrow(super._this_object());
    }

    public IDocumentProcessor _this (com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb)
    {
        return IDocumentProcessorHelper.narrow(super._this_object(orb));
    }

    /**
     * Repository ids this servant supports; every _all_interfaces call returns this same array
     * instance.
     */
    static final java.lang.String[] _ids_list = 
    { "IDL:JavaBridge/IDocumentProcessor:1.0"
     };

    public java.lang.String[] _all_interfaces (com.crystaldecisions.thirdparty.org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return _ids_list;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream _invoke (java.lang.String opName, com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in, com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler handler)
    {
        // Must stay sorted in String.compareTo order, and each position must match its case label
        // below. Otherwise the binary search misses names or dispatches to the wrong method.
        final String[] strings = 
        { "processRequest"
        , "shutdown"
        };

        int left = 0;
        int right = strings.length;
        int index = -1;

        // binary search over the sorted operation names
        do {
            // Example: for "processRequest", the first probe is i=1. "shutdown" compares greater,
            // so right=1; then i=0 matches and index=0. An unknown name like "zzz" compares less
            // at i=1, so left becomes 2, the loop ends and index stays -1.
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
            case 0: /* processRequest */
                return invokeProcessRequest (in, handler);

            case 1: /* shutdown */
                return invokeShutdown (in, handler);

            // Index -1 means no name matched, which is reported to the caller as BAD_OPERATION.
            default:
                throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
        }
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream invokeProcessRequest ( com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in
                                                                                , com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler rh
                                                                                )
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;

        try {
            // Arguments are read in declaration order, which must match the order the client wrote
            // them. The first goes through WireObjectStrHelper, while the other strings are wide
            // strings.
            java.lang.String arg0_in = WireObjectStrHelper.read (in);
            java.lang.String arg1_in = in.read_wstring ();
            byte[] arg2_in = BinaryBufferHelper.read (in);
            boolean arg3_in = in.read_boolean ();
            java.lang.String arg4_in = in.read_wstring ();
            // The seven out holders start empty; whatever processRequest leaves in them is what
            // gets written to the reply.
            com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder arg5_out = new com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder ();
            com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder arg6_out = new com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder ();
            BinaryBufferHolder arg7_out = new BinaryBufferHolder ();
            com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder arg8_out = new com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder ();
            BinaryBufferHolder arg9_out = new BinaryBufferHolder ();
            com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder arg10_out = new com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder ();
            com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder arg11_out = new com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder ();

            processRequest(arg0_in, arg1_in, arg2_in, arg3_in, arg4_in, arg5_out, arg6_out, arg7_out, arg8_out, arg9_out, arg10_out, arg11_out);

            // The normal reply is created only after processRequest returns. Results go out in the
            // same order as the out parameters.
            out = rh.createReply();
            WireObjectStrHelper.write(out, arg5_out.value);
            out.write_wstring (arg6_out.value);
            BinaryBufferHelper.write (out, arg7_out.value);
            out.write_wstring (arg8_out.value);
            BinaryBufferHelper.write (out, arg9_out.value);
            out.write_boolean (arg10_out.value);
            out.write_wstring (arg11_out.value);
        } catch (PSSAdapterException arg0_PSSAdapterException) {
            // A PSSAdapterException becomes an exception reply that carries only the encoded
            // exception. Other exceptions are not caught here.
            out = rh.createExceptionReply ();
            PSSAdapterExceptionHelper.write (out, arg0_PSSAdapterException);
        }

        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream invokeShutdown ( com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in
                                                                             , com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler rh
                                                                             )
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;


        // shutdown has no arguments, so nothing is read from the input stream, and the reply
        // carries no data.
        shutdown();

        out = rh.createReply();


        return out;
    }


}
