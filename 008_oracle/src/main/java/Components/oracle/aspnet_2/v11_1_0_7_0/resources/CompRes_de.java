/*
 * German texts for the same six keys as the default bundle. ResourceBundle.getBundle selects this
 * class for a locale whose language is de, and falls back to the default bundle for any key not
 * found here.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET sind Service Provider, die den Website-Status in der Oracle-Datenbank speichern"}
      , {"cs_shortcut_folder_asp_net_ALL", "Anwendungsentwicklung"}
      , {"Required_ALL", "Erforderliche Abh\u00e4ngigkeiten"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Oracle Provider for ASP.NET - Readme"}
      , {"Typical_ALL", "Standard"}
  };
} // end class CompRes_de
