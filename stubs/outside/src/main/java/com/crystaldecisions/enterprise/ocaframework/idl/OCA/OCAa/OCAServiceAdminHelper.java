// Stand-in for outside code not available here: replaces the OCA IDL helper for
// OCA::OCAa::OCAServiceAdmin references.
package com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Delegate;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/** Marshals OCAServiceAdmin object references (a nil reference stays null). */
public final class OCAServiceAdminHelper
{
    public static String id()
    {
        return "IDL:OCA/OCAa/OCAServiceAdmin:1.0";
    }

    public static OCAServiceAdmin read(final InputStream i_in)
    {
        return wrap(i_in.read_Object());
    }

    public static void write(final OutputStream o_out, final OCAServiceAdmin i_value)
    {
        o_out.write_Object(i_value);
    }

    /** Checks the type with the object (a remote _is_a call) before wrapping it. */
    public static OCAServiceAdmin narrow(final com.crystaldecisions.thirdparty.org.omg.CORBA.Object i_obj)
    {
        if (null == i_obj || i_obj instanceof OCAServiceAdmin)
        {
            return (OCAServiceAdmin) i_obj;
        }
        if (! i_obj._is_a(id()))
        {
            throw new BAD_PARAM("Object is not an " + id());
        }
        return wrap(i_obj);
    }

    private static OCAServiceAdmin wrap(final com.crystaldecisions.thirdparty.org.omg.CORBA.Object i_obj)
    {
        if (null == i_obj || i_obj instanceof OCAServiceAdmin)
        {
            return (OCAServiceAdmin) i_obj;
        }
        final Delegate delegate = ((ObjectImpl) i_obj)._get_delegate();
        final _OCAServiceAdminStub stub = new _OCAServiceAdminStub();
        stub._set_delegate(delegate);
        return stub;
    }

    private OCAServiceAdminHelper()
    {
    }
}
