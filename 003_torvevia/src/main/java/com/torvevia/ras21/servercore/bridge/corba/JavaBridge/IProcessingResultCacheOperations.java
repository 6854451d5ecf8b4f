package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

/**
 * Remote result cache. Holder parameters are set by the implementation and passed back to the
 * caller.
 */
public interface IProcessingResultCacheOperations {
  // mimeType is outbound, binary document is inbound/outbound
   // returns true if we were able to satisfy something from cache
  boolean lookup (java.lang.String originalId, java.lang.String documentLocator, byte[] documentHeap, boolean binaryDocument, java.lang.String options, java.lang.String lookupKey, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder found, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder result, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder mimeType, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder mimeFileExtension, BinaryBufferHolder outDocumentHeap) throws PSSAdapterException;

   // "removeIfExists" forces removal of any existing cache entry
  void add (java.lang.String processorClsid, java.lang.String documentLocator, byte[] documentHeap, boolean binaryDocument, java.lang.String options, java.lang.String lookupKey, java.lang.String result_in, java.lang.String mimeType_in, byte[] documentHeap_in, java.lang.String lifetimeInfo_in, byte[] binaryKeyInfo_in, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder removeIfExists, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder retval) throws PSSAdapterException;

  /**
   * exists and deleteKey address an entry by lookupKey alone, the same key string passed to lookup
   * and add.
   */
  boolean exists (java.lang.String lookupKey) throws PSSAdapterException;

  void deleteKey (java.lang.String lookupKey) throws PSSAdapterException;

   double getUsageRate();
   double getHitRate();
  /**
   * Computes a key from the same inputs lookup and add take. bypassCache and bypassReason come
   * back through holders.
   */
  java.lang.String approximateKey (java.lang.String processorClsid, java.lang.String documentLocator, byte[] documentHeap, boolean binaryDocument, java.lang.String options, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder bypassCache, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder bypassReason) throws PSSAdapterException;

  void shutdown ();
}
