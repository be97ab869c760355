package oracle.sysman.ccr.collector.countryCodes;

/**
 * A country: its abbreviation and its numeric code.
 */
public class CountryCode
{
  private String m_abbreviation = null;
  private int m_value = -1;

  CountryCode(String abbreviation, int value)
  {
    m_abbreviation = abbreviation;
    m_value = value;
  }

  public String getAbbreviation()
  {
    return m_abbreviation;
  }

  public int getValue()
  {
    return m_value;
  }
}
