package com.torvevia.ras21.servercore.common.except;

import java.util.Locale;

/**
 * Problem writing out serialized objects Exception.
 */

public class SerializationException extends ServerCoreException
{
   public SerializationException(String i_sRootCause, String i_sProblemObject, Locale i_locale, String i_sDebugMessage)
   {
      // The error code is always INTERNAL. The user message comes from the "SerializationError"
      // bundle entry for the given locale, with the problem object as its argument.
      super(ErrorCode.INTERNAL,
            ServerCoreResourceBundle.getString("SerializationError", i_locale, i_sProblemObject),
            i_sRootCause,
            i_sDebugMessage);
   }

   public SerializationException(String i_sRootCause, String i_sProblemObject, Locale i_locale, String i_sDebugMessage, Throwable i_cause)
   {
      super(ErrorCode.INTERNAL,
            ServerCoreResourceBundle.getString("SerializationError", i_locale, i_sProblemObject),
            i_sRootCause,
            i_sDebugMessage,
            i_cause);
   }

   /**
    * This is an internal utility function. A SerializationException is thrown as is; any other exception is handed to
    * the ExceptionRethrower with the root cause identifier RCIRASJ5018.
    * 
    * @param i_except the exception to rethrow
    * @throws SerializationException
    */
   public static void _rethrowHelper(Throwable i_except) throws SerializationException
   {
      // A SerializationException passes through unchanged and keeps its own root cause. Any other
      // throwable goes to the ExceptionRethrower with RCIRASJ5018.
      if (i_except instanceof SerializationException)
         throw (SerializationException) i_except;

      String rci = RootCauseIdentifiers.RCIRASJ5018;
      ExceptionRethrower.rethrow(i_except, rci);
   }
}
