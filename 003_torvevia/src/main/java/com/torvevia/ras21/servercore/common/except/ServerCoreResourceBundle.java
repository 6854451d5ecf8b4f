package com.torvevia.ras21.servercore.common.except;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class defines the interface to resources (messages, etc)
 * for this component.
 * <p>
 * Simple resources are identified by a resource ID, which is a string
 * constant defined in this class.  Most methods in this class
 * take a resource ID as input then return the corresponding text
 * message.
 */
public class ServerCoreResourceBundle
{
	// Resource IDs
	/** Internal error */
	public static final String InternalError = "InternalError";
	/** Missing property value */
	public static final String MissingPropertyValue = "MissingPropertyValue";
	/** Invalid property value */
	public static final String InvalidPropertyValue = "InvalidPropertyValue";
	/** Illegal value for argument */
	public static final String IllegalArgumentValue = "IllegalArgumentValue";
	/** Deserialization error */
	public static final String DeserializationError = "DeserializationError";
	public static final String SerializationError = "SerializationError";
    /** Property value was out of range */
    public static final String PropertyValueOutOfRange = "PropertyValueOutOfRangeError";

	/**
	 * Gets the message with the specified resource ID.
	 *
	 * @param i_sId                  The ID of the resource to loook up.
	 * @param i_locale               The locale to use to access the resources.
	 *                               If <code>null</code>, the default locale will be used.
	 * @return                       The text of the output message.
	 *                               If no resource can be found with the specified ID,
	 *                               a "String resource not found" text containing the ID
	 *                               is returned.
	 */
	public static String getString(String i_sId, Locale i_locale)
	{
		// A null locale falls back to the JVM default locale, so callers may pass null when no
		// client locale is known.
		Locale messageLocale;
		if (null == i_locale)
		{
			messageLocale = Locale.getDefault();
		}
		else
		{
			messageLocale = i_locale;
		}

		// Only a missing key is turned into fallback text below; if the bundle itself cannot be
		// found, getBundle throws MissingResourceException to the caller.
		ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_PATH, messageLocale);
		String sRet;
		try
		{
			sRet = bundle.getString(i_sId);
		}
		catch (MissingResourceException except)
		{
			// The ID is put into the fallback text so the missing key can still be identified from
			// the message.
			sRet = "String resource not found: " + i_sId;
		}
		return sRet;
	}

	/**
	 * Gets the (possibly localized) message with the specified resource ID
	 * and substitution string values.
	 *
	 * @param i_sId                  The ID of the resource to loook up.
	 * @param i_locale               The locale to use to access the resources.
	 *                               If <code>null</code>, the default locale will be used.
	 * @param i_substStrings         Substitution values for the message.
	 *                               If <code>null</code>, no substitution is done.
	 * @return                       The text of the output message.
	 *                               If no resource can be found with the specified ID,
	 *                               a "String resource not found" text containing the ID
	 *                               is returned.
	 */
	public static String getString(String i_sId, Locale i_locale, String i_substStrings[])
	{
		String sLocalizedStr = getString(i_sId, i_locale);

		String sRet;
		// Only a null array skips formatting; an empty array still passes the text through
		// MessageFormat.
		if (null == i_substStrings)
		{
			sRet = sLocalizedStr;
		}
		else
		{
			// Placeholders are {0}, {1} and so on. For example, "Value {0} is too large" with
			// {"7"} gives "Value 7 is too large". A single quote in the pattern is a quoting
			// character and must be doubled to appear.
			sRet = MessageFormat.format(sLocalizedStr, (Object[]) i_substStrings);
		}

		return sRet;
	}

	public static String getString(String i_sId, Locale i_locale, String i_sSubst)
	{
		// The wrapping array is never null, so formatting always runs here; a null i_sSubst is
		// substituted as the text "null".
		return getString(i_sId, i_locale, new String[] { i_sSubst  });
	}

	public static String getString(String i_sId, Locale i_locale, String i_sSubst0,
		String i_sSubst1)
	{
		// As with one value, both entries are formatted even if null; {0} and {1} map to i_sSubst0
		// and i_sSubst1.
		return getString(i_sId, i_locale, new String[] { i_sSubst0, i_sSubst1  });
	}

	public static String getString(String i_sId, Locale i_locale, String i_sSubst0,
		String i_sSubst1, String i_sSubst2)
	{
		// Array positions give the placeholder numbers: i_sSubst0 fills {0}, i_sSubst1 fills {1},
		// i_sSubst2 fills {2}.
		String[] substStrings = new String[3];
		substStrings[0] = i_sSubst0;
		substStrings[1] = i_sSubst1;
		substStrings[2] = i_sSubst2;
		return getString(i_sId, i_locale, substStrings);
	}

	// Resource settings
	/** Resource bundle name */
	private static final String RESOURCE_BUNDLE_PATH =
		"com/businessobjects/ras21/servercore/common/except/ServerCoreResources";
}
