/*
 * Gives French text for the seven keys, found by ResourceBundle.getBundle for French locales
 * through the _fr suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr
  extends ListResourceBundle
{
  /**
   * The error text puts a space before its colon, following French typography, whereas the other
   * bundles write the prefix without it.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht : erreur lors du calcul des pré-requis." }, 
    { "cs_shortcut_olap_ALL", "Analytic Workspace Manager et OLAP Worksheet" }, 
    { "Complete_DESC_ALL", "Complète" }, 
    { "group1_ALL", "Obligatoire" }, 
    { "COMPONENT_DESC_ALL", "Analytic Workspace Manager et OLAP Worksheet" }, 
    { "cs_shortcut_folder_integ_ALL", "Outils de gestion intégrés" }, 
    { "Complete_ALL", "Complète" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
