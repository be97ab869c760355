package oracle.sysman.ccr.collector.cmd;

import HTTPClient.ParseException;
import HTTPClient.URI;

import oracle.sysman.ccr.collector.countryCodes.CountryCode;
import oracle.sysman.ccr.collector.countryCodes.CountryCodeException;
import oracle.sysman.ccr.collector.countryCodes.CountryCodeMap;
import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.collector.security.SecurityMgr;
import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.common.FileReadException;
import oracle.sysman.ccr.common.FileWriteException;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.common.UplinkSystemConfigWriter;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;

/**
 * Registration by customer support identifier (CSI) and country, with the
 * cipher text the server gave when the CSI was authenticated.
 */
public class CSIRegistrationInfo extends RegistrationInfo
{
  private String m_supportId = null;
  private int m_countryCode = -1;
  private String m_registrationCt = null;

  CSIRegistrationInfo(String supportId, int countryCode, String registrationCt)
  {
    m_supportId = supportId;
    m_countryCode = countryCode;
    m_registrationCt = registrationCt;
  }

  /**
   * Authenticates the support identifier with the server and keeps the
   * resulting registration in the configuration.
   * @param metalinkId the support account
   * @param supportId the customer support identifier
   * @param countryAbbrev the country, as abbreviation or numeric code
   */
  public static RegistrationInfo authenticateAndPersist(String metalinkId, String supportId, String countryAbbrev)
    throws NetworkException, FileWriteException, FileReadException
  {
    int countryCode = -1;
    if (countryAbbrev != null)
    {
      try
      {
        countryCode = CountryCodeMap.getInstance().getCountryCode(countryAbbrev).getValue();
      }
      catch (CountryCodeException cce)
      {
        throw new NetworkException("Unable to authenticate: unknown country " + countryAbbrev, cce);
      }
    }
    OCMEndPoint endPt;
    try
    {
      endPt = new OCMEndPoint(new URI(UplinkSystemConfig.getOCMServiceEndPoint()));
    }
    catch (ParseException pe)
    {
      throw new NetworkException("Oracle Configuration Manager endpoint ("
                                 + UplinkSystemConfig.getOCMServiceEndPoint() + ") is invalid.", pe);
    }
    String cipherText = endPt.authenticateUser(metalinkId, supportId, countryCode);
    if (cipherText == null)
      throw new NetworkException("The server returned no registration for support identifier " + supportId);
    return authenticateAndPersist(supportId, countryCode, cipherText);
  }

  /**
   * Keeps an authenticated CSI registration in the configuration.
   * @param supportId the customer support identifier
   * @param countryCode the numeric country code
   * @param cipherText the registration cipher text the server gave
   */
  public static CSIRegistrationInfo authenticateAndPersist(String supportId, int countryCode, String cipherText)
    throws FileWriteException, FileReadException
  {
    ConfigWriter writer = UplinkSystemConfigWriter.getInstance();
    writer.setProperty(UplinkSystemConfig.REGISTRATION_METHOD, UplinkSystemConfig.REGISTRATION_METHOD_CSI);
    writer.setProperty(UplinkSystemConfig.LIVELINK_SUPPORTID_PROP, supportId);
    CountryCode country = CountryCodeMap.getInstance().getCountryCode(countryCode);
    writer.setProperty(UplinkSystemConfig.LIVELINK_COUNTRYCODE_PROP,
                       country != null ? country.getAbbreviation() : Integer.toString(countryCode));
    writer.setProperty(UplinkSystemConfig.REGISTRATION_CIPHERTEXT, cipherText);
    writer.persistProperties();
    return new CSIRegistrationInfo(supportId, countryCode, cipherText);
  }

  int registrationType()
  {
    return REGISTRATION_MODE_CSI;
  }

  public void registerInstallation(OCMEndPoint endPt, String hostName, String oracleHome, String oracleWallet)
    throws AuthenticationFailure, NetworkException
  {
    SecurityMgr.getInstance().storeRegistration(
      endPt.registerUser(m_registrationCt, hostName, oracleHome, oracleWallet));
  }
}
