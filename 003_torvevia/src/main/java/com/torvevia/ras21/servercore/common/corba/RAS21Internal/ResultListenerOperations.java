/*
 * Declares the three operations a result listener servant implements: taking result text and
 * bytes, signalling a timeout, and freeing the listener.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

public interface ResultListenerOperations 
{
  void pushData (String rasResultText, String procResultText, byte[] procResultData, String procResultTextForFutureRequests, byte[] procResultDataForFutureRequests);
  void timeout ();
  void free ();
} // interface ResultListenerOperations
