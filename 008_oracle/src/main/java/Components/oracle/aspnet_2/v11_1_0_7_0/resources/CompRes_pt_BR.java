/*
 * Brazilian Portuguese texts for the default bundle's six keys, selected when the requested locale
 * has language pt and country BR.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET s\u00e3o provedores de servi\u00e7os que armazenam o estado do website no banco de dados Oracle"}
      , {"cs_shortcut_folder_asp_net_ALL", "Desenvolvimento de Aplica\u00e7\u00f5es"}
      , {"Required_ALL", "Depend\u00eancias Obrigat\u00f3rias"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Arquivo Readme do Oracle Provider for ASP.NET"}
      , {"Typical_ALL", "T\u00edpica"}
  };
} // end class CompRes_pt_BR
