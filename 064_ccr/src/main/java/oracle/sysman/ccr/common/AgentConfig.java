package oracle.sysman.ccr.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * The management agent's properties (sysman/config/emd.properties under
 * ORACLE_HOME), read when the collector runs inside a grid agent, and the
 * root of the collector's state directories.
 */
public class AgentConfig extends Config
{
  static final String FILENAME = "emd.properties";
  private static AgentConfig s_instance = null;

  private AgentConfig()
  {
    File file = new File(FileSpec.catfile(new String[] { Collector.getOracleHome(),
                                                         UplinkPath.AGENT_CONFIG_PATH,
                                                         FILENAME }));
    if (file.isFile())
    {
      try
      {
        InputStream in = new FileInputStream(file);
        try
        {
          m_props.load(in);
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException ioe)
      {
        throw new IllegalStateException("Unable to load agent properties (" + file + ") "
                                        + ioe.getMessage());
      }
    }
  }

  public static synchronized Config getInstance()
  {
    if (s_instance == null)
      s_instance = new AgentConfig();
    return s_instance;
  }

  /**
   * @return the directory under which UplinkPath's state paths lie: the
   *         ORACLE_HOME for a grid agent, else the collector's configuration home
   */
  public static String getRootStateDir()
  {
    return UplinkPath.gridAgentMode() ? Collector.getOracleHome() : Collector.getConfigHome();
  }
}
