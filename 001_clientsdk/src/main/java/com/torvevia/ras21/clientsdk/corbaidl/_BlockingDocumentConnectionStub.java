/*
 * Sends the free and post operations of a BlockingDocumentConnection to the remote object through
 * the ORB delegate and waits for the reply. Each method loops: it builds a request, invokes it and
 * reads the reply; a RemarshalException starts the loop again with a new request, while a user
 * exception in the reply becomes oca_abuse when its id matches and UNKNOWN otherwise. The finally
 * block hands each reply stream back to the delegate, whichever way the attempt ends.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;

/**
 * Client-side proxy of a remote BlockingDocumentConnection.
 */
public class _BlockingDocumentConnectionStub extends ObjectImpl implements BlockingDocumentConnection
{
    /**
     * The repository ids this stub reports through _ids: one entry, the interface id from the
     * helper.
     */
    private static final String[] ids = { BlockingDocumentConnectionHelper.id() };

    public String[] _ids()
    {
        return ids;
    }

    public void free()
    {
        while( true )
        {
            InputStream in = null;
            try
            {
                in = _invoke( _request( "free", true ) );
                return;
            }
            catch( ApplicationException ex )
            {
                in = ex.getInputStream();
                // free declares no user exceptions, so any one the server sends becomes the system
                // exception UNKNOWN, carrying its id.
                throw new UNKNOWN( "Unexpected User Exception: " + ex.getId() );
            }
            catch( RemarshalException ex )
            {
                // the request is sent again
            }
            finally
            {
                _releaseReply( in );
            }
        }
    }

    public void post( String objectRef, String name, byte[] data, StringHolder resultObjectRef,
                      StringHolder resultName, SeqOctetHolder resultData ) throws oca_abuse
    {
        while( true )
        {
            InputStream in = null;
            try
            {
                // Marshalled in the order the server's skeleton reads them
                OutputStream out = _request( "post", true );
                WireObjectStrHelper.write( out, objectRef );
                out.write_wstring( name );
                SeqOctetHelper.write( out, data );
                in = _invoke( out );
                // Results are read in the order the server writes them: object string, wide-string
                // name, then the octet sequence, each into its holder.
                resultObjectRef.value = WireObjectStrHelper.read( in );
                resultName.value = in.read_wstring();
                resultData.value = SeqOctetHelper.read( in );
                return;
            }
            catch( ApplicationException ex )
            {
                in = ex.getInputStream();
                // oca_abuse is the one user exception post declares, so it is the only one read
                // back from the reply and rethrown as itself.
                if( ex.getId().equals( oca_abuseHelper.id() ) )
                {
                    throw oca_abuseHelper.read( in );
                }
                throw new UNKNOWN( "Unexpected User Exception: " + ex.getId() );
            }
            catch( RemarshalException ex )
            {
                // the request is marshalled again
            }
            finally
            {
                _releaseReply( in );
            }
        }
    }
}
