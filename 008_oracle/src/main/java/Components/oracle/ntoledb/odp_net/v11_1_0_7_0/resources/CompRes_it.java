/*
 * Italian variant of CompRes, matched through the _it suffix; it lists the same twelve keys as the
 * base bundle.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
    /**
     * Every key is present, so Italian lookups never fall through to CompRes, even for the empty
     * description entries.
     */
    static final Object[][] contents = {
    { "Complete_ALL", "Completa" },
    { "Minimal_DESC_ALL", "" },
    { "Typical_DESC_ALL", "" },
    { "Typical_ALL", "Tipico" },
    { "COMPONENT_DESC_ALL", "fornisce accesso dati ottimizzato al database Oracle da un ambiente .NET" },
    { "Complete_DESC_ALL", "" },
    { "Required_ALL", "Dipendenze obbligatorie" },
    { "cs_shortcut_odp_net_ALL", "Readme di Oracle Data Provider for .NET" },
    { "Custom_ALL", "Personalizzata" },
    { "Minimal_ALL", "Minima" },
    { "cs_shortcut_folder_odp_net_ALL", "Sviluppo di applicazioni" },
    { "Custom_DESC_ALL", "" }
    };
    /**
     * Returns the static array directly.
     */
    public Object[][] getContents(){
    return contents;
    }
}
