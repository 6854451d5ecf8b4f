/*
 * Wraps a BlockingDocumentConnection in a public mutable field so an operation can hand one back
 * through a parameter, as getBlockingDocumentConnection fills its conn argument. _read, _write and
 * _type all delegate to BlockingDocumentConnectionHelper, so _read uses the helper's read, which
 * does no remote type check.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Carries a BlockingDocumentConnection for out parameters.
 */
public final class BlockingDocumentConnectionHolder implements Streamable
{
    public BlockingDocumentConnection value;

    public BlockingDocumentConnectionHolder()
    {
    }

    public BlockingDocumentConnectionHolder( BlockingDocumentConnection initial )
    {
        value = initial;
    }

    public void _read( InputStream in )
    {
        value = BlockingDocumentConnectionHelper.read( in );
    }

    public void _write( OutputStream out )
    {
        BlockingDocumentConnectionHelper.write( out, value );
    }

    public TypeCode _type()
    {
        return BlockingDocumentConnectionHelper.type();
    }
}
