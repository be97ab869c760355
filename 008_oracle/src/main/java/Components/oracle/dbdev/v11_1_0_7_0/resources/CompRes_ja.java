/*
 * Japanese values for the eleven keys of CompRes. ResourceBundle loads this class for Japanese
 * locales through its _ja suffix, and keys absent here come from CompRes.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle {

  /**
   * Duplicate keys are not rejected when the map is built, so a repeated key would silently
   * replace the earlier row.
   */
  static final Object[][] contents = {   {"Complete_ALL", "完全"},
                                         {"Minimal_DESC_ALL", "最小"},
                                         {"cs_shortcut_folder_sqldev_ALL", "アプリケーション開発"},
                                         {"Typical_DESC_ALL", "標準"},
                                         {"Typical_ALL", "標準"},
                                         {"COMPONENT_DESC_ALL", "データベース・オブジェクトの参照、SQL文とSQLスクリプトの実行、PL/SQL文の編集およびデバッグ、用意されている任意の数のレポートの実行、独自レポートの作成および保存を行うためのグラフィカル・ツール。"},
                                         {"Complete_DESC_ALL", "完全"},
                                         {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                         {"Custom_ALL", "カスタム"},
                                         {"Minimal_ALL", "最小"},
                                         {"Custom_DESC_ALL", "カスタム"},

  };

  /**
   * Returns the static array itself to ListResourceBundle.
   */
  public Object[][] getContents() {
    return contents;
  }
}
