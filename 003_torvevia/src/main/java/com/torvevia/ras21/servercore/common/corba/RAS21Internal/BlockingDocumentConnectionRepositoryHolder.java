/*
 * Carries a BlockingDocumentConnectionRepository reference for CORBA out and inout parameters.
 * _read fills value from a stream, _write sends it, and _type reports the interface TypeCode, all
 * through BlockingDocumentConnectionRepositoryHelper. The no-argument constructor leaves value
 * null until _read or the caller sets it.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BlockingDocumentConnectionRepositoryHolder implements Streamable {
    public BlockingDocumentConnectionRepository value;

    public BlockingDocumentConnectionRepositoryHolder() {
    }

    public BlockingDocumentConnectionRepositoryHolder(BlockingDocumentConnectionRepository initial) {
	value = initial;
    }

    public void _read(InputStream in) {
	value = BlockingDocumentConnectionRepositoryHelper.read(in);
    }

    public void _write(OutputStream out) {
	BlockingDocumentConnectionRepositoryHelper.write(out, value);
    }

    public TypeCode _type() {
	return BlockingDocumentConnectionRepositoryHelper.type();
    }
}
