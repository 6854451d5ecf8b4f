/*
 * Combines the ProcChildOperations calls with CORBA object reference behavior to form the remote
 * ProcChild type.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface ProcChild extends ProcChildOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} //interface ProcChild
