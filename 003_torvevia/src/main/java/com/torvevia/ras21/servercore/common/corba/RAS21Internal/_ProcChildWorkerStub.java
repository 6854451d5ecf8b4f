/*
 * Client-side proxy for a worker object with a single post operation. post sends a core request
 * string, a processing request string, a byte payload and a ResultListener reference, and returns
 * nothing. On each pass of its loop it chooses between a remote request and a direct call to a
 * co-located servant. It resends after a RemarshalException and rebuilds RasServerError from a
 * matching user-exception reply.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ProcChildWorkerStub extends ObjectImpl implements ProcChildWorker
{
  public String[] _ids()
  {
    return objectIds;
  }

  private static final String objectIds[] = {
    "IDL:RAS21Internal/ProcChildWorker:1.0", 
  };

  // Operations interface used to dispatch calls to a local servant
  public static final Class _ob_opsClass = ProcChildWorkerOperations.class;

  public void post( String serverCoreRequestText,  String processingRequestText,  byte processingRequestData[],  ResultListener resultListener) throws RasServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          // Arguments go out as serverCoreRequestText, processingRequestText,
          // processingRequestData, then the listener reference; the server reads them in that
          // order.
          _output = _request( "post", true);
          // The core request text is encoded with WireObjectStrHelper, while the processing text
          // that follows is a plain wide string.
          WireObjectStrHelper.write( _output, serverCoreRequestText);
          _output.write_wstring( processingRequestText);
          SeqOctetHelper.write( _output, processingRequestData);
          // The listener is written as an object reference by ResultListenerHelper, not as a
          // value.
          ResultListenerHelper.write( _output, resultListener);
          // Waits for the reply, so a RasServerError from the server surfaces here rather than
          // being lost.
          _input = _invoke( _output);
          return;
        }
        catch (RemarshalException remarshalException)
        {
          // Loop back and re-try when a Remarshal exception received
          continue;
        }
        catch (ApplicationException applicationException)
        {
          _input = applicationException.getInputStream();
          String exId = applicationException.getId();
          if (exId.equals( RasServerErrorHelper.id()))
          {
            // A matching ID is rebuilt into RasServerError. Any other ID falls through to UNKNOWN.
            throw RasServerErrorHelper.read( _input);
          }
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          // Releases the reply on every exit, including before a resend. _input is null when no
          // reply was obtained.
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "post", _ob_opsClass);
        // With no servant available, the loop retries and re-checks locality.
        if (_so == null) continue;
        ProcChildWorkerOperations _localServant = (ProcChildWorkerOperations)_so.servant;

        try
        {
          // Locally the same listener object and byte array are handed straight to the servant.
          _localServant.post(serverCoreRequestText, processingRequestText, processingRequestData, resultListener);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
        return;
    }
  }

  /**
   * A delegate must be attached before post is called.
   */
  public _ProcChildWorkerStub() { super(); }
}
