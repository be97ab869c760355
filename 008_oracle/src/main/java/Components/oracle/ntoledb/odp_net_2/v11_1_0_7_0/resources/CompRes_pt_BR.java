/*
 * Brazilian Portuguese text for the base keys, chosen for the pt_BR locale; a plain pt locale
 * would not match this class and would fall back to the base bundle.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle
{
    static final Object[][]     contents = {
        {"Complete_ALL", "Concluir"},
        {"Minimal_DESC_ALL", ""},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "T\u00EDpica"},
        {"COMPONENT_DESC_ALL", "fornece acesso otimizado aos dados no banco de dados Oracle de um ambiente .NET 2.0"},
        {"Complete_DESC_ALL", ""},
        {"Required_ALL", "Depend\u00EAncias Obrigat\u00F3rias"},
        {"cs_shortcut_odp_net_ALL", "Oracle Data Provider para .NET (Arquivo Readme)"}, 
        {"Custom_ALL", "Personalizar"},
        {"Minimal_ALL", "M\u00EDnima"},
        {"cs_shortcut_folder_odp_net_ALL", "Desenvolvimento de Aplica\u00E7\u00F5es"},
        {"Custom_DESC_ALL", ""}
    };

    /**
     * Returns the static table itself; ListResourceBundle turns it into its key map on first use.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
