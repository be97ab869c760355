/*
 * Spanish texts for the six keys of the default bundle, selected for a locale whose language is
 * es.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = {
      {"COMPONENT_DESC_ALL", "Oracle Providers for ASP.NET son proveedores de servicio que almacenan el estado del sitio Web en la base de datos Oracle"}
      , {"cs_shortcut_folder_asp_net_ALL", "Desarrollo de Aplicaciones"}
      , {"Required_ALL", "Dependencias Necesarias"}
      , {"Typical_DESC_ALL", ""}
      , {"cs_shortcut_asp_net_ALL", "Archivo Léame de Oracle Provider for ASP.NET"}
      , {"Typical_ALL", "Típica"}
  };
} // end class CompRes_es
