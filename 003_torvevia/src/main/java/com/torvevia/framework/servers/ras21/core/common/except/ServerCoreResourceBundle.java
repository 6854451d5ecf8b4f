package com.torvevia.framework.servers.ras21.core.common.except;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//------------------------------------------------------------------------------
/**
 * This class provides localized String resources through static lookups
 * in the ServerCoreResources resource bundle.
 *
 */
public class ServerCoreResourceBundle 
{
    //-----------------------------------------------------------------
    // Static constants
    //-----------------------------------------------------------------
    // Resource bundle IDs.
    public static final String FIXME_ERROR_MESSAGE = "FixMe";
    /**
     * These values are keys looked up in the ServerCoreResources bundle and must match the
     * property keys exactly. A mismatch produces the "String resource not found" text rather than
     * an exception.
     */
    public static final String InternalError = "InternalError";
    public static final String MissingPropertyValue = "MissingPropertyValue";
    public static final String InvalidPropertyValue = "InvalidPropertyValue";
    public static final String IllegalArgumentValue = "IllegalArgumentValue";
    public static final String DeserializationError = "DeserializationError";
    public static final String SerializationError = "SerializationError";
        
    //-----------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------
    /**
    * Relative path of resource bundle in the application.
    */
    private final static String RESOURCE_BUNDLE_PATH = 
        "com/torvevia"
        + "/framework/servers/ras21/core/common/except"
        + "/ServerCoreResources";

    
    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------
    /**
     * Gets the String identified.
     * @param i_sId       the ID identifying the String.
     * @param i_locale    the Locale to use; the default Locale if null.
     * @return              the value of the specified String, or
     *                          an error message if identified String 
     *                          cannot be found.
     */
    public static String getString(String i_sId, Locale i_locale) 
    {
    	// A null locale picks the JVM default at the time of the call. Two calls may therefore
    	// differ if the default changes in between.
    	Locale messageLocale;
    	if (null == i_locale) 
    	{
			messageLocale = Locale.getDefault();
		} 
    	else 
    	{
			messageLocale = i_locale;
		}
        // ResourceBundle falls back from the requested locale to more general ones and then to the
        // base bundle. If no bundle exists at all, getBundle throws MissingResourceException,
        // which is not caught here.
        ResourceBundle bundle = 
            ResourceBundle.getBundle(RESOURCE_BUNDLE_PATH, messageLocale); 
        
        String sRet;
        try {
            // Only a missing key is caught. The caller then receives the fallback text and cannot
            // tell it from a real message.
            sRet = bundle.getString(i_sId);
        }
        catch (MissingResourceException e) {
            sRet = "String resource not found: " + i_sId;
        }
        return sRet;

    } // End of getString method
    //-----------------------------------------------------------------
    /**
    * Gets the String and pass it to the MessageFormat. 
    * 
    * @param i_id             the name identifying the property.
    * @param i_locale         the Locale for our Resources.
    * @param i_substStrings   the substitution strings, or null for none
    * @return                 the value of the specified property,
    *                         or an error message if the identified
    *                         property cannot be found.
    *                         
    */
    public static String getString(String i_id, 
                                   Locale i_locale, 
                                   String [] i_substStrings) 
    {
        String sLocalizedStr = getString(i_id, i_locale);
        
        String sRet;
        // With a null array the text is returned raw, so quotes and braces stay as written. With
        // an array, the text goes through MessageFormat, where a single quote starts quoted text
        // and must be written as '' in the resource.
        if ( null == i_substStrings )
        {
            sRet = sLocalizedStr;
        }
        else
        {
            // For example, the pattern "Object {0} failed" with {"X"} gives "Object X failed". The
            // cast passes the array itself as the argument list.
            sRet = MessageFormat.format (sLocalizedStr, (Object[]) i_substStrings);
        }
        
        return sRet;

    } // End of getString method (2)
    //-----------------------------------------------------------------
    /**
     * Gets the String, requires a substitution string 
     * and pass it to the MessageFormat.
     * 
     * @param i_id          the name identifying the property.
     * @param i_locale      the Locale for our Resources.
     * @param i_subst       the substitution string
     * @return              the value of the specified property,
     *                          or an error message if the identified
     *                          property cannot be found.
     *                          
     */
    public static String getString(String i_id, Locale i_locale, String i_subst) 
    {
        // A one-element array fills {0}. A null substitution is formatted as "null".
        String[] substStrings = new String[1];
        substStrings[0] = i_subst;
        
        return getString(i_id, i_locale, substStrings);
        
    } // End of getString method (3)
    //-----------------------------------------------------------------
    /**
     * Gets the String, requires two substitution strings 
     * and pass it to the MessageFormat.
     * 
     * @param i_id           the name identifying the property.
     * @param i_locale       the Locale for our Resources.
     * @param i_subst0       the substitution string
     * @param i_subst1       the substitution string
     * @return               the value of the specified property,
     *                           or an error message if the identified
     *                           property cannot be found.
     *                          
     */
    public static String getString(String i_id, Locale i_locale
                                  ,String i_subst0, String i_subst1) 
    {        
        // Fills {0} and {1} in that order.
        String[] substStrings = new String[2];
        substStrings[0] = i_subst0;
        substStrings[1] = i_subst1;
        
        return getString(i_id, i_locale, substStrings);
        
    } // End of getString method (4)
    
    //-----------------------------------------------------------------
    /**
     * Gets the String, requires three substitution strings 
     * and pass it to the MessageFormat.
     * 
     * @param i_id           the name identifying the property.
     * @param i_locale       the Locale for our Resources.
     * @param i_subst0       the substitution string
     * @param i_subst1       the substitution string
     * @param i_subst2       the substitution string
     * @return               the value of the specified property,
     *                           or an error message if the identified
     *                           property cannot be found.
     *                          
     */
    public static String getString(String i_id, Locale i_locale
                                  ,String i_subst0, String i_subst1
                                  ,String i_subst2) 
    {        
        // Fills {0}, {1} and {2} in that order.
        String[] substStrings = new String[3];
        substStrings[0] = i_subst0;
        substStrings[1] = i_subst1;
        substStrings[2] = i_subst2;
        
        return getString(i_id, i_locale, substStrings);
        
    } // End of getString method (5) 

} // end of ServerCoreResourceBundle class
