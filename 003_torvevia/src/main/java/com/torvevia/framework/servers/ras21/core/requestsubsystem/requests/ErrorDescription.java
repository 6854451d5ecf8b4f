/*
 * Turns a non-null ServerCoreException into serializer fields: an integer error code plus three
 * index-aligned string arrays built by walking the exception's cause chain, then tags the output
 * with a class identifier.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.requests;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;

import java.util.ArrayList;

public class ErrorDescription {
	/**
	 * Initializes the <code>ErrorDescription</code> object.
	 * 
	 * @param i_rasServerExcept
	 *            ServerCoreException exception reference
	 * 
	 * @return none
	 */
	public ErrorDescription(ServerCoreException i_rasServerExcept) {
		// A null exception is reported through the logger's assertion first and then rejected, so
		// the final field is always non-null afterwards.
		if (null == i_rasServerExcept) {
            LOGGER.assertTrue(false, "i_rasServerExcept is null");
			throw (new IllegalArgumentException());
		}

		m_rasServerExcept = i_rasServerExcept;
	}

	/**
	 * Fills in the error description values (error code and the messages,
	 * root causes and debug strings of the exception chain) into the
	 * specified serializer.
	 * 
	 * @param io_serializer
	 *            The serializer holding the error description values.
	 * @return none
	 */
	public void fillInSerializer(IServerSerializer io_serializer) {
		// The error code comes only from the outermost exception, even when causes further down
		// the chain are ServerCoreExceptions too.
		io_serializer.setInteger(ERROR_CODE_KEY_STR, m_rasServerExcept
				.getErrorCode().nValue);
		ArrayList alistMessages = new ArrayList();
		ArrayList alistRootCauses = new ArrayList();
		ArrayList alistDebugStrings = new ArrayList();
		// Each link of the chain adds exactly one entry to every list, keeping the arrays aligned;
		// e.g. a ServerCoreException caused by an IOException gives two entries each, the second
		// with an empty root cause and debug string.
		for (Throwable currentExcept = m_rasServerExcept; 
                    null != currentExcept; 
                    currentExcept = currentExcept.getCause()) {
			if (currentExcept instanceof ServerCoreException) {
				ServerCoreException except = (ServerCoreException) currentExcept;
				alistMessages.add(except.getMessage());
				alistRootCauses.add(except.getRootCause());
				alistDebugStrings.add(except.getDebugMessage());				
			} else {
				// Throwable.getMessage may return null, so message entries can be null.
				alistMessages.add(currentExcept.getMessage());
				alistRootCauses.add("");
				alistDebugStrings.add("");				
			}
		}
		String[] sarrMessages = (String[]) alistMessages
				.toArray(new String[0]);
		String[] sarrRootCauses = (String[]) alistRootCauses
				.toArray(new String[0]);
		String[] sarrDebugStrings = (String[]) alistDebugStrings
			.toArray(new String[0]);

		io_serializer.setStringArray(ERROR_MESSAGE_KEY_STR, sarrMessages);
		io_serializer.setStringArray(ROOT_CAUSE_KEY_STR, sarrRootCauses);
		io_serializer.setStringArray(DEBUG_STACK_KEY_STR, sarrDebugStrings);
		// The object name is set after all fields; CoreIntermediateResult writes this into its
		// nested serializer under key "E".
		io_serializer.setObjectName(ERROR_DESC_CLASS_ID);
	}

	/**
	 * Gets the ServerCoreException.
	 * @return the ServerCoreException exception reference.
	 */
	public ServerCoreException getServerCoreException() {
		return (m_rasServerExcept);
	}

	private static final ILogger LOGGER = 
		LoggerManager.getLogger(ErrorDescription.class);

	private static final String ERROR_DESC_CLASS_ID = "PE";
	private static final String ERROR_CODE_KEY_STR = "E";
	private static final String ERROR_MESSAGE_KEY_STR = "M";
	private static final String ROOT_CAUSE_KEY_STR = "R";
	private static final String DEBUG_STACK_KEY_STR = "D";

	private final ServerCoreException m_rasServerExcept;
}
