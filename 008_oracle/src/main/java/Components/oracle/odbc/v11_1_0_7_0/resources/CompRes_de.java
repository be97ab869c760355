/*
 * German (de) texts for the same twelve keys as the base bundle, which ResourceBundle chooses for
 * German locales. Every key is present, so none of them falls back to the parent.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de
    extends ListResourceBundle
{
  /**
   * Non-ASCII letters are written as Unicode escapes, which javac turns into characters before
   * parsing. The source therefore stays ASCII whatever encoding the build uses.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "Vollst\u00E4ndige Installation"},

    {"Minimal_DESC_ALL", "Minimal"},
    {"Typical_DESC_ALL", "Standard"},
    {"Typical_ALL", "Standard"},

    {"COMPONENT_DESC_ALL",
    "Oracle ODBC Driver erm\u00F6glicht, dass eine Vielzahl von ODBC-konformen Anwendungen mit\n" +
    "Oracle-Datenbanktreibern zusammenarbeiten. Der Oracle ODBC Driver fungiert als \u00DCbersetzer \n" +
    "zwischen der ODBC-Oberfl\u00E4che, die von bekannten Front-End-Anwendungen benutzt wird, und der systemeigenen\n" +
    "Schnittstelle zu Oracle-Datenbanken."},

    {"cs_driverName_ALL", "Oracle in"},

    {"cs_noServicesForProcessException_ALL",
    "Bestimmte Dateien, die von dem Oracle ODBC Driver neu installiert werden m\u00FCssen, werden von einer oder mehreren Anwendungen benutzt.\n\n" +
                                            "Stoppen Sie alle Anwendungen, die diese Daten benutzen, bevor Sie fortfahren."},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "Obligatorisch"},
    {"Custom_ALL", "Benutzerdefiniert"},
    {"Minimal_ALL", "Minimal"},
    {"Custom_DESC_ALL", "Benutzerdefiniert"}
  };

  /**
   * Returns the shared static array itself, so every instance of this bundle reads the same rows.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
