/*
 * Typed CORBA object reference for the cache-key provider, combining its operations with the CORBA
 * object contract.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public interface IGenericCacheKeyProvider
    extends
        IGenericCacheKeyProviderOperations,
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object,
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
