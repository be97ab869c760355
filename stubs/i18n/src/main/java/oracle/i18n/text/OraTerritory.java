// Stand-in for the globalization library (oracle.i18n): the conventions of an Oracle territory
// (NLS_TERRITORY): number characters, currency and the default date and timestamp formats.
package oracle.i18n.text;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import oracle.i18n.util.OraLocaleInfo;

/**
 * A territory's conventions, taken from the JDK's locale for its country: the decimal and group
 * characters and currency symbol, and the date format made from the locale's short date pattern
 * (AMERICA keeps the server's DD-MON-RR).
 */
public class OraTerritory
{
  private final Locale m_locale;

  private OraTerritory(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * The territory by name, the language first as the callers give them. Its conventions are those
   * of the JDK's locale for the country in the language given, or else in the country's own
   * language.
   */
  public static OraTerritory getInstance(String language, String territory)
  {
    String country = OraLocaleInfo.countryCode(territory == null ? "AMERICA" : territory.toUpperCase(Locale.ENGLISH));
    if (country == null)
      throw new IllegalArgumentException("unsupported territory " + territory);
    String lang = language == null ? null : OraLocaleInfo.languageCode(language.toUpperCase(Locale.ENGLISH));
    Locale found = null;
    for (Locale l : Locale.getAvailableLocales())
    {
      if (l.getCountry().equals(country) && l.getVariant().length() == 0 && l.getScript().length() == 0)
      {
        if (l.getLanguage().equals(lang))
          return new OraTerritory(l);
        if (found == null)
          found = l;
      }
    }
    return new OraTerritory(found != null ? found : new Locale("en", country));
  }

  public String getDecimalCharacter()
  {
    return String.valueOf(new DecimalFormatSymbols(m_locale).getDecimalSeparator());
  }

  public String getGroupSeparator()
  {
    return String.valueOf(new DecimalFormatSymbols(m_locale).getGroupingSeparator());
  }

  public String getLocalCurrencySymbol()
  {
    return new DecimalFormatSymbols(m_locale).getCurrencySymbol();
  }

  /** The default date format (NLS_DATE_FORMAT), e.g. DD-MON-RR or DD.MM.RR. */
  public String getOracleDateFormatString()
  {
    if (m_locale.getCountry().equals("US"))
      return "DD-MON-RR";
    String p = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, m_locale)).toPattern();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < p.length(); )
    {
      char c = p.charAt(i);
      int j = i;
      while (j < p.length() && p.charAt(j) == c)
        j++;
      int n = j - i;
      if (c == 'd')
        sb.append("DD");
      else if (c == 'M')
        sb.append(n >= 3 ? "MON" : "MM");
      else if (c == 'y')
        sb.append(n >= 4 ? "RRRR" : "RR");
      else if (c != '\'')
        sb.append(p, i, j);
      i = j;
    }
    return sb.toString();
  }

  /** The default timestamp format (NLS_TIMESTAMP_FORMAT). */
  public String getNLSTimestampFormatString()
  {
    if (m_locale.getCountry().equals("US"))
      return "DD-MON-RR HH.MI.SSXFF AM";
    return getOracleDateFormatString() + " HH24:MI:SSXFF";
  }

  /** The default format of timestamps with time zone (NLS_TIMESTAMP_TZ_FORMAT). */
  public String getNLSTimestampAndTimezoneFormatString()
  {
    return getNLSTimestampFormatString() + " TZR";
  }
}
