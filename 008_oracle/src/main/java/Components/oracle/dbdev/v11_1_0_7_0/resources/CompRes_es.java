/*
 * Spanish values for the eleven keys defined in CompRes. ResourceBundle selects this class by the
 * _es suffix, and CompRes answers any key that is absent here.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle {

  /**
   * Typical_ALL and Typical_DESC_ALL carry the same text, as do the Minimal, Complete and Custom
   * pairs. Each key must stay spelled as in CompRes to override it.
   */
  static final Object[][] contents = {  {"Complete_ALL", "Completo"},
                                        {"Minimal_DESC_ALL", "Mínima"},
                                        {"cs_shortcut_folder_sqldev_ALL", "Desarrollo de Aplicaciones"},
                                        {"Typical_DESC_ALL", "Típica"},
                                        {"Typical_ALL", "Típica"},
                                        {"COMPONENT_DESC_ALL", "Herramienta gráfica para examinar los objetos de la base de datos, ejecutar sentencias y archivos de comandos SQL, editar y depurar sentencias PL/SQL, ejecutar cualquier número de informes proporcionados, así como crear y guardar los suyos propios."},
                                        {"Complete_DESC_ALL", "Completo"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "Personalizado"},
                                        {"Minimal_ALL", "Mínima"},
                                        {"Custom_DESC_ALL", "Personalizado"},
                                      };

  /**
   * Returns the static table unchanged, and ListResourceBundle reads it when it first builds its
   * map.
   */
  public Object[][] getContents() {
     return contents;
  }
}
