package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Generated from IDL interface "ISLUserSecurity".
 */

public interface ISLUserSecurity
    extends ISLUserSecurityOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
