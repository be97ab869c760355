/*
 * Default English texts for the twelve keys. This bundle is used when no CompRes_xx subclass fits
 * the locale, and it is the parent that every locale bundle falls back to.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "Typical" }
    , { "Required_ALL", "Required" }
    , { "Complete_DESC_ALL", "Complete" }
    , { "Custom_ALL", "Custom" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "ezclient application" }
    , { "Custom_DESC_ALL", "Custom" }
    , { "Minimal_DESC_ALL", "Minimal" }
    , { "Complete_ALL", "Complete" }
    , { "Typical_DESC_ALL", "Typical" }
    , { "Minimal_ALL", "Minimal" }
    };
  
  /**
   * Returns the static array itself.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
