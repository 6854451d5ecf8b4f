/*
 * Dispatches incoming DocumentFileCache requests on the server: a subclass supplies the four
 * operations, and the ORB calls _invoke with each request's operation name and argument stream.
 * _invoke finds the name by binary search, then a private per-operation method unmarshals the
 * arguments in wire order, calls the abstract operation and writes either a normal reply or a
 * RasServerError exception reply. _this and _all_interfaces expose the servant's own reference and
 * its single repository id.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class DocumentFileCachePOA extends Servant
        implements InvokeHandler, DocumentFileCacheOperations
{
    public DocumentFileCache _this()
    {
        // Narrowing the servant's own reference yields a typed DocumentFileCache that can be
        // handed to clients; the overload below does the same through the given ORB.
        return DocumentFileCacheHelper.narrow(super._this_object());
    }
    
    public DocumentFileCache _this(ORB orb)
    {
        return DocumentFileCacheHelper.narrow(super._this_object(orb));
    }
    
    /**
     * Holds the same repository id as DocumentFileCacheHelper.id(), which narrow and _is_a checks
     * compare against.
     */
    static final String[] _ob_ids_ = 
    {
        "IDL:RAS21Internal/DocumentFileCache:1.0", 
    };
    
    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return _ob_ids_;
    }
    
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
    {
        // Binary search needs this array sorted by String.compareTo, with each position matching
        // its case below; "getFile" precedes "getFileProperties" because it is a prefix of it.
        String[] _ob_names = 
        {
            "getFile", 
            "getFileProperties", 
            "getFileTimestamp", 
            "releaseFile"
        };
        int _ob_left = 0;
        int _ob_right = 4;
        int _ob_index = -1;
        // Example: "releaseFile" first meets index 2, "getFileTimestamp", which is smaller, so
        // left becomes 3 and index 3 matches; "foo" narrows right to 2, 1, then 0 and leaves the
        // index at -1.
        while (_ob_left < _ob_right)
        {
            int _ob_m = (_ob_left + _ob_right) / 2;
            int _ob_res = _ob_names[_ob_m].compareTo(opName);
            if (_ob_res == 0)
            {
                _ob_index = _ob_m;
                break;
            }
            if (_ob_res > 0)
            {
                _ob_right = _ob_m;
            }
            else
            {
                _ob_left = _ob_m + 1;
            }
        }
        
        OutputStream out;
        switch (_ob_index)
        {
            case 0:
                out = _OB_op_getFile(in, handler);
                break;
            case 1:
                out = _OB_op_getFileProperties(in, handler);
                break;
            case 2:
                out = _OB_op_getFileTimestamp(in, handler);
                break;
            case 3:
                out = _OB_op_releaseFile(in, handler);
                break;
            default:
                // An unknown operation name arrives here with index -1 and is rejected before any
                // argument is read.
                throw new BAD_OPERATION();
        }
        return out;
    }
    
    private OutputStream _OB_op_getFile(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            // Arguments are read in the declared order: filePath, hostName, locale.
            String _ob_a0 = in.read_wstring();
            String _ob_a1 = in.read_wstring();
            String _ob_a2 = in.read_wstring();
            String _ob_r = getFile(_ob_a0, _ob_a1, _ob_a2);
            // The reply stream is created only after getFile returns, so a RasServerError it
            // throws yields an exception reply rather than a half-written normal one.
            out = handler.createReply();
            out.write_wstring(_ob_r);
        }
        catch (RasServerError _ob_ex)
        {
            out = handler.createExceptionReply();
            RasServerErrorHelper.write(out, _ob_ex);
        }
        return out;
    }
    
    private OutputStream _OB_op_getFileProperties(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            // Arguments are localFileKey then locale; the result goes out through
            // WireObjectStrHelper rather than write_wstring, so the client must read it the same
            // way.
            String _ob_a0 = in.read_wstring();
            String _ob_a1 = in.read_wstring();
            String _ob_r = getFileProperties(_ob_a0, _ob_a1);
            out = handler.createReply();
            WireObjectStrHelper.write(out, _ob_r);
        }
        catch (RasServerError _ob_ex)
        {
            out = handler.createExceptionReply();
            RasServerErrorHelper.write(out, _ob_ex);
        }
        return out;
    }
    
    private OutputStream _OB_op_getFileTimestamp(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_a0 = in.read_wstring();
            String _ob_a1 = in.read_wstring();
            String _ob_r = getFileTimestamp(_ob_a0, _ob_a1);
            out = handler.createReply();
            // As in getFileProperties, the timestamp string is written with WireObjectStrHelper.
            WireObjectStrHelper.write(out, _ob_r);
        }
        catch (RasServerError _ob_ex)
        {
            out = handler.createExceptionReply();
            RasServerErrorHelper.write(out, _ob_ex);
        }
        return out;
    }
    
    private OutputStream _OB_op_releaseFile(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_a0 = in.read_wstring();
            // The boolean deleteFile sits between localFileKey and hostName on the wire; reading
            // out of this order would misparse every later argument.
            boolean _ob_a1 = in.read_boolean();
            String _ob_a2 = in.read_wstring();
            String _ob_a3 = in.read_wstring();
            releaseFile(_ob_a0, _ob_a1, _ob_a2, _ob_a3);
            // releaseFile has no result, so the normal reply carries an empty body.
            out = handler.createReply();
        }
        catch (RasServerError _ob_ex)
        {
            out = handler.createExceptionReply();
            RasServerErrorHelper.write(out, _ob_ex);
        }
        return out;
    }
}
