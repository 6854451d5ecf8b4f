/*
 * Wraps a ResultListener reference in a mutable holder so it can be passed as an out or inout
 * CORBA argument. Reading, writing and type reporting are all delegated to ResultListenerHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResultListenerHolder implements Streamable
{
  /**
   * Public and left null by the no-argument constructor, so it stays null until it is assigned
   * directly or filled by _read.
   */
  public ResultListener value;

  public ResultListenerHolder ()
  {
  }

  public ResultListenerHolder (ResultListener initialValue)
  {
    value = initialValue;
  }

  public void _read(InputStream i)
  {
    value = ResultListenerHelper.read (i);
  }

  public void _write(OutputStream o)
  {
    ResultListenerHelper.write (o, value);
  }

  public TypeCode _type()
  {
    return ResultListenerHelper.type ();
  }

}
