/*
 * Client-side CORBA proxy for IGenericCacheKeyProvider, whose one operation, getKey, sends request
 * text, binary data and a locale and gets back a key string. Like the other JavaBridge stubs, it
 * loops until the call completes, either remotely through _request and _invoke or on a colocated
 * servant, and retries on RemarshalException or a null _servant_preinvoke. The two PSS request id
 * holders are sent and refreshed within the same call.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public class _IGenericCacheKeyProviderStub extends com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl implements IGenericCacheKeyProvider
{
  private static final String[] ids = {"IDL:JavaBridge/IGenericCacheKeyProvider:1.0"};
  public String[] _ids() { return ids; }

  public static final Class _ob_opsClass = IGenericCacheKeyProviderOperations.class;

  /**
   * Returns the key, which is the first value in the reply; the io holders are updated after it. A
   * PSSAdapterException from the server is rethrown as that type.
   */
  public java.lang.String getKey(java.lang.String i_sProcessingRequestText, byte[] i_processingRequestData, java.lang.String i_sLocale, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            // The name must match the server's dispatch name, and true asks for a reply, since the
            // key and the holders come back in it.
            _output       = this._request( "getKey", true );
            _output.write_wstring( i_sProcessingRequestText );
            BinaryBufferHelper.write( _output, i_processingRequestData );
            _output.write_wstring( i_sLocale );
            // io_hasPssRequestId and io_pssRequestId are inout: their current values are sent here
            // and then replaced from the reply. Both holders must be non-null, since .value is
            // read before the call.
            _output.write_boolean(io_hasPssRequestId.value);
            _output.write_wstring(io_pssRequestId.value);
            _input        = this._invoke( _output );
            // The key has to be read before the holder updates, because the server writes it
            // first.
            String			key	= _input.read_wstring ();
            io_hasPssRequestId.value        =	_input.read_boolean();
            io_pssRequestId.value     =	_input.read_wstring();
            return key;
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

      // Only the declared PSSAdapterException is decoded from the stream. Any other user exception
      // id ends as UNKNOWN, with the id in the message.
      if (_id.equals(PSSAdapterExceptionHelper.id()))
            throw PSSAdapterExceptionHelper.read(_input);

            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException _rx )
          {
            // Retries rebuild the request, so the holders' current values are re-sent; they are
            // still unchanged, because no reply was read.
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
                continue;	// try invocation from start
              }
            IGenericCacheKeyProviderOperations _self	= (IGenericCacheKeyProviderOperations) _so.servant;
            try
              {
                // On the local path the servant's key is returned directly, and the servant
                // receives the caller's own holders, so it updates them itself.
                return _self.getKey(i_sProcessingRequestText, i_processingRequestData, i_sLocale, io_hasPssRequestId, io_pssRequestId);
              }
            finally
              {
                // Paired with the successful _servant_preinvoke above, and runs even when getKey
                // throws.
                _servant_postinvoke( _so );
              }
          } 
      }
  }
  }
