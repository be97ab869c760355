/*
 * French text for the twelve base keys, used for French locales via the _fr suffix. Any key
 * dropped from this table would make lookups fall back to the parent bundle's value rather than
 * fail.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
    static final Object[][]     contents = {
        {"Complete_ALL", "Compl\u00E8te"},
        {"Minimal_DESC_ALL", ""},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Standard"},
        {"COMPONENT_DESC_ALL", "permet l'acc\u00E8s optimis\u00E9 aux donn\u00E9es d'une base de donn\u00E9es Oracle \u00E0 partir d'un environnement .NET 2.0"},
        {"Complete_DESC_ALL", ""},
        {"Required_ALL", "D\u00E9pendances obligatoires"},
        {"cs_shortcut_odp_net_ALL", "Fichier Readme d'Oracle Data Provider pour .NET"}, 
        {"Custom_ALL", "Personnalis\u00E9e"}, 
        {"Minimal_ALL", "Minimale"},
        {"cs_shortcut_folder_odp_net_ALL", "D\u00E9veloppement d'applications"},
        {"Custom_DESC_ALL", ""}
        
    };

    /**
     * ListResourceBundle calls this to build its key map; it returns the static table directly.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
