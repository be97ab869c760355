/*
 * Italian values for the eleven keys also defined in CompRes. The _it suffix lets ResourceBundle
 * find this class for Italian locales, and CompRes serves as parent for any absent key.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle {

  /**
   * Keys are matched by exact string, so renaming one here, and not in CompRes, shows the English
   * text for it.
   */
  static final Object[][] contents = {  {"Complete_ALL", "Completa"},
                                        {"Minimal_DESC_ALL", "Minima"},
                                        {"cs_shortcut_folder_sqldev_ALL", "Sviluppo di applicazioni"},
                                        {"Typical_DESC_ALL", "Tipico"},
                                        {"Typical_ALL", "Tipico"},
                                        {"COMPONENT_DESC_ALL", "Strumento grafico per la ricerca di oggetti di database, l'esecuzione di istruzioni e script SQL, la modifica e il debug di istruzioni PL/SQL, l'esecuzione di qualsiasi numero di report forniti, nonché la creazione e il salvataggio di report personalizzati."},
                                        {"Complete_DESC_ALL", "Completa"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "Personalizzata"},
                                        {"Minimal_ALL", "Minima"},
                                        {"Custom_DESC_ALL", "Personalizzata"},
                                      };

  /**
   * Returns the same static array on each call, without copying it.
   */
  public Object[][] getContents() {
     return contents;
  }
}
