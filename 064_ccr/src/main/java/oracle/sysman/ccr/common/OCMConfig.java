package oracle.sysman.ccr.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * A configuration read from a properties file in layers, each overriding the
 * one before: the shipped defaults (ORACLE_HOME/ccr/config/default), the
 * installation's overrides (USER_OVERRIDE_PATH), the host's overrides
 * (HOST_OVERRIDE_PATH, under CCR_CONFIG_HOME) and last a file named by an
 * override system property. Missing files are skipped.
 */
public class OCMConfig extends Config
{
  /** Directory of the installation-wide overrides */
  public static final String USER_OVERRIDE_PATH =
    FileSpec.catfile(new String[] { System.getProperty(UplinkPath.ORACLE_HOME_PROP),
                                    UplinkPath.LIVE_LINK_PATH, UplinkPath.CONFIG_PATH });

  /** Directory of the per-host overrides */
  public static final String HOST_OVERRIDE_PATH =
    System.getProperty(UplinkPath.CCR_CONFIG_HOME_PROP) == null ? USER_OVERRIDE_PATH :
    FileSpec.catfile(new String[] { System.getProperty(UplinkPath.CCR_CONFIG_HOME_PROP),
                                    UplinkPath.CONFIG_PATH });

  private static final String DEFAULT_PATH =
    FileSpec.catfile(new String[] { System.getProperty(UplinkPath.ORACLE_HOME_PROP),
                                    UplinkPath.LIVE_LINK_PATH, UplinkPath.DEFAULT_CONFIG_PATH });

  protected OCMConfig(String fileName, String overrideProperty) throws IOException
  {
    this(fileName, overrideProperty, false);
  }

  /**
   * @param bSystem mirror the properties into the Java system properties;
   *                values given on the command line are kept
   */
  protected OCMConfig(String fileName, String overrideProperty, boolean bSystem) throws IOException
  {
    load(new File(DEFAULT_PATH, fileName));
    load(new File(USER_OVERRIDE_PATH, fileName));
    if (!HOST_OVERRIDE_PATH.equals(USER_OVERRIDE_PATH))
      load(new File(HOST_OVERRIDE_PATH, fileName));
    String override = System.getProperty(overrideProperty);
    if (override != null)
      load(new File(override));

    if (bSystem)
    {
      Enumeration e = m_props.propertyNames();
      while (e.hasMoreElements())
      {
        String key = (String) e.nextElement();
        if (System.getProperty(key) == null)
          System.setProperty(key, m_props.getProperty(key));
      }
    }
  }

  private void load(File file) throws IOException
  {
    if (!file.isFile())
      return;
    InputStream in = new FileInputStream(file);
    try
    {
      Properties props = new Properties();
      props.load(in);
      m_props.putAll(props);
    }
    finally
    {
      in.close();
    }
  }
}
