/*
 * Serves IAdapterBootstrap calls on the server side. _invoke finds the requested operation name,
 * and the matching private method unmarshals the arguments, calls the abstract operation a
 * subclass implements, and builds the reply. _this turns the servant into a typed reference
 * through IAdapterBootstrapHelper.narrow.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class IAdapterBootstrapPOA extends Servant
  implements InvokeHandler, IAdapterBootstrapOperations
{
  /**
   * The only repository id reported by _all_interfaces, whatever POA or object id is passed.
   */
  static final String[] _ob_ids_ = { "IDL:JavaBridge/IAdapterBootstrap:1.0" };

  public IAdapterBootstrap _this() {
    return IAdapterBootstrapHelper.narrow(super._this_object());
  }

  public IAdapterBootstrap _this(ORB orb) {
    return IAdapterBootstrapHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return _ob_ids_;
  }

  public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {
    // binary search over the sorted operation names
    String[] methods9 = { "getServerConfigProperty", "setProcessingSubsystem", "setSLUserSecurity" };
    // methods9 must stay in ascending compareTo order, and its positions must match the switch
    // cases below. Example: "setProcessingSubsystem" hits mid 1 and matches on the first step; an
    // unknown "foo" moves right to 1 and then to 0, which leaves the index at -1.
    int _left9 = 0; int _right9 = methods9.length; int _mid9 = -1;
    int _fnd9 = -1;
    int _index9 = -1;
    while (_left9 < _right9) {
      _mid9 = (_left9 + _right9) / 2;
      _fnd9 = methods9[_mid9].compareTo(method);
      if (_fnd9 == 0) {
        _index9 = _mid9;
        break;
      }
      if (_fnd9 > 0)
        _right9 = _mid9;
      else {
        _left9 = _mid9 + 1;
      }
    }
    switch (_index9) {
    case 0:
      return invokeGetServerConfigProperty(in, handler);
    case 1:
      return invokeSetProcessingSubsystem(in, handler);
    case 2:
      return invokeSetSLUserSecurity(in, handler);
    }

    // An index of -1, meaning no name matched, ends here.
    throw new BAD_OPERATION();
  }

  private OutputStream invokeGetServerConfigProperty(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Both strings are read as wide strings in parameter order; the third parameter is out only,
    // so nothing is read for it.
    String arg0 = in.read_wstring();
    String arg1 = in.read_wstring();

    StringHolder arg2 = new StringHolder();

    int $result = getServerConfigProperty(arg0, arg1, arg2);
    out = handler.createReply();

    out.write_long($result);
    // The int result goes first, then the holder's text, matching the order in which the operation
    // declares them.
    WireObjectStrHelper.write(out, arg2.value);
    return out;
  }

  private OutputStream invokeSetProcessingSubsystem(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    IProcessingSubsystem arg0 = IProcessingSubsystemHelper.read(in);
    setProcessingSubsystem(arg0);
    // The reply carries no values; it only signals completion.
    out = handler.createReply();
    return out;
  }

  private OutputStream invokeSetSLUserSecurity(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    ISLUserSecurity arg0 = ISLUserSecurityHelper.read(in);
    setSLUserSecurity(arg0);
    out = handler.createReply();
    return out;
  }
}
