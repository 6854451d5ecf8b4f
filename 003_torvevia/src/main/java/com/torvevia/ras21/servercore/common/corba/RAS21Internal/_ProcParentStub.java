/*
 * Client-side proxy for the RAS21Internal ProcParent CORBA interface. Each of its four methods
 * runs the same loop: it either calls a co-located servant directly or marshals the arguments into
 * a request, sends it and unmarshals the reply. The local path wraps the servant call in
 * _servant_preinvoke and _servant_postinvoke. The remote path writes arguments in signature order,
 * reads results in reply order and releases the reply stream in finally.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ProcParentStub extends ObjectImpl implements ProcParent {
	/**
     * These are the registered CORBA Repository IDs for this class.
     */
	private static final String[] ids = new String[]{"IDL:RAS21Internal/ProcParent:1.0"};
	
	/**
	 * Returns the static array itself rather than a copy, so a caller that writes into it changes
	 * the ids reported by every instance.
	 */
	public String[] _ids() {
		return ids;
	}
	
	/**
	 * Type handed to _servant_preinvoke; the casts to ProcParentOperations on the local path rely
	 * on the returned servant implementing it.
	 */
	public static final Class _ob_opsClass = ProcParentOperations.class;
	
	public void setProcChild(String arg0, String arg1,
			ProcChild arg2) {
        // The loop exists for retries: a null ServantObject or a RemarshalException sends control
        // back here to re-check _is_local() and start the call over.
        while (true) {
        	if (_is_local()) {
            	ServantObject $so = _servant_preinvoke("setProcChild", _ob_opsClass);
            	// No usable local servant was returned, so the call is re-evaluated from the top.
            	if ($so == null)
            		continue;

            	ProcParentOperations $self = (ProcParentOperations)$so.servant;
				try {
					$self.setProcChild(arg0, arg1, arg2);
					return;
				} finally {
					// Runs even if the servant throws, so each successful preinvoke is paired with
					// a postinvoke.
					_servant_postinvoke($so);
				}
        	} else {
	        	OutputStream _out = null;
	        	InputStream _in = null;
				try {
					// True asks for a reply, so the caller waits for the server to finish even
					// though nothing is returned.
					_out = _request("setProcChild", true);
					// Two wide strings and then the ProcChild reference; the receiver unmarshals
					// them in this same order.
					_out.write_wstring(arg0);
					_out.write_wstring(arg1);
					ProcChildHelper.write(_out, arg2);
	                _in = _invoke(_out);
	                return;
        		} catch (RemarshalException _exception) {
        			continue;
        		} catch (ApplicationException _exception) {
        			String _exception_id = _exception.getId();
        			_in = _exception.getInputStream();
        			// The operation declares no user exceptions, so any that arrives is reported
        			// as a CORBA UNKNOWN naming its repository id.
        			throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        		} finally {
        			// Releases whichever reply stream was obtained, including the exception's
        			// stream assigned just before the throw.
        			_releaseReply(_in);
        		}
        	}
		}
	}
		public DocumentFileCache getDocumentFileCache()
 {
        while (true) {
        	if (_is_local()) {
            	ServantObject $so = _servant_preinvoke("getDocumentFileCache", _ob_opsClass);
            	if ($so == null)
            		continue;

            	ProcParentOperations $self = (ProcParentOperations)$so.servant;
				try {
					return $self.getDocumentFileCache();
				} finally {
					_servant_postinvoke($so);
				}
        	} else {
	        	OutputStream _out = null;
	        	InputStream _in = null;
				try {
					_out = _request("getDocumentFileCache", true);
	                _in = _invoke(_out);
	               	return (DocumentFileCache) DocumentFileCacheHelper.read(_in);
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
	
		public OCAServiceAdmin getAdminService()
 {
        while (true) {
        	if (_is_local()) {
            	ServantObject $so = _servant_preinvoke("getAdminService", _ob_opsClass);
            	if ($so == null)
            		continue;

            	ProcParentOperations $self = (ProcParentOperations)$so.servant;
				try {
					return $self.getAdminService();
				} finally {
					_servant_postinvoke($so);
				}
        	} else {
	        	OutputStream _out = null;
	        	InputStream _in = null;
				try {
					_out = _request("getAdminService", true);
	                _in = _invoke(_out);
	               	return (OCAServiceAdmin) OCAServiceAdminHelper.read(_in);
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
	
		public ValueSource getServerConfigProperty(String arg0,
				String arg1, StringHolder arg2) {
        while (true) {
        	if (_is_local()) {
            	ServantObject $so = _servant_preinvoke("getServerConfigProperty", _ob_opsClass);
            	if ($so == null)
            		continue;

            	ProcParentOperations $self = (ProcParentOperations)$so.servant;
				try {
					// Locally the servant fills arg2 itself; remotely it is filled from the reply
					// below.
					return $self.getServerConfigProperty(arg0, arg1, arg2);
				} finally {
					_servant_postinvoke($so);
				}
        	} else {
	        	OutputStream _out = null;
	        	InputStream _in = null;
				try {
					_out = _request("getServerConfigProperty", true);
					_out.write_wstring(arg0);
					_out.write_wstring(arg1);
	                _in = _invoke(_out);
	               	// The return value comes before the out parameter in the reply, so reading
	               	// them in the other order would misparse the stream.
	               	ValueSource __result = (ValueSource) ValueSourceHelper.read(_in);
	               	// arg2 must be non-null here; its previous value is overwritten with the
	               	// string read from the reply.
	               	arg2.value = WireObjectStrHelper.read(_in);
	                return __result;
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
