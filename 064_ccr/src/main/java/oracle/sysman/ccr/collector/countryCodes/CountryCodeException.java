package oracle.sysman.ccr.collector.countryCodes;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * A country abbreviation is not known.
 */
public class CountryCodeException extends CCRException
{
  public CountryCodeException(String message)
  {
    super(message);
  }
}
