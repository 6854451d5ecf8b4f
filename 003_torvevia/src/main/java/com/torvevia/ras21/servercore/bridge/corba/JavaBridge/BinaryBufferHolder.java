/*
 * Wraps a byte array so it can be read from and written to a CORBA stream as one Streamable value,
 * with all marshalling and the type code handed to BinaryBufferHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BinaryBufferHolder
  implements Streamable
{
  /**
   * Null until it is set by the constructor or replaced by _read.
   */
  public byte[] value;

  public BinaryBufferHolder()
  {
  }

  public BinaryBufferHolder(byte[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read(InputStream i) {
    this.value = BinaryBufferHelper.read(i);
  }

  public void _write(OutputStream o) {
    BinaryBufferHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return BinaryBufferHelper.type();
  }
}
