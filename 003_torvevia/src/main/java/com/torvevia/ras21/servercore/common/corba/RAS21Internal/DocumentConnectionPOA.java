/*
 * Server-side skeleton for DocumentConnection that routes each request to post or free on the
 * subclass. _invoke resolves the operation name, and opPost reads the id, storage hint and
 * contents in wire order before calling post. A RasServerError thrown by post becomes an exception
 * reply marshalled by RasServerErrorHelper. _this narrows the activated reference through
 * DocumentConnectionHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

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

public abstract class DocumentConnectionPOA extends Servant
	implements InvokeHandler, DocumentConnectionOperations
{

	public DocumentConnection _this() {
		return DocumentConnectionHelper.narrow(_this_object());
	}

	public DocumentConnection _this(ORB orb) {
		return DocumentConnectionHelper.narrow(_this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		return ids;
	}

	/**
	 * The names must stay sorted and line up with the case numbers; for "free", k=1 hits "post",
	 * which compares greater, so j=1, then k=0 matches and x=0.
	 */
	public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
		String[] strings = {"free", "post"};
		int i = 0;
		int j = strings.length;
		int x = -1;
		while (i < j)
		{
			int k = (i + j) / 2;
			int c = strings[k].compareTo(opName);
			if (c == 0)
			{
				x = k;
				break;
			}
			else if (c > 0)
				j = k;
			else
				i = k + 1;
		}

		switch (x)
		{
		case 0 : 
			return opFree(in, handler);
		case 1 : 
			return opPost(in, handler);
		// Unknown operation names are rejected with BAD_OPERATION.
		default : 
			throw new BAD_OPERATION();
		}
	}

	private OutputStream opFree(InputStream is, ResponseHandler context)
	{
		OutputStream out = null;
		free();
		out = context.createReply();
		return out;
	}

	/**
	 * Argument order on the wire is a wire object string, a wide string and an octet sequence;
	 * reading them in any other order would misparse the request.
	 */
	private OutputStream opPost(InputStream is, ResponseHandler context)
	{
		OutputStream out = null;
		try
		{
			String id = WireObjectStrHelper.read(is);
			String storageIDHint = is.read_wstring();
			byte[] contents = SeqOctetHelper.read(is);
			post(id, storageIDHint, contents);
			out = context.createReply();
		} catch (RasServerError e) {
			out = context.createExceptionReply();
			RasServerErrorHelper.write(out, e);
		}
		return out;
	}

	/**
	 * Returned by _all_interfaces for every POA and object id.
	 */
	static final String[] ids = { "IDL:RAS21Internal/DocumentConnection:1.0" };

}
