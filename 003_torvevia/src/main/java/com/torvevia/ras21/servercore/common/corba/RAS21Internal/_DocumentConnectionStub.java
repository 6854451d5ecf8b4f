/*
 * Client-side proxy for a document connection, with two operations: post and free. Each operation
 * chooses afresh on every pass of its loop between an ORB request and a direct call to a servant
 * in the same process. post sends a wire-object string, a document name and a byte payload and
 * returns nothing, surfacing server failures as RasServerError. free sends an empty request. Both
 * operations resend after a RemarshalException and wait for the reply before returning.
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

public class _DocumentConnectionStub extends ObjectImpl implements DocumentConnection
{
  public String[] _ids()
  {
    return objectIds;
  }

  private static final String objectIds[] = {
    "IDL:RAS21Internal/DocumentConnection:1.0", 
  };

  // Operations interface used to dispatch calls to a local servant
  public static final Class _ob_opsClass = DocumentConnectionOperations.class;

  public void post( String wireObjStream,  String documentName,  byte postData[]) throws RasServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "post", true);
          // The first argument goes through WireObjectStrHelper and the name is written as a plain
          // wide string. Changing either encoding or the order breaks the server's reading of the
          // request.
          WireObjectStrHelper.write( _output, wireObjStream);
          _output.write_wstring( documentName);
          SeqOctetHelper.write( _output, postData);
          // Nothing is read from the reply. _invoke still waits for it because the request expects
          // a response, so server errors reach the caller.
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
          // A reply carrying RasServerError's ID is rebuilt into that exception. Any other
          // user-exception ID is wrapped as UNKNOWN with the ID in its message.
          if (exId.equals( RasServerErrorHelper.id()))
          {
            throw RasServerErrorHelper.read( _input);
          }
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          // Releases the reply on success, on error and before a retry. _input is null if no reply
          // was obtained.
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "post", _ob_opsClass);
        // With no servant returned, the loop retries and re-evaluates whether the target is local.
        if (_so == null) continue;
        DocumentConnectionOperations _localServant = (DocumentConnectionOperations)_so.servant;

        try
        {
          _localServant.post(wireObjStream, documentName, postData);
        }
        finally
        {
          // Must run even if the servant's post throws, to balance the preinvoke.
          _servant_postinvoke(_so);
        }
      }
        return;
    }
  }

  public void free()
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "free", true);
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
          // free declares no user exceptions, so every ApplicationException is reported as
          // UNKNOWN, regardless of its ID.
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "free", _ob_opsClass);
        if (_so == null) continue;
        DocumentConnectionOperations _localServant = (DocumentConnectionOperations)_so.servant;

        try
        {
          _localServant.free();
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
   * Needs a delegate attached before use, because every operation calls through it.
   */
  public _DocumentConnectionStub() { super(); }
}
