/*
 * Japanese text for the twelve keys, chosen through the _ja suffix; the characters sit directly in
 * the source, so it must be compiled with a matching source encoding.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * A missing key here does not fail at once; getString first falls back to CompRes, and it throws
   * MissingResourceException only if that parent lacks the key too.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","完全"
    }
    ,
    {
      "Minimal_DESC_ALL","最小"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","クライアント共有ライブラリを作成中"
    }
    ,
    {
      "Typical_DESC_ALL","標準"
    }
    ,
    {
      "Typical_ALL","標準"
    }
    ,
    {
      "COMPONENT_DESC_ALL","SQLに対するOracleのプロシージャ型言語拡張です。"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","PLSQL実行ファイルをリンク中"
    }
    ,
    {
      "Complete_DESC_ALL","完全"
    }
    ,
    {
      "Required_ALL","必須"
    }
    ,
    {
      "Custom_ALL","カスタム"
    }
    ,
    {
      "Minimal_ALL","最小"
    }
    ,
    {
      "Custom_DESC_ALL","カスタム"
    }
  };
}
