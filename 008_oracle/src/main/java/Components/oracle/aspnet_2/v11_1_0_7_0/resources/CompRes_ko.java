/*
 * Korean texts for the six keys of the default bundle, selected for a locale whose language is ko.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET\ub294 Oracle \ub370\uc774\ud130\ubca0\uc774\uc2a4\uc5d0 \uc6f9 \uc0ac\uc774\ud2b8 \uc0c1\ud0dc\ub97c \uc800\uc7a5\ud558\ub294 \uc11c\ube44\uc2a4 \uc81c\uacf5\uc790\uc785\ub2c8\ub2e4."}
      , {"cs_shortcut_folder_asp_net_ALL", "\uc751\uc6a9 \ud504\ub85c\uadf8\ub7a8 \uac1c\ubc1c"}
      , {"Required_ALL", "\ud544\uc694\ud55c \uc885\uc18d\uc131"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Oracle Provider for ASP.NET Readme"}
      , {"Typical_ALL", "\uae30\ubcf8"}
  };
} // end class CompRes_ko
