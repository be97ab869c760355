/*
 * Italian text for the seven keys, picked by ResourceBundle.getBundle for Italian locales through
 * the _it suffix.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it
  extends ListResourceBundle
{
  /**
   * All values are plain strings, so getString can read every key here without a
   * ClassCastException, and the key set matches the base bundle.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht Errore durante il calcolo dei prerequisiti." }, 
    { "cs_shortcut_olap_ALL", "OLAP Analytic Workspace Manager e foglio di lavoro OLAP" }, 
    { "Complete_DESC_ALL", "Completa" }, 
    { "group1_ALL", "Obbligatorio" }, 
    { "COMPONENT_DESC_ALL", "OLAP Analytic Workspace Manager e foglio di lavoro OLAP" }, 
    { "cs_shortcut_folder_integ_ALL", "Strumenti di gestione integrata" }, 
    { "Complete_ALL", "Completa" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
