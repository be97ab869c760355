/*
 * Holds German text for the same seven keys as the base bundle; ResourceBundle.getBundle picks
 * this class for German locales by its _de suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de
  extends ListResourceBundle
{
  /**
   * ListResourceBundle turns these pairs into a lookup table on first use, so a key left out here
   * would be answered by the parent CompRes.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: Fehler bei obligatorischer Berechnung." }, 
    { "cs_shortcut_olap_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "Complete_DESC_ALL", "Vollständige Installation" }, 
    { "group1_ALL", "Obligatorisch" }, 
    { "COMPONENT_DESC_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "cs_shortcut_folder_integ_ALL", "Integrated Management Tools" }, 
    { "Complete_ALL", "Vollständige Installation" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
