/*
 * Dispatches incoming ProcChild requests on the server: a subclass implements the five operations
 * and the ORB routes each request through _invoke. The operation name is found by binary search in
 * a sorted name table, then a per-operation method reads the arguments, calls the abstract method
 * and builds the reply. Only getProcChildWorker and stopWorkerThread read arguments or can produce
 * a RasServerError exception reply; the other three take no input and answer with an empty reply
 * once they return.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class ProcChildPOA extends Servant implements InvokeHandler, ProcChildOperations
{
    public ProcChild _this()
    {
        return ProcChildHelper.narrow(super._this_object());
    }
    
    public ProcChild _this(ORB orb)
    {
        return ProcChildHelper.narrow(super._this_object(orb));
    }
    
    static final String[] _ob_ids_ = { "IDL:RAS21Internal/ProcChild:1.0", };
    
    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return _ob_ids_;
    }
    
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
    {
        // Must stay sorted by String.compareTo and aligned with the switch cases; "stop" sorts
        // before "stopWorkerThread" as its prefix.
        String[] _ob_names = { "configurationHasChanged", "getProcChildWorker", "parentIsAlive",
                "stop", "stopWorkerThread", };
        int _ob_left = 0;
        int _ob_right = 5;
        int _ob_index = -1;
        while (_ob_left < _ob_right)
        {
            // Example: "stop" meets index 2, "parentIsAlive", which is smaller, so left becomes 3;
            // index 4, "stopWorkerThread", is larger, so right becomes 4; index 3 then matches.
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
                out = _OB_op_configurationHasChanged(in, handler);
                break;
            case 1:
                out = _OB_op_getProcChildWorker(in, handler);
                break;
            case 2:
                out = _OB_op_parentIsAlive(in, handler);
                break;
            case 3:
                out = _OB_op_stop(in, handler);
                break;
            case 4:
                out = _OB_op_stopWorkerThread(in, handler);
                break;
            default:
                throw new BAD_OPERATION();
        }
        return out;
    }
    
    private OutputStream _OB_op_configurationHasChanged(InputStream in, ResponseHandler handler)
    {
        // No try block here: configurationHasChanged declares no RasServerError, so any runtime
        // exception it throws propagates out of _invoke without a reply stream.
        OutputStream out = null;
        configurationHasChanged();
        out = handler.createReply();
        return out;
    }
    
    private OutputStream _OB_op_getProcChildWorker(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            // read_ulong returns the unsigned 32-bit value in a Java int, so 4294967295 on the
            // wire arrives as -1.
            int _ob_a0 = in.read_ulong();
            String _ob_a1 = in.read_wstring();
            String _ob_a2 = in.read_wstring();
            ProcChildWorker _ob_r = getProcChildWorker(_ob_a0, _ob_a1, _ob_a2);
            out = handler.createReply();
            // The worker reference is written only after getProcChildWorker returns, so a failure
            // produces the exception reply alone.
            ProcChildWorkerHelper.write(out, _ob_r);
        }
        catch (RasServerError _ob_ex)
        {
            out = handler.createExceptionReply();
            RasServerErrorHelper.write(out, _ob_ex);
        }
        return out;
    }
    
    private OutputStream _OB_op_parentIsAlive(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        // parentIsAlive reads nothing from the stream; the reply is created after the call
        // returns.
        parentIsAlive();
        out = handler.createReply();
        return out;
    }
    
    private OutputStream _OB_op_stop(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        // The reply is built after stop() returns, so the caller's request completes only once
        // stop has run.
        stop();
        out = handler.createReply();
        return out;
    }
    
    private OutputStream _OB_op_stopWorkerThread(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            // Both workerId and timeout are read as unsigned longs into Java ints.
            int _ob_a0 = in.read_ulong();
            int _ob_a1 = in.read_ulong();
            String _ob_a2 = in.read_wstring();
            boolean _ob_r = stopWorkerThread(_ob_a0, _ob_a1, _ob_a2);
            out = handler.createReply();
            // The boolean result of stopWorkerThread is the reply's only content.
            out.write_boolean(_ob_r);
        }
        catch (RasServerError _ob_ex)
        {
            out = handler.createExceptionReply();
            RasServerErrorHelper.write(out, _ob_ex);
        }
        return out;
    }
}
