/*
 * Server-side skeleton for the ResultListener interface: the ORB passes each request to _invoke,
 * which finds the operation name in a sorted table and routes it to a private dispatcher. Each
 * dispatcher reads any arguments from the request stream, calls the matching abstract operation
 * that a concrete subclass implements, and returns an empty reply made by the response handler.
 * _this and _all_interfaces expose the object reference and the one repository id this servant
 * supports.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

//----------------------------------------------------------------------------------------
public abstract class ResultListenerPOA
    extends Servant
    implements InvokeHandler, ResultListenerOperations
{
    //
    // Static initializers
    //
    static final String[] objectIds =
    {
        "IDL:RAS21Internal/ResultListener:1.0"
    };

    //
    //  Object inherited methods
    //
    public ResultListener _this() { return ResultListenerHelper.narrow(super._this_object()); }
    public ResultListener _this(ORB orb) { return ResultListenerHelper.narrow(super._this_object(orb)); }
    /**
     * Reports the one repository id in objectIds whatever POA or object id is passed.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) { return objectIds; }

    public OutputStream _invoke(String method, InputStream input, ResponseHandler handler)
    {
        OutputStream out = null;

        // Operation names, sorted for the binary search below
        String names[] =
        {
            "free", "pushData", "timeout"
        };

        // Stays -1 when the name is not found, which the switch turns into BAD_OPERATION.
        int index = -1;

        // In-line binary search
        int left = 0;
        int right = names.length;
        // Searches the half-open range from left up to right; for "timeout" the first probe is mid
        // 1, "pushData" sorts before it, so left becomes 2 and the next probe matches at index 2.
        while (left < right)
        {
            int mid = (left + right) / 2;
            int cmp = names[mid].compareTo(method);
            if (cmp == 0)
            {
                index = mid;
                break;
            }
            else if (cmp > 0)
            {
                right = mid;
            }
            else
            {
                left = mid + 1;
            }
        }

        // Case numbers are positions in names, so names must stay sorted by String.compareTo and
        // the cases must move with any reordering.
        switch (index)
        {
            case 0:
            out = invokeFree(input, handler);
            break;

            case 1:
            out = invokePushData(input, handler);
            break;

            case 2:
            out = invokeTimeout(input, handler);
            break;

            default:
            throw new BAD_OPERATION();
        }

        return out;
    }

    private OutputStream invokeFree(InputStream in, ResponseHandler r)
    {
        OutputStream out = null;

        // Doing the actual call
        free();

        // free returns nothing, so the reply carries no body; createReply is reached only after
        // the call completes normally.
        out = r.createReply();
        return out;
    }

    /**
     * Arguments are read in the order the caller marshalled them: RAS result text, processing
     * result text, processing result data, and the result text and data for future requests.
     * Reordering these reads breaks decoding.
     */
    private OutputStream invokePushData(InputStream in, ResponseHandler r)
    {
        OutputStream out = null;

        // Reading the arguments.
        String rasResultText = WireObjectStrHelper.read(in);
        String procResultText = in.read_wstring();
        byte[] procResultData = SeqOctetHelper.read(in);
        String procResultTextForFutureRequests = in.read_wstring();
        byte[] procResultDataForFutureRequests = SeqOctetHelper.read(in);

        // Doing the actual call
        pushData(rasResultText, procResultText, procResultData, procResultTextForFutureRequests, procResultDataForFutureRequests);

        // The reply is created only after pushData returns, so an exception from it leaves _invoke
        // before any reply exists.
        out = r.createReply();
        return out;
    }

    private OutputStream invokeTimeout(InputStream in, ResponseHandler r)
    {
        OutputStream out = null;

        // Doing the actual call
        timeout();

        out = r.createReply();
        return out;
    }
}  // end class ResultListenerPOA
