/*
 * Holds the default strings for the ODBC component's install screens. ResourceBundle lookup calls
 * getContents, copies the pairs into its own table, and uses this class as the parent that
 * locale-suffixed siblings fall back to for any key they lack.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes
    extends ListResourceBundle
{
  /**
   * Each row is a key followed by its text. A null cell throws NullPointerException when the
   * lookup table is built, and a repeated key keeps the later row.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "Complete"},
    {"Minimal_DESC_ALL", "Minimal"},
    {"Typical_DESC_ALL", "Typical"},
    {"Typical_ALL", "Typical"},
    {"COMPONENT_DESC_ALL",
    "Oracle ODBC Driver enables a wide variety of ODBC-compliant applications to work\n" +
    "together with Oracle database servers.  The Oracle ODBC Driver acts as a translator \n" +
    "between the ODBC interface used by popular front-end applications and the native\n" +
    "interface to Oracle databases."},
    {"cs_driverName_ALL", "Oracle in"},
    {"cs_noServicesForProcessException_ALL",
    "Certain files which need to be reinstalled by the Oracle ODBC Driver are being used by one or more applications.\n\n" +
                                            "Please stop any applications which may be using these files before continuing."},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "Required"},
    {"Custom_ALL", "Custom"},
    {"Minimal_ALL", "Minimal"},
    {"Custom_DESC_ALL", "Custom"}
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
