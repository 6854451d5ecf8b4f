package com.torvevia.framework.servers.ras21.core.common.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.Locale;

/**
 * Utility class for Locale processing.
 */
public abstract class LocaleHelper
{
   /**
    * Get the Locale object that corresponds to the specified String.
    * @param i_sLocale The locale as a string.
    * @return The matching locale, or the default locale if i_sLocale is null.
    */
   public static Locale getLocale (String i_sLocale)
   {
      Locale retLocale;
      
      if (null == i_sLocale)
      {
         // A null string is logged as an assertion failure, but the JVM default locale is still
         // returned rather than an exception thrown.
         LOGGER.assertTrue (false, "i_sLocale is null");
         retLocale = Locale.getDefault();
      }
      else if (i_sLocale.indexOf ('-') < 0)
      {
         // String only contains the language.
         retLocale = new Locale (i_sLocale);
      }
      else
      {
         // String contains the language and the country.
         int dashInd = i_sLocale.indexOf ('-');
         // The string is split at the first dash only. "en-US" gives language "en" and country
         // "US", while "zh-Hant-TW" gives country "Hant-TW". Underscores are never split.
         retLocale = new Locale (i_sLocale.substring(0, dashInd), i_sLocale.substring(dashInd+1));
      }

      return retLocale;
   }
   
   private static final ILogger LOGGER = LoggerManager.getLogger (LocaleHelper.class);
}
