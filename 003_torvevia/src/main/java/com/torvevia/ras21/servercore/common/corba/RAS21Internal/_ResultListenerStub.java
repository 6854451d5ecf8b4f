/*
 * Client-side proxy for the RAS21Internal ResultListener CORBA interface, using the same
 * local-or-remote retry loop as the ProcParent stub. pushData sends five arguments, while timeout
 * and free send none, and none of the three methods reads a result. Each call either invokes a
 * co-located servant between _servant_preinvoke and _servant_postinvoke or sends a request that
 * waits for a reply. A null ServantObject or a RemarshalException restarts the loop, and any user
 * exception becomes CORBA UNKNOWN.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ResultListenerStub extends ObjectImpl implements ResultListener {
	/**
     * These are the registered CORBA Repository IDs for this class.
     */
	private static final String[] ids = new String[]{"IDL:RAS21Internal/ResultListener:1.0"};
	
	public String[] _ids() {
		return ids;
	}
	
	/**
	 * Type passed to _servant_preinvoke; the cast of the returned servant relies on it
	 * implementing ResultListenerOperations.
	 */
	public static final Class _ob_opsClass = ResultListenerOperations.class;
	
	public void pushData(String arg0, String arg1, byte[] arg2,
			String arg3, byte[] arg4) {
        while (true) {
        	if (_is_local()) {
            	ServantObject $so = _servant_preinvoke("pushData", _ob_opsClass);
            	// No local servant was available; the loop re-checks _is_local() and tries again.
            	if ($so == null)
            		continue;

            	ResultListenerOperations $self = (ResultListenerOperations)$so.servant;
				try {
					$self.pushData(arg0, arg1, arg2, arg3, arg4);
					return;
				} finally {
					_servant_postinvoke($so);
				}
        	} else {
	        	OutputStream _out = null;
	        	InputStream _in = null;
				try {
					// True requests a reply, so pushData blocks until the receiver has processed
					// the data.
					_out = _request("pushData", true);
					// arg0 goes through WireObjectStrHelper, arg1 and arg3 are plain wide strings,
					// and arg2 and arg4 are octet sequences; this order is the wire layout the
					// receiver reads.
					WireObjectStrHelper.write(_out, arg0);
					_out.write_wstring(arg1);
					SeqOctetHelper.write(_out, arg2);
					_out.write_wstring(arg3);
					SeqOctetHelper.write(_out, arg4);
	                _in = _invoke(_out);
	                // No result is read, but the reply stream is still released in finally.
	                return;
        		} catch (RemarshalException _exception) {
        			continue;
        		} catch (ApplicationException _exception) {
        			String _exception_id = _exception.getId();
        			_in = _exception.getInputStream();
        			// pushData declares no user exceptions, so the server's exception id is
        			// carried in a CORBA UNKNOWN instead.
        			throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        		} finally {
        			_releaseReply(_in);
        		}
        	}
		}
	}
		public void timeout()
 {
        while (true) {
        	if (_is_local()) {
            	ServantObject $so = _servant_preinvoke("timeout", _ob_opsClass);
            	if ($so == null)
            		continue;

            	ResultListenerOperations $self = (ResultListenerOperations)$so.servant;
				try {
					$self.timeout();
					return;
				} finally {
					_servant_postinvoke($so);
				}
        	} else {
	        	OutputStream _out = null;
	        	InputStream _in = null;
				try {
					// A request with an empty body; the caller still blocks until the reply
					// arrives.
					_out = _request("timeout", true);
	                _in = _invoke(_out);
	                return;
        		} catch (RemarshalException _exception) {
        			continue;
        		} catch (ApplicationException _exception) {
        			String _exception_id = _exception.getId();
        			_in = _exception.getInputStream();
        			throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        		} finally {
        			_releaseReply(_in);
        		}
        	}
		}
	}
		public void free()
 {
        while (true) {
        	if (_is_local()) {
            	ServantObject $so = _servant_preinvoke("free", _ob_opsClass);
            	if ($so == null)
            		continue;

            	ResultListenerOperations $self = (ResultListenerOperations)$so.servant;
				try {
					$self.free();
					return;
				} finally {
					_servant_postinvoke($so);
				}
        	} else {
	        	OutputStream _out = null;
	        	InputStream _in = null;
				try {
					// As with timeout, there are no arguments and no result; only the operation
					// name tells the two requests apart.
					_out = _request("free", true);
	                _in = _invoke(_out);
	                return;
        		} catch (RemarshalException _exception) {
        			continue;
        		} catch (ApplicationException _exception) {
        			String _exception_id = _exception.getId();
        			_in = _exception.getInputStream();
        			throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        		} finally {
        			_releaseReply(_in);
        		}
        	}
		}
	}
	
}
