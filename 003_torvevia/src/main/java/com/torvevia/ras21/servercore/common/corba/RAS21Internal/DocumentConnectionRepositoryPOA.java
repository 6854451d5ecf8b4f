/*
 * Server-side skeleton for DocumentConnectionRepository that routes requests to
 * getDocumentConnection or free on the subclass. _invoke resolves the operation name by binary
 * search. opGetDocumentConnection unmarshals the repository name, connection context and result
 * listener, passes an empty holder for the operation to fill, and marshals the holder's value into
 * the reply. A RasServerError is sent back as an exception reply. _this narrows the activated
 * reference through DocumentConnectionRepositoryHelper.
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

public abstract class DocumentConnectionRepositoryPOA extends Servant
	implements InvokeHandler, DocumentConnectionRepositoryOperations
{

	public DocumentConnectionRepository _this() {
		return DocumentConnectionRepositoryHelper.narrow(_this_object());
	}

	public DocumentConnectionRepository _this(ORB orb) {
		return DocumentConnectionRepositoryHelper.narrow(_this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		return ids;
	}

	/**
	 * Binary search over the sorted names; for "getDocumentConnection", i=0 and j=2 give k=1,
	 * which matches, so x=1; adding a name means keeping the array sorted and renumbering the
	 * cases.
	 */
	public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
		String[] strings = {"free", "getDocumentConnection"};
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
			return opGetDocumentConnection(in, handler);
		// A name not in the array leaves x at -1 and ends here.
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
	 * Reads in wire order a wire object string, an octet sequence and a ResultListener reference,
	 * then writes con.value, which may still be null if the operation left the holder unset.
	 */
	private OutputStream opGetDocumentConnection(InputStream is, ResponseHandler context)
	{
		OutputStream out = null;
		try
		{
			String RepositoryName = WireObjectStrHelper.read(is);
			byte[] connectionContext = SeqOctetHelper.read(is);
			ResultListener resultListener = ResultListenerHelper.read(is);
			DocumentConnectionHolder con = new DocumentConnectionHolder();
			getDocumentConnection(RepositoryName, connectionContext, resultListener, con);
			out = context.createReply();
			DocumentConnectionHelper.write(out, con.value);
		} catch (RasServerError e) {
			out = context.createExceptionReply();
			RasServerErrorHelper.write(out, e);
		}
		return out;
	}

	/**
	 * The only repository id this skeleton reports from _all_interfaces.
	 */
	static final String[] ids = { "IDL:RAS21Internal/DocumentConnectionRepository:1.0" };

}
