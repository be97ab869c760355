/*
 * Spanish (es) texts for the twelve keys of the base bundle, which ResourceBundle picks for
 * Spanish locales. No key is missing, so none of these lookups falls back to the parent.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es
    extends ListResourceBundle
{
  /**
   * Embedded newline characters split the long texts into lines where they appear. The last
   * description line starts with a space carried after the preceding break.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "Completo"},

    {"Minimal_DESC_ALL", "M\u00EDnima"},
    {"Typical_DESC_ALL", "T\u00EDpica"},
    {"Typical_ALL", "T\u00EDpica"},

    {"COMPONENT_DESC_ALL",
    "El Controlador ODBC de Oracle permite que muchas aplicaciones compatibles con ODBC funcionen con\n" +
    "servidores de bases de datos Oracle. El controlador ODBC de Oracle act\u00FAa como traductor\n" +
    "entre la interfaz ODBC que utilizan las aplicaciones front-end m\u00E1s conocidas y la interfaz\n" +
    " nativa de las bases de datos Oracle."},

    {"cs_driverName_ALL", "Oracle en"},
    {"cs_noServicesForProcessException_ALL",
    "Algunos archivos que debe reinstalar el controlador ODBC de Oracle est\u00E1n en uso en una o m\u00E1s aplicaciones.\n\n" +
                                            "Cierre las aplicaciones que utilicen estos archivos antes de continuar."},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "Necesario"},
    {"Custom_ALL", "Personalizado"},
    {"Minimal_ALL", "M\u00EDnima"},
    {"Custom_DESC_ALL", "Personalizado"}
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
