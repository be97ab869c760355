/*
 * Traditional Chinese values for the eleven CompRes keys. For locale zh_TW ResourceBundle tries
 * this class first, then CompRes_zh, then CompRes, so the English base answers any key absent
 * here.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle {

  /**
   * Key spelling must match CompRes, and a null entry would throw NullPointerException on the
   * first lookup.
   */
  static final Object[][] contents = {  {"Complete_ALL", "完整"},
                                        {"Minimal_DESC_ALL", "最小的"},
                                        {"cs_shortcut_folder_sqldev_ALL", "應用程式開發"},
                                        {"Typical_DESC_ALL", "一般"},
                                        {"Typical_ALL", "一般"},
                                        {"COMPONENT_DESC_ALL", "瀏覽資料庫物件, 執行 SQL 敘述句和 SQL 命令檔, 編輯及除錯 PL/SQL 敘述句, 執行提供之不限數目的報表, 以及建立並儲存本身之報表的圖形化工具."},
                                        {"Complete_DESC_ALL", "完整"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "自訂"},
                                        {"Minimal_ALL", "最小的"},
                                        {"Custom_DESC_ALL", "自訂"},
                                      };

  /**
   * Hands the same static array to ListResourceBundle on every call.
   */
  public Object[][] getContents() {
     return contents;
  }
}
