/*
 * CORBA object interface for the repository that hands out document connections.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface DocumentConnectionRepository extends DocumentConnectionRepositoryOperations, 
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
