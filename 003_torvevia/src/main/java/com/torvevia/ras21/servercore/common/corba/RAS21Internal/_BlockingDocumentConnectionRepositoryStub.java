/*
 * Client-side proxy for the blocking document connection repository. Each operation loops until it
 * completes. For a remote target it marshals the arguments into a request, invokes it and
 * unmarshals the reply; for a servant in the same process it calls the servant directly between
 * _servant_preinvoke and _servant_postinvoke. The loop repeats when the ORB asks for the request
 * to be remarshalled or when no local servant can be obtained. User exceptions carried in a reply
 * are either rethrown as their declared type or wrapped in UNKNOWN.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public class _BlockingDocumentConnectionRepositoryStub extends com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl    implements BlockingDocumentConnectionRepository
{
  /**
   * _ids returns both repository IDs, so this proxy reports itself under either interface name.
   */
  private static final String[] ids =
    { "IDL:RAS21Internal/BlockingDocumentConnectionRepository:1.0",
      "IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0"
    };
  public String[] _ids()
  {
    return ids;
  }

  /**
   * Passed to _servant_preinvoke as the operations type expected from a co-located servant.
   */
  public static final Class _ob_opsClass = BlockingDocumentConnectionRepositoryOperations.class;

  // Implementation of operation: registerServer

  public boolean registerServer (String objectRef, DocumentConnectionRepository entry) {
    // The loop ends only by returning or throwing. Each continue restarts the whole call,
    // including the check for whether the object is local.
    while (true)
    {
      if (!this._is_local())
      {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in = null;
        try
        {
          // The second argument requests a reply, which is needed here to read the boolean result.
          out = _request ("registerServer", true);
          out.write_wstring (objectRef);
          // The order of arguments on the stream must match the order the server reads them: the
          // wide string reference first, then the repository entry.
          DocumentConnectionRepositoryHelper.write (out, entry);
          in = _invoke (out);
          return in.read_boolean ();
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException ex)
        {
          // registerServer declares no user exceptions, so any exception ID in the reply is
          // reported as UNKNOWN with that ID in the message.
          String id = ex.getId ();
          in = ex.getInputStream ();
          throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException remarshalEx)
        {
          // The ORB throws this when the request must be marshalled again; the loop builds a fresh
          // request.
          continue;
        }
        finally
        {
          // Runs on every exit from the remote path. in can still be null here if _request or
          // _invoke threw before a reply arrived.
          _releaseReply (in);
        }
      }
      else
      {
        // Execute the operation locally

        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject so = _servant_preinvoke ("registerServer", _ob_opsClass);
        // A null ServantObject means the local servant could not be used for this call, so the
        // loop starts again from the locality check.
        if (so == null)
          continue;

        BlockingDocumentConnectionRepositoryOperations servant = (BlockingDocumentConnectionRepositoryOperations) so.servant;
        try
        {
          return servant.registerServer (objectRef, entry);
        }
        finally 
        {
          // Paired with _servant_preinvoke on every path out of the servant call, including when
          // the servant throws.
          _servant_postinvoke (so);
        }
      }
    }
  } // registerServer

  // Implementation of operation: unregisterServer

  public boolean unregisterServer (String objectRef) {
    // Same retry, remote and local structure as registerServer, but only the object reference is
    // marshalled.
    while (true)
    {
      if (!this._is_local())
      {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in = null;
        try
        {
          out = _request ("unregisterServer", true);
          out.write_wstring (objectRef);
          in = _invoke (out);
          return in.read_boolean ();
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException ex)
        {
          String id = ex.getId ();
          in = ex.getInputStream ();
          throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException remarshalEx)
        {
          continue;
        }
        finally
        {
          _releaseReply (in);
        }
      }
      else
      {
        // Execute the operation locally

        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject so = _servant_preinvoke ("unregisterServer", _ob_opsClass);
        if (so == null)
          continue;

        BlockingDocumentConnectionRepositoryOperations servant = (BlockingDocumentConnectionRepositoryOperations) so.servant;
        try
        {
          return servant.unregisterServer (objectRef);
        }
        finally 
        {
          _servant_postinvoke (so);
        }
      }
    }
  } // unregisterServer

  // Implementation of operation: getBlockingDocumentConnection

  public void getBlockingDocumentConnection (String uniqueID, byte[] docID, com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHolder conn) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse {
    while (true)
    {
      if (!this._is_local())
      {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in = null;
        try
        {
          out = _request ("getBlockingDocumentConnection", true);
          com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper.write (out, uniqueID);
          com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write (out, docID);
          in = _invoke (out);
          // The connection is an out parameter, so the result is stored in the holder's value
          // field instead of being returned; conn must be non-null.
          conn.value = com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHelper.read (in);
          return;
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException ex)
        {
          String id = ex.getId ();
          in = ex.getInputStream ();
          // oca_abuse is the only user exception this operation declares. It is unmarshalled from
          // the reply stream and thrown as its own type, while any other ID becomes UNKNOWN.
          if (id.equals (com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id ()))
            throw com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read (in);
          else
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException remarshalEx)
        {
          continue;
        }
        finally
        {
          _releaseReply (in);
        }
      }
      else
      {
        // Execute the operation locally

        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject so = _servant_preinvoke ("getBlockingDocumentConnection", _ob_opsClass);
        if (so == null)
          continue;

        BlockingDocumentConnectionRepositoryOperations servant = (BlockingDocumentConnectionRepositoryOperations) so.servant;
        try
        {
          // On the local path the servant fills conn itself, and the proxy does not touch the
          // holder.
          servant.getBlockingDocumentConnection (uniqueID, docID, conn);
        }
        finally 
        {
          _servant_postinvoke (so);
        }
        // This return is needed because the operation has no result to return from inside the try.
        // Without it, the loop would run the operation again.
        return;
      }
    }
  } // getBlockingDocumentConnection

  // Implementation of operation: free

  public void free () {
    while (true)
    {
      if (!this._is_local())
      {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in = null;
        try
        {
          // free sends no arguments and reads nothing back, but it still requests a reply, so
          // failures reach the caller as exceptions.
          out = _request ("free", true);
          in = _invoke (out);
          return;
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException ex)
        {
          String id = ex.getId ();
          in = ex.getInputStream ();
          throw new com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException remarshalEx)
        {
          continue;
        }
        finally
        {
          _releaseReply (in);
        }
      }
      else
      {
        // Execute the operation locally

        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject so = _servant_preinvoke ("free", _ob_opsClass);
        if (so == null)
          continue;

        BlockingDocumentConnectionRepositoryOperations servant = (BlockingDocumentConnectionRepositoryOperations) so.servant;
        try
        {
          servant.free ();
        }
        finally 
        {
          _servant_postinvoke (so);
        }
        // As with getBlockingDocumentConnection, this explicit return stops the loop from calling
        // free a second time.
        return;
      }
    }
  } // free

} // class _BlockingDocumentConnectionRepositoryStub
