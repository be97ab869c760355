/*
 * Brazilian Portuguese variant of CompRes, chosen by ResourceBundle when the locale is pt_BR; it
 * supplies the same twelve keys, with accented letters written as Unicode escapes.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle
{
    /**
     * Keys here override CompRes for pt_BR lookups; the *_DESC_ALL values stay empty, matching the
     * base.
     */
    static final Object[][] contents = {
    { "Complete_ALL", "Concluir" },
    { "Minimal_DESC_ALL", "" },
    { "Typical_DESC_ALL", "" },
    { "Typical_ALL", "T\u00EDpica" },
    { "COMPONENT_DESC_ALL", "fornece acesso de dados otimizados ao banco de dados Oracle a partir de um ambiente .NET" },
    { "Complete_DESC_ALL", "" },
    { "Required_ALL", "Depend\u00EAncias Obrigat\u00F3rias" },
    { "cs_shortcut_odp_net_ALL", "Oracle Data Provider para .NET (Arquivo Readme)" },
    { "Custom_ALL", "Personalizar" },
    { "Minimal_ALL", "M\u00EDnima" },
    { "cs_shortcut_folder_odp_net_ALL", "Desenvolvimento de Aplica\u00E7\u00F5es" },
    { "Custom_DESC_ALL", "" }
    };
    /**
     * Returns the static array rather than a copy.
     */
    public Object[][] getContents(){
    return contents;
    }
}
