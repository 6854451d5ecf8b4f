/*
 * Server-side skeleton for BlockingDocumentConnection. _invoke maps an incoming operation name to
 * a handler, which unmarshals the arguments, calls the abstract free or post that a subclass
 * implements, and marshals the reply. _this obtains the servant's object reference and narrows it
 * through BlockingDocumentConnectionHelper.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class BlockingDocumentConnectionPOA extends Servant implements InvokeHandler, BlockingDocumentConnectionOperations
{
  /**
   * These are the repository ids reported by _all_interfaces, so the servant is accepted as both
   * the internal and the OCA framework connection type.
   */
  static final String[] _ob_ids_ = {
    "IDL:RAS21Internal/BlockingDocumentConnection:1.0",
    "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0"
  };

  public BlockingDocumentConnection _this()
  {
    return BlockingDocumentConnectionHelper.narrow (super._this_object());
  }

  public BlockingDocumentConnection _this(ORB orb)
  {
    return BlockingDocumentConnectionHelper.narrow (super._this_object (orb));
  }

  public String[] _all_interfaces (POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  public OutputStream _invoke (String method, InputStream ob_is, ResponseHandler ob_rh)
  {
    // Operation names, sorted for the binary search below
    String[] allOpNames = {"free", "post"};

    // Binary search over the names. For "free", middle starts at 1 and "post" compares greater, so
    // right becomes 1; then middle 0 matches and operation is 0. The array must stay sorted, and
    // its indexes must match the switch cases.
    int left = 0;
    int right = allOpNames.length;
    int operation = -1;
    while (left < right)
    {
      int middle = (left + right) / 2;
      int res = allOpNames[middle].compareTo (method);
      if (res == 0)
      {
        operation = middle;
        break;
      }
      if (res > 0)
        right = middle;
      else
        left = middle + 1;
    }

    switch (operation) {
      case 0:
        return _OB_op_free (ob_is, ob_rh);
      case 1:
        return _OB_op_post (ob_is, ob_rh);
      // An unknown name leaves operation at -1 and is rejected here.
      default:
        throw new BAD_OPERATION ();
    }
  }

  private OutputStream _OB_op_free (InputStream ob_is, ResponseHandler ob_rh)
  {
    OutputStream ob_os = null;
    this.free();
    ob_os = ob_rh.createReply();
    return ob_os;
  }

  private OutputStream _OB_op_post (InputStream ob_is, ResponseHandler ob_rh)
  {
    OutputStream ob_os = null;

try
      {
        // Arguments must be read in the order and types the client wrote them: wire object string,
        // wide string, then octet sequence.
        String a0 = WireObjectStrHelper.read(ob_is);
        String a1 = ob_is.read_wstring ();
        byte[] a2 = SeqOctetHelper.read (ob_is);
        StringHolder ah3=new StringHolder();
        StringHolder ah4 = new StringHolder();
        SeqOctetHolder ah5= new SeqOctetHolder();
        // The three holders receive post's out values, which go into the reply in that same order.
        this.post(a0, a1, a2, ah3, ah4, ah5);
        ob_os = ob_rh.createReply();
        WireObjectStrHelper.write(ob_os, ah3.value);
        ob_os.write_wstring (ah4.value);
        SeqOctetHelper.write (ob_os, ah5.value);

      }
      catch (oca_abuse ob_ex)
      {
        // An oca_abuse raised by post is returned as a user exception reply instead of a normal
        // reply.
        ob_os = ob_rh.createExceptionReply ();
        oca_abuseHelper.write (ob_os, ob_ex);
      }
    return ob_os;
  }

} // class BlockingDocumentConnectionPOA
