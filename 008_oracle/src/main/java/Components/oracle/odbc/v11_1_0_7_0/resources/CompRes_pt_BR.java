/*
 * Brazilian Portuguese strings for the twelve base keys. By ResourceBundle's candidate order, a
 * pt_BR locale tries this class first; its parent is a pt bundle if one exists, otherwise the base
 * CompRes.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR
    extends ListResourceBundle
{
  /**
   * Three description lines begin with a space carried after the preceding newline, so those lines
   * display with a leading blank.
   */
  static final Object[][] contents =
  {
      {"Complete_ALL", "Concluir"},

      {"Minimal_DESC_ALL", "M\u00EDnima"},
      {"Typical_DESC_ALL", "T\u00EDpica"},
      {"Typical_ALL", "T\u00EDpica"},

     {"COMPONENT_DESC_ALL",
     "O Oracle ODBC Driver ativa uma grande variedade de aplica\u00E7\u00F5es compat\u00EDveis com o ODBC para trabalhar\n" +
     " junto com os servidores de bancos de dados Oracle. O Oracle ODBC Driver funciona como um tradutor entre\n" +
     " a interface ODBC usada pelas aplica\u00E7\u00F5es front end comuns e a\n" +
     " interface nativa aos bancos de dados Oracle."},
     {"cs_driverName_ALL", "Oracle em"},
     {"cs_noServicesForProcessException_ALL",
     "Certos arquivos que precisam ser reinstalados pelo Oracle ODBC Driver est\u00E3o sendo usados por uma ou mais aplica\u00E7\u00F5es.\n\n" +
                                             "Antes de continuar, interrompa quaisquer aplica\u00E7\u00F5es que possam estar usando esses arquivos."},
     {"Complete_DESC_ALL",""},
     {"Required_ALL", "Obrigat\u00F3rio"},
     {"Custom_ALL", "Personalizar"},
     {"Minimal_ALL", "M\u00EDnima"},
     {"Custom_DESC_ALL", "Personalizar"}

 };

  /**
   * Returns the shared array itself.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
