package com.torvevia.framework.servers.ras21.core.common.except;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;

/**
 * Static conversions between PSSException and ServerCoreException, in both directions, for error
 * codes and for whole exceptions.
 */
public abstract class PSSExceptionHelper 
{
	/**
	 * Maps by numeric code: 0 INTERNAL, 1 TIMEOUT, 2 TRY_AGAIN, 3 FAILURE. Any other code triggers
	 * a logger assertion and falls back to INTERNAL.
	 */
	public static PSSException.ErrorCode toPSSExceptionErrorCode(ServerCoreException.ErrorCode i_serverCoreErrorCode)
	{
		PSSException.ErrorCode retErrorCode;
		
		// A null argument throws NullPointerException here.
		switch (i_serverCoreErrorCode.nValue)
		{
			case 2:
				retErrorCode = PSSException.ErrorCode.TRY_AGAIN;
				break;

			case 3:
				retErrorCode = PSSException.ErrorCode.FAILURE;
				break;

			case 1:
				retErrorCode = PSSException.ErrorCode.TIMEOUT;
				break;
				
			case 0:
				retErrorCode = PSSException.ErrorCode.INTERNAL;
				break;

			default:
				LOGGER.assertTrue(false, "Invalid error code");
				retErrorCode = PSSException.ErrorCode.INTERNAL;
				break;
		}
		
		return retErrorCode;
	}
	
    /**
     * Transform heterogeneous error into PSSException
     * @param i_except [in]
     * @param i_locale [in]
     * @return PSSException
     */
    public static PSSException toPSSException(Throwable i_except, 
												   Locale  i_locale)
    {
        // Init return value
        PSSException retPSSExcept = null;
        
        // PSSException exception types
        if (i_except instanceof PSSException)
        {
        	// Cast from Throwable to PSSException and assign to return value
        	retPSSExcept = (PSSException) i_except;
        }
        else if (i_except instanceof ServerCoreException)
		{
        	// Cast to ServerCoreException
        	ServerCoreException serverCoreExcept = (ServerCoreException) i_except;
        	
        	// Retrieve error code and translate
        	ServerCoreException.ErrorCode serverCoreErrorCode = serverCoreExcept.getErrorCode();
        	// Message, root cause, debug message and cause are carried over; only the error code
        	// is translated.
        	PSSException.ErrorCode pssExceptErrorCode = toPSSExceptionErrorCode(serverCoreErrorCode);
        	
        	// Create return value from cast exception preserving as much info 
        	// as possible.
        	retPSSExcept = new PSSException(pssExceptErrorCode, 
												   serverCoreExcept.getMessage(),
                                                   serverCoreExcept.getRootCause(),
												   serverCoreExcept.getDebugMessage(),
												   serverCoreExcept.getCause());
		}
        // Other exception types
		else
		{
		    // Log exception
			String rci = "RCIRASJ3300";
			// i_except must not be null, because getMessage is called on it. Other types always
			// become INTERNAL with a localized message, the rci and the original message, and the
			// original exception is passed along.
			String logMessage = "Converting to PSSException: " + i_except.getMessage() + " (rci=" + rci + ")";
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info(logMessage, i_except);
			}
			
			// Generate the localized message
		    String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
		    
			// Wrap other exception in PSSException 
		    retPSSExcept = new PSSException(PSSException.ErrorCode.INTERNAL, 
												   localizedMessage, 
												   rci, 
												   i_except.getMessage(),
												   i_except);
		}
        
        // Send back generated exception
        return retPSSExcept;
    }
	
	/**
	 * Inverse of toPSSExceptionErrorCode with the same numeric mapping. Converting a code one way
	 * and back gives the original for codes 0 to 3.
	 */
	public static ServerCoreException.ErrorCode toServerCoreExceptionErrorCode(PSSException.ErrorCode i_pssExceptErrorCode)
	{
		ServerCoreException.ErrorCode retErrorCode;
		
		switch (i_pssExceptErrorCode.nValue)
		{
			case 2:
				retErrorCode = ServerCoreException.ErrorCode.TRY_AGAIN;
				break;

			case 3:
				retErrorCode = ServerCoreException.ErrorCode.FAILURE;
				break;

			case 1:
				retErrorCode = ServerCoreException.ErrorCode.TIMEOUT;
				break;
				
			case 0:
				retErrorCode = ServerCoreException.ErrorCode.INTERNAL;
				break;

			default:
				LOGGER.assertTrue(false, "Invalid error code");
				retErrorCode = ServerCoreException.ErrorCode.INTERNAL;
				break;
		}
		
		return retErrorCode;
	}
	
	/**
	 * An exception already of the target type is returned as the same instance. A PSSException is
	 * rebuilt with its translated code, and anything else is wrapped as INTERNAL.
	 */
	public static ServerCoreException toServerCoreException(Throwable i_except, 
												   				  	 Locale  i_locale)
	{
		// Init return value
		ServerCoreException retServerCoreExcept = null;
		
		// ServerCoreException exception types
		if (i_except instanceof ServerCoreException)
		{
			// Cast from Throwable to ServerCoreException and assign to return value
			retServerCoreExcept = (ServerCoreException) i_except;
		}
		else if (i_except instanceof PSSException)
		{
			// Cast to PSSException
			PSSException pssExcept = (PSSException) i_except;
			
			// Retrieve error code and translate
			PSSException.ErrorCode pssExceptErrorCode = pssExcept.getErrorCode();
			// The same fields are carried over as in toPSSException, with getDebugString supplying
			// the debug message.
			ServerCoreException.ErrorCode serverCoreErrorCode = toServerCoreExceptionErrorCode(pssExceptErrorCode);
			
			// Create return value from cast exception preserving as much info 
			// as possible.
			retServerCoreExcept = new ServerCoreException(serverCoreErrorCode, 
												   pssExcept.getMessage(),
												   pssExcept.getRootCause(),
												   pssExcept.getDebugString(),
												   pssExcept.getCause());
		}
		// Other exception types
		else
		{
			// Log exception
			String rci = "RCIRASJ3301";
			// As in toPSSException, i_except must not be null here.
			String logMessage = "Converting to ServerCoreException: " + i_except.getMessage() + " (rci=" + rci + ")";
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info(logMessage, i_except);
			}
			
			// Generate the localized message
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			
			// Wrap other exception in ServerCoreException 
			retServerCoreExcept = new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL, 
												   localizedMessage, 
												   rci, 
												   i_except.getMessage(),
												   i_except);
		}
		
		// Send back generated exception
		return retServerCoreExcept;
	}
	
	// static data
    /** Category for logging */
    private static final ILogger LOGGER = LoggerManager.getLogger(PSSExceptionHelper.class);

}
