package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

/**
 * Remote result cache. Holder parameters are set by the implementation and passed back to the
 * caller.
 */
public interface IProcessingResultCacheOperations {
  // o_stringInfraRes, mimeFileExtension and o_binRes are outbound; io_hasPssRequestId and
  // io_pssRequestId are inbound/outbound
   // returns true if we were able to satisfy something from cache
  boolean lookup (java.lang.String i_stringInternalReq, java.lang.String documentLocator, byte[] i_binReq, boolean binaryDocument, java.lang.String options, java.lang.String lookupKey, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringInfraRes, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder mimeFileExtension, BinaryBufferHolder o_binRes) throws PSSAdapterException;

   // io_hasPssRequestId and io_pssRequestId carry the request id in and back out
  void add (java.lang.String i_stringInternalReq, java.lang.String documentLocator, byte[] i_binReq, boolean binaryDocument, java.lang.String options, java.lang.String lookupKey, java.lang.String i_stringInternalRes, java.lang.String mimeType_in, byte[] i_binRes, java.lang.String lifetimeInfo_in, byte[] binaryKeyInfo_in, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId) throws PSSAdapterException;

  /**
   * exists and deleteKey address an entry by lookupKey alone, the same key string passed to lookup
   * and add.
   */
  boolean exists (java.lang.String lookupKey) throws PSSAdapterException;

  void deleteKey (java.lang.String lookupKey) throws PSSAdapterException;

   double getUsageRate();
   double getHitRate();
  /**
   * Computes a key from the same inputs lookup and add take. io_hasPssRequestId and
   * io_pssRequestId travel in and come back through holders.
   */
  java.lang.String approximateKey (java.lang.String i_stringInternalReq, java.lang.String i_stringReq, byte[] i_binReq, boolean binaryDocument, java.lang.String options, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId) throws PSSAdapterException;

  void shutdown ();
}
