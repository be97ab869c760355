/*
 * Italian variant of CompRes, picked for Italian locales by its _it suffix, with the same ten keys
 * as the base table.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
  /**
   * As in the other locales, each _DESC_ key holds the same text as its plain key.
   */
  static final Object[][] contents = {

          {"Complete_ALL", "Completa"},
          { "Minimal_DESC_ALL", "Minima"},
          { "Typical_DESC_ALL", "Tipico"},
          { "Typical_ALL", "Tipico"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "Completa"},
          { "Custom_ALL", "Personalizzata"},
          { "Minimal_ALL", "Minima"},
          { "cs_buildDiskmon_ALL", "Creazione Diskmon in corso"},
          { "Custom_DESC_ALL", "Personalizzata"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
