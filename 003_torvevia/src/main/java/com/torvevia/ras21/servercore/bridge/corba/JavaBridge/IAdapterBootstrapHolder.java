/*
 * Carries an IAdapterBootstrap reference as a Streamable out or inout value; reading, writing and
 * the type code are all handed to IAdapterBootstrapHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class IAdapterBootstrapHolder
  implements Streamable
{
  /**
   * Null after the no-argument constructor; _read replaces it with whatever the stream yields,
   * which may be null.
   */
  public IAdapterBootstrap value;

  public IAdapterBootstrapHolder()
  {
  }

  public IAdapterBootstrapHolder(IAdapterBootstrap initialValue)
  {
    this.value = initialValue;
  }

  public void _read(InputStream i) {
    this.value = IAdapterBootstrapHelper.read(i);
  }

  public void _write(OutputStream o) {
    IAdapterBootstrapHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return IAdapterBootstrapHelper.type();
  }
}
