/*
 * Italian (it) texts for the twelve base keys. ResourceBundle picks this class for Italian locales
 * and finds every key here without consulting the parent.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it
    extends ListResourceBundle
{
  /**
   * Typical_ALL and Typical_DESC_ALL share one text, as do the Custom pair and the Minimal pair.
   * Each key still needs its own row, because lookup matches exact key strings only.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "Completa"},

    {"Minimal_DESC_ALL", "Minima"},
    {"Typical_DESC_ALL", "Tipico"},
    {"Typical_ALL", "Tipico"},

    {"COMPONENT_DESC_ALL",
    "Oracle ODBC Driver consente ad una vasta gamma di applicazioni conformi a ODBC di funzionare\n" +
    "insieme a server di database Oracle. Oracle ODBC Driver funge da convertitore \n" +
    "tra l'interfaccia ODBC utilizzata da applicazioni front-end comuni e l'interfaccia \n" +
    "nativa ai database Oracle."},

    {"cs_driverName_ALL", "Oracle in"},

    {"cs_noServicesForProcessException_ALL",
    "Alcuni file che devono essere reinstallati da Oracle ODBC Driver stanno per essere utilizzati da una o pi\u00F9 applicazioni.\n\n" +
                                            "Arrestare tutte le applicazioni che potrebbero utilizzare questi file prima di continuare."},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "Obbligatorio"},
    {"Custom_ALL", "Personalizzata"},
    {"Minimal_ALL", "Minima"},
    {"Custom_DESC_ALL", "Personalizzata"}
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
