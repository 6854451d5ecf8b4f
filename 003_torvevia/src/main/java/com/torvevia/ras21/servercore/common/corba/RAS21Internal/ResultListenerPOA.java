/*
 * Server-side skeleton for the result listener. The ORB hands each incoming request to _invoke,
 * which maps the operation name to an index and unmarshals any arguments from the request stream.
 * It then calls the matching abstract method from ResultListenerOperations and returns an empty
 * reply. Subclasses only have to implement pushData, timeout and free.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public abstract class ResultListenerPOA extends com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant
 implements ResultListenerOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Repository ID returned by _all_interfaces whatever POA or object ID is passed in.
   */
  static final String[] __ids = {
    "IDL:RAS21Internal/ResultListener:1.0"};

  /**
   * Obtains an object reference for this servant from the ORB and narrows it to the ResultListener
   * type through ResultListenerHelper.
   */
  public ResultListener _this()
  {
    return ResultListenerHelper.narrow(super._this_object());
  }

  public ResultListener _this(com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb)
  {
    return ResultListenerHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(com.crystaldecisions.thirdparty.org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }

  public com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream _invoke (String $method, 
                                        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in, 
                                        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // The names must stay in ascending String.compareTo order for the binary search. Each name's
    // index is also its case number in the switch below, so adding an operation means updating
    // both places.
    String [] arr = {"free", "pushData", "timeout"};
    int found = - 1;
    // binary search over the sorted operation names
    int min = 0;
    int max = arr.length;
    while (min < max)
    {
      // Example: for "timeout" the first probe is index 1, and "pushData" sorts before it, so min
      // becomes 2. The second probe, at index 2, matches and found becomes 2. An unknown name ends
      // the loop with found still -1.
      int i = (min + max)/2;
      int res = arr[i].compareTo($method);
      if (res == 0)
      {
        found = i;
        break;
      }

      if (res > 0)
        max = i;
      else
        min = i + 1;
    }
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream $out = null;
    switch (found)
    {
      case 0:  // RAS21Internal/ResultListener/free
      {
        $out = opFree(in, $rh);
        break;
      }

      case 1:  // RAS21Internal/ResultListener/pushData
      {
        $out = opPushData(in, $rh);
        break;
      }

      case 2:  // RAS21Internal/ResultListener/timeout
      {
        $out = opTimeout(in, $rh);
        break;
      }

      // Names that match nothing arrive here with found at -1 and are rejected with BAD_OPERATION.
      default:
        throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
    }
  
    return $out;
  } // _invoke


  // helper methods

  private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream opFree(
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in,
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler $rh)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;


    this.free();

    out = $rh.createReply();
    return out;
  }

  private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream opPushData(
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in,
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler $rh)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
    // Arguments must be read in the same order and encodings the caller wrote them. That order is
    // an object string, a wide string and an octet sequence, then the wide string and octet
    // sequence for future requests.
    String rasResultText = com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper.read(in);
    String procResultText = in.read_wstring();
    byte procResultData[] = com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(in);
    String procResultTextForFutureRequests = in.read_wstring();
    byte procResultDataForFutureRequests[] = com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(in);
    this.pushData(rasResultText, procResultText, procResultData, procResultTextForFutureRequests, procResultDataForFutureRequests);
    // None of the three operations returns a value, so nothing is written to the reply after
    // createReply.
    out = $rh.createReply();
    return out;
  }

  private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream opTimeout(
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in,
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler $rh)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;


    this.timeout();

    out = $rh.createReply();
    return out;
  }

} // class ResultListenerPOA
