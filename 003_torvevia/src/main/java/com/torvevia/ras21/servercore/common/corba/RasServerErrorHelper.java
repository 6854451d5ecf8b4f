package com.torvevia.ras21.servercore.common.corba;

import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ErrorMessage;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.RasServerError;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;

/**	Helper class assisting in dealing with RasServerError corba exceptions
 *
 *	@remark
 *
 *    Design
 *    ------
 *    Class contains only static methods.
 *
 *   @ingroup RAS21_Tasks
 *
 */
public class RasServerErrorHelper
{		

	/** Throws a RasServerError built from the given exception
	 *
	 *	@param
	 * 		i_except RAS ServerCore exception to be thrown as a corba exception. 
	 * 
	 *	@return
	 * 		Throws; does not return.
	 *		Throws RasServerError for ServerCoreException. For any other exception
	 *		it throws a RasServerError with an INTERNAL ErrorCode, and mapping the
	 *		exception chain's info to the exception thrown.
     * 
     * 	@see RAS21Internal::RasServerError
	 */
	public static void throwRasServerError(Throwable i_except)
		throws RasServerError
	{
		// The reason and the error code come only from the outermost exception; nested causes
		// contribute only messages.
		String sReason;
		short nErrorCode;
		if (i_except instanceof ServerCoreException) {
			final ServerCoreException rasServerExcept = (ServerCoreException) i_except;
			
			sReason = rasServerExcept.getRootCause();
			// The code is narrowed to short because that is the type the RasServerError carries.
			nErrorCode = (short) rasServerExcept.getErrorCode().nValue;
		}
		else {
			// Exceptions from outside the server core get a fixed root cause id and the INTERNAL
			// code. A null argument also lands here and yields an empty message stack.
			sReason = "RCIRASJ3040";
			nErrorCode = (short) ServerCoreException.ErrorCode.INTERNAL.nValue;
		}
		
		// Count the nested exceptions
		int nStackSize = 0;
		Throwable cause;
		// The chain is walked twice, first to size the array exactly. For example, a
		// ServerCoreException caused by an IOException gives two entries.
		for(cause = i_except; null != cause; cause = cause.getCause()) {
			++nStackSize;
		}
		
		// Make the error messages
		ErrorMessage[] arrMessageStack = new ErrorMessage[nStackSize];
		int nStackIndex = 0;
		// Entry 0 is the outermost exception and the last entry is the innermost cause.
		// exceptionFromRasServerError relies on this order.
		for(cause = i_except; null != cause; cause = cause.getCause()) {
			ErrorMessage errorMessage = _makeErrorMessage(cause);
			arrMessageStack[nStackIndex] = errorMessage;
			++nStackIndex;
		}
		
		throw new RasServerError(sReason, nErrorCode, arrMessageStack);
	}
	
	/** Reconstructs an exception thrown by a corba interface
	 *
	 *	@note
	 *		Resource bundle messages cannot be reconstructed from a RasServerError;
	 *	the messages it carries are used as they are.
	 *	
	 *	@param
	 *		i_error the RasServerError containing the error's info.
	 *	
	 *	@return
	 * 		Returns a ServerCoreException containing all the info in i_err. All the included exceptions
	 *		are also reconstructed from the messages in the particular RasServerError
	 *
     *	@see RAS21Internal::RasServerError
	 */
	public static ServerCoreException exceptionFromRasServerError(RasServerError i_error)
	{
		ServerCoreException topExcept = null;
		// Every rebuilt exception gets this one code; per-level codes are not carried over the
		// wire.
		final ServerCoreException.ErrorCode eErrorCode = ServerCoreException.ErrorCode.get(i_error.errCode);
		
		// Start from the last message in the stack and go up
		int nMessageInd;
		// The loop walks backwards so that each exception is built with its inner cause already
		// made. stack[0] ends up as the returned top exception.
		for(nMessageInd = i_error.stack.length - 1;
				nMessageInd >= 0;
				--nMessageInd) {
			final ErrorMessage errorMessage = i_error.stack[nMessageInd];
			final ServerCoreException currExcept = new ServerCoreException(
                                                                eErrorCode,
																// We cannot get resource messages from remote end
                                                                errorMessage.message,
                                                                errorMessage.rootCauseId,
                                                                errorMessage.debugMessage, topExcept);
			topExcept = currExcept;
		}

		// If the message stack is empty, the result is null.
		return topExcept;
	}
	
	/*********************
	 ***	Private Members
	 *********************/
	 
	/** Makes an error message object
	 *
	 *	@param
	 *		i_except an Exception to be transformed into an ErrorMessage object
	 */
	private static ErrorMessage _makeErrorMessage(Throwable i_except)
	{
		ErrorMessage retErrorMessage;
		if(i_except instanceof ServerCoreException) {
			final ServerCoreException rasServerExcept = (ServerCoreException) i_except;
			retErrorMessage = new ErrorMessage(rasServerExcept.getMessage(),
											   rasServerExcept.getRootCause(),
											   rasServerExcept.getDebugMessage());
		}
		else {
			// Foreign exceptions have no root cause id, so their message (or their class name when
			// they have none) is used as the debug text too.
			final String sMessage =
				(null != i_except.getMessage()) ? i_except.getMessage() : i_except.toString();
			retErrorMessage = new ErrorMessage(sMessage,
											   "",
											   sMessage);
		}
		return retErrorMessage;
	}
}
