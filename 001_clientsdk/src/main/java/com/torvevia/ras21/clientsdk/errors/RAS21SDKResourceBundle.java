/*
 * Looks up client library messages by id in the RAS21SDKResources bundle for a locale, falling
 * back to the JVM default locale when none is given; the three-argument form then fills
 * placeholder {0} of that message with one substitution text.
 */
package com.torvevia.ras21.clientsdk.errors;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gets the client library's messages from the RAS21SDKResources properties file.
 */
public class RAS21SDKResourceBundle
{
    public static String getString( String i_sId, Locale i_locale )
    {
        if( null == i_locale )
        {
            i_locale = Locale.getDefault() ;
        }
        return ResourceBundle.getBundle( RESOURCE_BUNDLE_PATH, i_locale ).getString( i_sId ) ;
    }

    public static String getString( String i_sId, Locale i_locale, String i_sSubst )
    {
        return MessageFormat.format( getString( i_sId, i_locale ), i_sSubst ) ;
    }

    private static final String RESOURCE_BUNDLE_PATH = "com/torvevia/ras21/clientsdk/errors/RAS21SDKResources" ;
}
