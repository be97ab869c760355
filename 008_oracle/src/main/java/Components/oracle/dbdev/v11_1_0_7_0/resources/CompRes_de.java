/*
 * German values for the same eleven keys as CompRes. ResourceBundle picks this class by its _de
 * suffix for German locales and falls back to CompRes for any key not found here.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle {

  /**
   * Keys must match CompRes exactly, because a misspelled key leaves the English text in place for
   * that entry and adds an unused one.
   */
  static final Object[][] contents = {      {"Complete_ALL", "Vollständige Installation"},
                                        {"Minimal_DESC_ALL", "Minimal"}, 
                                        {"cs_shortcut_folder_sqldev_ALL", "Anwendungsentwicklung"},
                                        {"Typical_DESC_ALL", "Standard"}, 
                                        {"Typical_ALL", "Standard"}, 
                                        {"COMPONENT_DESC_ALL", "Grafisches Tool, mit Sie Datenbankobjekte durchsuchen, SQL-Anweisgungen und SQL-Skripts ausführen, PL/SQL-Anweisungen bearbeiten und debuggen, eine beliebige Anzahl von bereitgestellten Berichten ausführen sowie eigene Berichte erstellen und speichern können, "},
                                        {"Complete_DESC_ALL", "Vollständige Installation"}, 
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "Benutzerdefiniert"},
                                        {"Minimal_ALL", "Minimal"},
                                        {"Custom_DESC_ALL", "Benutzerdefiniert"},
                                      };

  /**
   * Returns the shared static array, from which ListResourceBundle builds its lookup map.
   */
  public Object[][] getContents() {
     return contents;
  }

}
