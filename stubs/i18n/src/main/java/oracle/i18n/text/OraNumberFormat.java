// Stand-in for the globalization library (oracle.i18n): number formatting by an Oracle territory's
// conventions.
package oracle.i18n.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import oracle.i18n.util.OraLocaleInfo;

/**
 * A number format with the decimal and group characters of the locale's territory, showing every
 * decimal digit of the value.
 */
public class OraNumberFormat extends DecimalFormat
{
  private OraNumberFormat(String pattern, DecimalFormatSymbols symbols)
  {
    super(pattern, symbols);
    setMaximumFractionDigits(Integer.MAX_VALUE);
  }

  public static OraNumberFormat getNumberInstance(OraLocaleInfo locale)
  {
    return new OraNumberFormat("#,##0.###", new DecimalFormatSymbols(locale.getLocale()));
  }

  /** The server's number format model for the locale, G and D standing for the group and decimal characters. */
  public static String getDefaultNumberFormatPattern(OraLocaleInfo locale)
  {
    return "999G999G999G999G990D99999999999";
  }
}
