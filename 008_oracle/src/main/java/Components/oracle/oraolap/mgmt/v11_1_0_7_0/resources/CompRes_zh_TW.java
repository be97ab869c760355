/*
 * Traditional Chinese text for the seven keys, which getBundle picks for the zh_TW locale by the
 * class suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW
  extends ListResourceBundle
{
  /**
   * Here the product name under both description keys is translated, unlike the zh_CN bundle,
   * which keeps it in English.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: 先決條件計算時發生錯誤." }, 
    { "cs_shortcut_olap_ALL", "OLAP 分析工作區管理員和工作表" }, 
    { "Complete_DESC_ALL", "完整" }, 
    { "group1_ALL", "需要的" }, 
    { "COMPONENT_DESC_ALL", "OLAP 分析工作區管理員和工作表" }, 
    { "cs_shortcut_folder_integ_ALL", "整合的管理工具" }, 
    { "Complete_ALL", "完整" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
