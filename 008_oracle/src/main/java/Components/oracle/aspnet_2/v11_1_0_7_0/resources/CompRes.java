/*
 * Default bundle of the component's display texts, which Java's ResourceBundle lookup uses when no
 * locale-specific sibling matches; each locale bundle beside it defines these same six keys.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
  /**
   * Returns the shared static array itself, not a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET are service providers that store website state in Oracle database"}
      , {"cs_shortcut_folder_asp_net_ALL", "Application Development"}
      , {"Required_ALL", "Required Dependencies"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Oracle Provider for ASP.NET Readme"}
      , {"Typical_ALL", "Typical"}
  };
} // end class CompRes
