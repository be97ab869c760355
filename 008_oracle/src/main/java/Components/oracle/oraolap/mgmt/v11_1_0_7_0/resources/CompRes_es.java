/*
 * Provides Spanish text for the seven component keys, chosen by ResourceBundle.getBundle for
 * Spanish locales through the _es suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es
  extends ListResourceBundle
{
  /**
   * Complete_ALL and Complete_DESC_ALL carry the same word, as do cs_shortcut_olap_ALL and
   * COMPONENT_DESC_ALL; changing one value leaves its twin unchanged.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: Error durante el cálculo de los requisitos." }, 
    { "cs_shortcut_olap_ALL", "Hoja de Trabajo y Gestor de Espacios de Trabajo Analíticos de OLAP" }, 
    { "Complete_DESC_ALL", "Completo" }, 
    { "group1_ALL", "Necesario" }, 
    { "COMPONENT_DESC_ALL", "Hoja de Trabajo y Gestor de Espacios de Trabajo Analíticos de OLAP" }, 
    { "cs_shortcut_folder_integ_ALL", "Herramientas de Gestión Integradas" }, 
    { "Complete_ALL", "Completo" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
