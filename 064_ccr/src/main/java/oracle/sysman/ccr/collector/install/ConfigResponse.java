package oracle.sysman.ccr.collector.install;

import java.io.IOException;

import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.common.UplinkSystemConfig;

import org.apache.log4j.PropertyConfigurator;

/**
 * Makes the response file that configures Oracle Configuration Manager
 * without questions: the license agreement, the network settings and the
 * registration principal.
 */
public class ConfigResponse
{
  private static boolean s_bInitialized = false;

  /**
   * Loads the collector configuration (its proxy settings become system
   * properties) and the collector's log settings. Runs once.
   */
  public static synchronized void init()
  {
    if (s_bInitialized)
      return;
    UplinkSystemConfig.getInstance();
    PropertyConfigurator.configure(UplinkHomeConfig.getInstance().getProperties());
    s_bInitialized = true;
  }

  /**
   * Writes the response file, replacing any file of that name.
   * @param networkConfig the network settings, or null when unknown
   * @param principal the registration principal, or null for none
   */
  public static void createResponseFile(String responseFileName, LicenseAgreement license,
                                        NetworkConfiguration networkConfig, OCMRegistrationPrincipal principal)
    throws IOException
  {
    new ResponseFile(license, networkConfig, principal).concentrateResponseFile(responseFileName);
  }
}
