/*
 * Japanese text for the base bundle's keys, picked through the _ja name suffix when the locale is
 * Japanese.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle {
   /**
    * Keys stay in English and must match CompRes; only the values are translated, and any missing
    * key uses the base text.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "完全"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "アプリケーション開発"}, {"Typical_ALL", "標準"}, {"COMPONENT_DESC_ALL", "Oracleデータベース・サーバーとともに動作するOLE DB準拠のアプリケーションを広範囲に渡って使用可能にします。"}, {"cs_shortcut_oledb_ALL", "Oracle Provider for OLE DB Readme"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "必要な依存性"}, {"Custom_ALL", "カスタム"}, {"Minimal_ALL", "最小"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
