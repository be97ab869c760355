/*
 * Simplified Chinese values for the eleven keys defined in CompRes. For locale zh_CN
 * ResourceBundle tries this class, then CompRes_zh, then CompRes, so any key missing here comes
 * from the English base.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle {

  /**
   * Rows map each base key to its translation, and order does not matter because lookups go
   * through a map.
   */
  static final Object[][] contents = {  {"Complete_ALL", "完全"},
                                        {"Minimal_DESC_ALL", "最小安装"},
                                        {"cs_shortcut_folder_sqldev_ALL", "应用程序开发"},
                                        {"Typical_DESC_ALL", "典型"},
                                        {"Typical_ALL", "典型"},
                                        {"COMPONENT_DESC_ALL", "用于浏览数据库对象, 运行 SQL 语句和 SQL 脚本, 编辑和调试 PL/SQL 语句, 运行提供的任意数量的报表, 以及自行创建和保存的图形工具。"},
                                        {"Complete_DESC_ALL", "完全"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "自定义"},
                                        {"Minimal_ALL", "最小安装"},
                                        {"Custom_DESC_ALL", "自定义"},
                                      };

  /**
   * Returns the static array itself to ListResourceBundle.
   */
  public Object[][] getContents() {
     return contents;
  }
}
