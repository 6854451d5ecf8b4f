/*
 * Server-side skeleton for ProcChildWorker. The ORB calls _invoke with an operation name and an
 * argument stream, the name is looked up in a sorted table, and postOp unmarshals the arguments,
 * calls the subclass's post and builds the reply. _this narrows the servant's own reference
 * through ProcChildWorkerHelper, and _all_interfaces reports the single repository ID held in ids.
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

/**
 * Interface definition: ProcChildWorker.
 */
public abstract class ProcChildWorkerPOA extends Servant
	implements InvokeHandler, ProcChildWorkerOperations
{
	static final String[] ids = 
	{ "IDL:RAS21Internal/ProcChildWorker:1.0" };

	public ProcChildWorker _this() 
	{
		return ProcChildWorkerHelper.narrow(super._this_object());
	}

	public ProcChildWorker _this(ORB orb) 
	{
		return ProcChildWorkerHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte[] objectId) 
	{
		return ids;
	}

	public OutputStream _invoke(String opName, InputStream in,
		ResponseHandler handler)
	{
		// Must stay sorted by String.compareTo, and each name's index must equal its case label in
		// the switch below.
		final String[] operations = 
		{ "post" };

		// binary search over the sorted operation names

		int ind = 0;
		int begin = 0;
		int end = operations.length;

		while(true)
		{
			if(end - begin == 0)
				ind = -1;

			// With one entry, begin 0 and end 1 land here at once: "post" gives ind 0, and any
			// other name gives -1, which the switch turns into BAD_OPERATION.
			if(end - begin == 1)
			{
				if(operations[begin].compareTo(opName) == 0)
					ind = begin;
				else
					ind = -1;
			}

			if(end - begin > 1)
			{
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
		case 0: 		// post
		{
			out = postOp(in,handler);
			break;
		}

		default:
		{
			throw new BAD_OPERATION();
		}
		} // switch

		return out;
	} //_invoke

	/**
	 * Arguments are read in the order serverCoreRequestText, processingRequestText,
	 * processingRequestData, listener, which must match the caller's marshalling. Only
	 * RasServerError becomes an exception reply; other exceptions propagate.
	 */
	private OutputStream postOp(InputStream in, ResponseHandler rh)
	{
		String serverCoreRequestText;
		String processingRequestText;
		byte[] processingRequestData;
		ResultListener listener;
		OutputStream out = null;
		try 
		{
			serverCoreRequestText = WireObjectStrHelper.read(in);
			processingRequestText = in.read_wstring();
			processingRequestData = SeqOctetHelper.read(in);
			listener = ResultListenerHelper.read(in);
			post(serverCoreRequestText,processingRequestText,processingRequestData,listener);
			// The reply is created only after post returns normally; post has no result, so the
			// reply body stays empty.
			out = rh.createReply();
		}
		catch(RasServerError ex) 
		{
			// The exception body begins with the RasServerError repository ID, followed by errCode
			// and the message sequence, as RasServerErrorHelper.write lays them out.
			out = rh.createExceptionReply();
			RasServerErrorHelper.write(out, ex);
		}
		return out;
	}

} // class ProcChildWorkerPOA
