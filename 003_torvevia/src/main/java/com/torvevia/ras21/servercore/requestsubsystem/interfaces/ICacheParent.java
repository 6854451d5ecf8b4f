/*
 * Extends the server parent contract with two setters through which a cache parent is handed the
 * processing subsystem bridge and the user security bridge.
 */
package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystem;

public interface ICacheParent extends com.torvevia.ras21.servercore.requestsubsystem.interfaces.IServerParent
{
    public void setProcessingSubsystem(
        IProcessingSubsystem i_processingSubsystem)
    ;


    public void setSLUserSecurity(
        com.torvevia.ras21.servercore.bridge.corba.JavaBridge.ISLUserSecurity i_userSecurity)
    ;


}
