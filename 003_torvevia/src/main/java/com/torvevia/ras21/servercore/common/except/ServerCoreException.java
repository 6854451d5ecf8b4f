package com.torvevia.ras21.servercore.common.except;

/**
 * Generic Exception thrown by ServerCore objects.
 * <p>
 * Each ServerCoreException carries an error code, a message, a root cause identifier (see the class
 * RootCauseIdentifiers) and a debug message describing the inner problem. Exceptions are rethrown by chaining them as
 * the cause of a ServerCoreException, so that the debug string can display the whole chain.
 */
public class ServerCoreException extends Exception
{
   /**
    * Failure of an operation on servers.
    * <p>
    * Note that this class is not final.
    */
   public static class ErrorCode
   {
      /**
       * Codes run in sequence from MIN_VALUE (0) to MAX_VALUE (3). Adding a code means updating
       * MAX_VALUE, get() and _errorCodeAsString together.
       */
      public static final int MIN_VALUE = 0;
      public static final int INTERNAL_VALUE = MIN_VALUE;
      public static final int TIMEOUT_VALUE = MIN_VALUE + 1;
      public static final int TRY_AGAIN_VALUE = MIN_VALUE + 2;
      public static final int FAILURE_VALUE = MIN_VALUE + 3;
      public static final int MAX_VALUE = FAILURE_VALUE;

      /**
       * The constructor is private, so these four constants are the only instances built here.
       * get() maps an int back to the same instance, so == comparison holds.
       */
      public static final ErrorCode INTERNAL = new ErrorCode(INTERNAL_VALUE);
      public static final ErrorCode TIMEOUT = new ErrorCode(TIMEOUT_VALUE);
      public static final ErrorCode TRY_AGAIN = new ErrorCode(TRY_AGAIN_VALUE);
      public static final ErrorCode FAILURE = new ErrorCode(FAILURE_VALUE);

      /**
       * Accesses the predefined error code associated witht he given identifier.
       * <p>
       * 
       * @param i_nValue the identifier
       * @return the associated error code or null if none could be found.
       */
      public static ErrorCode get(int i_nValue)
      {
         // Values outside 0..3, for example 4 or -1, return null, so callers must check the
         // result.
         switch (i_nValue)
         {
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
      }

      /**
       * Constructs new error code.
       * <p>
       * 
       * @param i_nValue error ID
       */
      private ErrorCode(int i_nValue)
      {
         nValue = i_nValue;
      }

      /** This error code's identifier */
      public final int nValue;
   }

   /**
    * If the thrown exception is of type ServerCoreException then this method just throws it as is. Otherwise it hands
    * the exception to the ExceptionRethrower together with the given root cause identifier.
    * <p>
    * Example: <code>
    *        try {
    *          XxxObject xxxObj = m_myFactory.createXxxObject( ...)
    *        } // End try
    *        catch (Exception ioe)
    *        {
    *           ServerCoreException.rethrow(ioe, RCIMEC0099);
    *        } <code>
    * <p>
    * 
    * @param i_except the first exception
    * @param i_rci The exception root cause identifier
    * @throws ServerCoreException
    */
   public static void rethrow(Throwable i_except, String i_rci) throws ServerCoreException
   {
      // Any ServerCoreException, subclasses included, is rethrown unchanged and i_rci is ignored.
      // Only foreign throwables are tagged with the given root cause.
      if (i_except instanceof ServerCoreException)
         throw (ServerCoreException) i_except;
     else
        ExceptionRethrower.rethrow(i_except, i_rci);
     
      return;
   }

   /**
    * Creates a new ServerCoreException.
    * <p>
    * 
    * 
    * @param i_eErrorCode this error's error code
    * @param i_sMessage message associated to the root cause
    * @param i_sRootCause root cause identifier
    * @param i_sDebugMessage debug message to describe the inner problem
    */
   public ServerCoreException(ErrorCode i_eErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage)
   {
      // i_eErrorCode must not be null, because toString and toDebugString dereference it through
      // _errorCodeAsString.
      super(i_sMessage);
      m_eErrorCode = i_eErrorCode;
      m_sRootCause = i_sRootCause;
      m_sDebugMessage = i_sDebugMessage;
   }

   /**
    * Creates a new ServerCoreException.
    * <p>
    * 
    * @param i_eErrorCode this error's error code
    * @param i_sMessage message associated to the root cause
    * @param i_sRootCause root cause identifier
    * @param i_sDebugMessage debug message to describe the inner problem
    * @param i_cause the cause associated with this failure
    */
   public ServerCoreException(ErrorCode i_eErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage, Throwable i_cause)
   {
      super(i_sMessage, i_cause);
      m_eErrorCode = i_eErrorCode;
      m_sRootCause = i_sRootCause;
      m_sDebugMessage = i_sDebugMessage;
   }

   /**
    * Accesses the root cause identifier of this exception (see the class RootCauseIdentifiers).
    * <p>
    * 
    * @return the root cause identifier
    */
   public String getRootCause()
   {
      return m_sRootCause;
   }

   /**
    * Accesses the debug message associated with this exception.
    * <p>
    * 
    * @return this exception's debug message
    */
   public String getDebugMessage()
   {
      return m_sDebugMessage;
   }

   /**
    * Accesses the error code associated with this exception.
    * <p>
    * 
    * @return the error code for this exception
    */
   public ErrorCode getErrorCode()
   {
      return m_eErrorCode;
   }

   /**
    * 
    * Accesses a string representation suitable for debugging.
    * <p>
    * 
    * @return a debug string
    */
   public String toDebugString()
   {
      StringBuilder debugStringBuf = new StringBuilder();
      debugStringBuf.append(_errorCodeAsString());
      debugStringBuf.append(" \n");

      // The walk starts at this exception, so its own message comes first. The error code header
      // appears only once, for this exception. Each ServerCoreException in the chain adds one line
      // with its root cause and debug text. Other throwables are appended through toString with no
      // trailing newline.
      Throwable currentExcept = this;
      while (null != currentExcept)
      {
         if (currentExcept instanceof ServerCoreException)
         {
            ServerCoreException except = (ServerCoreException) currentExcept;
            debugStringBuf.append(except.getMessage());
            debugStringBuf.append(" [" + except.getRootCause() + "]");
            debugStringBuf.append(" Debug: " + except.getDebugMessage());
            debugStringBuf.append("\n");
         }
         else
            debugStringBuf.append(currentExcept.toString());

         // getCause() returns null at the end of the chain, which stops the loop.
         currentExcept = currentExcept.getCause();
      }

      return debugStringBuf.toString();
   }

   /**
    * Accesses this exception's string representation.
    * <p>
    * 
    * @return this exception's string representation
    */
   @Override
   public String toString()
   {
      // This covers only this exception: no debug message and no causes. Example: "ErrorInternal
      // \n<message> [RCIRASJ1000]\n". Use toDebugString for the whole chain.
      StringBuilder stringBuf = new StringBuilder();
      stringBuf.append(_errorCodeAsString());
      stringBuf.append(" \n");
      stringBuf.append(getMessage());
      stringBuf.append(" [" + getRootCause() + "]");
      stringBuf.append("\n");

      return stringBuf.toString();
   }

   /**
    * Returns the string value that corresponds to the error code.
    * <p>
    * 
    * @return String that contains the error code as a string
    */
   private String _errorCodeAsString()
   {
      switch (m_eErrorCode.nValue)
      {
         case ErrorCode.INTERNAL_VALUE:
            return("ErrorInternal");
         case ErrorCode.TIMEOUT_VALUE:
            return("ErrorTimeout");
         case ErrorCode.TRY_AGAIN_VALUE:
            return("ErrorTryAgain");
         case ErrorCode.FAILURE_VALUE:
            return("ErrorFailure");
         // This branch is reached only for a value outside 0..3.
         default:
            return "Unknown ErrorCode";
      }
   }

   private final ErrorCode  m_eErrorCode;
   private final String     m_sRootCause;
   private final String     m_sDebugMessage;
}
