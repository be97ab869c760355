/*
 * Traditional Chinese texts for the default bundle's six keys, selected for a locale with language
 * zh and country TW.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET \u662f\u5c07\u7db2\u7ad9\u72c0\u614b\u5132\u5b58\u5728 Oracle \u8cc7\u6599\u5eab\u4e2d\u7684\u670d\u52d9\u63d0\u4f9b\u8005"}
      , {"cs_shortcut_folder_asp_net_ALL", "\u61c9\u7528\u7a0b\u5f0f\u958b\u767c"}
      , {"Required_ALL", "\u5fc5\u8981\u7684\u76f8\u4f9d\u6027"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Oracle Provider for ASP.NET \u8b80\u6211\u6a94\u6848"}
      , {"Typical_ALL", "\u4e00\u822c"}
  };
} // end class CompRes_zh_TW
