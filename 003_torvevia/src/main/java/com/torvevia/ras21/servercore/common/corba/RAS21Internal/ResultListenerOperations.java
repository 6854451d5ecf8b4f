package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

/**
 * Servant-side contract for ResultListener; the POA skeleton dispatches to these methods.
 */
public interface ResultListenerOperations 
{
  void pushData (String uniqueID, String preliminaryState, byte[] cookie, String finalState, byte[] byteArray);
  void timeout ();
  void free ();
} // interface ResultListenerOperations
