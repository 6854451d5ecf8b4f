/*
 * Mutable holder that lets a ValueSource travel as an out or inout CORBA argument, marshalled
 * through ValueSourceHelper as a single unsigned long code.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ValueSourceHolder implements Streamable
{
  /**
   * Null until it is set by the constructor, assigned directly or filled by _read; _write needs it
   * non-null.
   */
  public ValueSource value;

  public ValueSourceHolder ()
  {
  }

  public ValueSourceHolder (ValueSource initialValue)
  {
    value = initialValue;
  }

  public void _read(InputStream i)
  {
    value = ValueSourceHelper.read (i);
  }

  public void _write(OutputStream o)
  {
    ValueSourceHelper.write (o, value);
  }

  public TypeCode _type()
  {
    return ValueSourceHelper.type ();
  }

}
