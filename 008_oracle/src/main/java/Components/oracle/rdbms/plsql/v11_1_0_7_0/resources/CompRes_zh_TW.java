/*
 * Traditional Chinese text for the twelve keys, picked for the Taiwan locale by its _zh_TW suffix,
 * so Taiwan and China users get different bundles.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Keys are identical to those in CompRes, so no lookup for these twelve names falls through to
   * the English parent when this bundle is selected.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","完整"
    }
    ,
    {
      "Minimal_DESC_ALL","最小的"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","正在建立從屬端共用程式庫"
    }
    ,
    {
      "Typical_DESC_ALL","一般"
    }
    ,
    {
      "Typical_ALL","一般"
    }
    ,
    {
      "COMPONENT_DESC_ALL","是 SQL 的 Oracle 程序語言擴充"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","正在連結 PLSQL 執行檔"
    }
    ,
    {
      "Complete_DESC_ALL","完整"
    }
    ,
    {
      "Required_ALL","需要的"
    }
    ,
    {
      "Custom_ALL","自訂"
    }
    ,
    {
      "Minimal_ALL","最小的"
    }
    ,
    {
      "Custom_DESC_ALL","自訂"
    }
  };
}
