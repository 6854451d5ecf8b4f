/*
 * Streamable holder for a PSSAdapterException, delegating reading, writing and its TypeCode to
 * PSSAdapterExceptionHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PSSAdapterExceptionHolder implements Streamable {

    /**
     * Stays null until set by the constructor or by _read.
     */
    public PSSAdapterException value;

    public PSSAdapterExceptionHolder() {
    }

    public PSSAdapterExceptionHolder(PSSAdapterException initial) {
        value = initial;
    }

    public void _read(InputStream in) {
        // Replaces any held exception with a new one read from the stream.
        value = PSSAdapterExceptionHelper.read(in);
    }

    public void _write(OutputStream out) {
        PSSAdapterExceptionHelper.write(out, value);
    }

    public TypeCode _type() {
        return PSSAdapterExceptionHelper.type();
    }
}
