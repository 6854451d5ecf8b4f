package com.torvevia.framework.servers.ras21.core.common.except;

import java.util.Locale;

/**
 * This is a ServerCoreException subclass which represents a serialization
 * error.
 *
 */
public class SerializationException extends ServerCoreException
{
    //-------------------------------------------------------------------------
    // Constructors/destructors
    //-------------------------------------------------------------------------

    /**
     * Construct a SerializationException instance when a serialization error
     * occurs.
     *
     * @param i_sRootCause The root-cause identifier.
     * @param i_sProblemObject A string identifying the faulty object.
     * @param i_locale The locale to use.
     * @param i_sDebugMessage A debugging message.
     */
    public SerializationException(String i_sRootCause,
                                  String i_sProblemObject,
                                  Locale i_locale,
                                  String i_sDebugMessage)
    {
        // The error code is always INTERNAL for this type. The message comes from the
        // SerializationError resource, with the problem object as the only substitution ({0}). A
        // null locale falls back to the default locale, and a null problem object is formatted as
        // "null". If the resource key is missing, the message is "String resource not found:
        // SerializationError".
        super(ErrorCode.INTERNAL,
              ServerCoreResourceBundle.getString(
                                       ServerCoreResourceBundle.SerializationError,
                                       i_locale,
                                       i_sProblemObject),
              i_sRootCause,
              i_sDebugMessage);

    } // End of SerializationException constructor

    /**
     * Construct a SerializationException instance when a serialization error
     * occurs in response to receiving a given exception.
     *
     * @param i_sRootCause The root-cause identifier.
     * @param i_sProblemObject A string identifying the faulty object.
     * @param i_locale The locale to use.
     * @param i_sDebugMessage A debugging message.
     * @param i_cause The originating exception.
     */
    public SerializationException(String i_sRootCause,
                                  String i_sProblemObject,
                                  Locale i_locale,
                                  String i_sDebugMessage,
                                  Throwable i_cause)
    {
        // Same message building as the first constructor. The cause is kept so that getCause
        // returns it and toDebugString can append it to the chain.
        super(ErrorCode.INTERNAL,
              ServerCoreResourceBundle.getString(
                                       ServerCoreResourceBundle.SerializationError,
                                       i_locale,
                                       i_sProblemObject),
              i_sRootCause,
              i_sDebugMessage,
              i_cause);

    } // End of SerializationException constructor (2)

    //-------------------------------------------------------------------------
    // Static members
    //-------------------------------------------------------------------------
    /**
     * Static helper for rethrowing a Throwable. If the Throwable is a
     * SerializationException, it is simply rethrown. Otherwise it is handed
     * to ExceptionRethrower with the root-cause identifier RCIRASJ5018.
     */
    public static void _rethrowHelper(Throwable i_except)
        throws SerializationException
    {
        // An existing SerializationException is rethrown unchanged, so the root cause set where it
        // was raised is not replaced by RCIRASJ5018. Other ServerCoreException subclasses do not
        // match here and go to ExceptionRethrower.
        if (i_except instanceof SerializationException) {
            throw (SerializationException)i_except;
        }

        // A fixed identifier is used no matter where the helper is called from.
        final String rci = RootCauseIdentifiers.RCIRASJ5018;
        ExceptionRethrower.rethrow(i_except, rci);

    } // End of SerializationException._rethrowHelper() method

} // End of SerializationException class
