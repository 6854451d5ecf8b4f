/*
 * Client-side proxy for a document file cache with four operations. Three take only wide strings,
 * releaseFile also takes a boolean, and each returns either a string or nothing. Every method runs
 * the same loop: a remote target gets a marshalled request whose reply is unmarshalled, with a
 * resend after a RemarshalException and RasServerError rebuilt from a matching user-exception
 * reply. A co-located target is called directly between _servant_preinvoke and
 * _servant_postinvoke. getFileTimestamp and getFileProperties decode their result through
 * WireObjectStrHelper, while getFile reads a plain wide string.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _DocumentFileCacheStub extends ObjectImpl implements DocumentFileCache
{
  public String[] _ids()
  {
    return objectIds;
  }

  private static final String objectIds[] = {
    "IDL:RAS21Internal/DocumentFileCache:1.0", 
  };

  // Operations interface used to dispatch calls to a local servant
  public static final Class _ob_opsClass = DocumentFileCacheOperations.class;

  public String getFileTimestamp( String filePath,  String locale) throws RasServerError
  {
    // The loop has no exit of its own. Success returns from inside the try blocks, so the loop
    // only repeats after a RemarshalException or a null ServantObject.
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "getFileTimestamp", true);
          _output.write_wstring( filePath);
          _output.write_wstring( locale);
          // _invoke throws ApplicationException for a user-exception reply and RemarshalException
          // when the ORB asks for a resend. Otherwise it returns the reply stream.
          _input = _invoke( _output);
          String _result;
          // The result is decoded with WireObjectStrHelper, not read_wstring, so this call must
          // match the return type the operation declares.
          _result = WireObjectStrHelper.read( _input);
          return _result;
        }
        catch (RemarshalException remarshalException)
        {
          // Loop back and re-try when a Remarshal exception received
        }
        catch (ApplicationException applicationException)
        {
          _input = applicationException.getInputStream();
          String exId = applicationException.getId();
          if (exId.equals( RasServerErrorHelper.id()))
          {
            // RasServerError is rebuilt from the reply body. Any other user-exception ID falls
            // through to UNKNOWN below.
            throw RasServerErrorHelper.read( _input);
          }
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          // Also runs before the loop repeats after a RemarshalException. That handler has no
          // continue, so control passes through this finally and off the end of the loop body.
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "getFileTimestamp", _ob_opsClass);
        // No servant is available at the moment, so the loop retries and may take the remote
        // branch instead.
        if (_so == null) continue;
        DocumentFileCacheOperations _localServant = (DocumentFileCacheOperations)_so.servant;

        try
        {
          // The servant's value is returned directly, and the finally still calls
          // _servant_postinvoke before the caller receives it.
          return _localServant.getFileTimestamp(filePath, locale);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends three wide strings in the order request, host, locale and reads one wide
   * string back.
   */
  public String getFile( String request,  String host,  String locale) throws RasServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "getFile", true);
          _output.write_wstring( request);
          _output.write_wstring( host);
          _output.write_wstring( locale);
          // Blocks until the reply arrives because the request was created as expecting a
          // response.
          _input = _invoke( _output);
          String _result;
          _result = _input.read_wstring();
          return _result;
        }
        catch (RemarshalException remarshalException)
        {
          // Loop back and re-try when a Remarshal exception received
        }
        catch (ApplicationException applicationException)
        {
          _input = applicationException.getInputStream();
          String exId = applicationException.getId();
          if (exId.equals( RasServerErrorHelper.id()))
          {
            throw RasServerErrorHelper.read( _input);
          }
          // A user exception other than RasServerError cannot be decoded by this method, so only
          // its ID survives in the UNKNOWN message.
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "getFile", _ob_opsClass);
        // Null means preinvoke gave no servant, so the loop goes round again.
        if (_so == null) continue;
        DocumentFileCacheOperations _localServant = (DocumentFileCacheOperations)_so.servant;

        try
        {
          // Arguments pass to the servant in the same order they are marshalled remotely.
          return _localServant.getFile(request, host, locale);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void releaseFile( String localFileKey,  boolean deleteFile,  String hostname,  String locale) throws RasServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "releaseFile", true);
          _output.write_wstring( localFileKey);
          // The boolean sits between localFileKey and hostname on the wire; reordering these writes
          // breaks the server's unmarshalling.
          _output.write_boolean( deleteFile);
          _output.write_wstring( hostname);
          _output.write_wstring( locale);
          // No result is read. The call still waits for the reply so that a RasServerError raised
          // by the server reaches the caller.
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
            throw RasServerErrorHelper.read( _input);
          }
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "releaseFile", _ob_opsClass);
        // Retries when no local servant is handed out.
        if (_so == null) continue;
        DocumentFileCacheOperations _localServant = (DocumentFileCacheOperations)_so.servant;

        try
        {
          // deleteFile reaches the servant as the same Java boolean, with no wire encoding
          // involved.
          _localServant.releaseFile(localFileKey, deleteFile, hostname, locale);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
        // Reached only after the local call completes. The remote branch returns or continues from
        // within its own try.
        return;
    }
  }

  public String getFileProperties( String localFileKey,  String locale) throws RasServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "getFileProperties", true);
          _output.write_wstring( localFileKey);
          _output.write_wstring( locale);
          _input = _invoke( _output);
          String _result;
          // Decoded the same way as getFileTimestamp's result, through WireObjectStrHelper.
          _result = WireObjectStrHelper.read( _input);
          return _result;
        }
        catch (RemarshalException remarshalException)
        {
          // Loop back and re-try when a Remarshal exception received
        }
        catch (ApplicationException applicationException)
        {
          _input = applicationException.getInputStream();
          String exId = applicationException.getId();
          if (exId.equals( RasServerErrorHelper.id()))
          {
            // A matching ID turns the reply into a RasServerError thrown to the caller.
            throw RasServerErrorHelper.read( _input);
          }
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "getFileProperties", _ob_opsClass);
        // Null means no servant right now, so the loop checks locality again.
        if (_so == null) continue;
        DocumentFileCacheOperations _localServant = (DocumentFileCacheOperations)_so.servant;

        try
        {
          // The local result skips any wire decoding and is returned as the servant produced it.
          return _localServant.getFileProperties(localFileKey, locale);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * A delegate must be attached before any of the four operations are called.
   */
  public _DocumentFileCacheStub() { super(); }
}
