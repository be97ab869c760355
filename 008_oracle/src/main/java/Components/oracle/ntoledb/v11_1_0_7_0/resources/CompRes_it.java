/*
 * Italian text for the same keys as CompRes, which ResourceBundle.getBundle selects through the
 * _it suffix for an Italian locale.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle {
   /**
    * Pairs are turned into a key lookup by ListResourceBundle; keys not listed here are resolved
    * from the base bundle.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "Completa"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "Sviluppo di applicazioni"}, {"Typical_ALL", "Tipico"}, {"COMPONENT_DESC_ALL", "consente il funzionamento di un'ampia gamma di applicazioni conformi a OLE DB con i server del database Oracle."}, {"cs_shortcut_oledb_ALL", "Readme Oracle Provider for OLE DB"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "Dipendenze obbligatorie"}, {"Custom_ALL", "Personalizzata"}, {"Minimal_ALL", "Minima"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
