package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

/**
 * Client stub for IGenericCacheKeyProvider. It uses the same retry loop and colocated-servant
 * shortcut as the other JavaBridge stubs.
 */
public class _IGenericCacheKeyProviderStub extends com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl implements IGenericCacheKeyProvider
{
  private static final String[] ids = {"IDL:JavaBridge/IGenericCacheKeyProvider:1.0"};
  public String[] _ids() { return ids; }

  public static final Class _ob_opsClass = IGenericCacheKeyProviderOperations.class;

  public java.lang.String getKey(java.lang.String document, byte[] requestOptions, java.lang.String cachePolicy, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder isNull, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder errorCode) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            _output       = (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream) this._request( "getKey", true );
            _output.write_wstring( document );
            BinaryBufferHelper.write( _output, requestOptions );
            _output.write_wstring( cachePolicy );
            // isNull and errorCode are inout: their current values are sent here and then replaced
            // from the reply. Both holders must be non-null, since .value is read before the call.
            _output.write_boolean(isNull.value);
            _output.write_wstring(errorCode.value);
            _input        = (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream) this._invoke( _output );
            // The reply holds the returned key first, then the two inout values. This order must
            // mirror the server's write order.
            String			key	= _input.read_wstring ();
            isNull.value        =	_input.read_boolean();
            errorCode.value     =	_input.read_wstring();
            return key;
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

      if (_id.equals(PSSAdapterExceptionHelper.id()))
            throw PSSAdapterExceptionHelper.read(_input);

            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException _rx )
          {
            continue;
          }
        finally
          {
            this._releaseReply(_input);
          }
          }
        else
          {
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject		_so;
            _so			= _servant_preinvoke( "getKey", _ob_opsClass );
            if(_so == null)
              {
                // A null ServantObject means the local servant cannot be used right now. The loop
                // re-checks _is_local and may go remote instead.
                continue;	// try invocation from start
              }
            IGenericCacheKeyProviderOperations _self	= (IGenericCacheKeyProviderOperations) _so.servant;
            try
              {
                return _self.getKey(document, requestOptions, cachePolicy, isNull, errorCode);
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }
  }
