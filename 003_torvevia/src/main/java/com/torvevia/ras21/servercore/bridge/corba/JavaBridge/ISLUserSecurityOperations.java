package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Generated from IDL interface "ISLUserSecurity".
 */

public interface ISLUserSecurityOperations
{

    //  Operation getUserSecurityHash
    void getUserSecurityHash ( String arg0, String arg1, StringHolder arg2 )
        throws PSSAdapterException;


    //  Operation shutdown
    void shutdown ();


}
