/*
 * French values for the eleven CompRes keys. ResourceBundle selects this class by its _fr suffix,
 * and lookups for keys missing here fall through to the English CompRes.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle {

  /**
   * Strings with apostrophes are plain Java literals, so no escaping is needed here. An entry with
   * a null key or value would make the first lookup fail.
   */
  static final Object[][] contents = {  {"Complete_ALL", "Complète"},
                                        {"Minimal_DESC_ALL", "Minimale"},
                                        {"cs_shortcut_folder_sqldev_ALL", "Développement d'applications"},
                                        {"Typical_DESC_ALL", "Standard"},
                                        {"Typical_ALL", "Standard"},
                                        {"COMPONENT_DESC_ALL", "Outil graphique permettant de parcourir des objets de base de données, d'exécuter des instructions et scripts SQL, de modifier et de déboguer des instructions PL/SQL, d'exécuter tous les rapports prédéfinis de votre choix, et de créer et d'enregistrer vos propres rapports."},
                                        {"Complete_DESC_ALL", "Complète"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "Personnalisée"},
                                        {"Minimal_ALL", "Minimale"},
                                        {"Custom_DESC_ALL", "Personnalisée"},
                                      };

  /**
   * Gives ListResourceBundle the static array itself, shared by every instance.
   */
  public Object[][] getContents() {
     return contents;
  }
}
