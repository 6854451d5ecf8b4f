/*
 * Client stub for IAdapterBootstrap. Every method loops until it returns or throws. When the
 * target is remote, it builds a request expecting a response, writes the arguments, invokes, reads
 * any results and releases the reply. When it is local, it calls the servant from
 * _servant_preinvoke directly and then calls _servant_postinvoke. A RemarshalException or a null
 * ServantObject sends control round the loop again. No user exceptions are declared, so any
 * ApplicationException becomes UNKNOWN.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _IAdapterBootstrapStub extends ObjectImpl implements IAdapterBootstrap {

    private static final String[] ids = {"IDL:JavaBridge/IAdapterBootstrap:1.0"};

    public String[] _ids() {
        return ids;
    }

    /**
     * Passed to _servant_preinvoke so the local servant is checked against the operations
     * interface before it is cast.
     */
    public static final Class _ob_opsClass = IAdapterBootstrapOperations.class;

    public void setProcessingSubsystem(IProcessingSubsystem procSubsys) {
        OutputStream _out;
        InputStream _in;
        // The loop ends only by return or throw; the empty RemarshalException catch falls through
        // to a new attempt.
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    // The true flag means a response is expected.
                    _out = _request("setProcessingSubsystem", true);
                    IProcessingSubsystemHelper.write(_out, procSubsys);
                    // _in is assigned so the finally block releases the reply stream.
                    _in = _invoke(_out);
                    return;
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    // setProcessingSubsystem declares no user exceptions, so any id reaching here
                    // is reported as UNKNOWN with the id in its message.
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    // Runs on return and on throw; _in is still null if the failure came before a
                    // reply was obtained.
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("setProcessingSubsystem", _ob_opsClass);
                // A null ServantObject means no local servant was available for this call, so the
                // loop re-checks _is_local and tries again.
                if (_so != null) {
                    IAdapterBootstrapOperations _self = (IAdapterBootstrapOperations) _so.servant;
                    try {
                        _self.setProcessingSubsystem(procSubsys);
                        return;
                    } finally {
                        // Pairs with _servant_preinvoke even when the servant throws.
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }

    public void setSLUserSecurity(ISLUserSecurity userSecProv) {
        OutputStream _out;
        InputStream _in;
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    _out = _request("setSLUserSecurity", true);
                    // The object reference argument is marshalled through its helper.
                    ISLUserSecurityHelper.write(_out, userSecProv);
                    _in = _invoke(_out);
                    return;
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("setSLUserSecurity", _ob_opsClass);
                if (_so != null) {
                    IAdapterBootstrapOperations _self = (IAdapterBootstrapOperations) _so.servant;
                    try {
                        _self.setSLUserSecurity(userSecProv);
                        return;
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }

    public int getServerConfigProperty(String i_sPropertyKey, String i_sLocale, StringHolder value) {
        OutputStream _out;
        InputStream _in;
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    _out = _request("getServerConfigProperty", true);
                    // i_sPropertyKey and i_sLocale are sent as wide strings, in this order.
                    _out.write_wstring(i_sPropertyKey);
                    _out.write_wstring(i_sLocale);
                    _in = _invoke(_out);
                    // The reply holds the int return value first and then the out string, decoded
                    // through WireObjectStrHelper; this order must match what the servant side
                    // writes.
                    int _result = _in.read_long();
                    value.value = WireObjectStrHelper.read(_in);
                    return _result;
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getServerConfigProperty", _ob_opsClass);
                if (_so != null) {
                    IAdapterBootstrapOperations _self = (IAdapterBootstrapOperations) _so.servant;
                    try {
                        // Locally the servant fills the caller's StringHolder itself, and its
                        // return value is passed straight back.
                        return _self.getServerConfigProperty(i_sPropertyKey, i_sLocale, value);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }
}
