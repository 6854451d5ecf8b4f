// Stand-in for outside code not available here: converts Windows locale ids (LCIDs) to Java
// locales (com.torvevia.foundation.language.LocaleConverter).
package com.torvevia.foundation.language;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocaleConverter
{
    /** Full LCIDs (language and sub-language). */
    private static final Map<Integer, Locale> BY_LCID = new HashMap<Integer, Locale>();
    /** Primary language ids (low 10 bits of an LCID). */
    private static final Map<Integer, String> BY_LANGUAGE = new HashMap<Integer, String>();

    static
    {
        lcid(0x0409, "en", "US");
        lcid(0x0809, "en", "GB");
        lcid(0x0c09, "en", "AU");
        lcid(0x1009, "en", "CA");
        lcid(0x0407, "de", "DE");
        lcid(0x0807, "de", "CH");
        lcid(0x0c07, "de", "AT");
        lcid(0x040c, "fr", "FR");
        lcid(0x0c0c, "fr", "CA");
        lcid(0x100c, "fr", "CH");
        lcid(0x0410, "it", "IT");
        lcid(0x0c0a, "es", "ES");
        lcid(0x080a, "es", "MX");
        lcid(0x0416, "pt", "BR");
        lcid(0x0816, "pt", "PT");
        lcid(0x0413, "nl", "NL");
        lcid(0x0813, "nl", "BE");
        lcid(0x041d, "sv", "SE");
        lcid(0x0406, "da", "DK");
        lcid(0x0414, "nb", "NO");
        lcid(0x040b, "fi", "FI");
        lcid(0x0415, "pl", "PL");
        lcid(0x0405, "cs", "CZ");
        lcid(0x040e, "hu", "HU");
        lcid(0x0419, "ru", "RU");
        lcid(0x041f, "tr", "TR");
        lcid(0x0408, "el", "GR");
        lcid(0x040d, "he", "IL");
        lcid(0x0401, "ar", "SA");
        lcid(0x041e, "th", "TH");
        lcid(0x0411, "ja", "JP");
        lcid(0x0412, "ko", "KR");
        lcid(0x0804, "zh", "CN");
        lcid(0x0404, "zh", "TW");
        lcid(0x0c04, "zh", "HK");
    }

    private static void lcid(int lcid, String language, String country)
    {
        BY_LCID.put(lcid, new Locale(language, country));
        BY_LANGUAGE.putIfAbsent(lcid & 0x3ff, language);
    }

    private LocaleConverter()
    {
    }

    /**
     * The Java locale for a Windows LCID. An unknown sub-language gives the language alone; an
     * unknown language gives Locale.ROOT.
     */
    public static Locale convertToLocale(int lcid)
    {
        Locale locale = BY_LCID.get(lcid & 0xffff);
        if (locale != null)
        {
            return locale;
        }
        String language = BY_LANGUAGE.get(lcid & 0x3ff);
        return language != null ? new Locale(language) : Locale.ROOT;
    }
}
