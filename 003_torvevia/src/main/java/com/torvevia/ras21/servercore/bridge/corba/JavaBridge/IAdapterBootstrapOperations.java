/*
 * Declares the three calls a bootstrap adapter serves; getServerConfigProperty returns an int and
 * passes its text result back through the holder.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public abstract interface IAdapterBootstrapOperations
{
  public abstract void setProcessingSubsystem(IProcessingSubsystem subsystem);

  public abstract void setSLUserSecurity(ISLUserSecurity userSecurity);

  public abstract int getServerConfigProperty(String i_sPropertyKey, String i_sLocale, StringHolder value);
}
