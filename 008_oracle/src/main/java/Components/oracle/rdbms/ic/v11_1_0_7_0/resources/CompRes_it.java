/*
 * Italian texts for the CompRes keys, picked for an Italian locale; Typical_ALL and
 * Typical_DESC_ALL both read Tipico, and InstClient is left as is.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "Tipico" }
    , { "Required_ALL", "Obbligatorio" }
    , { "Complete_DESC_ALL", "Completa" }
    , { "Custom_ALL", "Personalizzata" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "applicazione ezclient" }
    , { "Custom_DESC_ALL", "Personalizzata" }
    , { "Minimal_DESC_ALL", "Minima" }
    , { "Complete_ALL", "Completa" }
    , { "Typical_DESC_ALL", "Tipico" }
    , { "Minimal_ALL", "Minima" }
    };
  
  /**
   * Returns the static array itself, so no copy is made per call.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
