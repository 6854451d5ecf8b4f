/*
 * Wraps a ProcParent reference in a mutable Streamable container for use where an operation passes
 * the reference as an out or inout parameter; ProcParentHelper does the streaming and TypeCode
 * work.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : ProcParent
 *
 * @see ProcParent
 */
public final class ProcParentHolder implements Streamable
{
  public ProcParent value;

  public ProcParentHolder() { }

  public ProcParentHolder(ProcParent initial)
  {
    value = initial;
  }

  public void _read(InputStream in)
  {
    // Overwrites value with whatever reference the stream holds.
    value = ProcParentHelper.read(in);
  }

  public void _write(OutputStream out)
  {
    ProcParentHelper.write(out, value);
  }

  public TypeCode _type()
  {
    return ProcParentHelper.type();
  }
}
