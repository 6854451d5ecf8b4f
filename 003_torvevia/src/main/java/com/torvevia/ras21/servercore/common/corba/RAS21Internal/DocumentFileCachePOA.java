/*
 * Server-side base for DocumentFileCache. The ORB passes an operation name to _invoke, which
 * matches it against a sorted name table and routes it to a dispatcher. The dispatcher reads the
 * arguments in wire order, calls the abstract operation that a subclass implements, and writes
 * either the result or a RasServerError. _this gets the servant's reference from the Servant base
 * class and narrows it through DocumentFileCacheHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class DocumentFileCachePOA  extends Servant
	implements InvokeHandler,DocumentFileCacheOperations
{

	public DocumentFileCache _this()
	{
		return DocumentFileCacheHelper.narrow(super._this_object());
	}

	public DocumentFileCache _this(ORB orb)
	{
		return DocumentFileCacheHelper.narrow(super._this_object(orb));
	}

	/**
	 * Returned by _all_interfaces as the only interface this servant reports, whatever the POA or
	 * object id.
	 */
	static final String[] repositoryIds =
	{
		"IDL:RAS21Internal/DocumentFileCache:1.0"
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

		// Must stay sorted by String.compareTo because the lookup is a binary search, and the case
		// numbers below follow these positions.
		String _methodList_[] =
		{
			"getFile",
			"getFileProperties",
			"getFileTimestamp",
			"releaseFile"

		};

		_lowerBound_ = 0;
		_upperBound_ = _methodList_.length;
		_index_ = -1;

		// Example with "releaseFile": middle 2 is "getFileTimestamp", which sorts lower, so the
		// lower bound becomes 3, and middle 3 then matches. A name that is not found leaves the
		// index at -1 and ends in BAD_OPERATION.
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
				return dispatchGetFile(in,rh);

			case 1:
				return dispatchGetFileProperties(in,rh);

			case 2:
				return dispatchGetFileTimestamp(in,rh);

			case 3:
				return dispatchReleaseFile(in,rh);

		}
		throw new BAD_OPERATION();
	}

	private OutputStream dispatchGetFile(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
		try {
			// Arguments are read in the order the operation declares them, and the reply carries
			// the result as a plain wstring.
			String request = in.read_wstring();
			String host = in.read_wstring();
			String locale = in.read_wstring();
			String _result = this.getFile (request,host,locale);
			out = rh.createReply();
			out.write_wstring(_result);
		}
		catch ( RasServerError ex ) {
			out = rh.createExceptionReply();
			RasServerErrorHelper.write(out,ex);
		}
		return out;
	}

	private OutputStream dispatchGetFileProperties(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
		try {
			String localFileKey = in.read_wstring();
			String locale = in.read_wstring();
			String _result = this.getFileProperties (localFileKey,locale);
			out = rh.createReply();
			// Unlike getFile, this result is encoded with WireObjectStrHelper, so the client must
			// decode the reply the same way.
			WireObjectStrHelper.write(out,_result);
		}
		catch ( RasServerError ex ) {
			out = rh.createExceptionReply();
			RasServerErrorHelper.write(out,ex);
		}
		return out;
	}

	private OutputStream dispatchGetFileTimestamp(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
		try {
			String filePath = in.read_wstring();
			String locale = in.read_wstring();
			String _result = this.getFileTimestamp (filePath,locale);
			out = rh.createReply();
			WireObjectStrHelper.write(out,_result);
		}
		catch ( RasServerError ex ) {
			out = rh.createExceptionReply();
			RasServerErrorHelper.write(out,ex);
		}
		return out;
	}

	private OutputStream dispatchReleaseFile(InputStream in, ResponseHandler rh)
	{
		OutputStream out = null;
		try {
			String localFileKey = in.read_wstring();
			// On the wire, the boolean sits between localFileKey and hostname.
			boolean deleteFile = in.read_boolean();
			String hostname = in.read_wstring();
			String locale = in.read_wstring();
			this.releaseFile (localFileKey,deleteFile,hostname,locale);
			// releaseFile returns nothing, so a successful reply has an empty body.
			out = rh.createReply();
		}
		catch ( RasServerError ex ) {
			out = rh.createExceptionReply();
			RasServerErrorHelper.write(out,ex);
		}
		return out;
	}

} //class DocumentFileCachePOA
