// Stand-in for outside code not available here: replaces the OCA framework's IManagedService
// (only its nested ManagedExpiredException is used).
package com.crystaldecisions.enterprise.ocaframework;

import java.util.Locale;

/** A service whose lease can run out. */
public interface IManagedService
{
    /** Thrown when a managed service is used after it has expired. */
    class ManagedExpiredException extends RuntimeException
    {
        public ManagedExpiredException(final String i_sMessage)
        {
            super(i_sMessage);
        }

        /** @return the message; the stand-in has no translations, so the locale is not used */
        public String getMessage(final Locale i_locale)
        {
            return getMessage();
        }

        private static final long serialVersionUID = 1L;
    }
}
