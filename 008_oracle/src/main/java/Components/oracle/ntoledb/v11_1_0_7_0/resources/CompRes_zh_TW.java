/*
 * Traditional Chinese text for the Taiwan locale, matched through the _zh_TW suffix on language
 * and country.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle {
   /**
    * Keys mirror the base bundle, and lookups for any key not listed here resolve through the
    * parent chain to CompRes.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "完整"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "應用程式開發"}, {"Typical_ALL", "一般"}, {"COMPONENT_DESC_ALL", "可以讓各種的 OLE DB 相容應用程式與 Oracle 資料庫伺服器共同作業."}, {"cs_shortcut_oledb_ALL", "Oracle Provider for OLE DB 讀我檔案"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "必要的相依性"}, {"Custom_ALL", "自訂"}, {"Minimal_ALL", "最小的"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
