/*
 * Simplified Chinese text for the twelve keys, chosen for the China locale because getBundle
 * matches the full language-and-country suffix _zh_CN before falling back to CompRes.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Minimal_ALL and Minimal_DESC_ALL share the same text here, matching how the base bundle pairs
   * each setup type with its description.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","完全"
    }
    ,
    {
      "Minimal_DESC_ALL","最小安装"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","构建客户机共享库"
    }
    ,
    {
      "Typical_DESC_ALL","典型"
    }
    ,
    {
      "Typical_ALL","典型"
    }
    ,
    {
      "COMPONENT_DESC_ALL","是对 SQL 的 Oracle 过程语言扩展"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","链接 PLSQL 可执行文件"
    }
    ,
    {
      "Complete_DESC_ALL","完全"
    }
    ,
    {
      "Required_ALL","必需"
    }
    ,
    {
      "Custom_ALL","自定义"
    }
    ,
    {
      "Minimal_ALL","最小安装"
    }
    ,
    {
      "Custom_DESC_ALL","自定义"
    }
  };
}
