/*
 * Server-side dispatcher for the ISLUserSecurity interface, left abstract for a subclass that
 * implements getUserSecurityHash and shutdown. _invoke looks up the requested operation name in a
 * sorted table by binary search and hands the request stream to a private handler. That handler
 * reads the arguments, calls the subclass operation and writes the reply. getUserSecurityHash
 * returns its string through a StringHolder, and a PSSAdapterException it throws is sent back as
 * an exception reply; an unknown name raises BAD_OPERATION.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * Server-side skeleton that dispatches incoming ISLUserSecurity requests.
 */
public abstract class ISLUserSecurityPOA extends Servant implements InvokeHandler, ISLUserSecurityOperations {

    /**
     * Single repository id, returned by _all_interfaces for any POA and object id.
     */
    static final String[] _ob_ids_ = {"IDL:JavaBridge/ISLUserSecurity:1.0"};

    public ISLUserSecurity _this() {
        // Gets the servant's object reference and narrows it to the typed interface through the
        // helper.
        return ISLUserSecurityHelper.narrow(super._this_object());
    }

    public ISLUserSecurity _this(ORB orb) {
        return ISLUserSecurityHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return _ob_ids_;
    }

    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
        // binary search over the sorted operation names
        final String[] ops = {"getUserSecurityHash", "shutdown"};
        // right is exclusive, index stays -1 when nothing matches, and ops must stay sorted by
        // String.compareTo; for "getUserSecurityHash", mid 1 compares greater so right becomes 1,
        // then mid 0 matches.
        int left = 0, right = ops.length, index = -1, mid, result;
        while (left < right) {
            mid = (left + right) / 2;
            result = ops[mid].compareTo(opName);
            if (result == 0) {
                index = mid;
                break;
            } else if (result > 0) {
                right = mid;
            } else {
                left = mid + 1;
            }
        }
        // Case numbers are positions in ops, so reordering the table means renumbering these
        // cases.
        switch (index) {
            case 0:
                return opGetUserSecurityHash(in, handler);
            case 1:
                return opShutdown(in, handler);
            default:
                throw new BAD_OPERATION();
        }
    }

    private OutputStream opGetUserSecurityHash(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            // Arguments are read in the caller's write order: request through
            // WireObjectStrHelper, then localeForErrorMessages as a wide string.
            String request = WireObjectStrHelper.read(in);
            String localeForErrorMessages = in.read_wstring();
            StringHolder result = new StringHolder();
            getUserSecurityHash(request, localeForErrorMessages, result);
            out = handler.createReply();
            WireObjectStrHelper.write(out, result.value);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

    private OutputStream opShutdown(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        // Reads no arguments and returns an empty reply; exceptions from shutdown are not caught
        // here.
        shutdown();
        out = handler.createReply();
        return out;
    }
}
