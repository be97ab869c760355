/*
 * Simplified Chinese texts for the twelve CompRes keys, chosen for the zh_CN locale; each plain
 * key and its _DESC_ALL partner share one value.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "典型" }
    , { "Required_ALL", "必需" }
    , { "Complete_DESC_ALL", "完全" }
    , { "Custom_ALL", "自定义" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "ezclient 应用程序" }
    , { "Custom_DESC_ALL", "自定义" }
    , { "Minimal_DESC_ALL", "最小安装" }
    , { "Complete_ALL", "完全" }
    , { "Typical_DESC_ALL", "典型" }
    , { "Minimal_ALL", "最小安装" }
    };
  
  /**
   * Returns the static array, shared by every instance.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
