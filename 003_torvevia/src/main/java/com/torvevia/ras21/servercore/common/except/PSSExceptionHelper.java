/*
 * Translates exceptions and their error codes between the ServerCoreException and PSSException
 * families in both directions. Each toXException method passes an exception of the target type
 * through unchanged. It converts one of the other family by mapping its error code through the
 * matching switch and copying its message, root cause, debug text and cause. Any other Throwable
 * is logged at info level and wrapped as an INTERNAL error with a localized InternalError message
 * and a fixed rci. Unknown error codes are reported through the shared static LOGGER and fall back
 * to INTERNAL.
 */
package com.torvevia.ras21.servercore.common.except;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class contains helper methods to convert ServerCoreException and PSSException into each other.
 */
public abstract class PSSExceptionHelper
{
    // -------------------------------------------------------------------------
    /**
     * Converts ServerCoreException.ErrorCode into PSSException.ErrorCode.
     * @param i_serverCoreErrorCode ServerCoreException.ErrorCode
     * @return PSSException.ErrorCode
     */
    public static PSSException.ErrorCode toPSSExceptionErrorCode(ServerCoreException.ErrorCode i_serverCoreErrorCode)
    {
        // Every branch of the switch below, including default, assigns this, so null is never
        // returned.
        PSSException.ErrorCode retErrorCode = null;

        // A null code throws NullPointerException here. Each code maps to the one of the same
        // name, as in the reverse switch.
        switch (i_serverCoreErrorCode.nValue)
        {
            case ServerCoreException.ErrorCode.INTERNAL_VALUE:
                retErrorCode = PSSException.ErrorCode.INTERNAL;
                break;
            case ServerCoreException.ErrorCode.TIMEOUT_VALUE:
                retErrorCode = PSSException.ErrorCode.TIMEOUT;
                break;
            case ServerCoreException.ErrorCode.TRY_AGAIN_VALUE:
                retErrorCode = PSSException.ErrorCode.TRY_AGAIN;
                break;
            case ServerCoreException.ErrorCode.FAILURE_VALUE:
                retErrorCode = PSSException.ErrorCode.FAILURE;
                break;
            // Reached only by a code with no case above; assertLog(false, ...) writes an
            // error-level log entry, and the method still returns INTERNAL rather than throwing.
            default:
                LOGGER.assertLog(false, "Invalid error code");
                retErrorCode = PSSException.ErrorCode.INTERNAL;
                break;
        }
        return retErrorCode;
    }
	// -------------------------------------------------------------------------
    /**
     * Converts Throwable into PSSException.
     * @param i_except The throwable to convert
     * @param i_locale The locale to use.
     * @return PSSException that corresponds to the thrown exception.
     */
    public static PSSException toPSSException(Throwable i_except, Locale i_locale)
    {
		PSSException retPSSExcept = null;
		
		if(i_except instanceof PSSException)
		{
			// Already the target type: the same object is returned, keeping its code and stack
			// trace.
			retPSSExcept = (PSSException)i_except;
		}
		else if(i_except instanceof ServerCoreException)
		{	
            // Example: a ServerCoreException with code TIMEOUT becomes a new PSSException with
            // code TIMEOUT carrying the original message, root cause, debug message and cause.
            ServerCoreException serverCoreExcept = (ServerCoreException)i_except;

			ServerCoreException.ErrorCode serverCoreErrorCode = serverCoreExcept.getErrorCode();
            PSSException.ErrorCode pssExceptErrorCode =  toPSSExceptionErrorCode(serverCoreErrorCode);
            retPSSExcept = new PSSException(
                pssExceptErrorCode, 
                serverCoreExcept.getMessage(), 
                serverCoreExcept.getRootCause(), 
                serverCoreExcept.getDebugMessage(),
                serverCoreExcept.getCause());
		}
		else
		{
			// Fixed rci for this fallback; it fills the root-cause slot of the new exception,
			// where the branch above passes getRootCause().
			String rci = "RCIRASJ3300";
			// A null i_except also lands here, because instanceof is false for null, and
			// getMessage() then throws NullPointerException.
			String logMessage = "Converting to PSSException: " + i_except.getMessage() + " (rci=" + rci + ")";
			if(LOGGER.isInfoEnabled())
			{
				// Passing the throwable makes log4j record its stack trace, not only the message.
				LOGGER.info(logMessage, i_except);
			}
			
			// The user-facing text comes from the bundle for i_locale; the original message is
			// kept as the debug string and the throwable as the cause.
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			retPSSExcept = new PSSException(
                PSSException.ErrorCode.INTERNAL, 
                localizedMessage, 
                rci, 
                i_except.getMessage(),
                i_except);
		}
		
		return retPSSExcept;
    }
    // -------------------------------------------------------------------------

    /**
     * Converts PSSException.ErrorCode into ServerCoreException.ErrorCode.
     * @param i_pssExceptErrorCode PSSException.ErrorCode
     * @return ServerCoreException.ErrorCode
     */
    public static ServerCoreException.ErrorCode toServerCoreExceptionErrorCode(PSSException.ErrorCode i_pssExceptErrorCode)
    {
        ServerCoreException.ErrorCode retErrorCode = null;

        // Mirror of toPSSExceptionErrorCode; a null argument likewise throws NullPointerException
        // on nValue.
        switch (i_pssExceptErrorCode.nValue)
        {
            case PSSException.ErrorCode.INTERNAL_VALUE:
                retErrorCode = ServerCoreException.ErrorCode.INTERNAL;
                break;
            case PSSException.ErrorCode.TIMEOUT_VALUE:
                retErrorCode = ServerCoreException.ErrorCode.TIMEOUT;
                break;
            case PSSException.ErrorCode.TRY_AGAIN_VALUE:
                retErrorCode = ServerCoreException.ErrorCode.TRY_AGAIN;
                break;
            case PSSException.ErrorCode.FAILURE_VALUE:
                retErrorCode = ServerCoreException.ErrorCode.FAILURE;
                break;
            default:
                // Unmatched codes are logged as an error and mapped to INTERNAL, so the caller
                // always gets a usable code.
                LOGGER.assertLog(false, "Invalid error code");
                retErrorCode = ServerCoreException.ErrorCode.INTERNAL;
                break;
        }
        return retErrorCode;
    }
	// -------------------------------------------------------------------------
    /**
     * Converts Throwable into ServerCoreException.
     * @param i_except The throwable to convert
     * @param i_locale The locale to use.
     * @return ServerCoreException that corresponds to the thrown exception.
     */
    public static ServerCoreException toServerCoreException(Throwable i_except, Locale i_locale)
    {
		ServerCoreException retServerCoreExcept = null;
		
		if(i_except instanceof ServerCoreException)
		{
			// Returned unchanged, the same object that was passed in.
			retServerCoreExcept = (ServerCoreException)i_except;
		}
		else if(i_except instanceof PSSException)
		{	
            PSSException pssExcept = (PSSException)i_except;

			PSSException.ErrorCode pssExceptErrorCode = pssExcept.getErrorCode();
            ServerCoreException.ErrorCode serverCoreErrorCode =  toServerCoreExceptionErrorCode(pssExceptErrorCode);
            // PSSException supplies getDebugString where ServerCoreException supplies
            // getDebugMessage; either fills the fourth constructor argument.
            retServerCoreExcept = new ServerCoreException(
                serverCoreErrorCode, 
                pssExcept.getMessage(), 
                pssExcept.getRootCause(), 
                pssExcept.getDebugString(),
                pssExcept.getCause());
		}
		else
		{
			// Differs from the rci in toPSSException, so the log shows which direction produced
			// the wrapper.
			String rci = "RCIRASJ3301";
			String logMessage = "Converting to ServerCoreException: " + i_except.getMessage() + " (rci=" + rci + ")";
			if(LOGGER.isInfoEnabled())
			{
				LOGGER.info(logMessage, i_except);
			}
			
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			// As in toPSSException, the locale affects only the user message, while the original
			// message and throwable are kept for debugging.
			retServerCoreExcept = new ServerCoreException(
                ServerCoreException.ErrorCode.INTERNAL, 
                localizedMessage, 
                rci, 
                i_except.getMessage(),
                i_except);
		}
		
		return retServerCoreExcept;
    }
    // -------------------------------------------------------------------------
    // Static Data:
    private static final Logger LOGGER = Logger.getLogger(PSSExceptionHelper.class);
}
