/*
 * Streamable container for a RasServerError, letting the exception be passed as an out or inout
 * value or streamed generically; _read, _write and _type forward to RasServerErrorHelper.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : RasServerError
 *
 * @see RasServerError
 */
public final class RasServerErrorHolder implements Streamable
{
  public RasServerError value;

  public RasServerErrorHolder() { }

  public RasServerErrorHolder(RasServerError initial)
  {
    value = initial;
  }

  public void _read(InputStream in)
  {
    // The helper fails with MARSHAL if the stream does not start with the RasServerError
    // repository ID.
    value = RasServerErrorHelper.read(in);
  }

  public void _write(OutputStream out)
  {
    RasServerErrorHelper.write(out, value);
  }

  public TypeCode _type()
  {
    return RasServerErrorHelper.type();
  }
}
