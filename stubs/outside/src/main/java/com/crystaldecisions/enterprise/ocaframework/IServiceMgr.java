// Stand-in for outside code not available here: replaces the OCA framework's service manager
// interface (only getORB is used).
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;

/** Gives the process-wide ORB. */
public interface IServiceMgr
{
    /** @return the ORB, created on first call and shared after */
    ORB getORB();
}
