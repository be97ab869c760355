/*
 * Portuguese values for the eleven CompRes keys. A locale with language pt and country BR tries
 * this class before CompRes_pt and then CompRes, so keys absent here fall back to English.
 */
package Components.oracle.dbdev.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle {

  /**
   * Pairs must keep the same keys as CompRes, because a key spelled differently is never found by
   * lookups using the base name.
   */
  static final Object[][] contents = {  {"Complete_ALL", "Concluir"},
                                        {"Minimal_DESC_ALL", "Mínima"},
                                        {"cs_shortcut_folder_sqldev_ALL", "Desenvolvimento de Aplicações"},
                                        {"Typical_DESC_ALL", "Típica"},
                                        {"Typical_ALL", "Típica"},
                                        {"COMPONENT_DESC_ALL", "Ferramenta gráfica para procurar objetos de banco de dados, executar instruções e scripts SQL, editar e depurar instruções PL/SQL e executar qualquer número de relatórios fornecidos, bem como criar e salvar os seus próprios."},
                                        {"Complete_DESC_ALL", "Concluir"},
                                        {"cs_shortcut_sqldev_ALL", "SQL Developer"},
                                        {"Custom_ALL", "Personalizar"},
                                        {"Minimal_ALL", "Mínima"},
                                        {"Custom_DESC_ALL", "Personalizar"},
                                      };

  /**
   * Returns the static table itself, without a copy.
   */
  public Object[][] getContents() {
     return contents;
  }
}
