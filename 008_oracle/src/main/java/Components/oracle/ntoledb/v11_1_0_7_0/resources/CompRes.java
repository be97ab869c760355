/*
 * Default text for this component's setup type names, shortcut folder and label, and description,
 * served through the standard list resource bundle lookup.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle {
   /**
    * Key/value pairs that ResourceBundle falls back to whenever a locale-suffixed bundle lacks a
    * key or no locale bundle matches.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "Complete"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "Application Development"}, {"Typical_ALL", "Typical"}, {"COMPONENT_DESC_ALL", "enables a wide variety of OLE DB-compliant applications to work with Oracle database servers."}, {"cs_shortcut_oledb_ALL", "Oracle Provider for OLE DB Readme"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "Required Dependencies"}, {"Custom_ALL", "Custom"}, {"Minimal_ALL", "Minimal"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
