/*
 * French (fr) texts for the twelve base keys, which ResourceBundle chooses for French locales.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr
    extends ListResourceBundle
{
  /**
   * Complete_DESC_ALL maps to an empty string rather than being left out, so getString returns
   * that empty text instead of searching the parent bundle. In the description one newline sits
   * inside a literal rather than at its end, so the displayed line breaks do not follow the source
   * lines.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "Compl\u00e8te"},

    {"Minimal_DESC_ALL", "Minimale"},
    {"Typical_DESC_ALL", "Standard"},
    {"Typical_ALL", "Standard"},

    {"COMPONENT_DESC_ALL",
    "Oracle ODBC Driver permet \u00e0 de nombreuses applications compatibles ODBC de fonctionner\n" +
    "avec des serveurs de base de donn\u00e9es Oracle. Oracle ODBC Driver fonctionne comme un traducteur \n" +
    "entre l'interface ODBC utilis\u00e9e par les applications front-end et l'interface native\n des bases de donn\u00e9es Oracle."},

    {"cs_driverName_ALL", "Oracle dans"},

    {"cs_noServicesForProcessException_ALL",
    "Certains fichiers qui doivent \u00eatre r\u00e9install\u00e9s par Oracle ODBC Driver sont actuellement utilis\u00e9s par une ou plusieurs applications.\n\n" +
                                            "Arr\u00eatez toute application susceptible d'utiliser ces fichiers avant de continuer."},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "Obligatoire"},
    {"Custom_ALL", "Personnalis\u00e9e"},
    {"Minimal_ALL", "Minimale"},
    {"Custom_DESC_ALL", "Personnalis\u00e9e"}
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
