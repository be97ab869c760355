/*
 * Japanese texts for the twelve CompRes keys, chosen for a Japanese locale; as in every table,
 * COMPONENT_DESC_ALL has no plain partner key and Required_ALL has no description key.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "標準" }
    , { "Required_ALL", "必須" }
    , { "Complete_DESC_ALL", "完全" }
    , { "Custom_ALL", "カスタム" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "ezclientアプリケーション" }
    , { "Custom_DESC_ALL", "カスタム" }
    , { "Minimal_DESC_ALL", "最小" }
    , { "Complete_ALL", "完全" }
    , { "Typical_DESC_ALL", "標準" }
    , { "Minimal_ALL", "最小" }
    };
  
  /**
   * Shared static table, returned without copying.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
