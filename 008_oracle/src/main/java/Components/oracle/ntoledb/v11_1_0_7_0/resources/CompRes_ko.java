/*
 * Korean text for the base bundle's keys, selected by ResourceBundle.getBundle through the _ko
 * suffix.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle {
   /**
    * Only the values are translated; each key must equal a CompRes key, or lookups fall back to
    * the base bundle.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "전체"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "응용 프로그램 개발"}, {"Typical_ALL", "기본"}, {"COMPONENT_DESC_ALL", "오라클 데이터베이스 서버에서 작동하는 다양한 OLE DB 호환 응용 프로그램을 사용할 수 있습니다."}, {"cs_shortcut_oledb_ALL", "Oracle Provider for OLE DB Readme"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "필요한 종속성"}, {"Custom_ALL", "사용자"}, {"Minimal_ALL", "최소"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
