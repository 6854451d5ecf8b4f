/*
 * Client-side CORBA proxy for IDocumentProcessor. Each call either marshals its arguments onto an
 * ORB request and unmarshals the reply into holders, or, when _is_local reports a colocated
 * servant, hands the same arguments straight to that servant. Both paths sit in a loop that starts
 * over on RemarshalException or when _servant_preinvoke yields null, so a call ends only by
 * returning or throwing. The order of writes and reads in processRequest is the contract with the
 * server side. A PSSAdapterException reply is decoded into that typed exception, and any other
 * user exception becomes UNKNOWN.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public class _IDocumentProcessorStub extends com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl implements IDocumentProcessor
{
  /**
   * Repository ID returned by _ids; ObjectImpl answers _is_a checks against this list, so the
   * string has to match the interface's IDL id exactly.
   */
  private static final String[] ids = {"IDL:JavaBridge/IDocumentProcessor:1.0"};
  public String[] _ids() { return ids; }

  /**
   * Passed to _servant_preinvoke as the expected type, so a colocated servant comes back only if
   * it implements the operations interface, which the cast on the local path relies on.
   */
  public static final Class _ob_opsClass = IDocumentProcessorOperations.class;

  /**
   * Five values go out and seven holders come back filled, with no return value. Each holder must
   * be non-null, because its value field is assigned from the reply.
   */
  public void processRequest(java.lang.String i_stringInternalReq, java.lang.String i_stringReq, byte[] i_binreq, boolean synchronous, java.lang.String startPage, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringInfraRes, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringRes, BinaryBufferHolder o_binres, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringResForFutureRequests, BinaryBufferHolder o_binresForFutureRequests, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder o_hasMsgFromProcessRequest, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_msgFromProcessRequest) throws PSSAdapterException
  {
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream		_input		= null;
  com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream		_output		= null;
    // The loop exists only for retries: every normal path inside it returns or throws.
    while(true)
      {
        if(!_is_local())
          {
        try
          {
            // true asks for a reply; without one, the out values read below would never arrive.
            _output				= this._request( "processRequest", true );
            WireObjectStrHelper.write( _output, i_stringInternalReq );
            _output.write_wstring( i_stringReq );
            BinaryBufferHelper.write( _output, i_binreq );
            _output.write_boolean( synchronous );
            _output.write_wstring( startPage );
            _input				= this._invoke( _output );
            // Reads mirror the server's write order. Reading any field out of sequence would shift
            // every later value, and WireObjectStrHelper must be used on both ends for this first
            // field.
            o_stringInfraRes.value	= WireObjectStrHelper.read( _input );
            o_stringRes.value = _input.read_wstring ();
            o_binres.value = BinaryBufferHelper.read( _input );
            o_stringResForFutureRequests.value = _input.read_wstring ();
            o_binresForFutureRequests.value = BinaryBufferHelper.read( _input );
            o_hasMsgFromProcessRequest.value = _input.read_boolean ();
            o_msgFromProcessRequest.value     = _input.read_wstring ();
            return;
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
          {
            // Keeping the exception's stream in _input lets the finally block release it too.
            _input		 = _ex.getInputStream();
            String _id = _ex.getId();

      if (_id.equals(PSSAdapterExceptionHelper.id()))
            throw PSSAdapterExceptionHelper.read(_input);

            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
          }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException _rx )
          {
            // The ORB asked for the request to be sent again, for example after a location
            // forward, so the next pass rebuilds _output from the same arguments.
            continue;
          }
        finally
          {
            // Returns the reply stream to the ORB on every exit from the try, including the
            // continue for a retry.
            this._releaseReply(_input);
          }
          }
        else
          {
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject		_so;
            _so			= _servant_preinvoke( "processRequest", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            // Local path: the caller's holders and byte array reach the servant as they are,
            // without marshaling, so the servant fills the caller's holders directly.
            IDocumentProcessorOperations _self	= (IDocumentProcessorOperations) _so.servant;
            try
              {
                _self.processRequest( i_stringInternalReq, i_stringReq, i_binreq, synchronous, startPage, o_stringInfraRes, o_stringRes, o_binres, o_stringResForFutureRequests, o_binresForFutureRequests, o_hasMsgFromProcessRequest, o_msgFromProcessRequest );
                return;
              }
            finally
              {
                // Must follow every successful _servant_preinvoke, whether the servant returns or
                // throws.
                _servant_postinvoke( _so );
              }
          } 
      }
  }

  /**
   * Sends no arguments and reads nothing from the reply. Since shutdown declares no user
   * exception, any ApplicationException ends as UNKNOWN carrying its id.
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
        _output     = this._request( "shutdown", true );
        _input      = this._invoke( _output );
        return;
      }
    catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException _ex )
      {
        _input      = _ex.getInputStream();
        String _id  = _ex.getId();
        throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
      }
    catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException _rx )
      {
        continue;
      }
    finally
      {
        this._releaseReply( _input );
      }
          }
        else
          {
            com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject		_so;
            _so       = _servant_preinvoke( "shutdown", _ob_opsClass );
            if(_so == null)
              {
                continue;	// try invocation from start
              }
            IDocumentProcessorOperations _self	= (IDocumentProcessorOperations) _so.servant;
            try
              {
                _self.shutdown();
                return;
              }
            finally
              {
                _servant_postinvoke( _so );
              }
          } 
      }
  }
  }
