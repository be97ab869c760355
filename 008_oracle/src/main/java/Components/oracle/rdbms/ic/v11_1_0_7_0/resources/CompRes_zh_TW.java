/*
 * Traditional Chinese texts for the CompRes keys, chosen for the zh_TW locale; InstClient stays
 * untranslated in both its keys, as in every table.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "一般" }
    , { "Required_ALL", "需要的" }
    , { "Complete_DESC_ALL", "完整" }
    , { "Custom_ALL", "自訂" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "ezclient 應用程式" }
    , { "Custom_DESC_ALL", "自訂" }
    , { "Minimal_DESC_ALL", "最小的" }
    , { "Complete_ALL", "完整" }
    , { "Typical_DESC_ALL", "一般" }
    , { "Minimal_ALL", "最小的" }
    };
  
  /**
   * Returns the static table itself; callers share one array.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
