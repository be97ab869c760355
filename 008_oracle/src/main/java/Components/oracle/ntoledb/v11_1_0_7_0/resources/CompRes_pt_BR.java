/*
 * Brazilian Portuguese text for the component's setup names, shortcuts and description, chosen
 * through the _pt_BR suffix, which matches language and country together.
 */
package Components.oracle.ntoledb.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle {
   /**
    * A key missing from this table is looked up further up the bundle chain and ends at the base
    * CompRes values.
    */
   static final Object[][] contents = new Object[][]{{"Complete_ALL", "Concluir"}, {"Minimal_DESC_ALL", ""}, {"Typical_DESC_ALL", ""}, {"cs_shortcut_folder_oledb_ALL", "Desenvolvimento de Aplicações"}, {"Typical_ALL", "Típica"}, {"COMPONENT_DESC_ALL", "permite que uma grande variedade de aplicações OLE compatíveis com bancos de dados funcione com servidores de bancos de dados Oracle."}, {"cs_shortcut_oledb_ALL", "Arquivo Readme do Oracle Provider para OLE DB"}, {"Complete_DESC_ALL", ""}, {"Required_ALL", "Dependências Obrigatórias"}, {"Custom_ALL", "Personalizar"}, {"Minimal_ALL", "Mínima"}, {"Custom_DESC_ALL", ""}};

   public Object[][] getContents() {
      return contents;
   }
}
