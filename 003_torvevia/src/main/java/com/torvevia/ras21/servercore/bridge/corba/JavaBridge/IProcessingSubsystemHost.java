/*
 * Declares the CORBA reference type for IProcessingSubsystemHost, joining its operations with
 * CORBA Object and IDLEntity.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface IProcessingSubsystemHost extends IProcessingSubsystemHostOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} // interface IProcessingSubsystemHost

// -- end of file --
