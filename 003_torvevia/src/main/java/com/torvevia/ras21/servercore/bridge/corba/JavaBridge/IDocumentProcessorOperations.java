/*
 * Declares the two calls an IDocumentProcessor servant must implement. processRequest takes five
 * inputs, returns seven results through holders and may raise PSSAdapterException.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public interface IDocumentProcessorOperations {
  void processRequest (java.lang.String i_stringInternalReq, java.lang.String i_stringReq, byte[] i_binreq, boolean binaryDocument, java.lang.String cmsIor, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringInfraRes, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringRes, BinaryBufferHolder o_binres, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_stringResForFutureRequests, BinaryBufferHolder o_binresForFutureRequests, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder o_hasMsgFromProcessRequest, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder o_msgFromProcessRequest) throws PSSAdapterException;

  /**
   * Takes and returns nothing; callers get no result back from it.
   */
  void shutdown ();
}
