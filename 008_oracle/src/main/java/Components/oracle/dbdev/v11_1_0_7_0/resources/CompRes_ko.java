/*
 * Korean values for the eleven keys defined in CompRes. ResourceBundle finds this class by its _ko
 * suffix for Korean locales, and CompRes supplies any key missing here.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle {

  /**
   * The same eleven keys as the base bundle. The trailing comma after the last row is legal Java
   * and adds no element.
   */
  static final Object[][] contents = { {"Complete_ALL", "전체"},
                                        {"Minimal_DESC_ALL", "최소"},
                                        {"cs_shortcut_folder_sqldev_ALL", "응용 프로그램 개발"},
                                        {"Typical_DESC_ALL", "기본"},
                                        {"Typical_ALL", "기본"},
                                        {"COMPONENT_DESC_ALL", "데이터베이스 객체 찾아보기, SQL 문 및 SQL 스크립트 실행, PL/SQL 문 편집 및 디버깅, 임의 수의 제공된 보고서 실행 및 사용자 고유 항목 생성 및 저장을 위한 그래픽 도구입니다."},
                                        {"Complete_DESC_ALL", "전체"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "사용자"},
                                        {"Minimal_ALL", "최소"},
                                        {"Custom_DESC_ALL", "사용자"},
  };

  /**
   * Hands the shared static array to ListResourceBundle unchanged.
   */
  public Object[][] getContents() {
    return contents;
  }
}
