/*
 * Combines ProcChildWorkerOperations with CORBA object reference behavior, forming the remote
 * worker type that getProcChildWorker returns.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface ProcChildWorker extends ProcChildWorkerOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} //interface ProcChildWorker
