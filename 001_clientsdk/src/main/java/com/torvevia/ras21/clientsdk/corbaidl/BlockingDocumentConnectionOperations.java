package com.torvevia.ras21.clientsdk.corbaidl;

/**
 * A blocking document connection: post a request and wait for its result, then free it.
 */
public interface BlockingDocumentConnectionOperations
{
    // Releases the connection
    void free();

    void post( String objectRef, String name, byte[] data,
               com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder resultObjectRef,
               com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder resultName,
               com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHolder resultData )
        throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
}
