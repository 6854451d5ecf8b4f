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
 * Client-side stub for IProcessingSubsystem. Every operation follows one pattern. When the target
 * is remote, the arguments are marshalled into a two-way request and the reply is unmarshalled.
 * When the target is in this process, the call goes straight to the servant object with no
 * marshalling.
 */
public class _IProcessingSubsystemStub extends ObjectImpl implements IProcessingSubsystem {
	/**
	 * This is the repository id that identifies the interface type on the wire. It is the value
	 * reported when the object's type is checked.
	 */
	private static final String[] objectIds = { "IDL:JavaBridge/IProcessingSubsystem:1.0" };

	/**
	 * This returns the shared static array itself, so callers must not modify its contents.
	 */
	@Override
	public String[] _ids() {
		return objectIds;
	}

	/**
	 * This is passed to _servant_preinvoke so that only a local servant implementing the
	 * operations interface is handed back. The cast to IProcessingSubsystemOperations after each
	 * loop relies on this.
	 */
	public static final Class _ob_opsClass = IProcessingSubsystemOperations.class;

	/**
	 * Both booleans are written before the wide string, matching the declared parameter order. The
	 * server reads in the same order, so reordering any write corrupts the request.
	 */
	@Override
	public String getLibTypeDescription(boolean fIsConnectedServer, boolean fLibMustBeLoaded, String lang) throws PSSAdapterException {
		ServantObject _so = null;
		// The loop ends only by returning, by throwing, or by obtaining a local servant. A
		// RemarshalException has a deliberately empty catch block, which sends control back here
		// to rebuild the request from scratch. _is_local() is asked again because a forwarded
		// reference may now resolve to a different location.
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					// The true flag requests a two-way call, so _invoke waits for the reply and
					// can surface exceptions raised by the server.
					_os = _request("getLibTypeDescription", true);

					_os.write_boolean(fIsConnectedServer);

					_os.write_boolean(fLibMustBeLoaded);

					_os.write_wstring(lang);

					_is = _invoke(_os);

					return _is.read_wstring();

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					// PSSAdapterException is the only user exception declared for this operation.
					// Any other user exception id is reported as the UNKNOWN system exception, so
					// callers never receive an undeclared checked exception.
					String _id = _ax.getId();
					_is = _ax.getInputStream();

					if (_id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(_is);

					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					// This runs on every exit, including the return and the exception paths. _is
					// is still null when marshalling fails before a reply arrives. In the
					// ApplicationException case the exception is fully read from the stream before
					// this release happens.
					_releaseReply(_is);
				}
			} else {
				// A null result means no compatible local servant is available for this call. The
				// loop then repeats and may take the remote path instead.
				_so = _servant_preinvoke("getLibTypeDescription", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		// On the local path the servant runs on the calling thread with the caller's own argument
		// and holder objects. Out and inout values therefore land directly in the caller's
		// holders.
		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			return _self.getLibTypeDescription(fIsConnectedServer, fLibMustBeLoaded, lang);
		} finally {
			// This must pair with the successful _servant_preinvoke even when the servant throws.
			_servant_postinvoke(_so);
		}
	}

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

					// props is an out parameter. Nothing is sent for it, and its value is replaced
					// by the reply.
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

					// An IDL long is 32 bits and maps to a Java int. The two out values must be
					// read in declaration order.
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

	@Override
	public void getInfoStoreQueryStrings(String type, StringHolder query) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("getInfoStoreQueryStrings", true);

					_os.write_wstring(type);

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
			_self.getInfoStoreQueryStrings(type, query);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	@Override
	public void initialize(IProcessingSubsystemHost psHost, String id) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("initialize", true);

					// psHost is marshalled as an object reference by its helper, followed by the
					// id string.
					IProcessingSubsystemHostHelper.write(_os, psHost);

					_os.write_wstring(id);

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
			_self.initialize(psHost, id);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	@Override
	public void configurationHasChanged() throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					// No arguments are sent, yet the call still waits for the reply. It returns
					// only after the server has handled the call or raised an exception.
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

	@Override
	public void validateConfigProperty(String propertyToTest, String data, String locale, StringHolder message) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("validateConfigProperty", true);

					_os.write_wstring(propertyToTest);

					// data and message use WireObjectStrHelper rather than write_wstring. Each
					// encoding must match the declared type of its parameter, so the two are not
					// interchangeable.
					WireObjectStrHelper.write(_os, data);

					_os.write_wstring(locale);

					// message is inout. Its current value is sent, and the same holder receives
					// the server's value after the call.
					WireObjectStrHelper.write(_os, message.value);

					_is = _invoke(_os);

					message.value = WireObjectStrHelper.read(_is);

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
			_self.validateConfigProperty(propertyToTest, data, locale, message);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	@Override
	public boolean processRequestStatic(String request, byte[] requestBytes, String mode, BooleanHolder dontCache, StringHolder docType, StringHolder cookie,
			BinaryBufferHolder reply, StringHolder messages) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("processRequestStatic", true);

					_os.write_wstring(request);

					BinaryBufferHelper.write(_os, requestBytes);

					_os.write_wstring(mode);

					// dontCache and docType are inout, so their current values go out here.
					// cookie, reply and messages are out only and are not sent.
					_os.write_boolean(dontCache.value);

					_os.write_wstring(docType.value);

					_is = _invoke(_os);

					// The return value comes first in the reply. It is followed by the inout and
					// out parameters in declaration order.
					boolean _result = _is.read_boolean();

					dontCache.value = _is.read_boolean();

					docType.value = _is.read_wstring();

					cookie.value = _is.read_wstring();

					reply.value = BinaryBufferHelper.read(_is);

					messages.value = WireObjectStrHelper.read(_is);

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
			return _self.processRequestStatic(request, requestBytes, mode, dontCache, docType, cookie, reply, messages);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	@Override
	public void interpretProcessing(String procSpec, String mode, String ID, byte[] cookie, boolean sendDocument, String docType, boolean cacheKeyOnly,
			String cacheKey, boolean extraKeyHash, String propList, String fields, BooleanHolder genDocCacheKey, StringHolder keyHash, BooleanHolder hasPrompts,
			StringHolder promptsList, BooleanHolder actionResult, StringHolder msgList) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("interpretProcessing", true);

					WireObjectStrHelper.write(_os, procSpec);

					_os.write_wstring(mode);

					_os.write_wstring(ID);

					BinaryBufferHelper.write(_os, cookie);

					_os.write_boolean(sendDocument);

					WireObjectStrHelper.write(_os, docType);

					_os.write_boolean(cacheKeyOnly);

					WireObjectStrHelper.write(_os, cacheKey);

					_os.write_boolean(extraKeyHash);

					_os.write_wstring(propList);

					_os.write_wstring(fields);

					// genDocCacheKey and keyHash are the only inout parameters. The other four
					// holders are out only and are just filled from the reply.
					_os.write_boolean(genDocCacheKey.value);

					_os.write_wstring(keyHash.value);

					_is = _invoke(_os);

					genDocCacheKey.value = _is.read_boolean();

					keyHash.value = _is.read_wstring();

					hasPrompts.value = _is.read_boolean();

					promptsList.value = WireObjectStrHelper.read(_is);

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
			_self.interpretProcessing(procSpec, mode, ID, cookie, sendDocument, docType, cacheKeyOnly, cacheKey, extraKeyHash, propList, fields, genDocCacheKey,
					keyHash, hasPrompts, promptsList, actionResult, msgList);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	@Override
	public void getFinalAuditEvents(String serverGroupName, String ID, byte[] cookie, boolean noDocumentIDCache, String cacheReferenceID, BooleanHolder isValid,
			StringHolder documentID, StringHolder eventList) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("getFinalAuditEvents", true);

					WireObjectStrHelper.write(_os, serverGroupName);

					_os.write_wstring(ID);

					BinaryBufferHelper.write(_os, cookie);

					_os.write_boolean(noDocumentIDCache);

					WireObjectStrHelper.write(_os, cacheReferenceID);

					// isValid and documentID are inout and are sent with their current values.
					// eventList is out only.
					_os.write_boolean(isValid.value);

					_os.write_wstring(documentID.value);

					_is = _invoke(_os);

					isValid.value = _is.read_boolean();

					documentID.value = _is.read_wstring();

					eventList.value = WireObjectStrHelper.read(_is);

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
			_self.getFinalAuditEvents(serverGroupName, ID, cookie, noDocumentIDCache, cacheReferenceID, isValid, documentID, eventList);
		} finally {
			_servant_postinvoke(_so);
		}
	}

	@Override
	public void requestIsFinished(boolean fSuccess, String errorMessage, String sCookie, boolean bEnableClusteredCaching, String serviceInfo) throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("requestIsFinished", true);

					_os.write_boolean(fSuccess);

					_os.write_wstring(errorMessage);

					_os.write_wstring(sCookie);

					_os.write_boolean(bEnableClusteredCaching);

					_os.write_wstring(serviceInfo);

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
			_self.requestIsFinished(fSuccess, errorMessage, sCookie, bEnableClusteredCaching, serviceInfo);
		} finally {
			_servant_postinvoke(_so);
		}
	}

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

					// The reply carries an object reference. On the local path below, the
					// servant's returned object is handed back directly instead.
					IDocumentProcessor _result = IDocumentProcessorHelper.read(_is);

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

					boolean _result = _is.read_boolean();

					return _result;

				} catch (RemarshalException _rx) {
				} catch (ApplicationException _ax) {
					// This operation declares no user exceptions, so every user exception id
					// becomes UNKNOWN.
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

	@Override
	public IProcessingResultCache newProcessingResultCache(String directory, long cacheSizeLimit, boolean shouldPurge, boolean installShutdownHooks)
			throws PSSAdapterException {
		ServantObject _so = null;
		while (true) {
			if (!_is_local()) {
				OutputStream _os = null;
				InputStream _is = null;
				try {
					_os = _request("newProcessingResultCache", true);

					_os.write_wstring(directory);

					// write_longlong carries the full 64-bit cacheSizeLimit, because an IDL long
					// long maps to a Java long.
					_os.write_longlong(cacheSizeLimit);

					_os.write_boolean(shouldPurge);

					_os.write_boolean(installShutdownHooks);

					_is = _invoke(_os);

					IProcessingResultCache _result = IProcessingResultCacheHelper.read(_is);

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
				_so = _servant_preinvoke("newProcessingResultCache", _ob_opsClass);
				if (_so != null)
					break;
			}
		}

		IProcessingSubsystemOperations _self = (IProcessingSubsystemOperations) _so.servant;

		try {
			return _self.newProcessingResultCache(directory, cacheSizeLimit, shouldPurge, installShutdownHooks);
		} finally {
			_servant_postinvoke(_so);
		}
	}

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

					IGenericCacheKeyProvider _result = IGenericCacheKeyProviderHelper.read(_is);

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

					// stop declares no user exceptions, so any user exception reply is reported as
					// UNKNOWN.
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

					// shutdown declares no user exceptions, so any user exception reply is
					// reported as UNKNOWN.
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
			_self.shutdown();
		} finally {
			_servant_postinvoke(_so);
		}
	}
}
