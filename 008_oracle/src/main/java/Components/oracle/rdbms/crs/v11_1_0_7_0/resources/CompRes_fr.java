/*
 * French variant of CompRes, loaded for French locales through the _fr suffix; its ten keys mirror
 * the base set one for one.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
  static final Object[][] contents = {

          {"Complete_ALL", "Complète"},
          { "Minimal_DESC_ALL", "Minimale"},
          { "Typical_DESC_ALL", "Standard"},
          { "Typical_ALL", "Standard"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "Complète"},
          { "Custom_ALL", "Personnalisée"},
          { "Minimal_ALL", "Minimale"},
          { "cs_buildDiskmon_ALL", "Génération de Diskmon"},
          { "Custom_DESC_ALL", "Personnalisée"}
    };

    /**
     * ListResourceBundle reads its key and text pairs from the array returned here.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
