package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: ResultListener.
 */
public interface ResultListener
	extends ResultListenerOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} // interface ResultListener
