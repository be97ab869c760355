/*
 * German texts for the twelve keys of the CompRes base bundle, chosen by ResourceBundle lookup for
 * a German locale; as in the base, both InstClient keys keep the untranslated name.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "Standard" }
    , { "Required_ALL", "Obligatorisch" }
    , { "Complete_DESC_ALL", "Vollständige Installation" }
    , { "Custom_ALL", "Benutzerdefiniert" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "Anwendung ezclient" }
    , { "Custom_DESC_ALL", "Benutzerdefiniert" }
    , { "Minimal_DESC_ALL", "Minimal" }
    , { "Complete_ALL", "Vollständige Installation" }
    , { "Typical_DESC_ALL", "Standard" }
    , { "Minimal_ALL", "Minimal" }
    };
  
  /**
   * Hands back the static array itself rather than a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
