/*
 * Client stub for IDocumentFileCache, using the same remote-or-local retry loop as the bootstrap
 * stub. Remote calls write wide strings, booleans and 64-bit longlongs in a fixed order, invoke,
 * and read the reply. Local calls go straight to the servant between _servant_preinvoke and
 * _servant_postinvoke. Every method declares PSSAdapterException: an ApplicationException whose id
 * matches PSSAdapterExceptionHelper.id() is unmarshalled and rethrown, and any other id becomes
 * UNKNOWN. getFileProperties returns two results through LongHolder and StringHolder arguments
 * that the caller supplies.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _IDocumentFileCacheStub extends ObjectImpl implements IDocumentFileCache {

    /**
     * Repository id reported by _ids for this object reference.
     */
    private static final String[] ids = {"IDL:JavaBridge/IDocumentFileCache:1.0"};

    public String[] _ids() {
        return ids;
    }

    public static final Class _ob_opsClass = IDocumentFileCacheOperations.class;

    /**
     * The timestamp arrives as a 64-bit longlong and is returned as a Java long.
     */
    public long getLatestFileTimestamp(String i_sFilePath, String i_sLocale) throws PSSAdapterException {
        OutputStream _out;
        InputStream _in;
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    // Arguments go out as two wide strings, file path before locale.
                    _out = _request("getLatestFileTimestamp", true);
                    _out.write_wstring(i_sFilePath);
                    _out.write_wstring(i_sLocale);
                    _in = _invoke(_out);
                    return _in.read_longlong();
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    // Only the declared exception's id is decoded; the reply stream still starts
                    // at the id, which PSSAdapterExceptionHelper.read checks again before reading
                    // the fields.
                    if (id.equals(PSSAdapterExceptionHelper.id())) {
                        // The decoded exception is thrown from inside the try, so the finally
                        // block still releases the reply.
                        throw PSSAdapterExceptionHelper.read(_in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    // Runs on every exit from the try, including the rethrows above; _in is null
                    // if no reply was received.
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getLatestFileTimestamp", _ob_opsClass);
                if (_so != null) {
                    IDocumentFileCacheOperations _self = (IDocumentFileCacheOperations) _so.servant;
                    try {
                        // A PSSAdapterException from a local servant propagates directly, without
                        // marshalling.
                        return _self.getLatestFileTimestamp(i_sFilePath, i_sLocale);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }

    /**
     * Wire order is i_sFilePath, doLoadFromRepository, expiryTimeoutMs, i_sLocale. It must match
     * the order the servant side reads.
     */
    public String getFile(String i_sFilePath, boolean doLoadFromRepository, long expiryTimeoutMs, String i_sLocale) throws PSSAdapterException {
        // Same retry loop as getLatestFileTimestamp; only the arguments written and the result
        // read differ.
        OutputStream _out;
        InputStream _in;
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    _out = _request("getFile", true);
                    _out.write_wstring(i_sFilePath);
                    // The boolean travels between the path and the timeout, so the servant must
                    // read it in that position.
                    _out.write_boolean(doLoadFromRepository);
                    // expiryTimeoutMs is sent as a 64-bit longlong.
                    _out.write_longlong(expiryTimeoutMs);
                    _out.write_wstring(i_sLocale);
                    _in = _invoke(_out);
                    // The file result is read as a plain wide string, not through
                    // WireObjectStrHelper as in the bootstrap stub.
                    return _in.read_wstring();
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    if (id.equals(PSSAdapterExceptionHelper.id())) {
                        throw PSSAdapterExceptionHelper.read(_in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getFile", _ob_opsClass);
                if (_so != null) {
                    IDocumentFileCacheOperations _self = (IDocumentFileCacheOperations) _so.servant;
                    try {
                        // Locally all four arguments go to the servant unchanged, and its string
                        // is returned as is.
                        return _self.getFile(i_sFilePath, doLoadFromRepository, expiryTimeoutMs, i_sLocale);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }

    /**
     * Wire order is i_sLocalFileKey, timeout, i_sLocale.
     */
    public void touchFile(String i_sLocalFileKey, long timeout, String i_sLocale) throws PSSAdapterException {
        OutputStream _out;
        InputStream _in;
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    _out = _request("touchFile", true);
                    _out.write_wstring(i_sLocalFileKey);
                    // The timeout is written as a 64-bit longlong between the key and the locale.
                    _out.write_longlong(timeout);
                    _out.write_wstring(i_sLocale);
                    // No result is read; the reply only confirms completion or carries an
                    // exception.
                    _in = _invoke(_out);
                    return;
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    if (id.equals(PSSAdapterExceptionHelper.id())) {
                        throw PSSAdapterExceptionHelper.read(_in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // A null ServantObject makes the loop try again after re-checking _is_local.
                ServantObject _so = _servant_preinvoke("touchFile", _ob_opsClass);
                if (_so != null) {
                    IDocumentFileCacheOperations _self = (IDocumentFileCacheOperations) _so.servant;
                    try {
                        _self.touchFile(i_sLocalFileKey, timeout, i_sLocale);
                        return;
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }

    /**
     * Wire order is i_sLocalFileKey, doPurge, i_sLocale.
     */
    public void releaseFile(String i_sLocalFileKey, boolean doPurge, String i_sLocale) throws PSSAdapterException {
        OutputStream _out;
        InputStream _in;
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    _out = _request("releaseFile", true);
                    _out.write_wstring(i_sLocalFileKey);
                    // doPurge is sent as a boolean between the key and the locale.
                    _out.write_boolean(doPurge);
                    _out.write_wstring(i_sLocale);
                    _in = _invoke(_out);
                    return;
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    if (id.equals(PSSAdapterExceptionHelper.id())) {
                        throw PSSAdapterExceptionHelper.read(_in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("releaseFile", _ob_opsClass);
                if (_so != null) {
                    IDocumentFileCacheOperations _self = (IDocumentFileCacheOperations) _so.servant;
                    try {
                        _self.releaseFile(i_sLocalFileKey, doPurge, i_sLocale);
                        return;
                    } finally {
                        // Called in finally so postinvoke follows preinvoke even when the servant
                        // throws PSSAdapterException.
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }

    /**
     * Both holders must be non-null: the remote path assigns their value fields after the reply
     * arrives, and the local path passes them to the servant.
     */
    public void getFileProperties(String i_sLocalFileKey, String i_sLocale, LongHolder timestamp, StringHolder fileName) throws PSSAdapterException {
        OutputStream _out;
        InputStream _in;
        do {
            if (!_is_local()) {
                _out = null;
                _in = null;
                try {
                    // Key and locale are sent as wide strings; the results come back only in the
                    // reply.
                    _out = _request("getFileProperties", true);
                    _out.write_wstring(i_sLocalFileKey);
                    _out.write_wstring(i_sLocale);
                    _in = _invoke(_out);
                    // Reply order is the longlong timestamp, then the file name as a wide string;
                    // reading them in another order would misdecode both.
                    timestamp.value = _in.read_longlong();
                    fileName.value = _in.read_wstring();
                    return;
                } catch (RemarshalException e) {
                } catch (ApplicationException e) {
                    String id = e.getId();
                    _in = e.getInputStream();
                    if (id.equals(PSSAdapterExceptionHelper.id())) {
                        throw PSSAdapterExceptionHelper.read(_in);
                    }
                    // Any other user exception id is reported as UNKNOWN naming the id.
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getFileProperties", _ob_opsClass);
                if (_so != null) {
                    IDocumentFileCacheOperations _self = (IDocumentFileCacheOperations) _so.servant;
                    try {
                        // The local servant writes its results into the same holders the caller
                        // passed.
                        _self.getFileProperties(i_sLocalFileKey, i_sLocale, timestamp, fileName);
                        return;
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } while (true);
    }
}
