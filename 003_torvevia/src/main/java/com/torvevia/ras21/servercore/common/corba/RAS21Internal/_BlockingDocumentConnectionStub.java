/*
 * Client-side proxy for a blocking document connection, with the operations post and free. Each
 * operation loops until it is done. A remote target gets a marshalled request whose reply fills
 * the caller's holders, while a co-located servant is called directly between _servant_preinvoke
 * and _servant_postinvoke. The loop restarts on a remarshal request or when no local servant is
 * available. Reply user exceptions other than oca_abuse are turned into UNKNOWN.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public class _BlockingDocumentConnectionStub extends com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl    implements BlockingDocumentConnection
{
  private static final String[] ids =
    { "IDL:RAS21Internal/BlockingDocumentConnection:1.0",
      "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0"
    };
  public String[] _ids()
  {
    return ids;
  }

  public static final Class _ob_opsClass = BlockingDocumentConnectionOperations.class;

  // Implementation of operation: post

  public void post (String objectRef, String name, byte[] data, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder resultObjectRef, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder resultName, com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHolder resultData) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse {
    // The loop exits only by returning or throwing; a remarshal request or a null local servant
    // sends it around again.
    while (true)
    {
      if (!this._is_local())
      {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in = null;
        try
        {
          out = _request ("post", true);
          // The wire order is object string, then wide string name, then the octet data; the
          // server must read the arguments in the same order.
          com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper.write (out, objectRef);
          out.write_wstring (name);
          com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write (out, data);
          in = _invoke (out);
          // The three results are read in reply order into the caller-supplied holders, which must
          // all be non-null; nothing is returned directly.
          resultObjectRef.value = com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper.read (in);
          resultName.value = in.read_wstring ();
          resultData.value = com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read (in);
          return;
        }
        catch (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException ex)
        {
          String id = ex.getId ();
          in = ex.getInputStream ();
          // Only oca_abuse is rethrown as its declared type, read from the reply stream. Any other
          // exception ID is wrapped in UNKNOWN with the ID in its message.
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
          // Releases the reply on every exit from the remote path, including when in is still null
          // because the request failed before a reply arrived.
          _releaseReply (in);
        }
      }
      else
      {
        // Execute the operation locally

        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject so = _servant_preinvoke ("post", _ob_opsClass);
        // A null ServantObject sends the call back around the loop to check locality again.
        if (so == null)
          continue;

        BlockingDocumentConnectionOperations servant = (BlockingDocumentConnectionOperations) so.servant;
        try
        {
          // The servant writes its results into the same holders the caller passed, so the caller
          // reads them the same way on both paths.
          servant.post (objectRef, name, data, resultObjectRef, resultName, resultData);
        }
        finally 
        {
          _servant_postinvoke (so);
        }
        // Without this return the loop would call post again, because the local branch has no
        // value to return from inside the try.
        return;
      }
    }
  } // post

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
          // free carries no arguments and no result, so the remote call ends when the reply
          // arrives or an exception is thrown.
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

        BlockingDocumentConnectionOperations servant = (BlockingDocumentConnectionOperations) so.servant;
        try
        {
          servant.free ();
        }
        finally 
        {
          // Always paired with _servant_preinvoke, even when the servant's free throws.
          _servant_postinvoke (so);
        }
        return;
      }
    }
  } // free

} // class _BlockingDocumentConnectionStub
