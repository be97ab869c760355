/*
 * Supplies the English texts for install-type labels and a Diskmon build message; as the
 * unsuffixed ListResourceBundle it is the fallback for any key a locale variant lacks.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
  /**
   * Rows are key, then text; each _DESC_ key repeats its plain key's text.
   */
  static final Object[][] contents = {

          {"Complete_ALL", "Complete"},
          { "Minimal_DESC_ALL", "Minimal"},
          { "Typical_DESC_ALL", "Typical"},
          { "Typical_ALL", "Typical"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "Complete"},
          { "Custom_ALL", "Custom"},
          { "Minimal_ALL", "Minimal"},
          { "cs_buildDiskmon_ALL", "Building Diskmon"},
          { "Custom_DESC_ALL", "Custom"}
    };

    public Object[][] getContents()
    {
        return contents;
    }


}
