// Stand-in for outside code not available here: replaces the OCA IDL client stub for
// OCA::OCAa::OCAServiceAdmin (a reference with no operations).
package com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;

/** Client-side proxy for an OCAServiceAdmin reference. */
public class _OCAServiceAdminStub extends ObjectImpl implements OCAServiceAdmin
{
    public String[] _ids()
    {
        return IDS.clone();
    }

    private static final String[] IDS = { OCAServiceAdminHelper.id() };

    private static final long serialVersionUID = 1L;
}
