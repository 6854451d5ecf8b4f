/*
 * Checked exception for the processing subsystem that carries an ErrorCode, a root-cause string
 * and a debug string alongside the usual message and optional cause. ErrorCode is a class-based
 * enumeration of four codes, mapped from ints by get. rethrow lets code that catches Throwable
 * pass it on while declaring only PSSException. toString and toDebugString both render the code
 * name through _errorCodeAsString, and toDebugString also walks the whole cause chain.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

/**
 * Base root exception
 */
public class PSSException extends Exception {


    /**
     * Error code enum with behavior implied by the name.
     */
    public static class ErrorCode {
        /**
         * Integer code of this error, one of the *_VALUE constants; _errorCodeAsString switches on
         * it to pick a display name.
         */
        public final int nValue;

        public static final int MIN_VALUE     = 0;
        public static final int INTERNAL_VALUE= 0;
        public static final int TIMEOUT_VALUE = 1;
        public static final int TRY_AGAIN_VALUE = 2;
        public static final int FAILURE_VALUE = 3;
        public static final int MAX_VALUE     = 3;

        /**
         * Returns the shared instance for a code from 0 to 3, for example get(1) is TIMEOUT; any
         * other code returns null.
         */
        public static ErrorCode get(int i_nValue) {
            switch(i_nValue) {
                case INTERNAL_VALUE: return INTERNAL;
                case TIMEOUT_VALUE: return TIMEOUT;
                case TRY_AGAIN_VALUE: return TRY_AGAIN;
                case FAILURE_VALUE: return FAILURE;
                default: return null;
            }
        }


        public static final ErrorCode INTERNAL = new ErrorCode(INTERNAL_VALUE);
        public static final ErrorCode TIMEOUT = new ErrorCode(TIMEOUT_VALUE);
        public static final ErrorCode TRY_AGAIN = new ErrorCode(TRY_AGAIN_VALUE);
        public static final ErrorCode FAILURE = new ErrorCode(FAILURE_VALUE);

        private ErrorCode(int i_nValue) {
                nValue = i_nValue;
        }
    }


    /**
     * If:
     *	- the exception is derived from PSSException then throw it directly.
     *	- the exception is derived from RuntimeException then throw it directly.
     *	- the exception is derived from Error then throw it directly.
     *	- if the exception is anything else then wrap it in a RuntimeException.
     */
    public static void rethrow(Throwable i_except) throws PSSException {
	if(i_except instanceof PSSException) {
	    throw (PSSException)i_except;
	}
	if(i_except instanceof RuntimeException) {
	    throw (RuntimeException)i_except;
	}
	if(i_except instanceof Error) {
	    throw (Error)i_except;
	}
	// Any remaining checked Throwable, such as an IOException, is wrapped so the method still
	// declares only PSSException; the original stays reachable through getCause.
	throw new RuntimeException("Unknown exception", i_except);
    }


    /**
     * The message goes to the Exception superclass and is returned by getMessage; the error code,
     * root cause and debug string are stored without checks.
     */
    public PSSException(ErrorCode i_eErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage) {
	super(i_sMessage);
	m_eErrorCode = i_eErrorCode;
	m_sRootCause = i_sRootCause;
	m_sDebugMessage = i_sDebugMessage;
    }


    public PSSException(ErrorCode i_eErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage, Throwable i_cause) {
	super(i_sMessage, i_cause);
	m_eErrorCode = i_eErrorCode;
	m_sRootCause = i_sRootCause;
	m_sDebugMessage = i_sDebugMessage;
    }


    public String getRootCause() {
	return m_sRootCause;
    }

    public String getDebugString() {
	return m_sDebugMessage;
    }

    public ErrorCode getErrorCode() {
	return m_eErrorCode;
    }


    /** Returns detailed description. */
    public String toDebugString() {
	StringBuilder debugStringBuf = new StringBuilder();
	debugStringBuf.append(_errorCodeAsString());
	debugStringBuf.append("\n");
	// Follows getCause links from this exception until null. PSSException links add their message,
	// root cause and debug string on their own line, and other links add their toString. For
	// example, a PSSException caused by an IOException yields the code line, then the PSSException
	// line, then the IOException text.
	for(Throwable currentExcept = this; null != currentExcept; currentExcept = currentExcept.getCause()) {
	    if(currentExcept instanceof PSSException) {
		PSSException except = (PSSException)currentExcept;
		debugStringBuf.append(except.getMessage());
		debugStringBuf.append(" [" + except.getRootCause() + "]");
		debugStringBuf.append(" Debug: " + except.getDebugString());
		debugStringBuf.append("\n");
	    }
	    else {
		debugStringBuf.append(currentExcept.toString());
	    }
	}
	return debugStringBuf.toString();
    }


    /** Returns short description. */
    @Override
    public String toString() {
	// Covers only this exception's code, message and root cause; the debug string and the cause
	// chain appear only in toDebugString.
	StringBuilder stringBuf = new StringBuilder();
	stringBuf.append(_errorCodeAsString() + ": ");
	stringBuf.append("\n");
	stringBuf.append(getMessage());
        stringBuf.append(" [" + getRootCause() + "]");
	stringBuf.append("\n");
	return stringBuf.toString();
    }


    private String _errorCodeAsString() {
	// Maps each of the four codes to its display name, for example TRY_AGAIN becomes
	// ErrorTryAgain.
	switch(m_eErrorCode.nValue) {
	    case ErrorCode.INTERNAL_VALUE: return "ErrorInternal";
	    case ErrorCode.TIMEOUT_VALUE: return "ErrorTimeout";
	    case ErrorCode.TRY_AGAIN_VALUE: return "ErrorTryAgain";
	    case ErrorCode.FAILURE_VALUE: return "ErrorFailure";
	    default: return "Unknown ErrorCode";
	}
    }


    /**
     * These fields are final and set only in the constructors, so the code, root cause and debug
     * string stay fixed once the exception is built.
     */
    private final ErrorCode m_eErrorCode;
    private final String m_sRootCause;
    private final String m_sDebugMessage;
}
