/*
 * Carries calls on ISLUserSecurity across the ORB or, for a co-located object, straight to the
 * servant, with the same retry loop as the host stub. Remote requests are resent on
 * RemarshalException, and local calls are bracketed by _servant_preinvoke and _servant_postinvoke.
 * The request string is written with WireObjectStrHelper, and the hash returns through the
 * caller's StringHolder, so the method itself returns nothing.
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

public class _ISLUserSecurityStub extends ObjectImpl implements ISLUserSecurity
{

  private static final String[] ids = { "IDL:JavaBridge/ISLUserSecurity:1.0" };

  /* (non-Javadoc)
   * @see com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl#_ids()
   */
  public String[] _ids()
  {
    return ids;
  }

  /**
   * Operations type used both to ask for a local servant and to cast so.servant on the in-process
   * path.
   */
  public static final Class _ob_opsClass = ISLUserSecurityOperations.class;

  /* (non-Javadoc)
   * @see ISLUserSecurityOperations#getUserSecurityHash(java.lang.String, java.lang.String, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder)
   */
  public void getUserSecurityHash( String request,
                                   String localeForErrorMessages,
                                   StringHolder result ) throws PSSAdapterException
  {
    ISLUserSecurityOperations opsObj;
    ServantObject so = null;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          _output = _request("getUserSecurityHash", true);
          // The request is encoded by WireObjectStrHelper rather than write_wstring, so the server
          // must read it with the matching helper; the locale after it is a plain wide string.
          WireObjectStrHelper.write(_output, request);
          _output.write_wstring(localeForErrorMessages);
          _input = _invoke(_output);
          // The void operation's reply holds only the out parameter, which is stored into the
          // caller's holder.
          result.value = WireObjectStrHelper.read(_input);
          return;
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
            // PSSAdapterException is the only user exception decoded; any other id is reported as
            // UNKNOWN.
            throw PSSAdapterExceptionHelper.read(_input);
          }
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("getUserSecurityHash", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (ISLUserSecurityOperations) so.servant;
    try
    {
      // Locally the servant writes the hash into the same holder the caller passed.
      opsObj.getUserSecurityHash( request,
                                  localeForErrorMessages,
                                  result );
    }
    finally
    {
      _servant_postinvoke(so);
    }
  }

  /* (non-Javadoc)
   * @see ISLUserSecurityOperations#shutdown()
   */
  public void shutdown()
  {
    ISLUserSecurityOperations opsObj;
    ServantObject so = null;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _output = null;
        InputStream _input = null;
        try
        {
          // Nothing is written after the operation name; the reply is still awaited, but it has no
          // body to read.
          _output = _request("shutdown", true);
          _input = _invoke(_output);
          return;
        }
        catch (RemarshalException _exception)
        {
          continue;
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _input = _exception.getInputStream();
          // shutdown declares no user exceptions, so every ApplicationException is reported as
          // UNKNOWN carrying its id.
          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
        }
        finally
        {
          _releaseReply(_input);
        }
      }
      so = _servant_preinvoke("shutdown", _ob_opsClass);
      if (so != null)
      {
        break;
      }
    }
    opsObj = (ISLUserSecurityOperations) so.servant;
    try
    {
      opsObj.shutdown();
    }
    finally
    {
      _servant_postinvoke(so);
    }
  }
}
