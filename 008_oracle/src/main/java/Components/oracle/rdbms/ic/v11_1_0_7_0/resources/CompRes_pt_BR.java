/*
 * Brazilian Portuguese texts for the CompRes keys, selected for a pt_BR locale, which lookup tries
 * before pt and then the CompRes base.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "Típica" }
    , { "Required_ALL", "Obrigatório" }
    , { "Complete_DESC_ALL", "Concluir" }
    , { "Custom_ALL", "Personalizar" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "aplicação ezclient" }
    , { "Custom_DESC_ALL", "Personalizar" }
    , { "Minimal_DESC_ALL", "Mínima" }
    , { "Complete_ALL", "Concluir" }
    , { "Typical_DESC_ALL", "Típica" }
    , { "Minimal_ALL", "Mínima" }
    };
  
  /**
   * Returns the shared static table without copying it.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
