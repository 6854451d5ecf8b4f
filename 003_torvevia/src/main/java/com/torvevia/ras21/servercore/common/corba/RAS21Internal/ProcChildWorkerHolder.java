/*
 * Carries a ProcChildWorker reference as a Streamable, so it can serve as an out or inout argument
 * or be streamed generically; _read, _write and _type all hand off to ProcChildWorkerHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : ProcChildWorker
 *
 * @see ProcChildWorker
 */
public final class ProcChildWorkerHolder implements Streamable
{
  public ProcChildWorker value;

  public ProcChildWorkerHolder() { }

  public ProcChildWorkerHolder(ProcChildWorker initial)
  {
    value = initial;
  }

  public void _read(InputStream in)
  {
    // Replaces any earlier value with the reference read from the stream, which may be null.
    value = ProcChildWorkerHelper.read(in);
  }

  public void _write(OutputStream out)
  {
    ProcChildWorkerHelper.write(out, value);
  }

  public TypeCode _type()
  {
    return ProcChildWorkerHelper.type();
  }
}
