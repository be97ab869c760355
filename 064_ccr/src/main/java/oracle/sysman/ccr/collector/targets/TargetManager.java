package oracle.sysman.ccr.collector.targets;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import oracle.sysman.ccr.common.AgentConfig;
import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * Looks after the targets' collection state.
 */
public class TargetManager
{
  private static final String DISABLED_COLUMN_PREFIX = "ccr.metric.";

  /**
   * The metric columns switched off in the home configuration: keys
   * ccr.metric.TYPE.METRIC.COLUMN (lower case) whose value is "disabled".
   */
  public static HashMap m_disabledColumns = loadDisabledColumns();

  private static TargetManager s_instance = null;

  private TargetManager()
  {
  }

  public static synchronized TargetManager getInstance()
  {
    if (s_instance == null)
      s_instance = new TargetManager();
    return s_instance;
  }

  private static HashMap loadDisabledColumns()
  {
    HashMap disabled = new HashMap();
    Properties props = UplinkHomeConfig.getInstance().getProperties();
    Enumeration e = props.propertyNames();
    while (e.hasMoreElements())
    {
      String key = (String) e.nextElement();
      if (key.startsWith(DISABLED_COLUMN_PREFIX) && "disabled".equalsIgnoreCase(props.getProperty(key).trim()))
        disabled.put(key.toLowerCase(), Boolean.TRUE);
    }
    return disabled;
  }

  /**
   * Removes the files of collections in progress (the state temp directory).
   */
  public void clearTemporaryCollectionState()
  {
    File tempDir = new File(FileSpec.catfile(new String[] { AgentConfig.getRootStateDir(), UplinkPath.STATE_TEMP_PATH }));
    File[] files = tempDir.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
    {
      if (files[i].isFile())
        files[i].delete();
    }
  }
}
