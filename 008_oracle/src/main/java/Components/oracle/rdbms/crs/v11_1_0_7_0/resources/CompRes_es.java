/*
 * Spanish variant of CompRes, chosen by ResourceBundle.getBundle through its _es suffix; it
 * carries the same ten keys, so no lookup made here falls back to the English base.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{
  static final Object[][] contents = {

          {"Complete_ALL", "Completo"},
          { "Minimal_DESC_ALL", "Mínima"},
          { "Typical_DESC_ALL", "Típica"},
          { "Typical_ALL", "Típica"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "Completo"},
          { "Custom_ALL", "Personalizado"},
          { "Minimal_ALL", "Mínima"},
          { "cs_buildDiskmon_ALL", "Creando Diskmon"},
          { "Custom_DESC_ALL", "Personalizado"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
