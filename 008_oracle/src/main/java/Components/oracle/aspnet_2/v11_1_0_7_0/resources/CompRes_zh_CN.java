/*
 * Simplified Chinese texts for the default bundle's six keys, selected for a locale with language
 * zh and country CN.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET \u662f\u53ef\u5c06 Web \u7ad9\u70b9\u72b6\u6001\u5b58\u50a8\u5230 Oracle \u6570\u636e\u5e93\u4e2d\u7684\u670d\u52a1\u63d0\u4f9b\u7a0b\u5e8f"}
      , {"cs_shortcut_folder_asp_net_ALL", "\u5e94\u7528\u7a0b\u5e8f\u5f00\u53d1"}
      , {"Required_ALL", "\u5fc5\u9700\u7684\u76f8\u5173\u6027"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Oracle Provider for ASP.NET \u81ea\u8ff0\u6587\u4ef6"}
      , {"Typical_ALL", "\u5178\u578b"}
  };
} // end class CompRes_zh_CN
