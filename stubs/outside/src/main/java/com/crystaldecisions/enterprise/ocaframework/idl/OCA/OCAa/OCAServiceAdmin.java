// Stand-in for outside code not available here: replaces the OCA IDL interface
// OCA::OCAa::OCAServiceAdmin. The project only passes references of it around (ProcParent's
// getAdminService), so it declares no operations.
package com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/** Object reference type for a service's admin interface. */
public interface OCAServiceAdmin extends com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
