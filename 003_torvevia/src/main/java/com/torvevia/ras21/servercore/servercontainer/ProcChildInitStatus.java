package com.torvevia.ras21.servercore.servercontainer;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Implements some statuses that the processing child can return
 * from its initialization.
 *
 */
abstract class ProcChildInitStatus
{
    /**
     * Represents a processing subsystem load failure.
     *
     */
    public static class PSSLoadException extends ServerCoreException
    {
        /**
         * Copies error code, message, root cause, debug message and cause from the wrapped
         * exception. Only the type changes, and that type selects the status string.
         */
        public PSSLoadException(final ServerCoreException except)
        {
            super(except.getErrorCode(),
                  except.getMessage(),
                  except.getRootCause(),
                  except.getDebugMessage(),
                  except.getCause());
        }
    };

    /**
     * Represents a processing subsystem initialization failure.
     *
     */
    public static class PSSInitException extends ServerCoreException
    {
        /**
         * Same copy as PSSLoadException; the type selects RpuInitializationFailure.
         */
        public PSSInitException(final ServerCoreException except)
        {
            super(except.getErrorCode(),
                  except.getMessage(),
                  except.getRootCause(),
                  except.getDebugMessage(),
                  except.getCause());
        }
    };

    /**
     * Gets the success status string to decouple the child process implementation
     * from the ProcChild parent.
     *
     * @return	status string of success
     *
     */
    public static String getSuccessInitStatusString()
    {
        // create the successful status string, e.g. ERROR=NoError
        final StringBuffer statusBuf = new StringBuffer(ERROR_PREFIX_STR);
        // The result is always "ERROR=NoError".
        statusBuf.append(ERR_STATUS_NO_ERROR);

        // get the result
        final String sRetStatus = statusBuf.toString();

        // return the conversion
        return sRetStatus;
    }

    /**
     * Gets the error status string to decouple the child process implementation
     * from the ProcChild parent.
     *
     * @param	i_except	the Throwable to convert
     * @throws	IllegalArgumentException
     * @return	status string of error
     *
     */
    public static String getErrorInitStatusString(final Throwable i_except)
    {
        // A null argument is logged as a failed assertion and then rejected with
        // IllegalArgumentException. No status string is produced.
        if(null == i_except)
        {
            final String rci = "RCIRASJ5059";
            final String logMessage = "i_except is null (rci=RCIRASJ5059)";

            LOGGER.assertLog(false, logMessage);
            throw new IllegalArgumentException(logMessage);
        }

        final StringBuffer statusBuf = new StringBuffer(ERROR_PREFIX_STR);

        // Only the two wrapper types get specific statuses. Any other Throwable, including a plain
        // ServerCoreException, maps to "ERROR=InternalError".
        if(i_except instanceof PSSLoadException)
        {
            if(LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Got processing subsystem load exception", i_except);

            // create the processing subsystem load error status string, e.g. ERROR=RpuDllLoadFailure
            statusBuf.append(ERR_STATUS_PSS_LOAD_FAILURE);
        }
        else if(i_except instanceof PSSInitException)
        {
            if(LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Got processing subsystem init exception", i_except);

            // create the initialization failure status string, e.g. ERROR=RpuInitializationFailure
            statusBuf.append(ERR_STATUS_PSS_INIT_FAILURE);
        }
        else
        {
            if(LOGGER.isEnabledFor(Level.ERROR))
                LOGGER.error("Got internal error", i_except);

            // create the internal error status string, e.g. ERROR=InternalError
            statusBuf.append(ERR_STATUS_INTERNAL_ERROR);
        }

        // get the result
        final String sRetStatus = statusBuf.toString();

        // return this side of the conversion
        return sRetStatus;
    }

    // the class logger
    private static final Logger LOGGER = Logger.getLogger(ProcChildInitStatus.class);

    // prefix of every status string
    private static final String ERROR_PREFIX_STR = "ERROR=";

    // all possible error statuses
    private static final String ERR_STATUS_NO_ERROR = "NoError";
    /**
     * Every status string is ERROR_PREFIX_STR followed by one of these values, e.g.
     * "ERROR=RpuDllLoadFailure".
     */
    private static final String ERR_STATUS_INTERNAL_ERROR = "InternalError";
    private static final String ERR_STATUS_PSS_LOAD_FAILURE = "RpuDllLoadFailure";
    private static final String ERR_STATUS_PSS_INIT_FAILURE = "RpuInitializationFailure";
}
