/*
 * Looks up localized text by key in the PSSInternalResources bundle for a locale, using the JVM
 * default locale when none is given. The substitution overloads pack their values into an array
 * and run MessageFormat on the looked-up text.
 */
package com.torvevia.ras21.processingsubsystem.sdk.internal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used by the wrapper to get strings from the PSSInternalResources properties file
 */
public class PSSInternalResourceBundle 
{
    public static final String INTERNAL_ERROR = "FixMe";
    public static final String INTERNAL_ERROR_MESSAGE = "InternalError";
    public static final String OUT_OF_MEMORY_ERROR_MESSAGE = "OutOfMemoryError";

    public static String getString( String id, Locale locale ) 
    {
    	ResourceBundle bundle;
    	
        if (locale == null) {
        	locale = Locale.getDefault();
        }
        bundle = ResourceBundle.getBundle( "com/businessobjects/ras21/processingsubsystem/sdk/internal/PSSInternalResources", locale );

        String retStr;
        try 
        {
            // A key absent from the bundle does not throw; the caller gets "String resource not
            // found: " plus the key, so error paths that build messages from these strings still
            // produce text.
            retStr = bundle.getString( id );
        } 
        catch (MissingResourceException exc) 
        {
            retStr = "String resource not found: " +id;
        } 

        return retStr;
    }

    public static String getString( String id, Locale locale, String[] substitutionStrings )
        {
        String retStr = getString( id, locale );
        // Formatting runs only when substitutions are non-null and the text contains "{0}". For
        // example, "Cannot open {0}" with ["a.rpt"] gives "Cannot open a.rpt", while text without
        // "{0}", including the not-found fallback, is returned untouched even if it holds {1}.
        if ( ( substitutionStrings != null ) && retStr.indexOf( "{0}" ) != -1 )
            {
            retStr = MessageFormat.format( retStr, (Object[])substitutionStrings );
            }
        return retStr;
        }
        
    
    public static String getString( String id, Locale locale, String subst1 )
        {
        // Each fixed-arity overload packs its values in order, so subst1 fills {0}, subst2 {1} and
        // subst3 {2}.
        String[] substStrings = new String[1];
        substStrings[0] = subst1;
        return getString( id, locale, substStrings );
        }


    public static String getString( String id, Locale locale, String subst1, String subst2 )
        {
        String[] substStrings = new String[2];
        substStrings[0] = subst1;
        substStrings[1] = subst2;
        return getString( id, locale, substStrings );
        }


    public static String getString( String id, Locale locale, String subst1, String subst2, String subst3 )
        {
        String[] substStrings = new String[3];
        substStrings[0] = subst1;
        substStrings[1] = subst2;
        substStrings[2] = subst3;
        return getString( id, locale, substStrings );
        }
        
}
