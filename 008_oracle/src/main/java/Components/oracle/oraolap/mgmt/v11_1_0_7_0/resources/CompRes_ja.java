/*
 * Japanese text for the seven keys, selected by ResourceBundle.getBundle for Japanese locales
 * through the _ja suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja
  extends ListResourceBundle
{
  /**
   * cs_shortcut_olap_ALL and COMPONENT_DESC_ALL keep the English product name rather than a
   * translation, while the other five values are in Japanese.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: 前提条件計算中のエラー" }, 
    { "cs_shortcut_olap_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "Complete_DESC_ALL", "完全" }, 
    { "group1_ALL", "必須" }, 
    { "COMPONENT_DESC_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "cs_shortcut_folder_integ_ALL", "統合管理ツール" }, 
    { "Complete_ALL", "完全" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
