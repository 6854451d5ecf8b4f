/*
 * Server-side skeleton for ProcParent that turns incoming requests into calls on the abstract
 * ProcParentOperations methods. _invoke finds the operation name in a sorted table by binary
 * search and dispatches by index to one of four private handlers. Each handler reads any arguments
 * from the request stream in declaration order, calls the subclass method, asks the
 * ResponseHandler for a reply and writes any result into it. None of the handlers catches
 * exceptions, so anything the subclass throws reaches the ORB.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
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
 * Interface definition: ProcParent.
 */
public abstract class ProcParentPOA extends Servant
	implements InvokeHandler, ProcParentOperations
{
	static final String[] ids = 
	{ "IDL:RAS21Internal/ProcParent:1.0" };

	public ProcParent _this() 
	{
		return ProcParentHelper.narrow(super._this_object());
	}

	public ProcParent _this(ORB orb) 
	{
		return ProcParentHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte[] objectId) 
	{
		return ids;
	}

	public OutputStream _invoke(String opName, InputStream in,
		ResponseHandler handler)
	{
		// Kept in String.compareTo order so the binary search below works; positions 0 to 3 must
		// match the case labels in the switch.
		final String[] operations = 
		{ "getAdminService", "getDocumentFileCache", "getServerConfigProperty",
			"setProcChild" };

		// binary search over the sorted operation names

		int ind = 0;
		int begin = 0;
		int end = operations.length;

		while(true)
		{
			// A range emptied by begin = ind2 + 1 means the name is absent, for example a name
			// sorting between getDocumentFileCache and getServerConfigProperty.
			if(end - begin == 0)
				ind = -1;

			if(end - begin == 1)
			{
				if(operations[begin].compareTo(opName) == 0)
					ind = begin;
				else
					ind = -1;
			}

			if(end - begin > 1)
			{
				// For "setProcChild": begin 0 and end 4 give ind2 2, "getServerConfigProperty"
				// compares below the name, so begin becomes 3 and the one-entry range then matches
				// index 3. For "getAdminService", the entries at ind2 2 and then 1 both compare
				// above it, end shrinks to 1, and index 0 matches.
				int ind2 = (end + begin) / 2;

				int res = operations[ind2].compareTo(opName);
				if(res == 0)
				{
					ind =ind2;
				}
				else if(res > 0)
				{
					end = ind2;

					continue;
				}
				else
				{
					begin = ind2 +1;

					continue;
				}
			}

			break;
		}

		OutputStream out = null;

		switch(ind)
		{
		case 0: 		// getAdminService
		{
			out = getAdminServiceOp(in,handler);
			break;
		}

		case 1: 		// getDocumentFileCache
		{
			out = getDocumentFileCacheOp(in,handler);
			break;
		}

		case 2: 		// getServerConfigProperty
		{
			out = getServerConfigPropertyOp(in,handler);
			break;
		}

		case 3: 		// setProcChild
		{
			out = setProcChildOp(in,handler);
			break;
		}

		default:
		{
			throw new BAD_OPERATION();
		}
		} // switch

		return out;
	} //_invoke

	private OutputStream getAdminServiceOp(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;

		// getAdminService takes no arguments, so nothing is read from in; the reply holds only the
		// OCAServiceAdmin reference.
		OCAServiceAdmin __result = null;
		__result = getAdminService();
		out = rh.createReply();
		OCAServiceAdminHelper.write(out,__result);
		return out;

	} // getAdminService

	private OutputStream getDocumentFileCacheOp(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;

		// Same shape as getAdminServiceOp: there are no arguments, and the reply carries just the
		// DocumentFileCache reference.
		DocumentFileCache __result = null;
		__result = getDocumentFileCache();
		out = rh.createReply();
		DocumentFileCacheHelper.write(out,__result);
		return out;

	} // getDocumentFileCache

	private OutputStream getServerConfigPropertyOp(InputStream in,
		ResponseHandler rh)
	{
		String configPropertyName;
		String locale;
		// The out parameter starts empty; the implementation fills value.value, which is
		// marshalled after the result.
		StringHolder value = new StringHolder();

		OutputStream out = null;

		// The configPropertyName and locale wide strings are read in order before the call.
		ValueSource __result = null;
		configPropertyName = in.read_wstring();
		locale = in.read_wstring();
		__result = getServerConfigProperty(configPropertyName, locale, value);
		// The reply carries the ValueSource result first and then the out string, so the caller
		// must unmarshal them in that same order.
		out = rh.createReply();
		ValueSourceHelper.write(out,__result);
		WireObjectStrHelper.write(out,value.value);
		return out;

	} // getServerConfigProperty

	/**
	 * Reads childName and initStatus as wide strings, then the child reference, and sends an
	 * empty reply. Any exception thrown by setProcChild propagates instead of becoming an exception
	 * reply.
	 */
	private OutputStream setProcChildOp(InputStream in, ResponseHandler rh)
	{
		String childName;
		String initStatus;
		ProcChild procChild;
		OutputStream out = null;
		childName = in.read_wstring();
		initStatus = in.read_wstring();
		procChild = ProcChildHelper.read(in);
		setProcChild(childName,initStatus,procChild);
		out = rh.createReply();
		return out;

	} // setProcChild

} // class ProcParentPOA
