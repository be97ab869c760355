/*
 * Korean texts for the same keys, used for a Korean locale; both InstClient keys stay in Latin
 * letters.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle
{
  static final Object[][] contents = 
    { { "Typical_ALL", "기본" }
    , { "Required_ALL", "필수 구성 요소" }
    , { "Complete_DESC_ALL", "전체" }
    , { "Custom_ALL", "사용자" }
    , { "InstClient_DESC_ALL", "InstClient" }
    , { "InstClient_ALL", "InstClient" }
    , { "COMPONENT_DESC_ALL", "ezclient 응용 프로그램" }
    , { "Custom_DESC_ALL", "사용자" }
    , { "Minimal_DESC_ALL", "최소" }
    , { "Complete_ALL", "전체" }
    , { "Typical_DESC_ALL", "기본" }
    , { "Minimal_ALL", "최소" }
    };
  
  /**
   * Returns the static table itself.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
