package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public abstract interface IDocumentFileCacheOperations
{
  public abstract long getLatestFileTimestamp(String fileName, String i_sLocale)
    throws PSSAdapterException;

  public abstract String getFile(String fileName, boolean flag, long expiryTimeoutMs, String i_sLocale)
    throws PSSAdapterException;

  public abstract void touchFile(String i_sLocalFileKey, long expiryTimeoutMs, String i_sLocale)
    throws PSSAdapterException;

  public abstract void releaseFile(String i_sLocalFileKey, boolean flag, String i_sLocale)
    throws PSSAdapterException;

  /**
   * Results come back only through the holders: the implementation fills timestamp and fileName
   * (the local file path), and the skeleton writes them back in that order.
   */
  public abstract void getFileProperties(String i_sLocalFileKey, String i_sLocale, LongHolder timestamp, StringHolder fileName)
    throws PSSAdapterException;
}
