/*
 * CORBA user exception carrying an error code, a root cause and a message as public fields. Each
 * constructor passes the repository id from PSSAdapterExceptionHelper to UserException; the
 * four-argument form appends the reason after a space.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UserException;

/**
 * Exceptions from bridge.
 */
public final class PSSAdapterException extends UserException {

    public int eErrorCode;
    public String sRootCause;
    public String sMessage;

    /**
     * Leaves the fields at 0 and null for PSSAdapterExceptionHelper.read to fill.
     */
    public PSSAdapterException() {
        super(PSSAdapterExceptionHelper.id());
    }

    public PSSAdapterException(int eErrorCode, String sRootCause, String sMessage) {
        super(PSSAdapterExceptionHelper.id());
        this.eErrorCode = eErrorCode;
        this.sRootCause = sRootCause;
        this.sMessage = sMessage;
    }

    public PSSAdapterException(String _reason, int eErrorCode, String sRootCause, String sMessage) {
        super(PSSAdapterExceptionHelper.id() + " " + _reason);
        this.eErrorCode = eErrorCode;
        this.sRootCause = sRootCause;
        this.sMessage = sMessage;
    }
}
