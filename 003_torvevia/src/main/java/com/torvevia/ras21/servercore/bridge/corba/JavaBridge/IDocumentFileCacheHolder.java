/*
 * Streamable holder for an IDocumentFileCache reference, used where the reference is an out or
 * inout value; IDocumentFileCacheHelper does the reading, writing and type code.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class IDocumentFileCacheHolder
  implements Streamable
{
  /**
   * Null until it is set by the constructor or replaced by _read from the stream.
   */
  public IDocumentFileCache value;

  public IDocumentFileCacheHolder()
  {
  }

  public IDocumentFileCacheHolder(IDocumentFileCache initialValue)
  {
    this.value = initialValue;
  }

  public void _read(InputStream i) {
    this.value = IDocumentFileCacheHelper.read(i);
  }

  public void _write(OutputStream o) {
    IDocumentFileCacheHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return IDocumentFileCacheHelper.type();
  }
}
