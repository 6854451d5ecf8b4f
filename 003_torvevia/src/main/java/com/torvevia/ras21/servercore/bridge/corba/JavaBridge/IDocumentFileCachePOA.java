/*
 * Dispatches incoming IDocumentFileCache requests to the five abstract operations a subclass
 * implements. _invoke looks up the operation name, and then a private method for that operation
 * reads the arguments in declared order, calls the operation and writes the reply. A
 * PSSAdapterException raised inside these methods becomes an exception reply in place of a normal
 * one, so the caller gets the error instead of a result.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class IDocumentFileCachePOA extends Servant
  implements InvokeHandler, IDocumentFileCacheOperations
{
  /**
   * Returned by _all_interfaces no matter which POA or object id is asked about.
   */
  static final String[] _ob_ids_ = { "IDL:JavaBridge/IDocumentFileCache:1.0" };

  public IDocumentFileCache _this() {
    return IDocumentFileCacheHelper.narrow(super._this_object());
  }

  public IDocumentFileCache _this(ORB orb) {
    return IDocumentFileCacheHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return _ob_ids_;
  }

  public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {
    // binary search over the sorted operation names
    String[] methods5 = { "getFile", "getFileProperties", "getLatestFileTimestamp", "releaseFile", "touchFile" };
    // The names must stay sorted, and their positions must match the switch cases. Example:
    // "touchFile" first meets mid 2, "getLatestFileTimestamp", which sorts before it, so left
    // becomes 3; mid 4 then matches and case 4 runs.
    int _left5 = 0; int _right5 = methods5.length; int _mid5 = -1;
    int _fnd5 = -1;
    int _index5 = -1;
    while (_left5 < _right5) {
      _mid5 = (_left5 + _right5) / 2;
      _fnd5 = methods5[_mid5].compareTo(method);
      if (_fnd5 == 0) {
        _index5 = _mid5;
        break;
      }
      if (_fnd5 > 0)
        _right5 = _mid5;
      else {
        _left5 = _mid5 + 1;
      }
    }
    switch (_index5) {
    case 0:
      return invokeGetFile(in, handler);
    case 1:
      return invokeGetFileProperties(in, handler);
    case 2:
      return invokeGetLatestFileTimestamp(in, handler);
    case 3:
      return invokeReleaseFile(in, handler);
    case 4:
      return invokeTouchFile(in, handler);
    }

    // Any name outside the table leaves the index at -1.
    throw new BAD_OPERATION();
  }

  private OutputStream invokeGetFile(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String arg0 = in.read_wstring();
      boolean arg1 = in.read_boolean();
      // The timeout travels as a 64-bit longlong, matching the Java long in the operation
      // signature.
      long arg2 = in.read_longlong();
      String arg3 = in.read_wstring();

      String $result = getFile(arg0, arg1, arg2, arg3);
      out = handler.createReply();

      out.write_wstring($result);
    }
    catch (PSSAdapterException ex)
    {
      // A failed getFile becomes an exception reply carrying ex, written by
      // PSSAdapterExceptionHelper.
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, ex);
    }
    return out;
  }

  private OutputStream invokeGetFileProperties(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String arg0 = in.read_wstring();
      String arg1 = in.read_wstring();

      // Fresh holders start at their default values, and whatever the operation leaves in them is
      // sent back.
      LongHolder arg2 = new LongHolder();
      StringHolder arg3 = new StringHolder();

      getFileProperties(arg0, arg1, arg2, arg3);
      out = handler.createReply();

      // The holder values go out in parameter order after the call: timestamp first, then
      // fileName.
      out.write_longlong(arg2.value);
      out.write_wstring(arg3.value);
    }
    catch (PSSAdapterException ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, ex);
    }
    return out;
  }

  private OutputStream invokeGetLatestFileTimestamp(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String arg0 = in.read_wstring();
      String arg1 = in.read_wstring();

      // Two wide strings are read, and the single longlong result is the only content of the
      // reply.
      long $result = getLatestFileTimestamp(arg0, arg1);
      out = handler.createReply();

      out.write_longlong($result);
    }
    catch (PSSAdapterException ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, ex);
    }
    return out;
  }

  private OutputStream invokeReleaseFile(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String arg0 = in.read_wstring();
      // The arguments are read as key, flag and locale, the order releaseFile declares them;
      // changing one side alone would misalign the stream.
      boolean arg1 = in.read_boolean();
      String arg2 = in.read_wstring();

      releaseFile(arg0, arg1, arg2);
      // releaseFile returns nothing, so the normal reply has no body.
      out = handler.createReply();
    }
    catch (PSSAdapterException ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, ex);
    }
    return out;
  }

  private OutputStream invokeTouchFile(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String arg0 = in.read_wstring();
      // Unlike getFile, there is no flag here, and the expiry timeout comes straight after the
      // key.
      long arg1 = in.read_longlong();
      String arg2 = in.read_wstring();

      touchFile(arg0, arg1, arg2);
      out = handler.createReply();
    }
    catch (PSSAdapterException ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, ex);
    }
    return out;
  }
}
