/*
 * CORBA object interface for the document file cache, combining its operations with Object.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface DocumentFileCache extends DocumentFileCacheOperations, 
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
