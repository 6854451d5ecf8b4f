package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public interface IDocumentProcessorOperations {
  /**
   * The first five arguments are inputs. Every holder after cmsIor is filled by the implementation
   * and marshalled back in this order.
   */
  void processRequest (java.lang.String documentId, java.lang.String documentLocator, byte[] documentHeap, boolean binaryDocument, java.lang.String cmsIor, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder result, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder mimeType, BinaryBufferHolder outDocumentHeap, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder jobid, BinaryBufferHolder jobParameterData, com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder requiresScheduling, com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder cmsIORJS) throws PSSAdapterException;

  void shutdown ();
}
