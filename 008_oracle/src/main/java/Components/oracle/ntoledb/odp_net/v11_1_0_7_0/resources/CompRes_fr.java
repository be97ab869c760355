/*
 * French variant of CompRes, selected through the _fr suffix; it carries the same twelve keys, and
 * accented letters appear as Unicode escapes.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
    /**
     * Unlike the other entries, COMPONENT_DESC_ALL here ends with a period; the empty *_DESC_ALL
     * values mirror the base bundle.
     */
    static final Object[][] contents = {
    { "Complete_ALL", "Compl\u00E8te" },
    { "Minimal_DESC_ALL", "" },
    { "Typical_DESC_ALL", "" },
    { "Typical_ALL", "Standard" },
    { "COMPONENT_DESC_ALL", "offre un acc\u00E8s optimis\u00E9 aux donn\u00E9es de la base de donn\u00E9es Oracle \u00E0 partir d'un environnement .NET." },
    { "Complete_DESC_ALL", "" },
    { "Required_ALL", "D\u00E9pendances obligatoires" },
    { "cs_shortcut_odp_net_ALL", "Fichier Readme d'Oracle Data Provider pour .NET" },
    { "Custom_ALL", "Personnalis\u00E9e" },
    { "Minimal_ALL", "Minimale" },
    { "cs_shortcut_folder_odp_net_ALL", "D\u00E9veloppement d'applications" },
    { "Custom_DESC_ALL", "" }
    };
    /**
     * Hands ListResourceBundle the static array to index.
     */
    public Object[][] getContents(){
    return contents;
    }
}
