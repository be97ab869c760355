/*
 * Chinese variant of CompRes for the zh_TW locale, giving texts for the same ten keys as the base
 * table.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle
{
  /**
   * Each _DESC_ key repeats its plain key's text here as well.
   */
  static final Object[][] contents = {

          {"Complete_ALL", "完整"},
          { "Minimal_DESC_ALL", "最小的"},
          { "Typical_DESC_ALL", "一般"},
          { "Typical_ALL", "一般"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "完整"},
          { "Custom_ALL", "自訂"},
          { "Minimal_ALL", "最小的"},
            { "cs_buildDiskmon_ALL", "正在建立 Diskmon"},
          { "Custom_DESC_ALL", "自訂"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
