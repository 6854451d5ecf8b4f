/*
 * Wraps one IDocumentProcessor reference so it can travel as an out or inout argument. Reading,
 * writing and the TypeCode are all delegated to IDocumentProcessorHelper.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public final class IDocumentProcessorHolder
    implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{
    /**
     * Public and mutable: the callee sets it, and _read overwrites it with the decoded reference.
     */
    public IDocumentProcessor value;

    public IDocumentProcessorHolder ()
    {
    }

    public IDocumentProcessorHolder (IDocumentProcessor initial)
    {
        value = initial;
    }

    public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in)
    {
        value = IDocumentProcessorHelper.read (in);
    }

    public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out)
    {
        IDocumentProcessorHelper.write (out, value);
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
    {
        return IDocumentProcessorHelper.type ();
    }
}
