/*
 * Spanish values for the CompRes keys, loaded for a Spanish locale; each key pair such as
 * Minimal_ALL and Minimal_DESC_ALL shares one text, here Mínima.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "Típica" }
    , { "Required_ALL", "Necesario" }
    , { "Complete_DESC_ALL", "Completo" }
    , { "Custom_ALL", "Personalizado" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "aplicación ezclient" }
    , { "Custom_DESC_ALL", "Personalizado" }
    , { "Minimal_DESC_ALL", "Mínima" }
    , { "Complete_ALL", "Completo" }
    , { "Typical_DESC_ALL", "Típica" }
    , { "Minimal_ALL", "Mínima" }
    };
  
  /**
   * Returns the one static table all instances share.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
