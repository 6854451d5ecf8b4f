/*
 * Joins the adapter bootstrap operations with CORBA object reference behaviour and IDL entity
 * marking.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface IAdapterBootstrap extends IAdapterBootstrapOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
