/*
 * Client-side CORBA proxy for IProcessingResultCache, covering lookup and add, key checks and
 * deletion, approximate key computation, two double-valued statistics, and shutdown. Every
 * operation runs the same loop: either a remote call that writes arguments in a fixed order,
 * invokes, and reads the reply in the server's order, or a direct call on a colocated servant when
 * _is_local is true. RemarshalException and a null _servant_preinvoke both send control back to
 * the top of the loop. Operations that declare PSSAdapterException decode it from the reply, while
 * getUsageRate, getHitRate and shutdown turn any user exception into UNKNOWN.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public class _IProcessingResultCacheStub extends com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl implements IProcessingResultCache
{
  /**
   * Repository ID returned by _ids; ObjectImpl answers _is_a checks against it, so it must equal
   * the interface's IDL id.
   */
  private static final String[] ids = {"IDL:JavaBridge/IProcessingResultCache:1.0"};
  public String[] _ids() { return ids; }

  /**
   * Expected type handed to _servant_preinvoke; it guarantees that the cast of _so.servant on each
   * local path holds.
   */
  public static final Class _ob_opsClass = IProcessingResultCacheOperations.class;

  /**
   * Returns the boolean that comes first in the reply. On the remote path all five holders get new
   * values whichever way the boolean goes, so every holder must be non-null and none keeps its old
   * contents.
   */
  public boolean lookup(java.lang.String i_stringInternalReq, java.lang.String documentType, byte[] i_binReq, boolean synchronous, java.lang.String startPage, java.lang.String cacheType, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringInfraRes, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder convertedReportObject, BinaryBufferHolder o_binRes) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    // The loop ends only through a return or throw. Each continue restarts at the _is_local test,
    // so across retries a call can switch between the remote and local paths.
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            // The operation name must match the server's dispatch name; true asks for a reply,
            // because the result and all holders come back in it.
            _output				= this._request( "lookup", true );
            // i_stringInternalReq, and later the returned o_stringInfraRes, go through
            // WireObjectStrHelper rather than write_wstring. The server must use the same helper
            // for these fields or the stream misaligns.
            WireObjectStrHelper.write( _output, i_stringInternalReq );
            _output.write_wstring( documentType );
            BinaryBufferHelper.write( _output, i_binReq );
            _output.write_boolean( synchronous );
            _output.write_wstring( startPage );
            _output.write_wstring( cacheType );
            // io_hasPssRequestId and io_pssRequestId travel both ways: the caller's values are
            // sent and then replaced from the reply. Both holders must therefore be non-null.
            _output.write_boolean(io_hasPssRequestId.value);
            _output.write_wstring(io_pssRequestId.value);
            _input				= this._invoke( _output );
            // Reply layout is boolean result, io_hasPssRequestId, io_pssRequestId,
            // o_stringInfraRes, convertedReportObject, o_binRes. A change to this sequence has to
            // be made on both ends at once.
            boolean				result		= _input.read_boolean();
            io_hasPssRequestId.value        =	_input.read_boolean();
            io_pssRequestId.value     =	_input.read_wstring();
            o_stringInfraRes.value	= WireObjectStrHelper.read( _input );
            convertedReportObject.value  =	_input.read_wstring();
            o_binRes.value = BinaryBufferHelper.read( _input );
            return result;
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            // Assigning the exception's stream to _input lets the finally block release it too.
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

      // Only the PSSAdapterException repository id is decoded into a typed exception, read from
      // the rest of the stream; any other id becomes UNKNOWN.
      if (_id.equals(PSSAdapterExceptionHelper.id()))
            throw PSSAdapterExceptionHelper.read(_input);

            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException _rx )
          {
            // The next pass rebuilds _output, so every argument, including the io pair, is
            // marshaled again. The io values are still the caller's, because _invoke threw before
            // any reply was read.
            continue;
          }
        finally
          {
            // Releases the reply stream on every exit from the try, including the retry continue.
            this._releaseReply(_input);
          }
          }
        else
          {
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject		_so;
            // Yields null when the colocated servant cannot be used at this moment; the loop then
            // starts over and checks _is_local again.
            _so			= _servant_preinvoke( "lookup", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
                // Colocated call: the caller's holders reach the servant unchanged, so what the
                // servant writes into them is what the caller sees, and no stream ordering
                // applies.
                return _self.lookup(i_stringInternalReq, documentType, i_binReq, synchronous, startPage, cacheType, io_hasPssRequestId,  io_pssRequestId, o_stringInfraRes, convertedReportObject, o_binRes);
              }
            finally
              {
                // Paired with the successful _servant_preinvoke, and runs whether lookup returns
                // or throws.
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * Sends the request fields that lookup sends, together with result fields and cacheParameters,
   * and gets back only the refreshed io pair. Both holders must be non-null, since their values
   * are written out before the call.
   */
  public void add(java.lang.String i_stringInternalReq, java.lang.String documentType, byte[] i_binReq, boolean synchronous, java.lang.String startPage, java.lang.String cacheType, java.lang.String i_stringInternalRes, java.lang.String convertedReportObject, byte[] i_binRes, java.lang.String cacheParameters, byte[] cacheParametersIOR, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            _output				= this._request( "add", true );
            // Eleven values plus the two inout holders go out in fixed order. i_stringInternalRes
            // uses WireObjectStrHelper, cacheParameters goes as a plain wstring, and
            // cacheParametersIOR as a binary buffer.
            WireObjectStrHelper.write( _output, i_stringInternalReq );
            _output.write_wstring( documentType );
            BinaryBufferHelper.write( _output, i_binReq );
            _output.write_boolean( synchronous );
            _output.write_wstring( startPage );
            _output.write_wstring( cacheType );
            WireObjectStrHelper.write( _output, i_stringInternalRes );
            _output.write_wstring( convertedReportObject );
            BinaryBufferHelper.write( _output, i_binRes );
            _output.write_wstring( cacheParameters );
            BinaryBufferHelper.write( _output, cacheParametersIOR );
            _output.write_boolean(io_hasPssRequestId.value);
            _output.write_wstring(io_pssRequestId.value);
           // If this throws an ApplicationException, the reads below never run and the io holders
           // keep the values that were sent.
           _input				= this._invoke( _output );
            // The reply has no return value, only the updated io_hasPssRequestId and
            // io_pssRequestId.
            io_hasPssRequestId.value        =	_input.read_boolean();
            io_pssRequestId.value     =	_input.read_wstring();
            return;
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

      if (_id.equals(PSSAdapterExceptionHelper.id()))
            throw PSSAdapterExceptionHelper.read(_input);

            // Any user exception other than PSSAdapterException is reported as UNKNOWN with its
            // repository id.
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
            _so			= _servant_preinvoke( "add", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
 // The local add receives the caller's byte arrays and holders by reference, so the servant sees
 // the caller's own i_binReq, i_binRes and cacheParametersIOR arrays.
 _self.add(i_stringInternalReq, documentType, i_binReq, synchronous, startPage, cacheType, i_stringInternalRes, convertedReportObject, i_binRes, cacheParameters, cacheParametersIOR, io_hasPssRequestId, io_pssRequestId);
                return;
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * exists takes only a key and has no io_hasPssRequestId or io_pssRequestId holders, so its
   * failures arrive only as exceptions.
   */
  public boolean exists(java.lang.String cacheKey) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            // Only the key is sent, as a wstring.
            _output				= this._request( "exists", true );
            _output.write_wstring( cacheKey );
            _input				= this._invoke( _output );
            // The reply body is one boolean, read straight into the return value.
            return _input.read_boolean();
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
            _so			= _servant_preinvoke( "exists", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
                // The local path returns the servant's answer directly, with no stream involved.
                return _self.exists(cacheKey);
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * Sends the key and reads nothing back. Success shows only as a normal return; failure shows as
   * a PSSAdapterException or a system exception thrown by the ORB.
   */
  public void deleteKey(java.lang.String cacheKey) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            _output				= this._request( "deleteKey", true );
            _output.write_wstring( cacheKey );
            // The reply has no body, but finally still releases its stream.
            _input				= this._invoke( _output );
            return;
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
            _so			= _servant_preinvoke( "deleteKey", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
                _self.deleteKey(cacheKey);
                return;
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * Takes the same request fields as processRequest in the document processor stub, in the same
   * wire order, plus the io pair, and returns a key string read from the reply.
   */
  public java.lang.String approximateKey(java.lang.String i_stringInternalReq, java.lang.String i_stringReq, byte[] i_binReq, boolean synchronous, java.lang.String startPage, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            _output				= this._request( "approximateKey", true );
            // The internal request goes through WireObjectStrHelper while i_stringReq is a plain
            // wstring; swapping them would misalign the server's reads.
            WireObjectStrHelper.write( _output, i_stringInternalReq );
            _output.write_wstring( i_stringReq );
            BinaryBufferHelper.write( _output, i_binReq );
            _output.write_boolean( synchronous );
            _output.write_wstring( startPage );
            // The io pair is written last, after startPage, matching the position used by lookup
            // and add.
            _output.write_boolean(io_hasPssRequestId.value);
            _output.write_wstring(io_pssRequestId.value);
            _input				= this._invoke( _output );
            // The reply holds the key first, then io_hasPssRequestId and io_pssRequestId, the same
            // layout as getKey in the key provider stub.
            String				key		= _input.read_wstring();
            io_hasPssRequestId.value        =	_input.read_boolean();
            io_pssRequestId.value     =	_input.read_wstring();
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
            // The retry re-marshals every argument from the caller's unchanged values.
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
            _so			= _servant_preinvoke( "approximateKey", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
                // The servant receives the caller's holders directly and returns its key without
                // any marshaling.
                return _self.approximateKey(i_stringInternalReq, i_stringReq, i_binReq, synchronous, startPage, io_hasPssRequestId, io_pssRequestId);
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * Takes no arguments and returns one double read from the reply. It declares no user exception,
   * so any ApplicationException ends as UNKNOWN with its id.
   */
  public double getUsageRate()
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            _output				= this._request( "getUsageRate", true );
            _input				= this._invoke( _output );
            // The reply holds only this double; nothing else is read.
            return _input.read_double();
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

            // The id is used only in the UNKNOWN message; the stream kept in _input is released by
            // finally.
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
            _so			= _servant_preinvoke( "getUsageRate", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
                return _self.getUsageRate();
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * Same shape as getUsageRate: an empty request, a single double in the reply, and no declared
   * user exception.
   */
  public double getHitRate()
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            _output				= this._request( "getHitRate", true );
            _input				= this._invoke( _output );
            // The value is returned exactly as the server sent it; the stub does no range check or
            // scaling.
            return _input.read_double();
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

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
            _so			= _servant_preinvoke( "getHitRate", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
                return _self.getHitRate();
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * An empty request and an empty reply. It returns only after the remote side has replied,
   * because a response is requested, or after the colocated servant's shutdown has returned.
   */
  public void shutdown()
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            _output				= this._request( "shutdown", true );
            _input				= this._invoke( _output );
            return;
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

            // shutdown declares no user exception, so any ApplicationException ends as UNKNOWN.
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
            _so			= _servant_preinvoke( "shutdown", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IProcessingResultCacheOperations _self	= (IProcessingResultCacheOperations) _so.servant;
            try
              {
                _self.shutdown();
                return;
              }
            finally
              {
                // Runs even if the servant's shutdown throws, so every successful preinvoke is
                // matched.
                _servant_postinvoke( _so );
              }
          } 
      }
  }
  }
