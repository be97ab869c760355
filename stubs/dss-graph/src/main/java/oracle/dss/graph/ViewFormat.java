// Stand-in for the charting library (oracle.dss.graph): how numbers of a chart are written.
package oracle.dss.graph;

import java.text.NumberFormat;
import java.util.Locale;

public class ViewFormat
{
  private int m_decimalDigit = -1;

  /** Digits after the decimal point; -1 (the default) keeps the number's own. */
  public void setDecimalDigit(int digits)
  {
    m_decimalDigit = digits;
  }

  public int getDecimalDigit()
  {
    return m_decimalDigit;
  }

  String format(Number n, Locale locale)
  {
    NumberFormat nf = NumberFormat.getNumberInstance(locale);
    if (m_decimalDigit >= 0)
    {
      nf.setMinimumFractionDigits(m_decimalDigit);
      nf.setMaximumFractionDigits(m_decimalDigit);
    }
    return nf.format(n);
  }
}
