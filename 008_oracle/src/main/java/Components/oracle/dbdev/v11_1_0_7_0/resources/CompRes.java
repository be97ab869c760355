/*
 * Default English bundle for eleven keys: install-type names and their descriptions, a component
 * description and two shortcut labels. ResourceBundle uses it as the last fallback for every
 * locale, including any key a locale class lacks.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle {

  /**
   * Rows are key-value pairs that are loaded into a map, so their order does not matter. A null
   * key or value would make the first lookup throw NullPointerException.
   */
  static final Object[][] contents = {  {"Complete_ALL", "Complete"},
                                        {"Minimal_DESC_ALL", "Minimal"},
                                        {"cs_shortcut_folder_sqldev_ALL", "Application Development"},
                                        {"Typical_DESC_ALL", "Typical"},
                                        {"Typical_ALL", "Typical"},
                                        {"COMPONENT_DESC_ALL", "Graphical tool for browsing database objects, running SQL statements and SQL scripts, editing and debugging PL/SQL statements, running any number of provided reports, as well as creating and saving your own."},
                                        {"Complete_DESC_ALL", "Complete"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "Custom"},
                                        {"Minimal_ALL", "Minimal"},
                                        {"Custom_DESC_ALL", "Custom"},
                                      };

  /**
   * Hands back the static array itself, not a copy.
   */
  public Object[][] getContents() {
     return contents;
  }
}
