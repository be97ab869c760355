package oracle.sysman.ccr.collector;

import java.util.Enumeration;
import java.util.HashMap;

import oracle.sysman.ccr.collector.cmd.CommandQualifier;
import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.common.exception.CCRException;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * The collector's run state: its homes, the qualifiers given with the
 * command and the switches read from the home configuration.
 */
public class Collector
{
  private static HashMap s_qualifiers = new HashMap();

  /** Qualifier that keeps the collector from writing to the console */
  public static final String SILENT_QUALIFIER = "silent";

  /**
   * @return the ORACLE_HOME the collector is installed in
   */
  public static String getOracleHome()
  {
    return System.getProperty(UplinkPath.ORACLE_HOME_PROP);
  }

  /**
   * @return the collector's configuration home: CCR_CONFIG_HOME, else the
   *         collector directory under ORACLE_HOME
   */
  public static String getConfigHome()
  {
    String configHome = System.getProperty(UplinkPath.CCR_CONFIG_HOME_PROP);
    if (configHome == null)
      configHome = FileSpec.catfile(new String[] { getOracleHome(), UplinkPath.LIVE_LINK_PATH });
    return configHome;
  }

  /**
   * Records the qualifiers of the command being run, replacing earlier ones.
   */
  public static synchronized void setQualifiers(CommandQualifier[] qualifiers)
  {
    s_qualifiers.clear();
    for (int i = 0; i < qualifiers.length; i++)
      s_qualifiers.put(qualifiers[i].getQualifierName(), qualifiers[i]);
  }

  public static synchronized boolean qualifierSpecified(String name)
  {
    return s_qualifiers.containsKey(name);
  }

  /**
   * @return the qualifier, or null if it was not given
   */
  public static synchronized CommandQualifier getQualifier(String name)
  {
    return (CommandQualifier) s_qualifiers.get(name);
  }

  public static boolean silentMode()
  {
    return qualifierSpecified(SILENT_QUALIFIER);
  }

  /**
   * @return true when the collector is configured to run without a connection to the server
   */
  public static boolean isDisconnected()
  {
    return UplinkHomeConfig.getInstance().getProperty(UplinkHomeConfig.LIVELINK_DISCONNECTED_PROP, false);
  }

  /**
   * @return true when the first error is to stop the run
   */
  public static boolean failOnError()
  {
    return UplinkHomeConfig.getInstance().getProperty(UplinkHomeConfig.DEV_FAIL_ON_1ST_ERROR, false);
  }

  /**
   * @return "true" when the collector runs inside a grid agent on the target's host
   */
  public static String getGridAgentOnTarget()
  {
    return Boolean.toString(UplinkPath.gridAgentMode());
  }

  /**
   * Writes the messages of the exception and its causes to stderr, unless silent.
   */
  public static void logExceptionChainToStderr(CCRException e)
  {
    if (silentMode())
      return;
    Enumeration chain = e.formatExceptionChain().elements();
    while (chain.hasMoreElements())
      System.err.println(chain.nextElement());
  }
}
