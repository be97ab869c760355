/*
 * German text for the same twelve keys as the base bundle, chosen by ResourceBundle.getBundle for
 * a German locale because of the _de name suffix.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle {
   /**
    * Keys must match the base bundle's keys exactly; any key left out here is looked up in the
    * parent CompRes instead.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "Vollständige Installation"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "Anwendungsentwicklung"}, {"Typical_ALL", "Standard"}, {"COMPONENT_DESC_ALL", "ermöglicht einer Vielzahl von OLE DB-konformen Anwendungen die Arbeit mit Oracle Datenbank-Servern."}, {"cs_shortcut_oledb_ALL", "Readme-Datei für Oracle Provider for OLE DB"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "Erforderliche Abhängigkeiten"}, {"Custom_ALL", "Benutzerdefiniert"}, {"Minimal_ALL", "Minimal"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
