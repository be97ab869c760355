/*
 * Chinese variant of CompRes for the zh_CN locale, holding translated texts for the same ten keys
 * as the base table.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle
{
  /**
   * Row order has no effect on lookup, since keys are matched by name.
   */
  static final Object[][] contents = {

          {"Complete_ALL", "完全"},
          { "Minimal_DESC_ALL", "最小安装"},
          { "Typical_DESC_ALL", "典型"},
          { "Typical_ALL", "典型"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "完全"},
          { "Custom_ALL", "自定义"},
          { "Minimal_ALL", "最小安装"},          
         { "cs_buildDiskmon_ALL", "正在生成 Diskmon"},
          { "Custom_DESC_ALL", "自定义"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
