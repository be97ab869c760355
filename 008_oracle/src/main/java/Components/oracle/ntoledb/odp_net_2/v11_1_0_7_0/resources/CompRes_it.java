/*
 * Italian text for the base bundle's twelve keys, picked for Italian locales through the _it
 * suffix. Each key appears once; a duplicate key would let a later row overwrite an earlier one in
 * the lookup map.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
    /**
     * The four *_DESC_ALL entries are empty on purpose of the table's shape, matching the base
     * bundle.
     */
    static final Object[][]     contents = {
        {"Complete_ALL", "Completa"},
        {"Minimal_DESC_ALL", ""},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Tipico"},
        {"COMPONENT_DESC_ALL", "fornisce accesso dati ottimizzato al database Oracle da un ambiente .NET 2.0."},
        {"Complete_DESC_ALL", ""},
        {"Required_ALL", "Dipendenze obbligatorie"},
        {"cs_shortcut_odp_net_ALL", "Readme di Oracle Data Provider for .NET"}, 
        {"Custom_ALL", "Personalizzata"},
        {"Minimal_ALL", "Minima"},
        {"cs_shortcut_folder_odp_net_ALL", "Sviluppo di applicazioni"},
        {"Custom_DESC_ALL", ""}
    };

    /**
     * Returns the static table that backs every lookup in this bundle.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
