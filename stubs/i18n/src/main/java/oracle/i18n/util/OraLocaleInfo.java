// Stand-in for the globalization library (oracle.i18n): the locale of an Oracle language and
// territory (NLS_LANGUAGE, NLS_TERRITORY), through the JDK's locales.
package oracle.i18n.util;

import java.util.Locale;
import java.util.TreeSet;

import oracle.i18n.text.OraTerritory;

/**
 * An Oracle language and territory and the JDK locale for them. A language is matched by its
 * English name (GERMAN, FRENCH; AMERICAN is US English), a territory by its English country name
 * (GERMANY, FRANCE; AMERICA is the United States). A name that matches nothing is an error.
 */
public class OraLocaleInfo
{
  private final String m_language;

  private final String m_territory;

  private final Locale m_locale;

  private OraLocaleInfo(String language, String territory, Locale locale)
  {
    m_language = language;
    m_territory = territory;
    m_locale = locale;
  }

  public static OraLocaleInfo getInstance(String language, String territory)
  {
    String lang = language == null ? "AMERICAN" : language.toUpperCase(Locale.ENGLISH);
    String terr = territory == null ? "AMERICA" : territory.toUpperCase(Locale.ENGLISH);
    String langCode = languageCode(lang);
    String countryCode = countryCode(terr);
    if (langCode == null)
      throw new IllegalArgumentException("unsupported language " + language);
    if (countryCode == null)
      throw new IllegalArgumentException("unsupported territory " + territory);
    return new OraLocaleInfo(lang, terr, new Locale(langCode, countryCode));
  }

  /** The language code of a language name (AMERICAN is en), or null. */
  public static String languageCode(String lang)
  {
    if (lang.equals("AMERICAN"))
      return "en";
    for (Locale l : Locale.getAvailableLocales())
      if (l.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(lang))
        return l.getLanguage();
    return null;
  }

  /** The country code of a territory name (AMERICA is US), or null. */
  public static String countryCode(String terr)
  {
    if (terr.equals("AMERICA"))
      return "US";
    for (Locale l : Locale.getAvailableLocales())
      if (l.getCountry().length() > 0 && l.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(terr))
        return l.getCountry();
    return null;
  }

  public Locale getLocale()
  {
    return m_locale;
  }

  public String getLanguage()
  {
    return m_language;
  }

  public String getTerritory()
  {
    return m_territory;
  }

  public OraTerritory getOraTerritory()
  {
    return OraTerritory.getInstance(m_language, m_territory);
  }

  /** The linguistic sort of the language: its name (BINARY for AMERICAN, as in the server). */
  public String getLinguisticSort()
  {
    return m_language.equals("AMERICAN") ? "BINARY" : m_language;
  }

  /** The language names, sorted. */
  public static String[] getAvailableLanguages()
  {
    TreeSet<String> names = new TreeSet<String>();
    names.add("AMERICAN");
    for (Locale l : Locale.getAvailableLocales())
      if (l.getLanguage().length() > 0)
        names.add(l.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH));
    return names.toArray(new String[names.size()]);
  }

  /** The territory names, sorted. */
  public static String[] getAvailableTerritories()
  {
    TreeSet<String> names = new TreeSet<String>();
    names.add("AMERICA");
    for (Locale l : Locale.getAvailableLocales())
      if (l.getCountry().length() == 2)
        names.add(l.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH));
    return names.toArray(new String[names.size()]);
  }

  /** The linguistic sorts: BINARY and a sort a language. */
  public static String[] getAvailableLinguisticSorts()
  {
    TreeSet<String> names = new TreeSet<String>();
    names.add("BINARY");
    for (String lang : getAvailableLanguages())
      if (!lang.equals("AMERICAN"))
        names.add(lang);
    return names.toArray(new String[names.size()]);
  }
}
