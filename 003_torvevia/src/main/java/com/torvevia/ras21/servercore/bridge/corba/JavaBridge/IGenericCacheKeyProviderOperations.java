package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public interface IGenericCacheKeyProviderOperations {
  /**
   * io_hasPssRequestId and io_pssRequestId are inout. The caller's values travel in, and the
   * values left in the holders travel back.
   */
  java.lang.String getKey (java.lang.String i_sProcessingRequestText, byte[] i_processingRequestData, java.lang.String i_sLocale, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId) throws PSSAdapterException;
}
