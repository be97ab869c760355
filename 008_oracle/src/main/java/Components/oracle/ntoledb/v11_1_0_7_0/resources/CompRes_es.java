/*
 * Spanish text for the base bundle's twelve keys, picked by ResourceBundle.getBundle through the
 * _es suffix when the locale is Spanish.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle {
   /**
    * Each key has to be spelled exactly as in CompRes; a misspelled or missing key silently falls
    * back to the base text.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "Completo"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "Desarrollo de Aplicaciones"}, {"Typical_ALL", "Típica"}, {"COMPONENT_DESC_ALL", "permite una gran variedad de aplicaciones compatibles con OLE BD para trabajar con servidores de bases de datos Oracle."}, {"cs_shortcut_oledb_ALL", "Archivo Léame de Oracle Provider for OLE DB"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "Dependencias Necesarias"}, {"Custom_ALL", "Personalizado"}, {"Minimal_ALL", "Mínima"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
