// Stand-in for the globalization library (oracle.i18n): the Oracle language and territory names
// (NLS_LANGUAGE, NLS_TERRITORY) of a JDK locale, the reverse of OraLocaleInfo.
package oracle.i18n.util;

import java.util.Locale;

/**
 * Names a JDK locale in Oracle's terms: English is AMERICAN and the United States AMERICA, every
 * other language and country by its English name in upper case.
 */
public class LocaleMapper
{
  private LocaleMapper()
  {
  }

  public static String getOraLanguage(Locale locale)
  {
    String lang = locale.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    return lang.length() == 0 || lang.equals("ENGLISH") ? "AMERICAN" : lang;
  }

  public static String getOraTerritory(Locale locale)
  {
    String terr = locale.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    return terr.length() == 0 || terr.equals("UNITED STATES") ? "AMERICA" : terr;
  }
}
