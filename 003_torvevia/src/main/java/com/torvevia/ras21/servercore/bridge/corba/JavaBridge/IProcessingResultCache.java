/*
 * Typed CORBA object reference for the processing-result cache, joining its operations with the
 * CORBA object contract.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

public interface IProcessingResultCache
    extends
        IProcessingResultCacheOperations,
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object,
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
