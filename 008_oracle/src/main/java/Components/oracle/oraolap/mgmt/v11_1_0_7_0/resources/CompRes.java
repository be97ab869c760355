/*
 * Supplies the default English text for seven installer keys; ResourceBundle falls back to this
 * class when a locale-specific sibling lacks a key.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes
  extends ListResourceBundle
{
  /**
   * Each row is a key followed by its text, and every sibling bundle must use these exact key
   * strings for lookups to match.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: Error during pre-requisite calculation." }, 
    { "cs_shortcut_olap_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "Complete_DESC_ALL", "Complete" }, 
    { "group1_ALL", "Required" }, 
    { "COMPONENT_DESC_ALL", "OLAP Analytic Workspace Manager and Worksheet" }, 
    { "cs_shortcut_folder_integ_ALL", "Integrated Management Tools" }, 
    { "Complete_ALL", "Complete" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
