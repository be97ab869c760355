/*
 * Italian texts for the six keys of the default bundle, selected for a locale whose language is
 * it.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Keys must be spelled exactly as in the default bundle, since lookups match keys exactly.
   */
  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET sono provider di servizi che memorizzano lo stato del sito Web nel database Oracle"}
      , {"cs_shortcut_folder_asp_net_ALL", "Sviluppo di applicazioni"}
      , {"Required_ALL", "Dipendenze obbligatorie"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Readme di Oracle Provider for ASP.NET"}
      , {"Typical_ALL", "Tipico"}
  };
} // end class CompRes_it
