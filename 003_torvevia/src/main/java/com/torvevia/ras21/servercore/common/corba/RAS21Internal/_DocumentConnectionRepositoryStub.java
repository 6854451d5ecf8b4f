/*
 * Client-side proxy for a document connection repository that either sends each call across the
 * ORB or hands it to a servant living in the same process. Every method loops: the remote branch
 * marshals the arguments, invokes the request and unmarshals the reply, and the local branch
 * borrows the servant between _servant_preinvoke and _servant_postinvoke. getDocumentConnection
 * returns its result through a DocumentConnectionHolder instead of a return value. free has no
 * arguments and no result.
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

public class _DocumentConnectionRepositoryStub extends ObjectImpl implements DocumentConnectionRepository
{
  /**
   * Returns the single repository ID naming the IDL interface this proxy stands for.
   */
  public String[] _ids()
  {
    return objectIds;
  }

  private static final String objectIds[] = {
    "IDL:RAS21Internal/DocumentConnectionRepository:1.0", 
  };

  // Operations interface used to dispatch calls to a local servant
  public static final Class _ob_opsClass = DocumentConnectionRepositoryOperations.class;

  public void getDocumentConnection( String wireObjStream,  byte clientId[],  ResultListener listener,  DocumentConnectionHolder connectionHolder) throws RasServerError
  {
    // The loop repeats in only two cases: a RemarshalException on the remote branch, or a null
    // ServantObject on the local branch. Every other outcome returns or throws.
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          // The true flag marks the request as expecting a reply, so _invoke waits for the server
          // to answer or raise an exception.
          _output = _request( "getDocumentConnection", true);
          WireObjectStrHelper.write( _output, wireObjStream);
          SeqOctetHelper.write( _output, clientId);
          ResultListenerHelper.write( _output, listener);
          _input = _invoke( _output);
          // The connection comes back in the reply body and is stored in the caller's holder,
          // which is this operation's only output.
          connectionHolder.value = DocumentConnectionHelper.read( _input);
          return;
        }
        catch (RemarshalException remarshalException)
        {
          // Loop back and re-try when a Remarshal exception received
          continue;
        }
        catch (ApplicationException applicationException)
        {
          // RasServerError is the only user exception this operation declares. Its fields are read
          // from the reply stream, and a reply with any other ID is reported as UNKNOWN.
          _input = applicationException.getInputStream();
          String exId = applicationException.getId();
          if (exId.equals( RasServerErrorHelper.id()))
          {
            throw RasServerErrorHelper.read( _input);
          }
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          // Runs on every exit, including the retry path, so each reply stream is handed back.
          // _input is still null when _request or _invoke throws before a reply exists.
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "getDocumentConnection", _ob_opsClass);
        // A null ServantObject means no local servant can be used right now, so the loop goes
        // round and checks again whether the target is local.
        if (_so == null) continue;
        DocumentConnectionRepositoryOperations _localServant = (DocumentConnectionRepositoryOperations)_so.servant;

        try
        {
          // On the local path the servant fills connectionHolder itself, because the same holder
          // object is passed straight through.
          _localServant.getDocumentConnection(wireObjStream, clientId, listener, connectionHolder);
        }
        finally
        {
          // Pairs with the preinvoke above and must run even when the servant throws.
          _servant_postinvoke(_so);
        }
      }
        // Ends the loop after a successful local call. The remote branch has already returned
        // inside its try or gone round again.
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
          // free declares no user exceptions, so any ApplicationException, whatever its ID,
          // becomes UNKNOWN.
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
        DocumentConnectionRepositoryOperations _localServant = (DocumentConnectionRepositoryOperations)_so.servant;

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
   * No delegate is set here. One must be attached before any operation is called, since every
   * method goes through _is_local, _request or _servant_preinvoke on that delegate.
   */
  public _DocumentConnectionRepositoryStub() { super(); }
}
