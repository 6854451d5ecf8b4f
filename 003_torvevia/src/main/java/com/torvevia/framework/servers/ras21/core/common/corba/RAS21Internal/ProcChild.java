/*
 * Typed CORBA reference to a ProcChild, combining its operations with the CORBA Object contract.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface ProcChild
        extends ProcChildOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
