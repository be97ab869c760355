/*
 * Korean variant of CompRes, selected for Korean locales through the _ko suffix, defining the same
 * ten keys as the base table.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle
{
  /**
   * Key names are identical across variants; only the text column is translated.
   */
  static final Object[][] contents = {

          {"Complete_ALL", "전체"},
          { "Minimal_DESC_ALL", "최소"},
          { "Typical_DESC_ALL", "기본"},
          { "Typical_ALL", "기본"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "전체"},
          { "Custom_ALL", "사용자"},
          { "Minimal_ALL", "최소"},
          { "cs_buildDiskmon_ALL", "Diskmon 작성 중"},
          { "Custom_DESC_ALL", "사용자"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
