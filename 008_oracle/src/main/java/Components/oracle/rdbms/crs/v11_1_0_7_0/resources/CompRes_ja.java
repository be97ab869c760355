/*
 * Japanese variant of CompRes, chosen through the _ja suffix; it defines all ten base keys and
 * keeps the name Diskmon untranslated inside its message.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle
{
  static final Object[][] contents = {

          {"Complete_ALL", "完全"},
          { "Minimal_DESC_ALL", "最小"},
          { "Typical_DESC_ALL", "標準"},
          { "Typical_ALL", "標準"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "完全"},
          { "Custom_ALL", "カスタム"},
          { "Minimal_ALL", "最小"},
          { "cs_buildDiskmon_ALL", "Diskmonを作成中"},
          { "Custom_DESC_ALL", "カスタム"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
