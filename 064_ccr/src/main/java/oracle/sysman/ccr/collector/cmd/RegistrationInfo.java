package oracle.sysman.ccr.collector.cmd;

import oracle.sysman.ccr.collector.countryCodes.CountryCodeException;
import oracle.sysman.ccr.collector.countryCodes.CountryCodeMap;
import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.common.Config;
import oracle.sysman.ccr.common.FileReadException;
import oracle.sysman.ccr.common.FileWriteException;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;

/**
 * Abstract stub to hold registration information for agent
 */
public abstract class RegistrationInfo
{
  // Mode for registration
  static final int REGISTRATION_MODE_EMAIL = 0;
  static final int REGISTRATION_MODE_ANONYMOUS = 1;
  static final int REGISTRATION_MODE_CSI = 2;
  static final int REGISTRATION_MODE_UNKNOWN = -1;
  
  // Looks up the country code from known list of country codes
  private static int getCountryCode(String countryAbbrev) 
      throws CountryCodeException
  {
    return CountryCodeMap.getInstance().getCountryCode(countryAbbrev).getValue();
  }
  
  /**
   * Factory for construction of a registration information object from standard configuration information
   * @return A new Registration information object
   * @throws CommandException If an error is encountered attempting to construct the registration information
   */
  public static RegistrationInfo getRegistrationInfo() throws CommandException
  {
    RegistrationInfo retval = null;
    Config config = UplinkSystemConfig.getInstance();
    // The mode selects which RegistrationInfo subclass is built. The comparisons below use equals,
    // so they are case-sensitive.
    String registrationMode = config.getProperty("ccr.registration_mode");

    // With no mode set, the credentials are authenticated against the server and persisted before
    // anything is returned. Any of the three properties may be null here and is passed on as read.
    if (registrationMode == null)
    {
      String supportId = config.getProperty("ccr.support_id");
      String metalinkId = config.getProperty("ccr.metalink_id");
      String countryCode = config.getProperty("ccr.country_code");

      try
      {
        // Need to authenticate the implicit registration
        RegistrationInfo authenticationInfo =
                CSIRegistrationInfo.authenticateAndPersist(metalinkId, supportId, countryCode);
        retval = authenticationInfo;
      }
      catch (NetworkException ioe)
      {
        throw new CommandException(CollectorCmdMsgID.ERR_AUTHENTICATING_REGISTRATION, ioe);
      }
      catch(FileWriteException fwe)
      {
        throw new CommandException(CollectorCmdMsgID.ERR_WRITING, fwe);
      }
      catch(FileReadException fre)
      {
        throw new CommandException(CollectorCmdMsgID.ERR_READING, fre);
      }
    }
    else if (registrationMode.equals("csi"))
    {
      String supportId = config.getProperty("ccr.support_id");
      String countryAbbrev = config.getProperty("ccr.country_code");
      String registrationCt = config.getProperty("ccr.registration_ct");


      // All three properties are required. If any is missing, retval stays null and the caller
      // reports the registration information as absent.
      if (supportId != null && countryAbbrev != null && registrationCt != null)
      {
        int countryCode = 0;
        try
        {
          // The abbreviation is mapped to its numeric code. An abbreviation missing from the
          // country code map ends the lookup with a CommandException.
          countryCode = RegistrationInfo.getCountryCode(countryAbbrev);
        }
        catch (CountryCodeException cce)
        {
          throw new CommandException("Unable to retrieve CountryCode information.", cce);
        }
        
        CSIRegistrationInfo regInfo = new CSIRegistrationInfo(supportId, countryCode, registrationCt);

        retval = regInfo;
      }
    }
    else if (registrationMode.equals("email"))
    {
      String metalinkEmail = config.getProperty("ccr.metalink_email.address");
      String registrationCt = config.getProperty("ccr.registration_ct");
      // Unlike csi mode, email mode does no null checks before construction.
      EmailRegistrationInfo regInfo = new EmailRegistrationInfo(metalinkEmail, registrationCt);
      retval = regInfo;
    }
    else if (registrationMode.equals("anon"))
    {
      // Anonymous mode reads the same property as email mode.
      String hashedMetalinkEmail = config.getProperty("ccr.metalink_email.address");
      AnonRegistrationInfo regInfo = new AnonRegistrationInfo(hashedMetalinkEmail);
      retval = regInfo;
    }

    // Null for any other mode value, including a differently cased spelling of a known one.
    return retval;
  }
  
  /**
   * Returns the mode of registration
   * @return The mode of registration
   */
  int registrationType()
  {
    return REGISTRATION_MODE_UNKNOWN;
  }
    
  /**
   * Register the installation to the specified endpoint 
   * @param endPt The endpoint for registration
   * @param hostName Name of the host
   * @param oracleHome Home directory of oracle
   * @param oracleWallet  Home directory of the oracle wallet
   * @throws AuthenticationFailure When an authentication exception occurs
   * @throws NetworkException When a Network related failure occurs
   */
  abstract void registerInstallation(OCMEndPoint endPt, String hostName, String oracleHome, String oracleWallet) 
          throws AuthenticationFailure, NetworkException;
}
