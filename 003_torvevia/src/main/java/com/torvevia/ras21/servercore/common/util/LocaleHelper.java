package com.torvevia.ras21.servercore.common.util;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Helper that provides locale-related services.
 */
public abstract class LocaleHelper
{
	/**
	 * Create a locale based on a String specifying the locale, either as
	 * a language alone or as language and country separated by '-'.
	 * If the String is <code>null</code>, the default locale is returned.
	 *
	 * @param i_sLocale the String specifying the locale
	 */
	public static Locale getLocale (String i_sLocale)
	{
		Locale retLocale = null;

		// A null string is logged as an assertion, but the default locale is returned rather than
		// throwing.
		if (null == i_sLocale)
		{
			LOGGER.assertLog(false, "i_sLocale is null");
			retLocale = Locale.getDefault();
		}
		else if (i_sLocale.indexOf('-') < 0)
		{
			retLocale = new Locale(i_sLocale);
		}
		else
		{
			// Only the first '-' splits. For example, "en-US" gives language "en" and country
			// "US", and "zh-Hant-TW" gives country "Hant-TW".
			int dashInd = i_sLocale.indexOf('-');
			retLocale = new Locale(i_sLocale.substring(0, dashInd),
					i_sLocale.substring(dashInd+1));
		}

		return retLocale;
	}

	/**
	 * Logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(LocaleHelper.class);

}
