/*
 * French texts for the same twelve keys, loaded when the requested locale is French; Custom_ALL
 * and Custom_DESC_ALL both map to Personnalisée.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
  /**
   * Rows are key then value; every key here also appears in CompRes, the fallback parent.
   */
  static final Object[][] contents = 
    { { "Typical_ALL", "Standard" }
    , { "Required_ALL", "Obligatoire" }
    , { "Complete_DESC_ALL", "Complète" }
    , { "Custom_ALL", "Personnalisée" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "application ezclient" }
    , { "Custom_DESC_ALL", "Personnalisée" }
    , { "Minimal_DESC_ALL", "Minimale" }
    , { "Complete_ALL", "Complète" }
    , { "Typical_DESC_ALL", "Standard" }
    , { "Minimal_ALL", "Minimale" }
    };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
