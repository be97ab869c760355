/*
 * Simplified Chinese text for the seven keys, chosen by getBundle for the zh_CN locale through its
 * country suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN
  extends ListResourceBundle
{
  /**
   * The two product-name keys keep their English text while the other five values are translated
   * into Chinese.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: 计算先决条件时出现错误。" }, 
    { "cs_shortcut_olap_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "Complete_DESC_ALL", "完全" }, 
    { "group1_ALL", "必需" }, 
    { "COMPONENT_DESC_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "cs_shortcut_folder_integ_ALL", "集成管理工具" }, 
    { "Complete_ALL", "完全" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
