/*
 * German variant of CompRes: ResourceBundle.getBundle picks it for German locales by its _de
 * suffix, and it defines the same ten keys as the base table.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{
  /**
   * Keys must stay spelled exactly as in CompRes, or lookups fall back to the English text.
   */
  static final Object[][] contents = {

          {"Complete_ALL", "Vollständige Installation"},
          { "Minimal_DESC_ALL", "Minimal"},
          { "Typical_DESC_ALL", "Standard"},
          { "Typical_ALL", "Standard"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "Vollständige Installation"},
          { "Custom_ALL", "Benutzerdefiniert"},
          { "Minimal_ALL", "Minimal"},
          { "cs_buildDiskmon_ALL", "Diskmon wird erstellt"},         
          { "Custom_DESC_ALL", "Benutzerdefiniert"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
