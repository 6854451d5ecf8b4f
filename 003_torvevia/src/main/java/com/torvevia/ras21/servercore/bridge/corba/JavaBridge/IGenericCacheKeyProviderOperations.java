package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public interface IGenericCacheKeyProviderOperations {
  /**
   * bypassCache and lifetimeInfo are inout. The caller's values travel in, and the values left in
   * the holders travel back.
   */
  java.lang.String getKey (java.lang.String documentLocator, byte[] documentHeap, java.lang.String options, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder bypassCache, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder lifetimeInfo) throws PSSAdapterException;
}
