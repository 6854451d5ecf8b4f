/*
 * Client-side proxy for a child process object. getProcChildWorker returns a reference to a
 * worker, stopWorkerThread returns a boolean, and parentIsAlive, configurationHasChanged and stop
 * send requests with no arguments. Every method picks the remote or the co-located path on each
 * pass of its loop, resends after a RemarshalException, and tries preinvoke again when no local
 * servant is returned. Only getProcChildWorker and stopWorkerThread map a RasServerError reply to
 * that exception; the three argument-free operations turn every user-exception reply into UNKNOWN.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ProcChildStub extends ObjectImpl implements ProcChild
{
  public String[] _ids()
  {
    return objectIds;
  }

  private static final String objectIds[] = {
    "IDL:RAS21Internal/ProcChild:1.0", 
  };

  // Operations interface used to dispatch calls to a local servant
  public static final Class _ob_opsClass = ProcChildOperations.class;

  public ProcChildWorker getProcChildWorker( int workerId,  String dataSetId,  String locale) throws RasServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "getProcChildWorker", true);
          // A Java int is written as a CORBA unsigned long with its bits unchanged, so a workerId
          // of -1 is read as 4294967295 by a receiver that treats the field as unsigned.
          _output.write_ulong( workerId);
          // Write order workerId, dataSetId, locale must match the IDL.
          _output.write_wstring( dataSetId);
          _output.write_wstring( locale);
          _input = _invoke( _output);
          ProcChildWorker _result;
          // The reply carries an object reference that ProcChildWorkerHelper.read turns into a
          // ProcChildWorker, the interface that _ProcChildWorkerStub implements.
          _result = ProcChildWorkerHelper.read( _input);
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
            // The reply body is decoded into RasServerError and thrown to the caller.
            throw RasServerErrorHelper.read( _input);
          }
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          // Releases the reply whether the call returned, failed or is about to be resent.
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "getProcChildWorker", _ob_opsClass);
        // No servant was handed out, so the loop repeats and re-checks locality.
        if (_so == null) continue;
        ProcChildOperations _localServant = (ProcChildOperations)_so.servant;

        try
        {
          // On the local path the servant's ProcChildWorker is returned as is, without passing
          // through ProcChildWorkerHelper.
          return _localServant.getProcChildWorker(workerId, dataSetId, locale);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public boolean stopWorkerThread( int workerId,  int timeout,  String locale) throws RasServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          _output = _request( "stopWorkerThread", true);
          // Same unsigned mapping as workerId: timeout keeps its 32 bits, not its sign.
          _output.write_ulong( workerId);
          // For example, a timeout of 30000 arrives unchanged, while -1 is sent as the bit pattern
          // 0xFFFFFFFF.
          _output.write_ulong( timeout);
          _output.write_wstring( locale);
          _input = _invoke( _output);
          boolean _result;
          // The server's boolean is passed through to the caller without any interpretation here.
          _result = _input.read_boolean();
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
          // Any user exception other than RasServerError becomes UNKNOWN, carrying only its ID.
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "stopWorkerThread", _ob_opsClass);
        // Retries when preinvoke returns no servant.
        if (_so == null) continue;
        ProcChildOperations _localServant = (ProcChildOperations)_so.servant;

        try
        {
          // The locally returned boolean goes straight to the caller, and the finally still runs
          // postinvoke first.
          return _localServant.stopWorkerThread(workerId, timeout, locale);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void parentIsAlive()
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          // No arguments are written, so the request body is empty. The call still waits for a
          // reply.
          _output = _request( "parentIsAlive", true);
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
          // parentIsAlive declares no user exceptions, so every ApplicationException becomes
          // UNKNOWN.
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "parentIsAlive", _ob_opsClass);
        // Loops back when no local servant is available.
        if (_so == null) continue;
        ProcChildOperations _localServant = (ProcChildOperations)_so.servant;

        try
        {
          _localServant.parentIsAlive();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
        // Ends the loop after the local call. The remote branch leaves from inside its own try.
        return;
    }
  }

  public void configurationHasChanged()
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          // Like parentIsAlive, this sends an empty request and waits for the reply.
          _output = _request( "configurationHasChanged", true);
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
          // With no declared user exceptions, any user-exception reply is reported as UNKNOWN.
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "configurationHasChanged", _ob_opsClass);
        if (_so == null) continue;
        ProcChildOperations _localServant = (ProcChildOperations)_so.servant;

        try
        {
          _localServant.configurationHasChanged();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
        return;
    }
  }

  public void stop()
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input   = null;
        try
        {
          // stop also sends an empty request. Returning normally means the server's reply was
          // received.
          _output = _request( "stop", true);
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
          // Every ApplicationException here becomes UNKNOWN, because stop declares no user
          // exceptions.
          throw new UNKNOWN( "Unexpected User Exception: " + exId);
        }
        finally
        {
          _releaseReply( _input);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke( "stop", _ob_opsClass);
        // A null ServantObject sends the loop round again.
        if (_so == null) continue;
        ProcChildOperations _localServant = (ProcChildOperations)_so.servant;

        try
        {
          _localServant.stop();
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
   * A delegate must be attached before use, because all five operations call through it.
   */
  public _ProcChildStub() { super(); }
}
