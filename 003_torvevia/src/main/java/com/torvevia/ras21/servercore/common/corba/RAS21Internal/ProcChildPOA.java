/*
 * Server-side base for ProcChild. _invoke binary-searches a sorted table of operation names and
 * passes the request to the matching dispatcher. The dispatcher reads the arguments in declaration
 * order, calls the abstract operation that a subclass supplies, and writes either the result or a
 * RasServerError into the reply. _this narrows the servant's reference through ProcChildHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class ProcChildPOA  extends Servant
	implements InvokeHandler,ProcChildOperations
{

	public ProcChild _this()
	{
		return ProcChildHelper.narrow(super._this_object());
	}

	public ProcChild _this(ORB orb)
	{
		return ProcChildHelper.narrow(super._this_object(orb));
	}

	static final String[] repositoryIds =
	{
		"IDL:RAS21Internal/ProcChild:1.0"
	};
	public String[] _all_interfaces (POA poa, byte[] objectId)
	{
		return repositoryIds;
	}

	public OutputStream _invoke (String method, InputStream in, ResponseHandler rh)
	{
		int           _index_;
		int           _lowerBound_;
		int           _upperBound_;

		// Kept in String.compareTo order so the binary search below works, and the switch cases
		// depend on these positions.
		String _methodList_[] =
		{
			"configurationHasChanged",
			"getProcChildWorker",
			"parentIsAlive",
			"stop",
			"stopWorkerThread"

		};

		_lowerBound_ = 0;
		_upperBound_ = _methodList_.length;
		_index_ = -1;

		// Example with "stop": middle 2 is "parentIsAlive", which sorts lower, so the lower bound
		// becomes 3. Middle 4 is "stopWorkerThread", which sorts after its prefix "stop", so the
		// upper bound becomes 4. Middle 3 then matches. An unknown name ends in BAD_OPERATION.
		while (_lowerBound_ < _upperBound_) {
			int _middle_ = (_lowerBound_ + _upperBound_) / 2;
			int _compare_ = _methodList_[_middle_].compareTo(method);
			if (_compare_ == 0)
			{
				_index_ = _middle_;
				break;
			}
			else if (_compare_ > 0)
				_upperBound_ = _middle_;
			else
				_lowerBound_ = _middle_ + 1;
		}

		switch (_index_)
		{

			case 0:
				return dispatchConfigurationHasChanged(in,rh);

			case 1:
				return dispatchGetProcChildWorker(in,rh);

			case 2:
				return dispatchParentIsAlive(in,rh);

			case 3:
				return dispatchStop(in,rh);

			case 4:
				return dispatchStopWorkerThread(in,rh);

		}
		throw new BAD_OPERATION();
	}

	private OutputStream dispatchConfigurationHasChanged(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
			// Nothing is read and nothing is caught, because the operation takes no parameters and
			// declares no RasServerError.
			this.configurationHasChanged();
			out = rh.createReply();
		return out;
	}

	private OutputStream dispatchGetProcChildWorker(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
		try {
			// IDL unsigned long values arrive in a Java int, so any value above 2147483647 appears
			// negative here.
			int workerId = in.read_ulong();
			String dataSetId = in.read_wstring();
			String locale = in.read_wstring();
			ProcChildWorker _result = this.getProcChildWorker (workerId,dataSetId,locale);
			out = rh.createReply();
			ProcChildWorkerHelper.write(out,_result);
		}
		catch ( RasServerError ex ) {
			out = rh.createExceptionReply();
			RasServerErrorHelper.write(out,ex);
		}
		return out;
	}

	private OutputStream dispatchParentIsAlive(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
			this.parentIsAlive();
			out = rh.createReply();
		return out;
	}

	private OutputStream dispatchStop(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
			this.stop();
			out = rh.createReply();
		return out;
	}

	private OutputStream dispatchStopWorkerThread(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
		try {
			int workerId = in.read_ulong();
			int timeout = in.read_ulong();
			String locale = in.read_wstring();
			boolean _result = this.stopWorkerThread (workerId,timeout,locale);
			out = rh.createReply();
			// The boolean from stopWorkerThread is the only reply data. A RasServerError produces
			// an exception reply instead.
			out.write_boolean(_result);
		}
		catch ( RasServerError ex ) {
			out = rh.createExceptionReply();
			RasServerErrorHelper.write(out,ex);
		}
		return out;
	}

} //class ProcChildPOA
