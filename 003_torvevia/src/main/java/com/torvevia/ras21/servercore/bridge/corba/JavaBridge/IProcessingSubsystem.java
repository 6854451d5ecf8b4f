/*
 * Declares the CORBA reference type for IProcessingSubsystem, joining its operations with CORBA
 * Object and IDLEntity.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface IProcessingSubsystem extends IProcessingSubsystemOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} // interface IProcessingSubsystem

// -- end of file --
