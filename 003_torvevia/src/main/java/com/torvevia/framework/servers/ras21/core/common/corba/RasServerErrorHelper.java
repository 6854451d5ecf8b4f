/*
 * Translates between ServerCoreException chains and the RasServerError CORBA exception in both
 * directions. throwRasServerError flattens a Throwable and its causes into an ErrorMessage array
 * with the outermost exception first. exceptionFromRasServerError rebuilds a nested
 * ServerCoreException chain from that array in the same order.
 */
package com.torvevia.framework.servers.ras21.core.common.corba;

import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.ErrorMessage;
import com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal.RasServerError;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;

public class RasServerErrorHelper {

    /**
     * Never returns normally; it always ends by throwing RasServerError. The reason and error code
     * come only from the outermost exception, while every level of the cause chain contributes one
     * message.
     */
    public static void throwRasServerError( Throwable i_except ) throws RasServerError {
        
        // Get the root message and error code
        String sReason;
        short nErrorCode;
        if ( i_except instanceof ServerCoreException ) {
            
            ServerCoreException rasServerExcept = (ServerCoreException)i_except;
            
            sReason = rasServerExcept.getRootCause();
            nErrorCode = (short)rasServerExcept.getErrorCode().nValue;
        } else {
            
            // A Throwable that is not a ServerCoreException is reported with this fixed root-cause
            // id and the INTERNAL error code.
            sReason = "RCIRASJ3040";
            nErrorCode = (short)ServerCoreException.ErrorCode.INTERNAL.nValue;
        }
        
        // Count the number of levels in the exception stack
        int nStackSize = 0;
        // The chain is walked twice, once to size the array and once to fill it. For an exception
        // with one cause, the array has two entries, with the outer exception at index 0.
        for (
            Throwable cause = i_except;
            null != cause;
            cause = cause.getCause() ) {
            
            ++nStackSize;
        }
        
        // Build the error message stack array
        ErrorMessage[] arrMessageStack = new ErrorMessage[nStackSize];
        int nStackIndex = 0;
        for (
            Throwable cause = i_except;
            null != cause;
            cause = cause.getCause() ) {
            
            ErrorMessage errorMessage = _makeErrorMessage( cause );
            
            arrMessageStack[nStackIndex] = errorMessage;
            
            ++nStackIndex;
        }
        
        // Throw the exception
        throw new RasServerError( sReason, nErrorCode, arrMessageStack );
    }
    
    public static ServerCoreException exceptionFromRasServerError(
        RasServerError i_error ) {
        
        // Create nested exceptions from the last to the first
        ServerCoreException topExcept = null;
        ServerCoreException.ErrorCode eErrorCode =
            ServerCoreException.ErrorCode.get( i_error.errCode );
        // Iterating backwards lets each new exception take the previously built one as its cause.
        // With two messages, stack[1] is built first with no cause, then stack[0] wraps it and is
        // returned. An empty stack returns null, and every level gets the same error code from
        // errCode.
        for (
            int nMessageInd = i_error.stack.length-1;
            nMessageInd >= 0;
            --nMessageInd ) {
            
            ErrorMessage errorMessage = i_error.stack[nMessageInd];
            
            ServerCoreException currExcept =
                new ServerCoreException(
                    eErrorCode,
                    errorMessage.message,
                    errorMessage.rootCauseId,
                    errorMessage.debug,
                    topExcept );
            
            topExcept = currExcept;
        }
        
        return topExcept;
    }
    
    private static ErrorMessage _makeErrorMessage( Throwable i_except ) {
        
        ErrorMessage retErrorMessage;
        
        if ( i_except instanceof ServerCoreException ) {
            
            ServerCoreException rasServerExcept = (ServerCoreException)i_except;
            
            retErrorMessage =
                new ErrorMessage(
                    rasServerExcept.getMessage(),
                    rasServerExcept.getRootCause(),
                    rasServerExcept.getDebugMessage() );
        } else {
            
            // A plain Throwable has no root-cause id, so an empty one is sent and its message (or
            // its class name when it has none) also serves as the debug text.
            String sMessage =
                ( null != i_except.getMessage() ) ? i_except.getMessage() : i_except.toString();
            retErrorMessage =
                new ErrorMessage(
                    sMessage,
                    "",
                    sMessage );
        }
        
        return retErrorMessage;
    }
}
