/*
 * Carries calls on IProcessingSubsystemHost either across the ORB or, when the target object is in
 * the same process, straight to its servant. Each operation runs one loop: while the reference is
 * remote, it writes the in parameters into a request in declared order, invokes it, and reads the
 * reply; a RemarshalException restarts the loop. A user exception is decoded as
 * PSSAdapterException when its repository id matches, and any other id becomes UNKNOWN. When the
 * reference is local, _servant_preinvoke yields the servant, the call goes through the Operations
 * interface, and _servant_postinvoke must follow. Plain strings travel as wide strings, and
 * WireObjectStrHelper handles the property value.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extending ObjectImpl supplies the delegate-backed helpers (_request, _invoke, _releaseReply,
 * _is_local, _servant_preinvoke, _servant_postinvoke) that every operation below depends on.
 */
public class _IProcessingSubsystemHostStub extends ObjectImpl implements IProcessingSubsystemHost
{

  /**
   * Repository id list that _ids hands to the ORB; ObjectImpl's type checks compare against it, so
   * it has to name the same IDL interface the server side registers.
   */
  private static final String[] ids = { "IDL:JavaBridge/IProcessingSubsystemHost:1.0" };

  /* (non-Javadoc)
   * @see com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl#_ids()
   */
  public String[] _ids()
  {
    // The shared static array is returned itself rather than a copy, so a caller that changed it
    // would change the ids for every stub instance.
    return ids;
  }

  /**
   * Operations type passed to _servant_preinvoke; the local path casts so.servant to this
   * interface, so a co-located servant has to implement it.
   */
  public static final Class _ob_opsClass = IProcessingSubsystemHostOperations.class;

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#getServerConfigProperty(java.lang.String, java.lang.String, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder)
   */
  public String getServerConfigProperty( String i_sPropertyKey,
                                         String i_sLocale,
                                         StringHolder sServerPropValue ) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    String _result = null;
    // The loop ends only by returning, by throwing, or by breaking out with a usable local
    // servant; a RemarshalException or a null from _servant_preinvoke sends control round again.
    while (true)
    {
      // Checked again on each pass, so a retry can move from the remote path to the local one or
      // back.
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          // Passing true asks for a reply; only the two in parameters are written, and the out
          // holder contributes nothing to the request.
          _output = _request("getServerConfigProperty", true);
          _output.write_wstring(i_sPropertyKey);
          _output.write_wstring(i_sLocale);
          // _invoke waits for the reply and returns its body; a CORBA system exception leaves the
          // method unchanged, while a declared user exception arrives as ApplicationException.
          _input = _invoke(_output);
          // The reply holds the return value before the out parameter, so these two reads must
          // stay in this order. The return value is the serialized value source.
          _result = WireObjectStrHelper.read(_input);
          sServerPropValue.value = WireObjectStrHelper.read(_input);
          return _result;
        }
        catch (RemarshalException _exception)
        {
          // The ORB wants the request sent again, so the loop starts over and builds a fresh
          // request.
          continue;
        }
        catch (ApplicationException _exception)
        {
          // The exception's repository id chooses the decoding; PSSAdapterException is the only
          // declared user exception, so any other id is reported as UNKNOWN with the id in its
          // message.
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          // Runs on every exit from the try, including the return and both throws, handing the
          // reply stream back to the ORB; _input is still null if no reply was obtained.
          _releaseReply(_input);
        }
      }
      // A null result means the servant cannot be used in-process right now, so the loop tries
      // again.
      so = _servant_preinvoke( "getServerConfigProperty", _ob_opsClass );
      if (so != null)
      {
        break;
      }
    }
    // The local path hands the caller's StringHolder straight to the servant, which fills in the
    // out value itself.
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      _result = opsObj.getServerConfigProperty( i_sPropertyKey,
                                                i_sLocale,
                                                sServerPropValue );
    }
    finally
    {
      // Paired with the successful _servant_preinvoke and run even when the servant throws
      // PSSAdapterException, so the ORB's local-call bookkeeping is always closed.
      _servant_postinvoke(so);
    }

    return _result;
  }

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#getTemporaryDirectory(java.lang.String)
   */
  public String getTemporaryDirectory(String i_sLocale) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    String _result = null;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          // The single in parameter is the locale, written as a wide string.
          _output = _request("getTemporaryDirectory", true);
          _output.write_wstring(i_sLocale);
          _input = _invoke(_output);
          // The reply body is only the return value, read as a wide string.
          _result = _input.read_wstring();
          return _result;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("getTemporaryDirectory", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    // Only reached after a non-null ServantObject broke the loop, so the cast and the call always
    // have a servant.
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      _result = opsObj.getTemporaryDirectory(i_sLocale);
    }
    finally
    {
      _servant_postinvoke(so);
    }
    return _result;
  }

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#getCommonTemporaryDirectory(java.lang.String)
   */
  public String getCommonTemporaryDirectory(String i_sLocale) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    String _result = null;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          _output = _request("getCommonTemporaryDirectory", true);
          _output.write_wstring(i_sLocale);
          _input = _invoke(_output);
          // Same reply shape as getTemporaryDirectory: one wide string and no out parameters.
          _result = _input.read_wstring();
          return _result;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("getCommonTemporaryDirectory", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      _result = opsObj.getCommonTemporaryDirectory(i_sLocale);
    }
    finally
    {
      _servant_postinvoke(so);
    }
    return _result;
  }

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#getNameserverName(java.lang.String)
   */
  public String getNameserverName(String i_sLocale) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    String _result = null;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          _output = _request("getNameserverName", true);
          _output.write_wstring(i_sLocale);
          _input = _invoke(_output);
          // The name comes back as a wide string; there is no out parameter to read after it.
          _result = _input.read_wstring();
          return _result;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("getNameserverName", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      _result = opsObj.getNameserverName(i_sLocale);
    }
    finally
    {
      _servant_postinvoke(so);
    }
    return _result;
  }

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#getProcessingEngineName(java.lang.String)
   */
  public String getProcessingEngineName(String i_sLocale) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    String _result = null;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          _output = _request("getProcessingEngineName", true);
          _output.write_wstring(i_sLocale);
          _input = _invoke(_output);
          // Read the same way as the other string getters: one wide string after the invoke.
          _result = _input.read_wstring();
          return _result;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("getProcessingEngineName", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      _result = opsObj.getProcessingEngineName(i_sLocale);
    }
    finally
    {
      _servant_postinvoke(so);
    }
    return _result;
  }

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#usesCaching(java.lang.String)
   */
  public boolean usesCaching(String i_sLocale) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    // The initial false is only a placeholder; both the remote and the local path overwrite it
    // before returning.
    boolean _result = false;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          _output = _request("usesCaching", true);
          _output.write_wstring(i_sLocale);
          _input = _invoke(_output);
          // The result is a single CORBA boolean and the reply holds nothing after it.
          _result = _input.read_boolean();
          return _result;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("usesCaching", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      _result = opsObj.usesCaching(i_sLocale);
    }
    finally
    {
      _servant_postinvoke(so);
    }
    return _result;
  }

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#usesProcessing(java.lang.String)
   */
  public boolean usesProcessing(String i_sLocale) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    boolean _result = false;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          _output = _request("usesProcessing", true);
          _output.write_wstring(i_sLocale);
          _input = _invoke(_output);
          // Same one-boolean reply as usesCaching.
          _result = _input.read_boolean();
          return _result;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("usesProcessing", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      _result = opsObj.usesProcessing(i_sLocale);
    }
    finally
    {
      _servant_postinvoke(so);
    }
    return _result;
  }

  /* (non-Javadoc)
   * @see IProcessingSubsystemHostOperations#getDocumentFileCache(java.lang.String)
   */
  public IDocumentFileCache getDocumentFileCache(String i_sLocale) throws PSSAdapterException
  {
    IProcessingSubsystemHostOperations opsObj;
    ServantObject so = null;
    IDocumentFileCache _result = null;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          _output = _request("getDocumentFileCache", true);
          _output.write_wstring(i_sLocale);
          _input = _invoke(_output);
          // IDocumentFileCacheHelper.read turns the object reference in the reply into an
          // IDocumentFileCache proxy the caller can invoke further.
          _result = IDocumentFileCacheHelper.read(_input);
          return _result;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          if (_exception_id.equals(PSSAdapterExceptionHelper.id()))
          {
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("getDocumentFileCache", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (IProcessingSubsystemHostOperations) so.servant;
    try
    {
      // Locally the servant returns its IDocumentFileCache object directly, with no marshalling of
      // the reference.
      _result = opsObj.getDocumentFileCache(i_sLocale);
    }
    finally
    {
      _servant_postinvoke(so);
    }
    return _result;
  }
}
