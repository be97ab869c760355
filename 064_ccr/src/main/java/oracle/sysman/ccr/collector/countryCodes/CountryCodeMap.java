package oracle.sysman.ccr.collector.countryCodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * The countries the server knows, read from countryCodes.properties
 * (abbreviation = numeric code).
 */
public class CountryCodeMap
{
  private static CountryCodeMap s_instance = null;

  private HashMap m_byAbbrev = new HashMap();
  private HashMap m_byValue = new HashMap();

  private CountryCodeMap()
  {
    Properties props = new Properties();
    InputStream in = CountryCodeMap.class.getResourceAsStream("countryCodes.properties");
    try
    {
      if (in != null)
      {
        props.load(in);
        in.close();
      }
    }
    catch (IOException ioe)
    {
      throw new IllegalStateException("Unable to read the country codes: " + ioe.getMessage());
    }
    Enumeration e = props.propertyNames();
    while (e.hasMoreElements())
    {
      String abbrev = (String) e.nextElement();
      CountryCode code = new CountryCode(abbrev, Integer.parseInt(props.getProperty(abbrev).trim()));
      m_byAbbrev.put(abbrev, code);
      m_byValue.put(Integer.valueOf(code.getValue()), code);
    }
  }

  public static synchronized CountryCodeMap getInstance()
  {
    if (s_instance == null)
      s_instance = new CountryCodeMap();
    return s_instance;
  }

  /**
   * @param abbrev the country abbreviation, in any case
   * @throws CountryCodeException when the abbreviation is not known
   */
  public CountryCode getCountryCode(String abbrev) throws CountryCodeException
  {
    CountryCode code = (CountryCode) m_byAbbrev.get(abbrev.trim().toUpperCase());
    if (code == null)
      throw new CountryCodeException("Unknown country code: " + abbrev);
    return code;
  }

  /**
   * @return the country with the numeric code, or null if not known
   */
  public CountryCode getCountryCode(int value)
  {
    return (CountryCode) m_byValue.get(Integer.valueOf(value));
  }
}
