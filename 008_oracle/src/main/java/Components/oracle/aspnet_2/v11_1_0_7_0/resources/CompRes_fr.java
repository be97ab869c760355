/*
 * French texts for the six keys of the default bundle, selected for a locale whose language is fr.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Les fournisseurs Oracle pour ASP.NET sont des fournisseurs de services qui stockent l'\u00e9tat du site Web dans la base de donn\u00e9es Oracle"}
      , {"cs_shortcut_folder_asp_net_ALL", "D\u00e9veloppement d'applications"}
      , {"Required_ALL", "D\u00e9pendances obligatoires"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Fournisseur Oracle pour ASP.NET - README"}
      , {"Typical_ALL", "Standard"}
  };
} // end class CompRes_fr
