/*
 * Korean text for the seven keys, found by ResourceBundle.getBundle for Korean locales through the
 * _ko suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko
  extends ListResourceBundle
{
  /**
   * Every value is translated here, including the product name stored under both
   * cs_shortcut_olap_ALL and COMPONENT_DESC_ALL.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: 필요 조건을 계산하는 중 오류가 발생했습니다." }, 
    { "cs_shortcut_olap_ALL", "OLAP 분석 작업 영역 관리자 및 워크시트" }, 
    { "Complete_DESC_ALL", "전체" }, 
    { "group1_ALL", "필수 구성 요소" }, 
    { "COMPONENT_DESC_ALL", "OLAP 분석 작업 영역 관리자 및 워크시트" }, 
    { "cs_shortcut_folder_integ_ALL", "통합된 관리 툴" }, 
    { "Complete_ALL", "전체" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
