package com.torvevia.framework.servers.ras21.core.servercontainer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;

/**
 * Builds the initialization status strings.
 */
abstract class ProcChildInitStatus {

  /**
   * Holds the Class used for the logger name and is filled in when LOGGER is first initialized.
   */
  static Class procChildInitStatusClass;

  private static final ILogger LOGGER = LoggerManager.getLogger(null == procChildInitStatusClass ? (procChildInitStatusClass = loadClass("com.torvevia.framework.servers.ras21.core.servercontainer.ProcChildInitStatus")) : procChildInitStatusClass);

  /**
   * Every status string is this prefix plus one status word, for example
   * "ERROR=RpuDllLoadFailure".
   */
  private static final String ERROR_PREFIX_STR = "ERROR=";

  // Error status
  private static final String ERR_STATUS_NO_ERROR = "NoError";
  private static final String ERR_STATUS_INTERNAL_ERROR = "InternalError";
  // Indicates a failure to load the processing subsystem library
  private static final String ERR_STATUS_PSS_LOAD_FAILURE = "RpuDllLoadFailure";
  // Indicates a failure to initialize the processing subsystem
  private static final String ERR_STATUS_PSS_INIT_FAILURE = "RpuInitializationFailure";

  /**
   * Indicates a failure to load the processing subsystem
   */
  public static class PSSLoadException extends ServerCoreException {
    /**
     * Copies the wrapped exception's code, messages and cause. The wrapped exception itself is not
     * set as the cause. The subclass type alone selects the status string.
     */
    public PSSLoadException(ServerCoreException except) {
      super(except.getErrorCode(),
          except.getMessage(), 
          except.getRootCause(),
          except.getDebugMessage(),
          except.getCause());
    }
  }
  
  /**
   * Indicates a failure to initialize the processing subsystem
   */
  public static class PSSInitException extends ServerCoreException {
    public PSSInitException(ServerCoreException except) {
      super(except.getErrorCode(),
          except.getMessage(), 
          except.getRootCause(),
          except.getDebugMessage(),
          except.getCause());
    }
  }

  /**
   * Retrieves the success initialization status string.
   */
  public static String getSuccessInitStatusString() {
    // Always yields "ERROR=NoError".
    final StringBuffer statusBuf = new StringBuffer(ERROR_PREFIX_STR);
    statusBuf.append(ERR_STATUS_NO_ERROR);
    return statusBuf.toString();
  }
  
  /**
   * Retrieves the initialization status string corresponding to a given
   * exception.
   * 
   * @param i_except
   *          the exception to obtain the status string
   * @return the corresponding status string
   */
  public static String getErrorInitStatusString(Throwable i_except) {
    if (null == i_except) {
      final String rci = "RCIRASJ5059";
      final String logMessage = "i_except is null "
          + "(rci=" + rci + ")";
      // The assertion is only logged. The IllegalArgumentException is thrown regardless, so null
      // never yields a status string.
      LOGGER.assertTrue(false, "i_except is null "
          + "(rci=" + rci + ")");
      throw new IllegalArgumentException("i_except is null "
          + "(rci=" + rci + ")");
    }

    final StringBuffer statusBuf = new StringBuffer(ERROR_PREFIX_STR);
    // Only the two subclass types get their own status. Any other Throwable, including a plain
    // ServerCoreException, yields "ERROR=InternalError".
    if (i_except instanceof PSSLoadException) {
      if (LOGGER.isInfoEnabled()) {
        LOGGER.info("Got processing subsystem load exception", i_except);
      }
      statusBuf.append(ERR_STATUS_PSS_LOAD_FAILURE);
    } else if (i_except instanceof PSSInitException) {
      if (LOGGER.isInfoEnabled()) {
        LOGGER.info("Got processing subsystem init exception", i_except);
      }      
      statusBuf.append(ERR_STATUS_PSS_INIT_FAILURE);
    } else {
      if (LOGGER.isInfoEnabled()) {
        LOGGER.info("Got internal error", i_except);
      }
      statusBuf.append(ERR_STATUS_INTERNAL_ERROR);
    }
    return statusBuf.toString();
  }

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, so it can run inside the LOGGER
   * initializer.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
