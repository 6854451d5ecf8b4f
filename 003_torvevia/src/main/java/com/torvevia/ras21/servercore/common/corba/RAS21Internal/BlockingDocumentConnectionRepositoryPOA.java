/*
 * Server-side skeleton that turns incoming CORBA requests on the blocking document connection
 * repository into calls on the abstract operations a subclass implements. _invoke matches the
 * operation name to a private handler. Each handler unmarshals its arguments from the request
 * stream in wire order, calls the operation, and writes a normal reply;
 * getBlockingDocumentConnection instead writes an exception reply when the operation throws
 * oca_abuse. _this narrows the activated object reference through the repository helper, and
 * _all_interfaces reports the shared ids array.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHelper;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHolder;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class BlockingDocumentConnectionRepositoryPOA extends Servant
    implements InvokeHandler, BlockingDocumentConnectionRepositoryOperations
{

    public BlockingDocumentConnectionRepository _this() {
        return BlockingDocumentConnectionRepositoryHelper.narrow(_this_object());
    }

    public BlockingDocumentConnectionRepository _this(ORB orb) {
        return BlockingDocumentConnectionRepositoryHelper.narrow(_this_object(orb));
    }

    /**
     * The same static array is returned for every POA and object id, so callers must not modify
     * it.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return ids;
    }

    /**
     * Binary search over the name array, which must stay sorted by String.compareTo and match the
     * switch cases by index; for "registerServer", i=0 and j=4 give k=2, which compares equal, so
     * x=2 selects opRegisterServer.
     */
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
        String[] strings = { "free", "getBlockingDocumentConnection", "registerServer",
                "unregisterServer" };
        int i = 0;
        int j = strings.length;
        int x = -1;
        while (i < j) {
            int k = (i + j) / 2;
            int c = strings[k].compareTo(opName);
            if (c == 0) {
                x = k;
                break;
            } else if (c > 0) {
                j = k;
            } else {
                i = k + 1;
            }
        }

        switch (x) {
            case 0:
                return opFree(in, handler);
            case 1:
                return opGetBlockingDocumentConnection(in, handler);
            case 2:
                return opRegisterServer(in, handler);
            case 3:
                return opUnregisterServer(in, handler);
            // An unknown name leaves x at -1 and is rejected here before any argument is read.
            default:
                throw new BAD_OPERATION();
        }
    }

    /**
     * free takes no arguments, so the request stream is ignored and an empty reply is sent.
     */
    private OutputStream opFree(InputStream is, ResponseHandler context) {
        OutputStream out = null;
        free();
        out = context.createReply();
        return out;
    }

    /**
     * Arguments are read in wire order, a wire object string and then an octet sequence; the
     * result comes back through a holder that the operation fills in and that is then marshalled
     * into the reply.
     */
    private OutputStream opGetBlockingDocumentConnection(InputStream is,
        ResponseHandler context)
    {
        OutputStream out = null;
        try {
            String wireObject = WireObjectStrHelper.read(is);
            byte[] connectionContext = SeqOctetHelper.read(is);
            BlockingDocumentConnectionHolder blockingDocumentConnection = new BlockingDocumentConnectionHolder();
            getBlockingDocumentConnection(wireObject, connectionContext,
                blockingDocumentConnection);
            out = context.createReply();
            BlockingDocumentConnectionHelper.write(out, blockingDocumentConnection.value);
        } catch (oca_abuse e) {
            out = context.createExceptionReply();
            oca_abuseHelper.write(out, e);
        }
        return out;
    }

    /**
     * Reads the repository name as a wide string, then an object reference, and answers with the
     * boolean that registerServer returns.
     */
    private OutputStream opRegisterServer(InputStream is, ResponseHandler context) {
        OutputStream out = null;
        String repositoryName = is.read_wstring();
        DocumentConnectionRepository repository = DocumentConnectionRepositoryHelper
            .read(is);
        boolean _result = registerServer(repositoryName, repository);
        out = context.createReply();
        out.write_boolean(_result);
        return out;
    }

    private OutputStream opUnregisterServer(InputStream is, ResponseHandler context) {
        OutputStream out = null;
        String repositoryName = is.read_wstring();
        boolean _result = unregisterServer(repositoryName);
        out = context.createReply();
        out.write_boolean(_result);
        return out;
    }

    /**
     * Both repository ids are advertised, so the object is reported under either interface name.
     */
    static final String[] ids = { "IDL:RAS21Internal/BlockingDocumentConnectionRepository:1.0",
            "IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0" };

}
