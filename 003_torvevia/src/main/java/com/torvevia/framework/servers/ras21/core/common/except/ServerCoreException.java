package com.torvevia.framework.servers.ras21.core.common.except;

/**
 * This is an Exception subclass representing errors within the BO Server Core.
 * Each instance carries an error code, a root-cause identifier and a
 * debugging message, and may wrap a causal exception.
 *
 */
public class ServerCoreException extends Exception
{
    //-------------------------------------------------------------------------
    // Nested classes.
    //-------------------------------------------------------------------------
    /**
     * ErrorCode defines the possible error codes for ServerCoreException.
     *
     */
    public static class ErrorCode
    {
        //---------------------------------------------------------------------
        // Error code values
        //---------------------------------------------------------------------
        public static final int MIN_VALUE   = 0;
        /**
         * The codes form the range MIN_VALUE..MAX_VALUE, that is 0..3. A new code needs a bump to
         * MAX_VALUE and a new case in both get() and _errorCodeAsString(). Otherwise get() returns
         * null for it and the exception prints "Unknown ErrorCode".
         */
        public static final int INTERNAL_VALUE  = 0; // Internal error
        public static final int TIMEOUT_VALUE   = 1; // Timeout
        public static final int TRY_AGAIN_VALUE = 2; // Resource temporarily not available; try again later
        public static final int FAILURE_VALUE   = 3; // General failure
        public static final int MAX_VALUE   = 3;

        //---------------------------------------------------------------------
        // Error codes
        //---------------------------------------------------------------------
        public static final ErrorCode INTERNAL =
                                         new ErrorCode(INTERNAL_VALUE);
        /**
         * The constructor is private, so these four are the only ErrorCode instances. Comparing
         * codes with == is therefore equivalent to comparing nValue.
         */
        public static final ErrorCode TIMEOUT =
                                         new ErrorCode(TIMEOUT_VALUE);
        public static final ErrorCode TRY_AGAIN =
                                         new ErrorCode(TRY_AGAIN_VALUE);
        public static final ErrorCode FAILURE =
                                         new ErrorCode(FAILURE_VALUE);

        //---------------------------------------------------------------------
        // Members
        //---------------------------------------------------------------------
        /**
         * The enumerated error code.
         */
        public final int nValue;

        //---------------------------------------------------------------------
        // Methods
        //---------------------------------------------------------------------

        /**
         * Get the error code whose nValue member equals the supplied integer
         * value, or null if there is none.
         */
        public static ErrorCode get(int i_nValue)
        {
            // Any value outside 0..3 yields null, so callers converting an external integer must
            // check the result before use.
            switch (i_nValue) {
            case INTERNAL_VALUE:
                return INTERNAL;
            case TIMEOUT_VALUE:
                return TIMEOUT;
            case TRY_AGAIN_VALUE:
                return TRY_AGAIN;
            case FAILURE_VALUE:
                return FAILURE;
            default:
                return null;
            }

        } // End of get() method

        /**
         * The private constructor.
         */
        private ErrorCode(int i_nValue)
        {
            nValue = i_nValue;
        }

    } // End of ErrorCode class

    //-------------------------------------------------------------------------
    // Static members
    //-------------------------------------------------------------------------
    /**
     * Static helper for rethrowing a Throwable. If the Throwable is a
     * ServerCoreException, it is simply rethrown. Otherwise it is handed to
     * ExceptionRethrower together with the supplied root-cause identifier.
     */
    public static void rethrow(Throwable i_except, String i_rci)
        throws ServerCoreException
    {
        // Any ServerCoreException, including subclasses, is rethrown as is with its own root
        // cause. i_rci applies only to other throwables. A null i_except fails the instanceof test
        // and is passed on to ExceptionRethrower.
        if (i_except instanceof ServerCoreException) {
            throw (ServerCoreException)i_except;
        }

        ExceptionRethrower.rethrow(i_except, i_rci);

    } // End of ServerCoreException.rethrow() method

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    /**
     * Construct a ServerCoreException instance with a custom message and the
     * given root-cause identifier.
     *
     * @param i_eErrorCode  The error code.
     * @param i_sMessage The error message.
     * @param i_sRootCause  The root cause identifier.
     * @param i_sDebugMessage A debugging message.
     */
    public ServerCoreException(ErrorCode i_eErrorCode,
                               String i_sMessage,
                               String i_sRootCause,
                               String i_sDebugMessage)
    {
        // i_eErrorCode must not be null. _errorCodeAsString dereferences it, so toString and
        // toDebugString would throw NullPointerException. The root cause and debug message may be
        // null; they print as "null".
        super(i_sMessage);
        m_eErrorCode = i_eErrorCode;
        m_sRootCause = i_sRootCause;
        m_sDebugMessage = i_sDebugMessage;

    } // End of ServerCoreException constructor

    /**
     * Construct a ServerCoreException instance with a custom message, the
     * given root-cause identifier and the causal exception.
     *
     * @param i_eErrorCode  The error code.
     * @param i_message The error message.
     * @param i_sRootCause  The root cause identifier.
     * @param i_sDebugMessage A debugging message.
     * @param i_cause   The causal exception.
     */
    public ServerCoreException(ErrorCode i_eErrorCode,
                               String i_message,
                               String i_sRootCause,
                               String i_sDebugMessage,
                               Throwable i_cause)
    {
        // Handing the cause to Exception makes getCause return it. toDebugString relies on that to
        // walk the chain.
        super(i_message, i_cause);
        m_eErrorCode = i_eErrorCode;
        m_sRootCause = i_sRootCause;
        m_sDebugMessage = i_sDebugMessage;

    } // End of ServerCoreException constructor (2)

    //-------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------
    /**
     * Get the root-cause identifier for this exception.
     *
     * @return The root-cause identifier, as a string.
     */
    public String getRootCause()
    {
        return m_sRootCause;

    } // End of getRootCause() method

    /**
     * Get the debugging information for this exception.
     *
     * @return The debug message, as a string.
     */
    public String getDebugMessage()
    {
        return m_sDebugMessage;

    } // End of getDebugMessage() method

    /**
     * Get the error code associated with this exception.
     *
     * @return The error code.
     */
    public ErrorCode getErrorCode()
    {
        return m_eErrorCode;

    } // End of getErrorCode() method

    /**
     * Get the contents of a ServerCoreException, and of its chain of causes,
     * as a debug string.
     */
    public String toDebugString()
    {
        // Only this exception's error code is printed in the header. The error codes of chained
        // ServerCoreExceptions are not shown.
        StringBuffer debugStringBuf = new StringBuffer();
        debugStringBuf.append(_errorCodeAsString());
        debugStringBuf.append(" \n");

        Throwable currentExcept = this;
        // The walk ends when getCause returns null. Throwable.getCause returns null for an
        // exception that is its own cause, so that case terminates.
        while (null != currentExcept) {
            // Each ServerCoreException in the chain contributes one line: message, root cause in
            // brackets, then the debug message. For example: "msg [RCIRASJ1000] Debug: detail".
            if (currentExcept instanceof ServerCoreException) {
                ServerCoreException except = (ServerCoreException)currentExcept;
                debugStringBuf.append(except.getMessage());
                debugStringBuf.append(" [" + except.getRootCause() + "]");
                debugStringBuf.append(" Debug: " + except.getDebugMessage());
                debugStringBuf.append("\n");
            }
            else {
                // No newline is appended after a foreign throwable, so anything that follows it in
                // the chain continues on the same line.
                debugStringBuf.append(currentExcept.toString());
            }
            currentExcept = currentExcept.getCause();
        }
        return debugStringBuf.toString();
        
    } // End of toDebugString() method
    
    /**
     * Get the contents of a ServerCoreException as a string.
     */
    public String toString()
    {
        // Unlike toDebugString, this omits the debug message and the cause. For example,
        // "ErrorTimeout \nmsg [RCIRASJ1000]\n".
        StringBuffer stringBuf = new StringBuffer();
        stringBuf.append(_errorCodeAsString());
        stringBuf.append(" \n");
        stringBuf.append(getMessage());
        stringBuf.append(" [" + getRootCause() + "]");
        stringBuf.append("\n");
        return stringBuf.toString();

    } // End of toString() method
    
    private String _errorCodeAsString()
    {
        // The default branch cannot be reached with the four shared codes, because ErrorCode has
        // no other instances.
        switch (m_eErrorCode.nValue) {
        case ErrorCode.INTERNAL_VALUE:
            return "ErrorInternal";
        case ErrorCode.TIMEOUT_VALUE:
            return "ErrorTimeout";
        case ErrorCode.TRY_AGAIN_VALUE:
            return "ErrorTryAgain";
        case ErrorCode.FAILURE_VALUE:
            return "ErrorFailure";
        default:
            return "Unknown ErrorCode";
        }
        
    }
    //-------------------------------------------------------------------------
    // Private data members
    //-------------------------------------------------------------------------
    /**
     * The error code for this exception.
     */
    private final ErrorCode m_eErrorCode;

    /**
     * The root cause identifier for this exception.
     */
    private final String m_sRootCause;

    /**
     * The debug message for this exception.
     */
    private final String m_sDebugMessage;

} // End of ServerCoreException class
