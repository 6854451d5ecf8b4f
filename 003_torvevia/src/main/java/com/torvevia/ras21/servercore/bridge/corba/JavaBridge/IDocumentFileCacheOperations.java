package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public abstract interface IDocumentFileCacheOperations
{
  public abstract long getLatestFileTimestamp(String fileName, String context)
    throws PSSAdapterException;

  public abstract String getFile(String fileName, boolean flag, long timestamp, String context)
    throws PSSAdapterException;

  public abstract void touchFile(String fileName, long timestamp, String context)
    throws PSSAdapterException;

  public abstract void releaseFile(String fileName, boolean flag, String context)
    throws PSSAdapterException;

  /**
   * Results come back only through the holders: the implementation fills timestamp and value, and
   * the skeleton writes them back in that order.
   */
  public abstract void getFileProperties(String fileName, String context, LongHolder timestamp, StringHolder value)
    throws PSSAdapterException;
}
