/*
 * Japanese texts for the six keys of the default bundle, selected for a locale whose language is
 * ja.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET\u306f\u3001Web\u30b5\u30a4\u30c8\u306e\u72b6\u614b\u3092Oracle\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u683c\u7d0d\u3059\u308b\u30b5\u30fc\u30d3\u30b9\u30fb\u30d7\u30ed\u30d0\u30a4\u30c0\u3067\u3059"}
      , {"cs_shortcut_folder_asp_net_ALL", "\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u958b\u767a"}
      , {"Required_ALL", "\u5fc5\u8981\u306a\u4f9d\u5b58\u6027"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Oracle Provider for ASP.NET Readme"}
      , {"Typical_ALL", "\u6a19\u6e96"}
  };
} // end class CompRes_ja
