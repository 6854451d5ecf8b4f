/*
 * Server-side skeleton for the IDL interface IProcessingResultCache. It receives CORBA requests
 * and passes them to the abstract operations a subclass implements. _invoke finds the operation by
 * binary search over a sorted name table. It then hands the request to a private method that reads
 * the arguments in wire order, calls the operation, and writes the return value followed by the
 * inout and out values into the reply. A PSSAdapterException from the operation is sent back as an
 * exception reply, and an unknown operation name raises BAD_OPERATION.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class IProcessingResultCachePOA extends Servant
	 implements InvokeHandler, IProcessingResultCacheOperations
{

	// Activation of this servant
	public IProcessingResultCache _this()
	{
		// Takes the reference produced when the servant is activated and converts it to the typed
		// interface through the helper's narrow.
		return IProcessingResultCacheHelper.narrow(super._this_object());
	}

	public IProcessingResultCache _this(ORB orb)
	{
		// Same as the no-argument form, but activation goes through the given ORB.
		return IProcessingResultCacheHelper.narrow(super._this_object(orb));
	}

	// Repository ids of the IDL interface
	static final String[] _ob_ids_ = {"IDL:JavaBridge/IProcessingResultCache:1.0"};

	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		// Returns the single repository id whatever POA or object id is passed.
		return _ob_ids_;
	}

	public OutputStream _invoke(String method_name, InputStream in, ResponseHandler handler)
	{
		// Do a quick search for the method_name using binary search
		String[] keywords = new String[] {	"add",
											"approximateKey",
											"deleteKey",
											"exists",
											"getHitRate",
											"getUsageRate",
											"lookup",
											"shutdown"	};

		// The keyword table must stay sorted in String.compareTo order and its indexes must match
		// the switch cases, or names are missed or misrouted. right is exclusive; for "exists",
		// m=4 "getHitRate" is greater so right=4, m=2 "deleteKey" is less so left=3, and m=3
		// matches, giving id 3.
		int left = 0;
		int right = keywords.length;
		int method_id = -1;

		while (left < right)
		{
			// With eight entries the midpoint sum cannot overflow.
			int m = (left + right) / 2;
			int result = keywords[m].compareTo(method_name);

			if (result == 0)
			{
				method_id = m;
				break;
			}
			else if (result > 0)
			{
				right = m;
			}
			else
			{
				left = m + 1;
			}
		}

		// Find the correct operation using the method_id
		switch (method_id)
		{
			case 0: // add
			{
				return invokeAdd(in, handler);
			}

			case 1: // approximateKey
			{
				return invokeApproximateKey(in, handler);
			}

			case 2: // deleteKey
			{
				return invokeDeleteKey(in, handler);
			}

			case 3: // exists
			{
				return invokeExists(in, handler);
			}

			case 4: // getHitRate
			{
				return invokeGetHitRate(in, handler);
			}

			case 5: // getUsageRate
			{
				return invokeGetUsageRate(in, handler);
			}

			case 6: // lookup
			{
				return invokeLookup(in, handler);
			}

			case 7: // shutdown
			{
				return invokeShutdown(in, handler);
			}

			default:
			{
				// method_id is still -1 when the search ends without a match.
				throw new BAD_OPERATION();
			}
		}
	}

	// Operations
	private OutputStream invokeAdd(InputStream in, ResponseHandler handler)
	{
		// Arguments are read in exactly the order the caller wrote them. The last boolean and
		// wstring are inout: their incoming values are placed in holders, add may change them, and
		// the reply returns whatever the holders contain afterwards.
		OutputStream out = null;

		try
		{
			String objectStr1 = WireObjectStrHelper.read(in);
			String str1 = in.read_wstring();
			byte[] buffer1 = BinaryBufferHelper.read(in);
			boolean flag = in.read_boolean();
			String str2 = in.read_wstring();
			String str3 = in.read_wstring();
			String objectStr2 = WireObjectStrHelper.read(in);
			String str4 = in.read_wstring();
			byte[] buffer2 = BinaryBufferHelper.read(in);
			String str5 = in.read_wstring();
			byte[] buffer3 = BinaryBufferHelper.read(in);
			BooleanHolder flagHolder = new BooleanHolder();
			flagHolder.value = in.read_boolean();
			StringHolder strHolder = new StringHolder();
			strHolder.value = in.read_wstring();
			add(objectStr1, str1, buffer1, flag, str2, str3, objectStr2, str4, buffer2, str5, buffer3, flagHolder, strHolder);
			// The normal reply is created only after add returns. If it throws
			// PSSAdapterException, an exception reply is built instead, and any other exception
			// propagates out of _invoke.
			out = handler.createReply();
			out.write_boolean(flagHolder.value);
			out.write_wstring(strHolder.value);
		}
		catch (PSSAdapterException e)
		{
			out = handler.createExceptionReply();
			PSSAdapterExceptionHelper.write(out, e);
		}

		return out;
	}

	private OutputStream invokeApproximateKey(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;

		try
		{
			String objectStr = WireObjectStrHelper.read(in);
			String str1 = in.read_wstring();
			byte[] buffer = BinaryBufferHelper.read(in);
			boolean flag = in.read_boolean();
			String str2 = in.read_wstring();
			BooleanHolder flagHolder = new BooleanHolder();
			flagHolder.value = in.read_boolean();
			StringHolder strHolder = new StringHolder();
			strHolder.value = in.read_wstring();
			// The reply carries the returned string first, then the two inout values in their
			// argument order.
			String tmpResult = approximateKey(objectStr, str1, buffer, flag, str2, flagHolder, strHolder);
			out = handler.createReply();
			out.write_wstring(tmpResult);
			out.write_boolean(flagHolder.value);
			out.write_wstring(strHolder.value);
		}
		catch (PSSAdapterException e)
		{
			out = handler.createExceptionReply();
			PSSAdapterExceptionHelper.write(out, e);
		}

		return out;
	}

	private OutputStream invokeDeleteKey(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;

		try
		{
			// The reply for deleteKey has no body; success is signalled only by the absence of an
			// exception reply.
			String key = in.read_wstring();
			deleteKey(key);
			out = handler.createReply();
		}
		catch (PSSAdapterException e)
		{
			out = handler.createExceptionReply();
			PSSAdapterExceptionHelper.write(out, e);
		}

		return out;
	}

	private OutputStream invokeExists(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;

		try
		{
			String key = in.read_wstring();
			// The boolean result is the only content of the reply.
			boolean tmpResult = exists(key);
			out = handler.createReply();
			out.write_boolean(tmpResult);
		}
		catch (PSSAdapterException e)
		{
			out = handler.createExceptionReply();
			PSSAdapterExceptionHelper.write(out, e);
		}

		return out;
	}

	private OutputStream invokeGetHitRate(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		// There is no catch here, so anything getHitRate throws leaves _invoke without a reply
		// being built.
		double tmpResult = getHitRate();
		out = handler.createReply();
		out.write_double(tmpResult);
		return out;
	}

	private OutputStream invokeGetUsageRate(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		// Same pattern as getHitRate: no catch, and a single double in the reply.
		double tmpResult = getUsageRate();
		out = handler.createReply();
		out.write_double(tmpResult);
		return out;
	}

	private OutputStream invokeLookup(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;

		try
		{
			String objectStr = WireObjectStrHelper.read(in);
			String str1 = in.read_wstring();
			byte[] buffer = BinaryBufferHelper.read(in);
			boolean flag = in.read_boolean();
			String str2 = in.read_wstring();
			String str3 = in.read_wstring();
			BooleanHolder flagHolder = new BooleanHolder();
			flagHolder.value = in.read_boolean();
			StringHolder strHolder = new StringHolder();
			strHolder.value = in.read_wstring();
			// These three holders are out-only. They start empty, lookup fills them, and they are
			// written after the boolean result and the two inout values, in this order.
			StringHolder objectStrHolder = new StringHolder();
			StringHolder outStrHolder = new StringHolder();
			BinaryBufferHolder bufferHolder = new BinaryBufferHolder();
			boolean tmpResult = lookup(objectStr, str1, buffer, flag, str2, str3, flagHolder, strHolder, objectStrHolder, outStrHolder, bufferHolder);
			out = handler.createReply();
			out.write_boolean(tmpResult);
			out.write_boolean(flagHolder.value);
			out.write_wstring(strHolder.value);
			WireObjectStrHelper.write(out, objectStrHolder.value);
			out.write_wstring(outStrHolder.value);
			BinaryBufferHelper.write(out, bufferHolder.value);
		}
		catch (PSSAdapterException e)
		{
			out = handler.createExceptionReply();
			PSSAdapterExceptionHelper.write(out, e);
		}

		return out;
	}

	private OutputStream invokeShutdown(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		// shutdown runs before the reply is created, and the reply has no body.
		shutdown();
		out = handler.createReply();
		return out;
	}
}

// -- end of file --
