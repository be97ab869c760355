/*
 * French text for the component's setup names, shortcut entries and description, found by
 * ResourceBundle.getBundle through the _fr class name suffix.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle {
   /**
    * Values are looked up by key only, so their order does not matter. A key missing here falls
    * back to the parent CompRes.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "Complète"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "Développement d'applications"}, {"Typical_ALL", "Standard"}, {"COMPONENT_DESC_ALL", "permet à un grand nombre d'applications conformes OLE DB de fonctionner avec les serveurs de base de données Oracle."}, {"cs_shortcut_oledb_ALL", "Oracle Provider pour OLE DB - Fichier Readme"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "Dépendances obligatoires"}, {"Custom_ALL", "Personnalisée"}, {"Minimal_ALL", "Minimale"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
