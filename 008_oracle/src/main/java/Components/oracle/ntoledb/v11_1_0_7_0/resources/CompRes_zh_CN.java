/*
 * Simplified Chinese text for the mainland China locale, matched through the _zh_CN suffix on
 * language and country.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle {
   /**
    * Keys mirror CompRes one for one; an absent key falls back along the parent chain to the base
    * text.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "完全"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "应用程序开发"}, {"Typical_ALL", "典型"}, {"COMPONENT_DESC_ALL", "启用各种符合 OLE DB 的应用程序以使用 Oracle 数据库服务器。"}, {"cs_shortcut_oledb_ALL", "Oracle Provider for OLE DB 自述文件"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "必需的相关性"}, {"Custom_ALL", "自定义"}, {"Minimal_ALL", "最小安装"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
