/*
 * Acts as the client-side proxy for a processing subsystem object. Each interface method either
 * marshals its arguments into a CORBA request and decodes the reply, or hands the call straight to
 * the servant when the object is co-located. Every method runs the same loop: it checks _is_local,
 * then takes one of two paths. The remote path uses _request, writes in and inout values in
 * declared order, calls _invoke, and reads the return value followed by the inout and out values.
 * The local path gets a ServantObject from _servant_preinvoke and gives it back through
 * _servant_postinvoke. A RemarshalException restarts the loop, and the only state shared across
 * calls is the two static fields.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl, so the delegate the ORB sets on this reference supplies _request, _invoke,
 * _releaseReply, _is_local and the servant pre- and post-invoke hooks; the class declares no
 * instance fields of its own.
 */
public class _IProcessingSubsystemStub extends ObjectImpl implements IProcessingSubsystem {
	/**
	 * Single repository id reported through _ids as the interface this reference supports, so it
	 * has to match the id under which the server side registers the interface.
	 */
	private static final String[] objectIds = { "IDL:JavaBridge/IProcessingSubsystem:1.0" };

	@Override
	public String[] _ids() {
		return objectIds;
	}

	/**
	 * Passed to _servant_preinvoke as the type a co-located servant is expected to implement;
	 * every local branch casts _so.servant to this interface, so a servant of any other type would
	 * fail that cast.
	 */
	public static final Class _ob_opsClass = IProcessingSubsystemOperations.class;

	/**
	 * Sends the two flags and then lang, and returns the wide string the reply carries. The server
	 * reads arguments by position, so reordering these writes would shift every value it sees.
	 */
	@Override
	public String getLibTypeDescription(boolean fIsConnectedServer, boolean fLibMustBeLoaded, String lang) throws PSSAdapterException {
		ServantObject _so = null;
		// The loop ends only by return, throw or break. A RemarshalException, or a null
		// ServantObject on the local branch, sends control back here to choose again between the
		// remote and local paths.
		while (true) {
			if (!_is_local()) {
				// Both streams are declared outside the try so that the finally block can release
				// whatever reply was obtained, or see null when _invoke never returned.
				OutputStream _os = null;
				InputStream _is = null;
				try {
					// The true argument marks the request as expecting a response, which is what
					// lets a return value or a user exception come back to this caller.
					_os = _request("getLibTypeDescription", true);

					_os.write_boolean(fIsConnectedServer);

					_os.write_boolean(fLibMustBeLoaded);

					_os.write_wstring(lang);

					// Blocks until the reply arrives and returns a stream positioned at the first
					// result value; a user exception arrives instead as an ApplicationException.
					_is = _invoke(_os);

					return _is.read_wstring();

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					// The exception's id names the exception type the servant raised, and its
					// input stream holds that exception's fields, ready to be decoded by the
					// matching helper.
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					// PSSAdapterException is the only user exception declared, so any other id
					// ends as UNKNOWN, an unchecked CORBA system exception whose message carries
					// the unexpected id.
					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					// Runs on every exit, including the normal return and the retry after a
					// RemarshalException, so each reply stream is handed back to the ORB. After a
					// failed _invoke, _is is still null here.
					_releaseReply(_is);
				}
			} else {
				// For a co-located object this yields the servant wrapped in a ServantObject, or
				// null when it cannot be used locally. On null the loop checks _is_local again and
				// may fall back to a remote request.
				_so = _servant_preinvoke("getLibTypeDescription", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		// Reached only through the break above, so _so is never null at this point.
		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			// The caller's own arguments go straight to the servant with no marshalling. The
			// finally pairs every successful preinvoke with exactly one postinvoke, even when the
			// servant throws.
			return _self.getLibTypeDescription(fIsConnectedServer, fLibMustBeLoaded, lang);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * props is out only: nothing from it is sent. The reply's single value is decoded with
	 * WireObjectStrHelper and stored into props.value.
	 */
	@Override
	public void getDocumentProcessorProperties(String lang, StringHolder props) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("getDocumentProcessorProperties", true);

					_os.write_wstring(lang);

					_is = _invoke(_os);

					// Setting the holder's value is how the out parameter reaches the caller on
					// the remote path; the local branch instead lets the servant assign props
					// itself.
					props.value = WireObjectStrHelper.read(_is);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("getDocumentProcessorProperties", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.getDocumentProcessorProperties(lang, props);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Both holders are out only; the reply carries enabled and then eventLevels, and they must be
	 * read in that order.
	 */
	@Override
	public void getAuditingInfo(String lang, BooleanHolder enabled, IntHolder eventLevels) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("getAuditingInfo", true);

					_os.write_wstring(lang);

					_is = _invoke(_os);

					enabled.value = _is.read_boolean();

					// read_long reads an IDL long, which is 32 bits wide and therefore fits the
					// int field of IntHolder.
					eventLevels.value = _is.read_long();

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("getAuditingInfo", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.getAuditingInfo(lang, enabled, eventLevels);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Unlike props and infos, query is read with read_wstring, so its wire form is a plain wide
	 * string rather than the WireObjectStrHelper encoding.
	 */
	@Override
	public void getInfoStoreQueryStrings(String i_sLocale, StringHolder query) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("getInfoStoreQueryStrings", true);

					_os.write_wstring(i_sLocale);

					_is = _invoke(_os);

					query.value = _is.read_wstring();

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("getInfoStoreQueryStrings", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.getInfoStoreQueryStrings(i_sLocale, query);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Returns nothing, but the empty reply still matters: _invoke returns only after the server
	 * has finished, and a PSSAdapterException raised on the server comes back through the same
	 * catch.
	 */
	@Override
	public void initialize(IProcessingSubsystemHost psHost, String locale) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("initialize", true);

					// psHost is marshalled as an object reference by its helper, followed by the
					// locale string.
					IProcessingSubsystemHostHelper.write(_os, psHost);

					_os.write_wstring(locale);

					_is = _invoke(_os);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("initialize", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.initialize(psHost, locale);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Sends a request with no arguments. Returning from _invoke without an exception is the entire
	 * result.
	 */
	@Override
	public void configurationHasChanged() throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("configurationHasChanged", true);

					_is = _invoke(_os);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("configurationHasChanged", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.configurationHasChanged();
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Marshals like getLibTypeDescription, two booleans followed by lang. It returns its data
	 * through the infos holder in WireObjectStrHelper encoding instead of as a return value.
	 */
	@Override
	public void getConfigPropertyInfos(boolean fIsConnectedServer, boolean fWithValues, String lang, StringHolder infos) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("getConfigPropertyInfos", true);

					_os.write_boolean(fIsConnectedServer);

					_os.write_boolean(fWithValues);

					_os.write_wstring(lang);

					_is = _invoke(_os);

					infos.value = WireObjectStrHelper.read(_is);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("getConfigPropertyInfos", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.getConfigPropertyInfos(fIsConnectedServer, fWithValues, lang, infos);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * The write order is property key, value source, locale, then the current validation node; the
	 * reply holds only the new validation node.
	 */
	@Override
	public void validateConfigProperty(String i_sPropertyKey, String i_valueSource, String i_sLocale, StringHolder io_validationNode) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("validateConfigProperty", true);

					_os.write_wstring(i_sPropertyKey);

					// i_valueSource and io_validationNode use WireObjectStrHelper rather than
					// write_wstring. Each encoding must match the declared type of its parameter,
					// so the two are not interchangeable.
					WireObjectStrHelper.write(_os, i_valueSource);

					_os.write_wstring(i_sLocale);

					// io_validationNode is inout. Its current value is sent, and the same holder
					// receives the server's value after the call.
					WireObjectStrHelper.write(_os, io_validationNode.value);

					_is = _invoke(_os);

					// This is the only assignment to the holder on the remote path, so if the call
					// throws, io_validationNode keeps the value the caller sent.
					io_validationNode.value = WireObjectStrHelper.read(_is);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("validateConfigProperty", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.validateConfigProperty(i_sPropertyKey, i_valueSource, i_sLocale, io_validationNode);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Returns a boolean and fills five holders. The reply is read strictly in this order: result,
	 * hasPssRequestId, pssRequestId, cookie, resBin, auditEventsString. A reply of true, true,
	 * "r1" therefore starts by setting the result to true, io_hasPssRequestId to true and
	 * io_pssRequestId to "r1".
	 */
	@Override
	public boolean processRequestStatic(String i_reqString, byte[] i_reqBin, String i_sLocale, BooleanHolder io_hasPssRequestId, StringHolder io_pssRequestId, StringHolder cookie,
			BinaryBufferHolder o_resBin, StringHolder o_auditEventsString) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("processRequestStatic", true);

					_os.write_wstring(i_reqString);

					// Writes the byte array in the wire form handled by BinaryBufferHelper, the
					// same helper that decodes o_resBin from the reply below.
					BinaryBufferHelper.write(_os, i_reqBin);

					_os.write_wstring(i_sLocale);

					// io_hasPssRequestId and io_pssRequestId are inout, so their current values go
					// out here. cookie, o_resBin and o_auditEventsString are out only and are not
					// sent.
					_os.write_boolean(io_hasPssRequestId.value);

					_os.write_wstring(io_pssRequestId.value);

					_is = _invoke(_os);

					// The return value comes first in the reply, ahead of every inout and out
					// value. It is kept in _result until all holders are filled and then returned.
					boolean _result = _is.read_boolean();

					io_hasPssRequestId.value = _is.read_boolean();

					io_pssRequestId.value = _is.read_wstring();

					cookie.value = _is.read_wstring();

					o_resBin.value = BinaryBufferHelper.read(_is);

					// If decoding throws part way through, holders assigned above keep their new
					// values, while this one and any later ones keep what the caller had.
					o_auditEventsString.value = WireObjectStrHelper.read(_is);

					return _result;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("processRequestStatic", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			// The holders themselves are passed to the servant, so it writes its results directly
			// into the caller's objects rather than through a reply stream.
			return _self.processRequestStatic(i_reqString, i_reqBin, i_sLocale, io_hasPssRequestId, io_pssRequestId, cookie, o_resBin, o_auditEventsString);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Sends eleven in values and then the two inout values in declaration order, and reads six
	 * values back. The document id, generic query results and user specific information strings
	 * use WireObjectStrHelper, while mode, request text, propList and locale use write_wstring.
	 */
	@Override
	public void interpretProcessing(String i_stringDocumentId, String mode, String i_sProcessingRequestText, byte[] i_processingRequestData, boolean i_bHasGenericQueryResults, String i_stringGenericQueryResults, boolean i_bHasUserQueryResults,
			String i_userSpecificInformation, boolean extraKeyHash, String propList, String i_sLocale, BooleanHolder io_hasPssRequestId, StringHolder io_pssRequestId, BooleanHolder hasPrompts,
			StringHolder o_stringInterpretedRequest, BooleanHolder actionResult, StringHolder msgList) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("interpretProcessing", true);

					WireObjectStrHelper.write(_os, i_stringDocumentId);

					_os.write_wstring(mode);

					_os.write_wstring(i_sProcessingRequestText);

					BinaryBufferHelper.write(_os, i_processingRequestData);

					_os.write_boolean(i_bHasGenericQueryResults);

					WireObjectStrHelper.write(_os, i_stringGenericQueryResults);

					_os.write_boolean(i_bHasUserQueryResults);

					WireObjectStrHelper.write(_os, i_userSpecificInformation);

					_os.write_boolean(extraKeyHash);

					_os.write_wstring(propList);

					_os.write_wstring(i_sLocale);

					// io_hasPssRequestId and io_pssRequestId are the only inout parameters. The
					// other four holders are out only and are just filled from the reply.
					_os.write_boolean(io_hasPssRequestId.value);

					_os.write_wstring(io_pssRequestId.value);

					_is = _invoke(_os);

					// There is no return value, so the reply starts directly with the two inout
					// values and continues with the four out values.
					io_hasPssRequestId.value = _is.read_boolean();

					io_pssRequestId.value = _is.read_wstring();

					hasPrompts.value = _is.read_boolean();

					// This value uses WireObjectStrHelper, while msgList below uses read_wstring.
					// Swapping the two readers would misparse the reply from this point on.
					o_stringInterpretedRequest.value = WireObjectStrHelper.read(_is);

					actionResult.value = _is.read_boolean();

					msgList.value = _is.read_wstring();

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("interpretProcessing", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.interpretProcessing(i_stringDocumentId, mode, i_sProcessingRequestText, i_processingRequestData, i_bHasGenericQueryResults, i_stringGenericQueryResults, i_bHasUserQueryResults, i_userSpecificInformation, extraKeyHash, propList, i_sLocale, io_hasPssRequestId,
					io_pssRequestId, hasPrompts, o_stringInterpretedRequest, actionResult, msgList);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Carries the same inout pair as processRequestStatic and interpretProcessing. After a
	 * successful remote call, both holders contain the values from the reply rather than the ones
	 * the caller sent.
	 */
	@Override
	public void getFinalAuditEvents(String i_stringInternalReq, String i_sProcessingRequestText, byte[] i_processingRequestData, boolean noDocumentIDCache, String i_originalAuditEvents, BooleanHolder io_hasPssRequestId,
			StringHolder io_pssRequestId, StringHolder o_finalAuditEvents) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("getFinalAuditEvents", true);

					// i_stringInternalReq and i_originalAuditEvents use the WireObjectStrHelper
					// encoding, while the request text between them is a plain wide string.
					WireObjectStrHelper.write(_os, i_stringInternalReq);

					_os.write_wstring(i_sProcessingRequestText);

					BinaryBufferHelper.write(_os, i_processingRequestData);

					_os.write_boolean(noDocumentIDCache);

					WireObjectStrHelper.write(_os, i_originalAuditEvents);

					// io_hasPssRequestId and io_pssRequestId are inout and are sent with their
					// current values. o_finalAuditEvents is out only.
					_os.write_boolean(io_hasPssRequestId.value);

					_os.write_wstring(io_pssRequestId.value);

					_is = _invoke(_os);

					io_hasPssRequestId.value = _is.read_boolean();

					io_pssRequestId.value = _is.read_wstring();

					// The last value in the reply. If reading it fails, the two inout holders
					// above have already been updated.
					o_finalAuditEvents.value = WireObjectStrHelper.read(_is);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("getFinalAuditEvents", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.getFinalAuditEvents(i_stringInternalReq, i_sProcessingRequestText, i_processingRequestData, noDocumentIDCache, i_originalAuditEvents, io_hasPssRequestId, io_pssRequestId, o_finalAuditEvents);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Takes plain values rather than holders, so the request id pair is sent once, and nothing
	 * comes back except completion or an exception.
	 */
	@Override
	public void requestIsFinished(boolean i_hasPssRequestId, String i_pssRequestId, String sCookie, boolean i_bRequestHasFailed, String i_sLocale) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("requestIsFinished", true);

					_os.write_boolean(i_hasPssRequestId);

					_os.write_wstring(i_pssRequestId);

					_os.write_wstring(sCookie);

					_os.write_boolean(i_bRequestHasFailed);

					_os.write_wstring(i_sLocale);

					_is = _invoke(_os);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("requestIsFinished", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.requestIsFinished(i_hasPssRequestId, i_pssRequestId, sCookie, i_bRequestHasFailed, i_sLocale);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * The result is an object reference decoded by IDocumentProcessorHelper, so on the remote path
	 * the caller gets a reference read from the reply and makes later calls through it.
	 */
	@Override
	public IDocumentProcessor newDocumentProcessor(String procSpecMode) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("newDocumentProcessor", true);

					_os.write_wstring(procSpecMode);

					_is = _invoke(_os);

					return IDocumentProcessorHelper.read(_is);

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("newDocumentProcessor", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			return _self.newDocumentProcessor(procSpecMode);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Declares no user exception, so there is no id check here: an ApplicationException with any
	 * id becomes UNKNOWN.
	 */
	@Override
	public boolean usesGenericCache() {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("usesGenericCache", true);

					_is = _invoke(_os);

					return _is.read_boolean();

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("usesGenericCache", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			return _self.usesGenericCache();
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Arguments go out as directory, maxSize, shouldPurge and installShutdownHooks, and the reply
	 * holds only the cache reference.
	 */
	@Override
	public IProcessingResultCache newProcessingResultCache(String directory, long maxSize, boolean shouldPurge, boolean installShutdownHooks)
			throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("newProcessingResultCache", true);

					_os.write_wstring(directory);

					// write_longlong carries the full 64-bit maxSize, because an IDL long
					// long maps to a Java long.
					_os.write_longlong(maxSize);

					_os.write_boolean(shouldPurge);

					_os.write_boolean(installShutdownHooks);

					_is = _invoke(_os);

					// Decodes the returned object reference with IProcessingResultCacheHelper,
					// which must match how the server wrote it.
					return IProcessingResultCacheHelper.read(_is);

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("newProcessingResultCache", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			return _self.newProcessingResultCache(directory, maxSize, shouldPurge, installShutdownHooks);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Sends no arguments; the reply holds a single object reference, decoded by
	 * IGenericCacheKeyProviderHelper.
	 */
	@Override
	public IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("newGenericCacheKeyProvider", true);

					_is = _invoke(_os);

					return IGenericCacheKeyProviderHelper.read(_is);

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("newGenericCacheKeyProvider", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			return _self.newGenericCacheKeyProvider();
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Like usesGenericCache, declares no user exceptions, so an ApplicationException of any id
	 * becomes UNKNOWN, while a RemarshalException still makes the loop send the request again.
	 */
	@Override
	public void stop() {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("stop", true);

					_is = _invoke(_os);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("stop", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			_self.stop();
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Has the same form as stop apart from the operation name; on the remote path that name is all
	 * the server uses to choose which method to run.
	 */
	@Override
	public void shutdown() {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("shutdown", true);

					_is = _invoke(_os);

					return;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_is);
				}
			} else {
				_so = _servant_preinvoke("shutdown", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			// No catch surrounds this call, so an exception from the servant reaches the caller
			// unchanged rather than as UNKNOWN, with only the postinvoke in the finally running
			// first.
			_self.shutdown();
		} finally {
			_servant_postinvoke(_so);
		}
	}
}
