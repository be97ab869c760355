/*
 * Portuguese variant of CompRes for the pt_BR locale; ResourceBundle.getBundle selects it by that
 * suffix, and it defines the same ten keys as the base table.
 */
package Components.oracle.rdbms.crs.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle
{
  static final Object[][] contents = {

      
          {"Complete_ALL", "Concluir"},
          { "Minimal_DESC_ALL", "Mínima"},
          { "Typical_DESC_ALL", "Típica"},
          { "Typical_ALL", "Típica"},
          { "COMPONENT_DESC_ALL", "" },
          { "Complete_DESC_ALL", "Concluir"},
          { "Custom_ALL", "Personalizar"},
          { "Minimal_ALL", "Mínima"},
          { "cs_buildDiskmon_ALL", "Criando Diskmon"},
          { "Custom_DESC_ALL", "Personalizar"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
